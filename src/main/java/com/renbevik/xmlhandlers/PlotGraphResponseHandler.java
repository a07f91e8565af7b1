/*
 * SAX handler that turns a plotting response into a list of point beans plus status, message and
 * intersection text. Each Points element starts a new bean, its EquationType, PointsValues and
 * LinePoints children fill that bean, and the Points end tag appends it to the list. Element names
 * are matched ignoring case. Fields are public and read after parsing finishes.
 */
package com.renbevik.xmlhandlers;

import android.util.Log;

import com.renbevik.bean.PlotGraphXmlBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlotGraphResponseHandler extends DefaultHandler {
	
	public String 									message = "";
	public String 									status = "";
	public String 									currentValue = "";
	public boolean 									currentElement;
	public String									intersectionPoints = "";
	/**
	 * Null until startDocument runs; each parse then replaces it with a new empty list, so a
	 * handler reused for a second document drops the earlier beans.
	 */
	public ArrayList<PlotGraphXmlBean> 	plotGraphDataList = null;
	/**
	 * Bean for the Points element currently open; the child setters write into it.
	 */
	private PlotGraphXmlBean 						plotGraphBean = null;
	
	public ArrayList<PlotGraphXmlBean> getPlotGraphList() {
		return plotGraphDataList;
	}

	@Override
	public String toString() {
		return "PlotGraphResponseHandler [message=" + message + ", status="
				+ status + ", currentValue=" + currentValue + ", currentElement="
				+ currentElement + ", plotGraphDataList=" + plotGraphDataList
				+ ", plotGraphBean=" + plotGraphBean + "]";
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		plotGraphDataList = new ArrayList<PlotGraphXmlBean>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// There is no on/off flag here, so text after a closing tag keeps appending until the next
		// start tag; a value read at an end tag holds everything collected since the most recent
		// start tag.
		currentValue = "";
		if(localName.equalsIgnoreCase("Response") ||
		   localName.equalsIgnoreCase("status") ||
		   localName.equalsIgnoreCase("Message")||
		   localName.equalsIgnoreCase("PlottingPoints"))
		{
			
		} 
		else if(localName.equalsIgnoreCase("Points"))
		{
			Log.e("Points", "points Executed Start");
			plotGraphBean = new PlotGraphXmlBean();
			
		}
		else if(localName.equalsIgnoreCase("EquationType"))
		{
			
		}
		else if(localName.equalsIgnoreCase("PointsValues"))
		{
			
		}
		else if(localName.equalsIgnoreCase("LinePoints"))
		{
			
		}
		else if(localName.equalsIgnoreCase("IntersectionPoints"))
		{
			
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if(localName.equalsIgnoreCase("Response"))
		{
			
		} 
		else if(localName.equalsIgnoreCase("status"))
		{
			this.status = currentValue;
		}
		else if(localName.equalsIgnoreCase("Message"))
		{
			this.message = currentValue;
		}
		else if(localName.equalsIgnoreCase("PlottingPoints"))
		{
			
		}
		else if(localName.equalsIgnoreCase("Points"))
		{
			Log.e("Points", "points Executed Success");
			// A fresh bean is created at each Points start, so each list entry is a separate
			// object.
			plotGraphDataList.add(plotGraphBean);
			Log.e("Points ", "size = "+plotGraphDataList.size());
		}
		else if(localName.equalsIgnoreCase("EquationType"))
		{
			plotGraphBean.setEquationType(currentValue);
			Log.e("type", currentValue);
		}
		else if(localName.equalsIgnoreCase("PointsValues"))
		{
			plotGraphBean.setCurvePoints(currentValue);
			Log.e("pointsValues", currentValue);
		}
		else if(localName.equalsIgnoreCase("LinePoints"))
		{
			plotGraphBean.setLinePoints(currentValue);
			Log.e("linePoints", currentValue);
		}
		else if(localName.equalsIgnoreCase("IntersectionPoints"))
		{
			// Stored on the handler, not a bean, so only the last IntersectionPoints value in the
			// document is kept.
			this.intersectionPoints = currentValue;
			Log.e("intersection", currentValue);
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	
		// A text split into chunks is joined; startElement clears it.
		currentValue = currentValue + new String(ch, start, length);
	}
	
}
