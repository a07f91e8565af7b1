/*
 * Draws a square coordinate grid with tick values, axis names, plotted equations, question text
 * and labelled intersection points on an Android view. Callers pass equation beans to
 * setGraphData, then call setIntersectionPoints. That method parses the intersection string, scans
 * every point to choose how many data units one grid cell stands for, and converts each bean's
 * '#'-separated "x,y" strings into point lists. onDraw paints only the background until
 * setDraw(true). It maps every data point to pixels from the shared cell size and per-cell scale,
 * and hands spline samples of curves to a callback that draws dots.
 */
package com.renbevik.base.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.renbevik.bean.PlotGraphData;
import com.renbevik.bean.PlotGraphXmlBean;
import com.renbevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A surface Class for drawing the graph
 * 
 */
public class CustomGraphView extends View {
	/**
	 * Paints are built once in initPaint; onDraw recolours paintDrawCurve and paintDrawLine for
	 * each series.
	 */
	private Paint blackPaint, blackPaintThick, greyPaint, paintDrawCurve,
			blackAxispaint, cPaintOne, cPaintTwo, paintDrawLine, greenPaint,
			xAxisPaint, yAxisPaint;
	/**
	 * Raw intersection string in the same '#'-separated "x,y" form as the bean points; it is also
	 * scanned for the scale, so the axes stretch to include the intersections.
	 */
	private String intersectionPoints;

	private Paint textPaint;
	/**
	 * Pixel size of one grid cell, used on both axes because the view is square; onDraw sets it to
	 * the canvas width minus 10 divided by the column count.
	 */
	private float verticalSpace;
	/**
	 * Converted point lists ready for drawing, rebuilt by generateGraphData; it starts empty, so
	 * onDraw draws no series before data arrives.
	 */
	private ArrayList<PlotGraphData> plotGraphData;
	private ArrayList<PlotGraphXmlBean> plotGraphXmlBean;
	/**
	 * Visible column range in grid cells; initPaint sets -5 and 5, which gives ten columns with
	 * the axis in the middle.
	 */
	private float minPoint, maxPoint;
	/**
	 * Stays false until setDraw(true); while it is false, onDraw only fills the background.
	 */
	private boolean isDraw;
	
	/**
	 * Scratch list of every parsed point, refilled by setMaxPoints to find the largest absolute x
	 * and y.
	 */
	private ArrayList<PointF> maxPointList;
	private ArrayList<PointF> intersectionPointsList;
	/**
	 * Drawing size rounded down to a multiple of 10 in onDraw; for example, 1085 pixels becomes
	 * 1080.
	 */
	private int cvWidth;
	private int cvHeight;
	private int measuredWidth;
	private int measuredHeight;

	private TextPaint intersectionPaint , blackTextpaint;
	/**
	 * Data units represented by one grid cell on each axis; tick labels are cell offsets times
	 * these, and data values are divided by them to get cell offsets.
	 */
	float biggestNumberX, biggestNumberY;
	float oldX = 0, oldY = 0;
	boolean firstRun = true;
	List<PointF> points = new ArrayList<PointF>();
	/**
	 * Axis names drawn at the positive ends of the axes, and with a leading minus at the negative
	 * ends.
	 */
	private String X = "x", Y = "y";
	private String question;
	/**
	 * Empty until setQuestions is called, so onDraw draws no question text before then.
	 */
	private String[] questionLines = new String[0];

	public CustomGraphView(Context context) {
		super(context);
		initPaint();
	}

	public CustomGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CustomGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Method to set the must important PlotGraphXmlBeanData data 
	 * 
	 * @param plotGraphData
	 * 			list of plot graph beans.
	 */
	public void setGraphData(ArrayList<PlotGraphXmlBean> plotGraphData) {
		plotGraphXmlBean = new ArrayList<PlotGraphXmlBean>();
		// Keeps the caller's list as it is; nothing is parsed here, and setIntersectionPoints
		// reads this list, so it must be called first.
		this.plotGraphXmlBean = plotGraphData;
	}
	
	public void setIntersectionPoints(String intersectionPoints) {
		// Only prepares data; nothing is repainted until the view is invalidated, for example
		// through updateCanvas.
		this.intersectionPoints = intersectionPoints;
		intersectionPointsList = convertToIntersectionPoints(this.intersectionPoints);
		// Order matters: the scale must be known before generateGraphData, because line extension
		// bounds its range with biggestNumberX and biggestNumberY.
		setMaxPoints();
		generateGraphData();
	}

	/**
	 * Method to get the Points from the formula and get the max values for
	 * plotting the Points
	 * 
	 * @param plotGraphData
	 * 			list of plot graph beans.
	 */

	private void generateMaxPoints(ArrayList<PlotGraphXmlBean> plotGraphData) {

		// Joins the curve and line strings with '#' so that one parse collects both; a bad entry
		// stops that parse, so later entries in the joined string are not counted.
		for (int i = 0; i < plotGraphData.size(); i++) {
			convertToPoints(plotGraphData.get(i).getCurvePoints() + "#" + plotGraphData.get(i).getLinePoints());
		}
		
		// Intersections count toward the scale too; a null or empty string adds nothing because
		// its parse fails at the first entry.
		convertToPoints(intersectionPoints);		
	}

	/**
	 * Method to get the Points from the formula to plot a graph
	 */
	
	private void generateGraphData() {
		plotGraphData = new ArrayList<PlotGraphData>();
				
		for(int i=0;i<plotGraphXmlBean.size();i++) {
			// Curve beans keep their curve points as knots for the spline, while every other type
			// has both strings turned into extended straight lines.
			if(plotGraphXmlBean.get(i).getEquationType().equalsIgnoreCase("Curve")) {
				plotGraphData.add(new PlotGraphData(plotGraphXmlBean.get(i).getEquationType(), convertToPointsCurve(plotGraphXmlBean.get(i).getCurvePoints()), convertToPointsLine(plotGraphXmlBean.get(i).getLinePoints())));
			} else {
				plotGraphData.add(new PlotGraphData(plotGraphXmlBean.get(i).getEquationType(), convertToPointsLine(plotGraphXmlBean.get(i).getCurvePoints()), convertToPointsLine(plotGraphXmlBean.get(i).getLinePoints())));
			}
		}
	}
	
	/**
	 * Method to get the Points from the formula to plot a graph
	 * @param beforeConvertInput
	 * 			string with hash value.
	 */
	
	private ArrayList<PointF> convertToPointsCurve(String beforeConvertInput) {
		ArrayList<PointF> curvePoints = new ArrayList<PointF>();
		try {
			// Entries are split on '#', coordinates on ','; any failure, such as a null string or
			// an entry without a comma, returns the points read so far.
			String [] splitWithHash = beforeConvertInput.split("#");
			for(int i=0;i<splitWithHash.length;i++) {
				String [] splitWithComma = splitWithHash[i].split(",");
				curvePoints.add(new PointF (Float.parseFloat(splitWithComma[0]), Float.parseFloat(splitWithComma[1])));
			}			
		} catch(Exception e) {
			return curvePoints;
		}
		return curvePoints;
	}

	/**
	 * Method to get the Points from the formula to plot a graph
	 * @param beforeConvertInput
	 * 			string with hash value.
	 */
	
	private ArrayList<PointF> convertToPointsLine(String beforeConvertInput) {
		ArrayList<PointF> linePoints = new ArrayList<PointF>();
		ArrayList<PointF> tempPoints = new ArrayList<PointF>();
		try {
			String [] splitWithHash = beforeConvertInput.split("#");
			for(int i=0;i<splitWithHash.length;i++) {
				String [] splitWithComma = splitWithHash[i].split(",");
				linePoints.add(new PointF (Float.parseFloat(splitWithComma[0]), Float.parseFloat(splitWithComma[1])));
			}
			
			// Only the first two parsed points define the line and the rest are ignored; with
			// fewer than two points, the parsed list is returned unchanged.
			if(linePoints.size()>1) {
				
				// Equal x values make the float division infinite rather than throwing, which
				// sends vertical lines to the branch below. Two identical points give NaN, so
				// every y in returnInfiniteLinePoints fails its range test and the result is
				// empty.
				float m = getSlopeValue(linePoints);
				if(m == Float.POSITIVE_INFINITY || m == Float.NEGATIVE_INFINITY) {
					if(linePoints.get(0).x == linePoints.get(1).x) {
						tempPoints= new ArrayList<PointF>();
						try {
							// Vertical line: one point per integer y from -(5 × units per cell) to
							// +(5 × units per cell); for example, biggestNumberY 5 gives y from
							// -25 to 25, which is 51 points.
							for(int i=(int) -(biggestNumberY*5);i<=biggestNumberY*5;i++) {
								tempPoints.add(new PointF(linePoints.get(0).x,i));
							}
						} catch(Exception e) {
							return linePoints;
						}
					} else if (linePoints.get(0).y == linePoints.get(1).y) {
						tempPoints= new ArrayList<PointF>();
						try {
							for(int i=(int) -(biggestNumberX*5);i<=biggestNumberX*5;i++) {
								tempPoints.add(new PointF(i,linePoints.get(0).y));
							}
						} catch(Exception e) {
							return linePoints;
						}
					} else {
						return linePoints;
					}
					
				} else {						
						// Other slopes are resampled at integer x, so the drawn segment spans the
						// visible width instead of just joining the two given points.
						tempPoints = returnInfiniteLinePoints (m,linePoints.get(0).x, linePoints.get(0).y );					
				}		
				return tempPoints;
			} else {
				return linePoints;
			}
		} catch(Exception e) {
			return linePoints;
		}	
	}
	
	/**
	 * Method to get the Points from the formula to plot a graph
	 * @param beforeConvertInput
	 * 			string with hash value.
	 */
	
	private ArrayList<PointF> convertToPoints(String beforeConvertInput) {
		// Appends into the shared maxPointList rather than a new list, so setMaxPoints must create
		// that list before this runs.
		try {
			String [] splitWithHash = beforeConvertInput.split("#");
			for(int i=0;i<splitWithHash.length;i++) {
				String [] splitWithComma = splitWithHash[i].split(",");
				maxPointList.add(new PointF (Float.parseFloat(splitWithComma[0]), Float.parseFloat(splitWithComma[1])));
			}			
		} catch(Exception e) {
			return maxPointList;
		}
		return maxPointList;
	}
	
	/**
	 * Method to convert the string to list
	 * @param beforeConvertInput
	 * 			string with hash value.
	 */
	private ArrayList<PointF> convertToIntersectionPoints(String beforeConvertInput) {
		ArrayList<PointF> intersectionPoint = new ArrayList<PointF>();
		try {
			// A bad entry stops the parse and keeps only the points before it; a null string gives
			// an empty list.
			String [] splitWithHash = beforeConvertInput.split("#");
			for(int i=0;i<splitWithHash.length;i++) {
				String [] splitWithComma = splitWithHash[i].split(",");
				intersectionPoint.add(new PointF (Float.parseFloat(splitWithComma[0]), Float.parseFloat(splitWithComma[1])));
			}
			return intersectionPoint;
		} catch(Exception e) {
			return intersectionPoint;
		}
	}

	public void setMaxPoints() {
		// Recreated on each call so that the scale reflects only the current beans and
		// intersection string.
		maxPointList = new ArrayList<PointF>();
		generateMaxPoints(plotGraphXmlBean);
		biggestNumberX = getNumberDifferenceX(maxPointList);
		biggestNumberY = getNumberDifferenceY(maxPointList);
	}

	/**
	 * Receives each sampled spline point from drawGraph in pixel coordinates; onDraw answers each
	 * one with a small dot.
	 */
	public interface Callback {
		void doCallback(float x, float y);
	}

	
	/**
	 * Requests a redraw; the data setters do not do this themselves.
	 */
	public void updateCanvas() {
		this.invalidate();
	}

	/**
	 * Method to set the minimum and maximum points for the canvas
	 * @param minPoint minimum value.
	 * @param maxPoint maximum value.
	 */
	public void setMinMaxPoint(float minPoint, float maxPoint) {
		this.minPoint = minPoint;
		this.maxPoint = maxPoint;
	}

	/**
	 * Method to get the total no of columns
	 */
	private float getTotalNoofColumns() {
		// Number of grid columns; the default range of -5 to 5 gives 10.
		return maxPoint - minPoint;
	}

	/**
	 * Method to get the mid point
	 */
	private float getMiddlePoint() {
		// Column index of the vertical axis, 5 by default; the value is not rounded, so an odd
		// column count gives a half-column value.
		return getTotalNoofColumns() / 2;
	}

	/**
	 * Method to set the x and Y axis labels
	 * @param x,y values.
	 */
	
	public void setXY(String x, String y) {
		this.X = x;
		Y = y;
	}
	
	/**
	 * Method to setthe Questions that are displayed on the top of graph.
	 * @param questions questions separated by '@'.
	 */

	public void setQuestions(String questions) {
		question = questions;
		// Each '@'-separated part becomes one line of text; a null argument throws here.
		questionLines = question.split("@");
	}
	
	/**
	 * Method to set whether the graph is drawn.
	 * @param isDraw
	 */
	
	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square view: the height takes the width from the measure spec, and onDraw
		// relies on this by treating width and height as interchangeable.
		measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = measuredWidth;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Method for Initializing the paint and creation of objects
	 */
	
	private void initPaint() {
		// Both lists start empty so that onDraw's loops run zero times before any data is set.
		plotGraphData = new ArrayList<PlotGraphData>();
		intersectionPointsList = new ArrayList<PointF>();
		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackAxispaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaintThick = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintDrawCurve = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintDrawLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		xAxisPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		cPaintOne = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		cPaintTwo = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		intersectionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		blackTextpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		xAxisPaint.setColor(Color.BLUE);
		xAxisPaint.setTextSize(CommonUtils.getFontPixelFromSp(getContext(),
				12));
		yAxisPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		yAxisPaint.setColor(Color.MAGENTA);
		yAxisPaint.setTextSize(CommonUtils.getFontPixelFromSp(getContext(),
				12));
		textPaint.setTextSize(CommonUtils.getFontPixelFromSp(getContext(), 8));
		blackTextpaint.setTypeface(Typeface.MONOSPACE);
		paintDrawCurve.setStrokeWidth(CommonUtils.getPixelFromDp(getContext(),
				1));
		paintDrawLine.setStrokeWidth(CommonUtils.getPixelFromDp(getContext(),1));
		blackPaint.setColor(Color.BLACK);
		intersectionPaint.setColor(Color.BLACK);
		blackPaintThick.setColor(Color.BLACK);
		greyPaint.setColor(Color.parseColor("#E2E2E2"));
		paintDrawCurve.setColor(Color.RED);
		textPaint.setColor(Color.parseColor("#BB000000"));
		blackTextpaint.setColor(Color.BLACK);
		greenPaint.setColor(Color.parseColor("#25543D"));
		cPaintOne.setTextSize(CommonUtils.getFontPixelFromSp(getContext(), 15));
		cPaintTwo.setTextSize(CommonUtils.getFontPixelFromSp(getContext(), 15));
		intersectionPaint.setTextSize(CommonUtils.getFontPixelFromSp(
				getContext(), 8.5f));
		blackTextpaint.setTextSize(CommonUtils.getFontPixelFromSp(getContext(),
				12));
		// This bold typeface replaces the monospace one set above.
		blackTextpaint.setTypeface(Typeface.DEFAULT_BOLD);
		blackAxispaint.setTextSize(CommonUtils.getFontPixelFromSp(getContext(),
				12));
		// The question dot colours match the series colours chosen in onDraw: blue for the first
		// series and red for the rest.
		cPaintOne.setColor(Color.parseColor("#0074FF"));
		cPaintTwo.setColor(Color.RED);
		blackPaintThick.setStrokeWidth(2);
		setMinMaxPoint(-5, 5);
	}

	/**
	 * Method to get the maximum Y value and adjust accordingly for screen
	 * @param pointNew list of plot graph points.
	 */
	private int getNumberDifferenceY(List<PointF> pointNew) {
		// Takes the largest absolute y, rounds it up to a multiple of 5, adds a 40% margin, rounds
		// up again and returns a fifth, the units per grid cell. For example, 12 becomes 15, then
		// 21, then 25, and returns 5; 3 becomes 5, then 7, then 10, and returns 2; no points
		// returns 0.
		float tempMaxY = 0;
		for (int i = 0; i < pointNew.size(); i++) {
			float tempY = pointNew.get(i).y;
			if (tempY < 0) {
				tempY = -tempY;
			}
			if (tempY > tempMaxY) {
				tempMaxY = tempY;
			}
		}

		// For non-negative floats % 5 lies in [0,5), so any nonzero remainder is topped up to the
		// next multiple of 5.
		float remainder = tempMaxY % 5;
		if (remainder > 0 && remainder < 5) {
			remainder = 5 - remainder;
		}

		// Also writes the field, but setMaxPoints then overwrites it with the returned value.
		biggestNumberY = (tempMaxY + remainder);
		biggestNumberY = biggestNumberY + (biggestNumberY * 40) / 100;

		float remainderNew = biggestNumberY % 5;

		if (remainderNew > 0 && remainderNew < 5) {
			remainderNew = 5 - remainderNew;
		}
		biggestNumberY = (biggestNumberY + remainderNew);

		return (int) (biggestNumberY / 5);
	}

	/**
	 * Method to get the maximum X value and adjust accordingly for screen
	 * @param points list of plot graph points.
	 */
	private int getNumberDifferenceX(List<PointF> points) {
		// Same rounding and 40% margin as getNumberDifferenceY, applied to the largest absolute x.
		float tempMaxX = 0;
		for (int i = 0; i < points.size(); i++) {
			float tempX = points.get(i).x;

			if (tempX < 0) {
				tempX = -tempX;
			}
			if (tempX > tempMaxX) {
				tempMaxX = tempX;
			}

		}

		float remainder = tempMaxX % 5;
		if (remainder > 0 && remainder < 5) {
			remainder = 5 - remainder;
		}

		biggestNumberX = (tempMaxX + remainder);
		biggestNumberX = biggestNumberX + (biggestNumberX * 40) / 100;

		float remainderNew = biggestNumberX % 5;

		if (remainderNew > 0 && remainderNew < 5) {
			remainderNew = 5 - remainderNew;
		}
		biggestNumberX = (biggestNumberX + remainderNew);

		return (int) (biggestNumberX / 5);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		canvas.drawColor(Color.parseColor("#FAFAFA"));

		// A zero scale, from no points or all-zero coordinates, would divide by zero when points
		// are mapped, so it falls back to one unit per cell.
		if (biggestNumberX == 0) {
			biggestNumberX = 1;
		}

		if (biggestNumberY == 0) {
			biggestNumberY = 1;
		}

		if (isDraw) {
			// Width and height are taken crosswise here, which changes nothing because onMeasure
			// makes the view square; both are rounded down to a multiple of 10.
			cvHeight = measuredWidth;
			cvHeight = cvHeight - cvHeight % 10;
			cvWidth = measuredHeight;
			cvWidth = cvWidth - cvWidth % 10;
			// Ten pixels are kept as a 5-pixel margin on each side; for example, a 1080-pixel view
			// with ten columns gives 107 pixels per cell.
			verticalSpace = (cvWidth-10) / getTotalNoofColumns();

			/**
			 * Draw Vertical Lines
			 */
			for (float i = 0; i < (cvWidth-10); i = i + verticalSpace) {
				// i is a pixel offset that steps one cell at a time; the line at offset 0 is
				// skipped, so the left edge gets no grid line.
				if (i != 0) {
					canvas.drawLine(i + 5, 5, i + 5, cvHeight - 5, greyPaint);
				}

				/**
				 * write the vertical value
				 */
				if ((int) ((i / verticalSpace) - getMiddlePoint()) != 0) {

					if (i != 0) {

						// The tick value is the column offset from the axis times the units per
						// cell, with both factors truncated to int; for example, column 3 with
						// middle 5 and 5 units reads (3-5)*5 = -10.
						String xValues = "" + ((int) ((i / verticalSpace) - getMiddlePoint()) * ((int) biggestNumberX));
						Rect rectX = new Rect();
						// The text height is measured so that the value sits two text heights
						// below the axis row.
						textPaint.getTextBounds(xValues, 0, xValues.length(),rectX);
						canvas.drawText(
								xValues,
								i-3+5,
								(int) ((cvHeight / verticalSpace) / 2)
										* verticalSpace
										+ rectX.height() * 2,
								textPaint);
					}
				
					if (i == 0) {
						
						// The leftmost column carries the negative axis name instead of a number.
						canvas.drawText("-" + X, i + 10,
								(int) ((cvHeight / verticalSpace) / 2)
										* verticalSpace
										+ xAxisPaint.measureText("-" + X) + 5,
								xAxisPaint);
					}

					// Four columns right of the axis, the positive axis name is drawn so that it
					// ends near the next grid line.
					if ((int) ((i / verticalSpace) - getMiddlePoint()) == 4) {

						canvas.drawText(X, i + verticalSpace
								- xAxisPaint.measureText(X),
								(int) ((cvHeight / verticalSpace) / 2)
										* verticalSpace
										+ xAxisPaint.measureText("-" + X) + 5,
								xAxisPaint);
					}
				}

				if (i == verticalSpace * getMiddlePoint()) {
				}
			}

			/**
			 * Draw Horizontal Lines
			 */
			for (float j = 0; j < (cvHeight-10); j = j + verticalSpace) {
				// Same stepping down the canvas; the top edge line at offset 0 is skipped.
				if (j != 0) {
					canvas.drawLine(5, j + 5, cvWidth - 5, j + 5, greyPaint);
				}

				/**
				 * write horizontal values
				 */
				if ((int) ((j / verticalSpace) - (int) ((cvHeight / verticalSpace) / 2)) != 0) {
					if (j != 0) {
						// Row values count up from the centre row, so rows above the axis are
						// positive; for example, centre row 5 with 5 units per cell makes row 7
						// read (5-7)*5 = -10.
						String yValues = ""+ ((int) ((int) ((cvHeight / verticalSpace) / 2) - (j / verticalSpace)) * (int) biggestNumberY);
						// The width of a single digit sets the gap between the vertical axis and
						// the row values.
						String xDummy = "9";
						Rect rectY = new Rect();
						textPaint.getTextBounds(xDummy, 0, xDummy.length(),rectY);
						canvas.drawText(
								yValues,
								verticalSpace * getMiddlePoint()
										+ rectY.width() * 2, j + 2,textPaint);
					}

					// Four rows below the centre row, the negative axis name is drawn at the
					// bottom of the canvas in the y-axis colour.
					if (((int) (cvHeight / verticalSpace / 2) - j / verticalSpace) == -4) {

						Rect r = new Rect();
						String label = "-" + Y;
						xAxisPaint.getTextBounds(label, 0, label.length(), r);
						canvas.drawText(
								"-" + Y,
								verticalSpace * getMiddlePoint() + 3 + 5,
								cvHeight - (r.height() / 2), yAxisPaint);
					}
				}
				// The row that equals the centre row, truncated to whole cells, gets the thick
				// horizontal axis.
				if (j == (int) (cvHeight / verticalSpace) / 2 * verticalSpace
						&& j != 0) {
					canvas.drawLine(5, j + 5, cvWidth - 5, j + 5, blackPaintThick);
				}
			}

			Rect r = new Rect();
			String label = Y;
			xAxisPaint.getTextBounds(label, 0, label.length(), r);
			// The positive axis name goes at the top beside the vertical axis, which is drawn
			// thick through the middle column below.
			canvas.drawText(Y, verticalSpace * getMiddlePoint() + 3 + 5,
					r.height(), yAxisPaint);

			canvas.drawLine(verticalSpace * getMiddlePoint() + 5, 5, 5
					+ verticalSpace * getMiddlePoint(),
					cvHeight - 5, blackPaintThick);

			for (int data = 0; data < plotGraphData.size(); data++) {
				// The first series is blue and later ones are red, matching the question dots
				// drawn further down.
				if (data == 0) {
					paintDrawCurve.setColor(Color.parseColor("#0074FF"));
					paintDrawLine.setColor(Color.parseColor("#0074FF"));
				} else {
					paintDrawCurve.setColor(Color.RED);
					paintDrawLine.setColor(Color.RED);
				}

				if (plotGraphData.get(data).getEquationType().equalsIgnoreCase("curve")) {					
				
					List<PointF> convertToLineGraph = new ArrayList<PointF>();
					
					//draw line first
					
					for (int k = 0; k < plotGraphData.get(data).getLinePoints().size(); k++) {
						// x divided by units per cell gives a cell offset, which is scaled by the
						// cell size and shifted to the axis column plus the 5-pixel margin; for
						// example, x = 10 with 5 units and 107 pixels per cell lands at 5 + 214 +
						// 535 = 754.
						float screenX = 5 + (plotGraphData.get(data).getLinePoints().get(k).x
								/ biggestNumberX * verticalSpace
								+ verticalSpace * getMiddlePoint());
						float centerRow = (cvHeight / verticalSpace) / 2;
						// y is flipped: the centre row is the axis, and positive values move up
						// the screen.
						float screenY = (verticalSpace * centerRow - ((plotGraphData
								.get(data).getLinePoints().get(k).y / biggestNumberY) * verticalSpace));
						convertToLineGraph.add(new PointF(screenX, screenY));
					}

					// Only the first and last points are joined, which works because line points
					// were resampled along one straight line; fewer than two points draws nothing.
					if(convertToLineGraph.size()>1) {
						canvas.drawLine(convertToLineGraph.get(0).x, convertToLineGraph.get(0).y, convertToLineGraph.get(convertToLineGraph.size()-1).x, convertToLineGraph.get(convertToLineGraph.size()-1).y, paintDrawLine);
					}					
					
					//draw curve now to over write the line
					List<PointF> convertToCurveGraph = new ArrayList<PointF>();
					
					for (int k = 0; k < plotGraphData.get(data).getCurvePoints().size(); k++) {
						float screenX = 5 + (plotGraphData.get(data).getCurvePoints().get(k).x
								/ biggestNumberX * verticalSpace
								+ verticalSpace * getMiddlePoint());
						float centerRow = (cvHeight / verticalSpace) / 2;
						float screenY = (verticalSpace * centerRow - ((plotGraphData
								.get(data).getCurvePoints().get(k).y / biggestNumberY) * verticalSpace));

						convertToCurveGraph.add(new PointF(screenX, screenY));
					}
					
					// Each spline sample becomes a dot of half a dp, so the dense samples read as
					// a continuous curve.
					drawGraph(convertToCurveGraph, 0.01f, new Callback() {
						
						@Override
						public void doCallback(float x, float y) {
							canvas.drawCircle(x, y, CommonUtils.getPixelFromDp(getContext(), 0.5f),
									paintDrawCurve);
						}
					});

				} else if (plotGraphData.get(data).getEquationType().equalsIgnoreCase("line")) {
					// Line-type beans had both strings extended into straight lines, so each list
					// is drawn as a single segment between its end points.
					List<PointF> convertToLineGraph = new ArrayList<PointF>();
					
					//draw line first
					
					for (int k = 0; k < plotGraphData.get(data).getLinePoints().size(); k++) {
						float screenX = 5 + (plotGraphData.get(data).getLinePoints().get(k).x
								/ biggestNumberX * verticalSpace
								+ verticalSpace * getMiddlePoint());
						float centerRow = (cvHeight / verticalSpace) / 2;
						float screenY = (verticalSpace * centerRow - ((plotGraphData
								.get(data).getLinePoints().get(k).y / biggestNumberY) * verticalSpace));
						convertToLineGraph.add(new PointF(screenX, screenY));
					}

					if(convertToLineGraph.size()>1) {
						canvas.drawLine(convertToLineGraph.get(0).x, convertToLineGraph.get(0).y, convertToLineGraph.get(convertToLineGraph.size()-1).x, convertToLineGraph.get(convertToLineGraph.size()-1).y, paintDrawLine);
					}					
					
					//draw the curve points as a straight line
					List<PointF> convertToCurveGraph = new ArrayList<PointF>();
					
					for (int k = 0; k < plotGraphData.get(data).getCurvePoints().size(); k++) {
						float screenX = 5 + (plotGraphData.get(data).getCurvePoints().get(k).x
								/ biggestNumberX * verticalSpace
								+ verticalSpace * getMiddlePoint());
						float centerRow = (cvHeight / verticalSpace) / 2;
						float screenY = (verticalSpace * centerRow - ((plotGraphData
								.get(data).getCurvePoints().get(k).y / biggestNumberY) * verticalSpace));

						convertToCurveGraph.add(new PointF(screenX, screenY));
					}
					
					if(convertToCurveGraph.size()>1) {
						canvas.drawLine(convertToCurveGraph.get(0).x, convertToCurveGraph.get(0).y, convertToCurveGraph.get(convertToCurveGraph.size()-1).x, convertToCurveGraph.get(convertToCurveGraph.size()-1).y, paintDrawCurve);
					}					
				} 
			}			
			
			// Each question is converted from HTML to plain text; the first sits on a top row
			// beside a blue dot, and every later one on a single second row beside a red dot.
			for (int i = 0; i < questionLines.length; i++) {
				if(i==0) {
					canvas.drawCircle(10, 20, 5, cPaintOne);
					canvas.drawText(Html.fromHtml(questionLines[i])
							.toString(), 30, 25, blackAxispaint);
					
				} else {
					canvas.drawCircle(10, 45, 5, cPaintTwo);
					canvas.drawText(Html.fromHtml(questionLines[i])
							.toString(), 30, 50, blackAxispaint);
				}			
			}			
			
			for(int k=0;k<intersectionPointsList.size();k++) {
				// Only points within five cells of the axis on both scales are marked, each as a
				// green dot with an "(x,y)" label.
				if(intersectionPointsList.get(k).x>=-(biggestNumberX*5)&&intersectionPointsList.get(k).x<=(biggestNumberX*5)&&intersectionPointsList.get(k).y>=-(biggestNumberY*5)&&intersectionPointsList.get(k).y<=(biggestNumberY*5)) {
					float screenX = 5 + (intersectionPointsList.get(k).x/ biggestNumberX * verticalSpace + verticalSpace * getMiddlePoint());
					float centerRow = (cvHeight / verticalSpace) / 2;	
					
					canvas.drawCircle(screenX, verticalSpace * centerRow - (intersectionPointsList.get(k).y / biggestNumberY) * verticalSpace, 5, greenPaint);
					
					float xPos = 0;
					float yPos = 0;
					float xVal = intersectionPointsList.get(k).x;
					float yVal = intersectionPointsList.get(k).y;
					String text = "("+xVal+","+yVal+")";
					Rect textRect = new Rect();
					intersectionPaint.getTextBounds(text, 0, text.length() , textRect);	
					// Label offsets depend on which band of the range the value falls in, and
					// later tests override earlier ones; for example, y = 0 ends at minus two text
					// heights, which places the label above the dot.
					if(yVal>0&&yVal<=biggestNumberY*5) {
						yPos = textRect.height()+3;			
						if(yVal>0&&yVal<=biggestNumberY*2.5) {
							yPos = -textRect.height();
						}
					}
					
					if(yVal>=-(biggestNumberY*5)&&yVal<=0) {
						yPos = -textRect.height()-3;				
						if(yVal>=-(biggestNumberY*2.5)&&yVal<=-(biggestNumberY*1)) {
							yPos = textRect.height();
						}
						if(yVal>-(biggestNumberY*1)&&yVal<=0) {
							yPos = textRect.height()*2;
						}
						if(yVal==0) {
							yPos = textRect.height()*-2;
						}
					}
					// For x, a value of -3 with 5 units per cell ends at minus one text width, so
					// the label ends at the dot; x = 0 ends at half a width to the right.
					if(xVal>=-(biggestNumberX*5)&&xVal<=0) {
						xPos = textRect.width()/4;
						if(xVal>=-(biggestNumberX*2.5)&&xVal<=0) {
							xPos = -textRect.width();
						}
					}
					if(xVal>=0&&xVal<=biggestNumberX*5) {
						xPos = -textRect.width()-3;
						if(xVal>=(biggestNumberX*1)&&xVal<=biggestNumberX*2.5) {
							xPos = textRect.width()/4;
						}
						if(xVal>=0&&xVal<=biggestNumberX*1) {
							xPos = textRect.width()*2/4;
						}
					}					
											
					// Same mapping as the dot, plus the chosen offsets.
					float textX = intersectionPointsList.get(k).x/ biggestNumberX * verticalSpace + verticalSpace * getMiddlePoint() + 5+ xPos;
					float textCenterRow = (cvHeight / verticalSpace) / 2;	
										
					canvas.drawText(text,textX , verticalSpace * textCenterRow - (intersectionPointsList.get(k).y / biggestNumberY) * verticalSpace + yPos, intersectionPaint);
				}
			}			
		}
	}
	
	/**
	 * Samples y = m(x - x1) + y1 at each integer x within five cells of the axis and keeps only
	 * the points whose y lies in the same range; for example, m = 2 through (1,3) with 5 units per
	 * cell keeps x from -13 to 12.
	 */
	private ArrayList<PointF> returnInfiniteLinePoints(float m, float x1, float y1 ) {		
		ArrayList<PointF> infiniteLinePoints = new ArrayList<PointF>();
		float y;
		for(int x=(int) (-biggestNumberX*5);x<=biggestNumberX*5;x++) {
			y=(m * (x-x1))+y1;
			if(y>=-(biggestNumberY*5)&&y<=biggestNumberY*5) {
				infiniteLinePoints.add(new PointF(x, y));
			}
		}		
		return infiniteLinePoints;		
	}

	/**
	 * Slope of the first two points; equal x gives an infinite float result rather than an
	 * exception.
	 */
	private float getSlopeValue(ArrayList<PointF> pointF) {
		return (pointF.get(1).y - pointF.get(0).y)/(pointF.get(1).x-pointF.get(0).x);
	}

	/**
	 * Half the difference between two knots, used as the tangent at a knot from its neighbours in
	 * the Catmull-Rom manner.
	 */
	private static PointF tangent(PointF first, PointF second) {
		return new PointF((first.x - second.x) / 2, (first.y - second.y) / 2);
	}
	
	/**
	 * Samples a cubic Hermite spline through the knots and reports each sample through the
	 * callback. At least two knots are needed, because the first segment always reads the knot
	 * after it, so fewer give no samples. With delta 0.01 each segment yields about 100 samples.
	 */
	private void drawGraph(List<PointF> knots, float delta, Callback callback) {
		int n = knots.size();
		float h00, h10, h01, h11;
		PointF m0;
		PointF m1;
		// i picks a segment: i = 0 spans knots 0 to 1, 1 ≤ i < n-2 spans i to i+1, and i = n-1
		// spans n-2 to n-1, so i = n-2 yields nothing and each gap is drawn once.
		for (int i = 0; i < n; i++) {
			for (float t = 0; t < 1; t = t + delta) {
				// Hermite basis weights for the two end points (h00, h01) and for the two tangents
				// (h10, h11).
				h00 = (1 + 2 * t) * (1 - t) * (1 - t);
				h10 = (t - 1) * t * (t - 1);
				h01 = (t * t) * (3 - 2 * t);
				h11 = (t * t) * (t - 1);

				if (i == 0 && n > 1) {
					PointF current = knots.get(i);
					PointF next = knots.get(i + 1);

					PointF nextNext;
					// With only two knots, the end tangent is taken from the second knot itself.
					if (n > 2) {
						nextNext = knots.get(i + 2);
					} else {
						nextNext = next;
					}

					// The tangent at the first knot is a one-sided half difference, while the
					// tangent at the next knot spans both of its neighbours.
					m0 = tangent(next, current);
					m1 = tangent(nextNext, current);

					float px = h00 * current.x + h10 * m0.x + h01 * next.x + h11
							* m1.x;
					float py = h00 * current.y + h10 * m0.y + h01 * next.y + h11
							* m1.y;

					callback.doCallback(px, py);
				} else if (i < n - 2) {
					PointF previous = knots.get(i - 1);
					PointF current = knots.get(i);
					PointF next = knots.get(i + 1);

					PointF nextNext = knots.get(i + 2);

					// Interior segments use tangents that span both neighbours of each end knot.
					m0 = tangent(next, previous);
					m1 = tangent(nextNext, current);

					float px = h00 * current.x + h10 * m0.x + h01 * next.x + h11
							* m1.x;
					float py = h00 * current.y + h10 * m0.y + h01 * next.y + h11
							* m1.y;

					callback.doCallback(px, py);

				} else if (i == n - 1 && n >= 3) {
					PointF beforePrevious = knots.get(i - 2);
					PointF previous = knots.get(i - 1);
					PointF current = knots.get(i);

					// The last segment runs from previous to current, with a one-sided tangent at
					// the final knot.
					m0 = tangent(current, beforePrevious);
					m1 = tangent(current, previous);

					float px = h00 * previous.x + h10 * m0.x + h01
							* current.x + h11 * m1.x;
					float py = h00 * previous.y + h10 * m0.y + h01
							* current.y + h11 * m1.y;

					callback.doCallback(px, py);
				}
			}
		}

	}
}
