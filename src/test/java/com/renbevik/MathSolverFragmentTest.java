/*
 * Drives the Math Solver page inside MainActivity through its on-screen keyboard buttons, as user
 * 5 with the store and Facebook views enabled. Solve results are read from the answer WebView's
 * last loaded HTML. Plots are checked by drawing CustomGraphView into a 520×520 bitmap and
 * counting blue pixels. Answers come from ServiceReplacement, or from answer()'s canned server in
 * one test, and one test feeds PlotGraphResponseHandler directly.
 */
package com.renbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.artifex.mupdf.MuPDFActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.renbevik.activities.report.ReportActivity;
import com.renbevik.activities.tabhost.MainActivity;
import com.renbevik.base.widgets.CustomGraphView;
import com.renbevik.bean.VideoLinkBean;
import com.renbevik.fragments.mathsolver.MathSolverFragment;
import com.renbevik.preferences.AppPreferences;
import com.renbevik.xmlhandlers.PlotGraphResponseHandler;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** J4 keyboard, J5 solve, J6 plot, J7 reference material, J9, J10, J11, and the report button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MathSolverFragmentTest extends AppTestBase {

	private MainActivity main;
	private EditText question;
	private WebView answer;
	private CustomGraphView graph;

	@Before
	public void openMathSolver() {
		AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "5");
		AppPreferences.setDisplayStoreView(RuntimeEnvironment.getApplication(), true);
		AppPreferences.setFacebookView(RuntimeEnvironment.getApplication(), true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("1004", new HashMap<String, String>());
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idleFor(1000);
		question = main.findViewById(R.id.eTxtQuestion);
		answer = main.findViewById(R.id.mAnswerWebView);
		graph = main.findViewById(R.id.drawGraph);
	}

	/** Types with the app's keyboard: ² is the X² key, @ the new-line key, < the backspace. */
	private void type(String keys) {
		// Each character's index picks the id at the same index, so both must keep the same order
		// and length. For example, '²' at index 21 maps to R.id.x2 and '<' at index 24 to
		// R.id.btnBackSpace. A character not in the string gives index -1 and fails.
		String chars = "0123456789+-*/=()XYZ.²@√<";
		int[] ids = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
				R.id.seven, R.id.eight, R.id.nine, R.id.plus, R.id.minus, R.id.mul, R.id.div,
				R.id.equal, R.id.open_brack, R.id.close_brack, R.id.x, R.id.y, R.id.z, R.id.dot,
				R.id.x2, R.id.btnEnter, R.id.sqrt, R.id.btnBackSpace };
		for (char c : keys.toCharArray()) {
			click(main.findViewById(ids[chars.indexOf(c)]));
		}
	}

	private String page() {
		// The answer page is loaded with a base URL, so its HTML is the data of the last such
		// load.
		return shadowOf(answer).getLastLoadDataWithBaseURL().data;
	}

	/** Reopens the keyboard, types the question, solves it and waits for the new answer page. */
	private String solve(String keys) throws Exception {
		click(main.findViewById(R.id.imgKeyboardHandle));
		click(main.findViewById(R.id.clear));
		type(keys);
		String before = page();
		click(main.findViewById(R.id.btnSolve));
		// The page is compared by identity with the one before the click, and it must also show
		// the answer marker.
		waitFor(() -> page() != before && page().contains("Answer:&nbsp;&nbsp;`"));
		return page();
	}

	/**
	 * Exact 520×520 measure and layout let the view draw outside any real layout.
	 */
	private int bluePixels() {
		graph.measure(View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 520, 520);
		Bitmap bitmap = Bitmap.createBitmap(520, 520, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < 520; x++) {
			for (int y = 0; y < 520; y++) {
				int pixel = bitmap.getPixel(x, y);
				// Counts pixels with red below 80, green within 40 of 0x74 (so 77 to 155), and
				// blue above 200.
				if (Color.red(pixel) < 80 && Math.abs(Color.green(pixel) - 0x74) < 40 && Color.blue(pixel) > 200) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void keyboardTypesWithItsRules() {
		// After "2X", the "-" replaces the "+", giving "2X-".
		type("2X+-");
		assertEquals("2X-", question.getText().toString());
		// A minus after "*" is kept, giving "2X*-".
		type("*-");
		assertEquals("2X*-", question.getText().toString());
		// Three backspaces leave "2". Then 3 and X² give "23X²", two new-line keys give only one
		// "\n", and 1 ends it.
		type("<<<3²@@1");
		assertEquals("23X²\n1", question.getText().toString());
		click(main.findViewById(R.id.clear));
		assertEquals("", question.getText().toString());
		// Per the assertion, "5/-/" ends as "5/".
		type("5/-/");
		assertEquals("5/", question.getText().toString());
	}

	@Test
	public void solveLaysOutStepsAnswerAndReferences() throws Exception {
		// 2x+3=5, so the answer should be x=1.
		String page = solve("2X+3=5");

		assertTrue(page.contains(" Step: "));
		assertTrue(page.contains("`x=1`"));
		MathSolverFragment.AnswerJavaScriptInterface height = (MathSolverFragment.AnswerJavaScriptInterface)
				shadowOf(answer).getJavascriptInterface("AnswerFunction");
		// The page would report its height through AnswerFunction; the test makes that call itself
		// and idles so the answer and references are shown.
		height.getContentHeight("300");
		idleFor(3000);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.referenceLayout).getVisibility());
		// Two reference rows are expected for this question.
		assertEquals(2, ((ListView) main.findViewById(R.id.videoLinkList)).getAdapter().getCount());
		waitFor(() -> service.activity.toString().contains("ClickedSolve"));
		assertTrue(EasyTracker.getTracker().events.contains("ClickedSolve/ClickedSolve/ClickedSolve/0"));
	}

	@Test
	public void solverKindsOfAnswer() throws Exception {
		// The ² key types "X²", so this is x²-5x+6=0 with roots 2 and 3. Next comes 2x+y=7 with
		// x-y=-1, which gives x=2, y=3, and 1/2+1/3 gives 5/6.
		String quadratic = solve("²-5X+6=0");
		assertTrue(quadratic.contains("x=2") && quadratic.contains("x=3"));
		String system = solve("2X+Y=7@X-Y=-1");
		assertTrue(system.contains("x=2") && system.contains("y=3"));
		assertTrue(solve("1/2+1/3").contains("`5/6`"));
	}

	@Test
	public void unsolvableQuestionShowsTheServersMessage() throws Exception {
		// solve() is not used because no answer page should arrive; the test waits for the dialog
		// instead.
		type("5/0");
		click(main.findViewById(R.id.btnSolve));
		waitFor(() -> dialogMessage() != null);
		assertFalse(dialogMessage().isEmpty());
		assertFalse(page().contains("Answer:&nbsp;&nbsp;`"));
	}

	@Test
	public void emptyQuestionAndNoConnectionShowDialogs() {
		// With an empty question, Solve and Plot each show their error. Each is checked straight
		// after the click, since click idles the looper.
		click(main.findViewById(R.id.btnSolve));
		assertEquals(string(R.string.solve_click_error), dialogMessage());
		click(main.findViewById(R.id.btnPlot));
		assertEquals(string(R.string.plot_click_error), dialogMessage());
		type("1");
		// Disconnected only after a question exists, so the connection check is what shows this
		// dialog.
		disconnect();
		click(main.findViewById(R.id.btnSolve));
		assertEquals(string(R.string.internet_con_alert), dialogMessage());
	}

	@Test
	public void plotDrawsTheGraph() throws Exception {
		// Types Y=X²-4; more than 300 blue pixels counts as a drawn curve.
		type("Y=²-4");
		click(main.findViewById(R.id.btnPlot));
		waitFor(() -> bluePixels() > 300);
		assertEquals(View.VISIBLE, graph.getVisibility());
		assertEquals(View.GONE, answer.getVisibility());
	}

	@Test
	public void plotOfACurveWithOnePointDraws() throws Exception {
		// Only plotGraph gets this answer: a curve with the single point 1,1 and no line points.
		// At least one blue pixel must still be drawn.
		answer("plotGraph", 200, "<Response><status>0</status><Message>Success</Message><PlottingPoints><Points>"
				+ "<EquationType>Curve</EquationType><PointsValues>1,1</PointsValues><LinePoints></LinePoints>"
				+ "</Points></PlottingPoints><IntersectionPoints></IntersectionPoints></Response>");
		type("Y=²");
		click(main.findViewById(R.id.btnPlot));
		waitFor(() -> bluePixels() > 0);
		assertEquals(View.VISIBLE, graph.getVisibility());
	}

	@Test
	public void plotPointsArrivingInChunksAreKeptWhole() throws Exception {
		// Builds "0,0#1,1#2,1…" with 20000 points, long enough that SAX may pass the text in
		// several chunks. The handler must return it whole.
		StringBuilder points = new StringBuilder("0,0");
		for (int i = 1; i < 20000; i++) {
			points.append('#').append(i).append(",1");
		}
		PlotGraphResponseHandler handler = new PlotGraphResponseHandler();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader("<Response><PlottingPoints><Points><EquationType>Curve</EquationType>"
				+ "<PointsValues>" + points + "</PointsValues></Points></PlottingPoints></Response>")));
		assertEquals(points.toString(), handler.getPlotGraphList().get(0).getCurvePoints());
	}

	@Test
	public void unsolvableQuestionWithAVariableIsPlotted() throws Exception {
		// This Solve is expected to end as a plot; the idle lets the switch run before the pixels
		// are counted.
		type("Y=2X+1");
		click(main.findViewById(R.id.btnSolve));
		idleFor(3000);
		waitFor(() -> bluePixels() > 300);
		assertEquals(View.VISIBLE, graph.getVisibility());
		// The switch is also logged to the service as AutoSolveToPlot.
		waitFor(() -> service.activity.toString().contains("AutoSolveToPlot"));
	}

	@Test
	public void plotSwitchesToSolveWithoutAPlottableVariable() throws Exception {
		// Plot with no variable, and then with only X, both give solve pages. The graph stays
		// hidden.
		type("2+3");
		click(main.findViewById(R.id.btnPlot));
		waitFor(() -> page().contains("`5`"));
		click(main.findViewById(R.id.imgKeyboardHandle));
		click(main.findViewById(R.id.clear));
		type("X+3=5");
		click(main.findViewById(R.id.btnPlot));
		waitFor(() -> page().contains("`x=2`"));
		assertEquals(View.GONE, graph.getVisibility());
	}

	@Test
	public void threeVariablesCannotBePlotted() {
		// Three variables are refused before any request, so the dialog is checked at once.
		type("X+Y+Z");
		click(main.findViewById(R.id.btnPlot));
		assertEquals(string(R.string.renbevik_three_graph), dialogMessage());
	}

	@Test
	public void referenceRowsOpenTheArticleOrTheVideo() throws Exception {
		// Solving the quadratic fills the reference list with rows to click.
		solve("²-5X+6=0");
		ListView list = main.findViewById(R.id.videoLinkList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			VideoLinkBean row = (VideoLinkBean) adapter.getItem(i);
			click(adapter.getView(i, null, list));
			Intent started = shadowOf(main).getNextStartedActivity();
			if (row.isPDF()) {
				// PDF rows open MuPDFActivity with an existing local file. Other rows open their
				// link through ACTION_VIEW.
				assertEquals(MuPDFActivity.class.getName(), started.getComponent().getClassName());
				// The expected name is the row's url name with every "?" removed.
				assertEquals(row.getUrlName().replace("?", ""), started.getStringExtra("name"));
				assertTrue(new File(started.getData().toString()).isFile());
			} else {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(row.getUrlLink(), started.getDataString());
			}
		}
	}

	@Test
	public void buttonsOpenReportStoreAndFacebook() {
		click(main.findViewById(R.id.imgEmail));
		assertEquals(ReportActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main.findViewById(R.id.imgRateUs));
		// The rate-us link must name the app's store page id.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("details?id=com.renbevik"));
		click(main.findViewById(R.id.btn_like_facebook));
		Intent facebook = shadowOf(main).getNextStartedActivity();
		assertNotNull(facebook);
		assertTrue(facebook.getDataString().contains("facebook.com"));
	}
}
