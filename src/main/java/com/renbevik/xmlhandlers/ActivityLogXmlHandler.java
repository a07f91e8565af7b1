/*
 * SAX handler that keeps the text of the last message and status elements of a response in public
 * fields for the caller to read after parsing.
 */
package com.renbevik.xmlhandlers;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ActivityLogXmlHandler extends DefaultHandler
{
	String currentValue = "";
	private boolean currentElement = false;
	public String message = "";
	public String status = "";

	@Override
	public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException
	{
		// Text is collected only between an element's start tag and its own end tag, so whitespace
		// after a closing tag is ignored; values are kept untrimmed.
		currentElement = true;
		currentValue = "";


		if (localName.equals("response"))
		{

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		currentElement = false;

		
		
		if (localName.equals("message"))
		{
			Log.e("messageACt", ""+currentValue);
			message = currentValue;
		}
		else if (localName.equals("status"))
		{
			Log.e("statusAct", ""+currentValue);
			status = currentValue;
		}
		
		
		
	}



	public void characters(char ch[], int start, int length)
	{

		if (currentElement)
		{
			currentValue = currentValue+(new String(ch, start, length));

		}

	}
}
