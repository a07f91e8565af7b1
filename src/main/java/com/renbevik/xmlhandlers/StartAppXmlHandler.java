package com.renbevik.xmlhandlers;

import org.xml.sax.SAXException;

/**
 * Reads the checkUser answer, which has the elements of SetupXmlHandler's; the new user id is kept
 * as userid.
 */
public class StartAppXmlHandler extends SetupXmlHandler
{
	public String userid = "";

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		// This is overwritten at every closing tag, so userid holds result as it stood at the last
		// element.
		userid = result;
	}
}
