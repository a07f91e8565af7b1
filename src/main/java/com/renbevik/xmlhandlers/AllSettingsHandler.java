/*
 * SAX handler that lets the base class handle each closing element first, then copies currentValue
 * into one of three fields when the local name matches. A setting whose element never appears
 * keeps "".
 */
package com.renbevik.xmlhandlers;

import org.xml.sax.SAXException;

/**
 * Reads the settings answer: SetupXmlHandler's status and message, and the settings elements.
 */
public class AllSettingsHandler extends SetupXmlHandler
{
	public String disabledVariables = "";
	public String displayStoreButtonFlag = "";
	public String displayFacebookIcon = "";

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);

		if (localName.equals("disabledVariables"))
		{
			disabledVariables = currentValue;
		}
		else if (localName.equals("displayStoreButton"))
		{
			displayStoreButtonFlag = currentValue;
		}
		else if (localName.equals("displayFacebookIcon"))
		{
			displayFacebookIcon = currentValue;
		}
	}
}
