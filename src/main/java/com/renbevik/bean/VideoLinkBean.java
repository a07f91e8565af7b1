/*
 * Describes one link entry: a display name, a URL, a flag saying whether the target is a PDF, and
 * a clickedEvents string stored alongside them. Values are set through the four-argument
 * constructor and can be changed later through the setters.
 */
package com.renbevik.bean;

public class VideoLinkBean
{
	
	private String clickedEvents;
	private String urlName;
	private String urlLink;
	/**
	 * The accessors are isPDF() and setPDF(...), the bean naming for a boolean whose field already
	 * starts with "is".
	 */
	private boolean isPDF;
	
	
	public boolean isPDF()
	{
		return isPDF;
	}
	public void setPDF(boolean isPDF)
	{
		this.isPDF = isPDF;
	}
	public String getClickedEvents() 
	{
		return clickedEvents;
	}
	public void setClickedEvents(String clickedEvents) 
	{
		this.clickedEvents = clickedEvents;
	}
	public String getUrlName() 
	{
		return urlName;
	}
	public void setUrlName(String urlName) 
	{
		this.urlName = urlName;
	}
	public String getUrlLink() 
	{
		return urlLink;
	}
	public void setUrlLink(String urlLink)
	{
		this.urlLink = urlLink;
	}
	
	/**
	 * This is the only constructor, so every instance is built with all four values given; the
	 * String arguments may still be null.
	 */
	public VideoLinkBean(String clickedEvents, String urlName, String urlLink, boolean isPDF) 
	{
		super();
		this.clickedEvents = clickedEvents;
		this.urlName = urlName;
		this.urlLink = urlLink;
		this.isPDF = isPDF;
	}
	@Override
	public String toString() {
		return "VideoLinkBean [clickedEvents=" + clickedEvents + ", urlName="
				+ urlName + ", urlLink=" + urlLink + ", isPDF=" + isPDF + "]";
	}
	
	
}
