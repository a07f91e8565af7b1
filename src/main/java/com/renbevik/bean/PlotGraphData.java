/*
 * Holds one plot: an equation type label plus two lists of PointF points, one for a curve and one
 * for a line. The only constructor stores the given lists by reference, and the getters return
 * those same lists, so a caller's changes to a list show up here.
 */
package com.renbevik.bean;

import android.graphics.PointF;

import java.util.ArrayList;

public class PlotGraphData
{
	private String equationType; 
	/**
	 * These empty lists are always replaced by the constructor's arguments; passing null leaves
	 * the field null rather than empty.
	 */
	private ArrayList<PointF> curvePoints  = new ArrayList<PointF>();
	private ArrayList<PointF> linePoints  = new ArrayList<PointF>() ;
		
	public PlotGraphData(String equationType, ArrayList<PointF> curvePoints,ArrayList<PointF> linePoints) 
	{
		super();
		this.equationType = equationType;
		this.curvePoints = curvePoints;
		this.linePoints = linePoints;
	}
	
	public String getEquationType() 
	{
		return equationType;
	}
	public void setEquationType(String equationType) 
	{
		this.equationType = equationType;
	}
	public ArrayList<PointF> getCurvePoints()
	{
		return curvePoints;
	}
	public void setCurvePoints(ArrayList<PointF> curvePoints) 
	{
		this.curvePoints = curvePoints;
	}
	public ArrayList<PointF> getLinePoints()
	{
		return linePoints;
	}
	public void setLinePoints(ArrayList<PointF> linePoints) 
	{
		this.linePoints = linePoints;
	}
	@Override
	public String toString() 
	{
		// Relies on ArrayList's toString, which prints each PointF in turn, so a long point list
		// yields a long string.
		return "PlotGraphData [equationType=" + equationType
				+ ", curvePoints=" + curvePoints + ", linePoints="
				+ linePoints + "]";
	}
}
