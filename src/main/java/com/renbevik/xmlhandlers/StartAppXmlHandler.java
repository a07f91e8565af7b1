package com.renbevik.xmlhandlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StartAppXmlHandler extends DefaultHandler
{
	Boolean currentElement = false;
	/**
	 * Text of the element now open. It is reset at each start tag and extended by characters().
	 */
	String currentValue = "";
	public String message = "";
	public String status = "";
	public String userid = "";

	@Override
	public void startElement(String uri, String localName,String qName,Attributes attributes) throws SAXException
	{
		currentElement = true;
		currentValue = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		currentElement = false;

		if (localName.equals("message"))
		{
			message = currentValue;
		}
		else if (localName.equals("status"))
		{
			status = currentValue;
		}
		else if (localName.equals("userid"))
		{
			userid = currentValue;
		}
	}


	public void characters(char ch[], int start, int length)
	{
		if(currentElement)
		{
			currentValue = currentValue+(new String(ch, start, length));
		}
	}

}
