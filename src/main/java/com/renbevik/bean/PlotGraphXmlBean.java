/*
 * Carries an equation type and the curve and line points as plain strings, a text form of the
 * plotted data; the fields are public, so the accessors add no checks.
 */
package com.renbevik.bean;

public class PlotGraphXmlBean 
{
	public String equationType;
	public String curvePoints;
	public String linePoints;
	
	public String getEquationType()
	{
		return equationType;
	}
	public void setEquationType(String equationType)
	{
		this.equationType = equationType;
	}
	public String getCurvePoints()
	{
		return curvePoints;
	}
	public void setCurvePoints(String curvePoints)
	{
		this.curvePoints = curvePoints;
	}
	public String getLinePoints()
	{
		return linePoints;
	}
	public void setLinePoints(String linePoints)
	{
		this.linePoints = linePoints;
	}
}
