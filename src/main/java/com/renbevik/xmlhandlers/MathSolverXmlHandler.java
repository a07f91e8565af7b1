/*
 * SAX handler that copies the trimmed text of status, eligible, message, result, steps and answer
 * elements into public string fields, leaving each "" when its element is absent. The answer is
 * also wrapped in backticks unless it already starts with one.
 */
package com.renbevik.xmlhandlers;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MathSolverXmlHandler extends DefaultHandler
{
	Boolean currentElement = false;
	public String currentValue = "";
	public String status = "";
	public String eligible = "";
	public String result = "";
	public String answer = "";
	public String error = "";
	public String step = "";
	public String message = "";
	
	@Override
	public void startElement(String uri, String localName,String qName,Attributes attributes) throws SAXException
	{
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
		// Trimmed here so every stored field drops surrounding whitespace and newlines.
		currentValue = currentValue.trim();

		if (localName.equals("status"))
		{
			status = currentValue;
		}
		
		else if (localName.equals("eligible"))
		{
			eligible = currentValue;
		}
		else if (localName.equals("message"))
		{
			message = currentValue;
			// A message element fills both message and error.
			error = currentValue;
		}
		else if (localName.equals("result"))
		{
			result = currentValue;
		}
		else if (localName.equals("steps"))
		{
			step = currentValue;
		}
		else if (localName.equals("answer"))
		{
			answer = currentValue;
			if(answer!=null && answer.length() > 0 && !answer.startsWith("`"))
			{
				// A leading quote and the last character are dropped before wrapping: "x+1"
				// becomes `x+1`, and a lone " becomes two backticks.
				if(answer.charAt(0) == '"'){
				    answer = answer.substring(1);
				    answer = "`" + answer.substring(0, ( answer.length()>0 ? (answer.length()-1) : 0)) + "`";
				} else {
					answer = "`" + answer + "`";
				}
			}

		}
		else if (localName.equals("message"))
		{
			error = currentValue;

		}
	}


	public void characters(char ch[], int start, int length)
	{
		if(currentElement)
		{
			currentValue = currentValue+(new String(ch, start, length));
			Log.e("currentValue", currentValue);
		}

	}


}
