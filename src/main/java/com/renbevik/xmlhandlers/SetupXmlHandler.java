/*
 * SAX handler that records the message, status and userid element texts of a response; the userid
 * text lands in the field named result.
 */
package com.renbevik.xmlhandlers;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SetupXmlHandler extends DefaultHandler
{
	Boolean currentElement = false;
	String currentValue = "";
	public String message = "";
	public String status = "";
	public String result = "";

	@Override
	public void startElement(String uri, String localName,String qName,Attributes attributes) throws SAXException
	{
		// Each start tag resets the buffer, so a value holds only text read since its own start
		// tag; text arriving after an end tag is skipped until the next start.
		currentElement = true;
		currentValue = "";

		if(localName.equals("response"))
		{
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		currentElement = false;

		if (localName.equals("message"))
		{	
			Log.e("message", ""+currentValue);
			message = currentValue;
		}
		else if (localName.equals("status"))
		{
			Log.e("status", ""+currentValue);
			status = currentValue;
		}
		else if (localName.equals("userid"))
		{
			Log.e("result", ""+currentValue);
			result = currentValue;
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
