/*
 * Runs a math question screen: a custom on-screen keyboard edits a question field of at most two
 * lines. Solve posts the question to the server and renders the returned steps as HTML in a
 * WebView. Plot posts it for graph points that a graph view draws. Each request string is built by
 * generateParamString, which appends the question's key codes from mathMapping after a "$". Solve
 * and plot fall back to each other once on a failure status, guarded by the isFromPlot and
 * isFromSolve flags. The keyboard's state lives in isKeyBoardOpen and isAnimationClose, which the
 * slide animations set and the key listener reads.
 */
package com.renbevik.fragments.mathsolver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbevik.R;
import com.renbevik.activities.report.ReportActivity;
import com.renbevik.activities.tabhost.MainActivity;
import com.renbevik.base.alertDialog.AlertDialogs;
import com.renbevik.base.progressDialog.ProgressLoading;
import com.renbevik.base.widgets.ButtonSelectable;
import com.renbevik.base.widgets.CustomGraphView;
import com.renbevik.base.widgets.EditTextFontedKey;
import com.renbevik.base.widgets.TextViewFonted;
import com.renbevik.bean.VideoLinkBean;
import com.renbevik.constants.AppConstants;
import com.renbevik.preferences.AppPreferences;
import com.renbevik.utils.ActivityLog;
import com.renbevik.utils.CommonUtils;
import com.renbevik.utils.ConnectionDetector;
import com.renbevik.utils.CustomisedListView;
import com.renbevik.utils.GoogleAnalyticsHelper;
import com.renbevik.xmlhandlers.MathSolverXmlHandler;
import com.renbevik.xmlhandlers.PlotGraphResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This fragment displays the math keyboard, sends questions to be solved
 * and plots graphs of the entered equations.
 */

public class MathSolverFragment extends Fragment  {

	/**
	 * Shared dialog helper taken from the host activity in init.
	 */
	private AlertDialogs alertDialogs;
	/**
	 * Replaced by initProgressLoading before each request and set to null by removeProgressDialog,
	 * so delayed dismiss calls are wrapped in try blocks.
	 */
	private ProgressLoading progressLoading;

	/**
	 * Set by casting the host in init, so this fragment must be hosted by MainActivity or the cast
	 * throws ClassCastException.
	 */
	private MainActivity mainActivity;

	/**
	 * Shows solved steps as MathJax HTML and hosts the AnswerFunction JavaScript bridge.
	 */
	private WebView mAnswerWebView;
	/**
	 * Container whose height is set from the page's reported content height after a solve, and
	 * made to fill the space below the title after a plot.
	 */
	private RelativeLayout mLayoutAnswerWeb;
	/**
	 * Holds the inflated keyboard; its visibility and slide animations show or hide the keys.
	 */
	private RelativeLayout mLayoutKeyboard;

	/**
	 * Their backgrounds swap between the selected and plain drawables to mark whether the result
	 * area is in answer or plot mode.
	 */
	private ButtonSelectable btnSolve, btnPlot;
	private ButtonSelectable btnClearTxt;

	/**
	 * Rate and social rows, hidden in setupdefaults when the stored preferences say not to show
	 * them.
	 */
	private RelativeLayout reportPbmLayout,rateUsLayout,facebookLayout;

	/**
	 * Placement of the keyboard view inside mLayoutKeyboard, directly below imgKeyOption.
	 */
	private RelativeLayout.LayoutParams rlp;

	/**
	 * Text of each <s> element of the last answer, rebuilt on every successful solve.
	 */
	private ArrayList<String> step = new ArrayList<String>();
	/**
	 * Maps each single input character to the numeric code sent after "$". Digits map to
	 * themselves (0 to 9) and every other token uses 10 to 28, which lets generateParamString
	 * separate digits from other tokens by value alone.
	 */
	private LinkedHashMap<String, String> mathMapping = new LinkedHashMap<String, String>();

	/**
	 * Three blank paragraphs form the placeholder body; dummyData wraps them into the empty answer
	 * page shown at start and after a failed solve.
	 */
	private String dummyData, dummyValues = "\t<p> </p><br>" + "\t<p> </p><br>"
			+ "\t<p> </p><br>";

	/**
	 * Title switched between the answer and plot labels; the result container is always laid out
	 * below it.
	 */
	private TextViewFonted txtAnswerTitle;

	/**
	 * Used only to hide the system soft keyboard, since input comes from the custom keyboard.
	 */
	private InputMethodManager immInputMethodManager;

	private EditTextFontedKey eTxtQuestion;
	/**
	 * Held by showAlertDialog for the blank-input error.
	 */
	private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;

	private ButtonSelectable imgReportPbm,imgRateUs,btnFacebook;

	/**
	 * Shows videoLinks through a VideoLinkAdapter that is rebuilt on each request and answer.
	 */
	private CustomisedListView videoLinksList;

	/**
	 * imgKeyOption closes the keyboard, imgKeyboardHandle opens it.
	 */
	private ImageView imgKeyOption,imgKeyboardHandle;

	/**
	 * Root of the keys; it shares the key listener, but its branch does nothing.
	 */
	private LinearLayout linearLayoutKeyboard;

	private CustomGraphView graphView;
	/**
	 * Parser of the latest plot response; delayed runnables read its message after parsing has
	 * finished.
	 */
	private PlotGraphResponseHandler plotGraphXmlHandler;
	/**
	 * Created on the UI thread in setupdefaults and used for every delayed dismiss and fallback
	 * runnable.
	 */
	private Handler progressDialogHandler;

	/**
	 * Key-visibility map taken from the host activity; keyBoardInitialisations hides a key when
	 * its entry holds that key's own code.
	 */
	private HashMap<String, String> mapKeys;
	/**
	 * Question text with spaces removed and the line break turned into "@", stored by both button
	 * handlers so the graph view can label curves with it.
	 */
	private String unConvertedQuestion;
	Animation upAnimation;
	Animation downAnimation;

	private View keyBoardView;

	// Keyboard -----------------------------------------------------

	private ButtonSelectable btnZero, btnOne, btnTwo, btnThree, btnFour, btnFive,
			btnSix, btnSeven, btnEight, btnNine, btnPlus, btnMinus, btnMul,
			btnEqual, btnX, btnDiv, btnDot, btnGreater, btnLesser,
			btnOpenBrack, btnClsBrack, btnXSqr, btnOr, btnNot, btnSqrt, btnY,
			btnZ, btnXpowN, btnRemainder, btnBackSpace, btnClear, btnEnter;

	/**
	 * True from the start of a slide-up until a slide-down starts; the open and close handlers
	 * check it so the keyboard is not animated the same way twice.
	 */
	private boolean isKeyBoardOpen;

	/**
	 * Set when the slide-down starts and cleared on slide-up; while it is true
	 * keyBoardClickListener ignores every key, so taps on a closing keyboard never edit the text.
	 */
	private boolean isAnimationClose;
	Handler handler = new Handler();
	/**
	 * Parser of the latest solve response; delayed error runnables read its message after the
	 * parse.
	 */
	private MathSolverXmlHandler mathSolverXmlHandler;
	private LinearLayout referenceLayout;
	/**
	 * Beans for both <lv> video and <lp> document entries of the last answer; a new list is made
	 * before each request, and referenceLayout is shown only when it is non-empty.
	 */
	private ArrayList<VideoLinkBean> videoLinks;
	/**
	 * Raw contents of the <lv> and <lp> elements of the step being parsed.
	 */
	private ArrayList<String> videoLinksTag;
	private ArrayList<String> pdfLinksTag;

	/**
	 * Runs the three setup steps in order: init finds views and host services, setupdefaults
	 * builds mathMapping and the keyboard, and setupEvents attaches listeners that use both.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_math_solver, null);
		init(view);
		setupdefaults();
		setupEvents();

		return view;
	}

	/**
	 * method is to initially declare the inner ui components of a fragment
	 * which is done in this method to be easily manageable and more readable
	 *
	 * @param view fragment view assigned to the activity
	 */
	private void init(View view) {

		mAnswerWebView = (WebView) view.findViewById(R.id.mAnswerWebView);
		mLayoutKeyboard = (RelativeLayout) view
				.findViewById(R.id.layoutKeyBoard);

		imgKeyOption = (ImageView) view.findViewById(R.id.imgKeyOption);

		imgKeyboardHandle=(ImageView)view.findViewById(R.id.imgKeyboardHandle);
		eTxtQuestion = (EditTextFontedKey) view.findViewById(R.id.eTxtQuestion);
		btnSolve = (ButtonSelectable) view.findViewById(R.id.btnSolve);
		btnPlot = (ButtonSelectable) view.findViewById(R.id.btnPlot);
		btnClearTxt = (ButtonSelectable) view.findViewById(R.id.btnClearTxt);


		mLayoutAnswerWeb = (RelativeLayout) view
				.findViewById(R.id.mLayoutAnswerWeb);
		txtAnswerTitle = (TextViewFonted) view
				.findViewById(R.id.txtAnswerTitle);
		graphView = (CustomGraphView) view.findViewById(R.id.drawGraph);
		imgReportPbm = (ButtonSelectable) view.findViewById(R.id.imgEmail);

		imgRateUs=(ButtonSelectable) view.findViewById(R.id.imgRateUs);
		btnFacebook=(ButtonSelectable) view.findViewById(R.id.btn_like_facebook);

		reportPbmLayout=(RelativeLayout) view.findViewById(R.id.reportpbmLayout);
		rateUsLayout=(RelativeLayout) view.findViewById(R.id.rateUsLayout);
		facebookLayout=(RelativeLayout) view.findViewById(R.id.facebookLayout);

		referenceLayout=(LinearLayout)view.findViewById(R.id.referenceLayout);
		videoLinksList=(CustomisedListView) view.findViewById(R.id.videoLinkList);

		// Later lines in init read the alert helper and key map from this activity, so the cast
		// has to come first.
		mainActivity = (MainActivity) getActivity();

		alertDialogs = mainActivity.getAlertDialogs();
		progressLoading=new ProgressLoading(getActivity());

		mapKeys = new HashMap<String, String>();
		// Taken from the host so that keyBoardInitialisations, run later from setupdefaults, can
		// read it.
		mapKeys = mainActivity.getHashMapKeys();

		immInputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		videoLinksTag=new ArrayList<String>();
		pdfLinksTag=new ArrayList<String>();

		// Empties the clipboard when the view is built; together with disableCopyAndPaste and the
		// consumed long click, this keeps text from being pasted into the question.
		cancelClipBoardContent();


		//for disabling copy and paste in edit text view
		disableCopyAndPaste();
	}


	/**
	 * Builds the code table, inflates the keyboard, loads the empty answer page with the
	 * JavaScript bridge and schedules the keyboard to open; initKeyboard needs views found by
	 * init, and mathMapping must be filled before any request.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupdefaults() {

		// Each key is a one-character string because generateParamString looks up one character at
		// a time.
		mathMapping.put("0", "0");
		mathMapping.put("1", "1");
		mathMapping.put("2", "2");
		mathMapping.put("3", "3");
		mathMapping.put("4", "4");
		mathMapping.put("5", "5");
		mathMapping.put("6", "6");
		mathMapping.put("7", "7");
		mathMapping.put("8", "8");
		mathMapping.put("9", "9");
		mathMapping.put("=", "10");
		mathMapping.put("+", "11");
		mathMapping.put("-", "12");
		mathMapping.put("*", "13");
		mathMapping.put("/", "14");
		mathMapping.put("(", "15");
		mathMapping.put(")", "16");
		mathMapping.put("X", "17");
		mathMapping.put("^", "18");
		mathMapping.put(".", "19");
		mathMapping.put("%", "20");
		mathMapping.put("|", "21");
		// The square-root key's text comes from resources; it can only match in
		// generateParamString if that string is a single character.
		mathMapping.put(getString(R.string.square_root), "22");
		mathMapping.put("!", "23");
		mathMapping.put("<", "24");
		mathMapping.put(">", "25");
		mathMapping.put("Y", "26");
		mathMapping.put("Z", "27");
		// The line break key's text is turned into "@" before encoding, so a two-line question
		// sends code 28 between its lines.
		mathMapping.put("@", "28");

		initKeyboard();

		btnClearTxt.setVisibility(View.INVISIBLE);
		// The placeholder page closes the answer markup with end_Ans even though no answer is
		// present.
		dummyData = AppConstants.htmlStartString + dummyValues
				+ AppConstants.end_Ans + AppConstants.htmlEndString;

		progressDialogHandler = new Handler();

		AnswerJavaScriptInterface answerJavaScriptInterface = new AnswerJavaScriptInterface(
				getActivity());
		// Registered as AnswerFunction, the name that the script injected by getHeight calls back
		// through.
		mAnswerWebView.addJavascriptInterface(answerJavaScriptInterface,
				"AnswerFunction");
		// JavaScript is needed for MathJax rendering and for the bridge calls.
		mAnswerWebView.getSettings().setJavaScriptEnabled(true);
		// The MathJax asset folder is the base URL, so relative script references in the HTML
		// resolve to the bundled files.
		mAnswerWebView.loadDataWithBaseURL(
				"file:///android_asset/MathJax", dummyData, "text/html",
				"utf-8", "");

		// Opens the keyboard 700 ms after the view is built; startUpAnimation itself moves the
		// work onto the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startUpAnimation();
			}
		}, 700L);

		mAnswerWebView.setVisibility(View.VISIBLE);
		graphView.setVisibility(View.GONE);

		// to identify the rate us is to be viewed or not
		if (!AppPreferences.getDisplayStoreView(getActivity())) {

			rateUsLayout.setVisibility(View.GONE);

		}

		// to identify facebook like us is to be viewed or not
		if (!AppPreferences.getFacebookView(getActivity())) {

			facebookLayout.setVisibility(View.GONE);

		}

		// Fresh link lists and a hidden reference row, so no links are shown before the first
		// answer.
		videoLinks=new ArrayList<VideoLinkBean>();
		videoLinksTag=new ArrayList<String>();
		pdfLinksTag=new ArrayList<String>();
		referenceLayout.setVisibility(View.GONE);

	}


	// events setup
	private void setupEvents() {

		// Limits the question to two visual lines: the text before each change is saved, and if
		// the result wraps past two lines the old text is put back with the cursor at the end.
		// Restoring re-enters this watcher, but the restored text fits, so it stops there.
		eTxtQuestion.addTextChangedListener(new TextWatcher() {
			private String text;
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

				text = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

				if(eTxtQuestion.getLineCount()>2)
				{
					eTxtQuestion.setText(text);
					eTxtQuestion.setSelection(eTxtQuestion.getText().length());

				}
			}

		});

		// Consuming the long click stops the selection and copy menu from opening.
		eTxtQuestion.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				return true;
			}
		});

		// Event for hide soft keyboard on tap on textview
		eTxtQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The field keeps focus for its cursor, but the system keyboard is dismissed on
				// every tap because keys come from the custom keyboard.
				immInputMethodManager.hideSoftInputFromWindow(
						eTxtQuestion.getWindowToken(), 0);
			}
		});

		// moves the cursor to the end when the text view gains focus
		eTxtQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					eTxtQuestion.setSelection(eTxtQuestion.getText().length());
					eTxtQuestion.setCursorVisible(true);
				}
			}
		});

		// opens the math keyboard and places the cursor at the touched position
		eTxtQuestion.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus and the keyboard check run on every touch action, not only on the first
				// press.
				eTxtQuestion.requestFocus();
				if (!isKeyBoardOpen) {
					startUpAnimation();
				}
				// On a press, the touch point is mapped to a character offset. A tap right of the
				// line's text keeps that offset; a tap inside the text puts the cursor one to the
				// left, so in "123" a tap resolving to offset 2 sets the cursor at 1. Offset 0
				// leaves the selection unchanged.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						EditText widget = (EditText) v;
						Layout layout = widget.getLayout();
						float x = event.getX();
						int line = layout.getLineForVertical((int) event.getY());
						int offset = layout.getOffsetForHorizontal(line, x);
						if (offset > 0) {
							if (x > layout.getLineMax(line)) {
								eTxtQuestion.setSelection(offset);
							} else {
								eTxtQuestion.setSelection(offset - 1);
							}
						}
						break;
				}
				// Returning true consumes the event, so the field's own touch handling never runs
				// and the cursor placement above stands.
				return true;
			}
		});

		eTxtQuestion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (eTxtQuestion.getText().length() == 0) {
					btnClearTxt.setVisibility(View.INVISIBLE);
				} else {
					btnClearTxt.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Clear Text View
		btnClearTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				eTxtQuestion.setText("");
				eTxtQuestion.requestFocus();
			}
		});

		// Keyboard option button
		imgKeyOption.setOnClickListener(new View.OnClickListener() {

			// Closing is refused while the question is blank, so the keyboard stays up until
			// something is typed; a closed keyboard ignores this button.
			@Override
			public void onClick(View v) {

				if (isKeyBoardOpen) {

					if (eTxtQuestion.getText().toString().trim().length() > 0) {
						startDownAnimation();
					}

				}

			}
		});

		// btnKeyboard handle
		imgKeyboardHandle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The handle only opens the keyboard; it does nothing while the keyboard is open.
				if (!isKeyBoardOpen) {
					startUpAnimation();

				}

			}
		});

		// Solve Button
		btnSolve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the links, the adapter and the reference row first, so nothing from an
				// earlier answer stays on screen while the new one loads.
				videoLinks=new ArrayList<VideoLinkBean>();
				videoLinksTag=new ArrayList<String>();
				pdfLinksTag=new ArrayList<String>();
				referenceLayout.setVisibility(View.GONE);
				videoLinksList.setAdapter(new VideoLinkAdapter(
						getActivity(), videoLinks));

				txtAnswerTitle.setText(R.string.answers_with_semi);
				btnSolve.setBackgroundResource(R.drawable.solve_s);
				btnPlot.setBackgroundResource(R.drawable.plot);
				graphView.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the web view laid out; getContentHeight makes
				// it visible once the new answer has been measured.
				mAnswerWebView.setVisibility(View.INVISIBLE);

				String mathInput = eTxtQuestion.getText().toString().trim();

				// Connectivity is checked before the blank test, so an offline device reports the
				// connection error even for an empty question.
				if (!ConnectionDetector.isConnectingToInternet(getActivity())) {

					alertDialogs.showSingleBtnDialog(getActivity(),
							getString(R.string.internet_con_alert),
                             0, AppConstants.TITLE_ERROR);

				} else if (eTxtQuestion.getText().toString().trim()
						.equalsIgnoreCase("")) {

					// Blank input shows a modal error whose OK button reopens the keyboard; the
					// field is cleared to drop any whitespace.
					showAlertDialog(getString(R.string.solve_click_error));
					eTxtQuestion.setText("");

				} else {

					if (isKeyBoardOpen) {
						startDownAnimation();
					}

					// Normalises the text for the server: spaces are removed, the line break
					// becomes "@", the x-square key's text becomes "X^2", and an X followed by
					// digits becomes a power, so "X3 + 2" turns into "X^3+2".
					mathInput = mathInput.replace(" ", "");
					mathInput = mathInput.replace(getString(R.string.new_line), "@");
					mathInput = mathInput.replace(getString(R.string.x_sqaure), "X^2")
                            .replaceAll("(X)(\\d+)", "$1^$2");


					// Kept for the graph labels in case a failed solve falls back to plotting.
					unConvertedQuestion = mathInput;

					Log.e("generate ", generateParamString(mathInput));
					// isFromPlot is false, so if the server reports failure for a question with X,
					// Y or Z, the handler retries it as a plot once.
					taskFetchMathAnswer(generateParamString(mathInput), false,getString(R.string.processing));
					new ActivityLog().executeActivityLog(AppPreferences.getUserId(getActivity()), AppConstants.CLICKED_SOLVE);

					//google event tracking
					GoogleAnalyticsHelper.startTrackingEvents(getActivity(), AppConstants.CLICKED_SOLVE);

				}
			}
		});

		// Plot Button
		btnPlot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same reset as Solve, then plot mode is set and the graph is cleared before the
				// input is checked, so an earlier curve never stays on screen.
				videoLinks=new ArrayList<VideoLinkBean>();
				videoLinksTag=new ArrayList<String>();
				pdfLinksTag=new ArrayList<String>();
				referenceLayout.setVisibility(View.GONE);
				videoLinksList.setAdapter(new VideoLinkAdapter(
						getActivity(), videoLinks));

				btnSolve.setBackgroundResource(R.drawable.solve);
				btnPlot.setBackgroundResource(R.drawable.plot_s);
				txtAnswerTitle.setText(R.string.plot_with_semicolon);
				graphView.setVisibility(View.VISIBLE);

				// An empty data list, empty labels and setDraw(false) put the graph view in its
				// blank state before invalidate redraws it.
				graphView.setGraphData(new ArrayList<>());
				graphView.setQuestions("");
				graphView.setIntersectionPoints("");
				graphView.setDraw(false);
				graphView.invalidate();

				mAnswerWebView.setVisibility(View.GONE);

				String mathInput = eTxtQuestion.getText().toString()
						.trim();
				String question = null;

				if (!ConnectionDetector.isConnectingToInternet(getActivity())) {

					alertDialogs.showSingleBtnDialog(getActivity(),
							getString(R.string.internet_con_alert),
                             0, AppConstants.TITLE_ERROR);

				} else if (eTxtQuestion.getText().toString().trim()
						.equalsIgnoreCase("")) {

					showAlertDialog(getString(R.string.plot_click_error));
					eTxtQuestion.setText("");

				} else {

					if (isKeyBoardOpen) {
						startDownAnimation();
					}

					new ActivityLog().executeActivityLog(
							AppPreferences.getUserId(getActivity()),
                             AppConstants.CLICKED_PLOT);

					//google event tracking
					GoogleAnalyticsHelper.startTrackingEvents(getActivity(),
                             AppConstants.CLICKED_PLOT);

					question = mathInput.replace(" ", "");
					question = question.replace(
							getString(R.string.new_line), "@");

					// Saved before the x-square expansion, so the graph labels keep the squared-X
					// text as entered.
					unConvertedQuestion = question;

					question = question.replace(
                            getString(R.string.x_sqaure), "X^2")
										.replaceAll("(X)(\\d+)", "$1^$2");

					// Without X, Y or Z there is nothing to plot, so the screen switches to answer
					// mode and solves instead. isFromPlot is true, so a solve failure only shows
					// the server message and never bounces back to plotting.
					if (!question.contains("X") && !question.contains("Y")
							&& !question.contains("Z")) {

						txtAnswerTitle
								.setText(R.string.answers_with_semi);
						btnSolve.setBackgroundResource(R.drawable.solve_s);
						btnPlot.setBackgroundResource(R.drawable.plot);
						graphView.setVisibility(View.GONE);
						mAnswerWebView.setVisibility(View.VISIBLE);

						new ActivityLog().executeActivityLog(
								AppPreferences.getUserId(getActivity()),
                                 AppConstants.CLICKED_PLOT_TO_SOLVE);

						//google Event tracking
						GoogleAnalyticsHelper.startTrackingEvents(getActivity(),
                                 AppConstants.CLICKED_PLOT_TO_SOLVE);

						taskFetchMathAnswer(
								generateParamString(question), true,getString(R.string.cannot_plot_graph));

					} else if (question.contains("X")
							&& question.contains("Y")
							&& question.contains("Z")) {

						// Three variables at once are rejected before any request is sent.
						alertDialogs.showSingleBtnDialog(getActivity(), getString(R.string.renbevik_three_graph), 0, AppConstants.TITLE_ERROR);

					} else if (question.contains("X")
							|| question.contains("Y")
							|| question.contains("Z")) {

						// One or two variables: axis names are set first, then points are
						// requested with isFromSolve false, so a failure status falls back to
						// solving.
						setXY(question);
						taskGetMathPlotPoints(generateParamString(question),false,getString(R.string.processing));
					}

				}
			}
		});

		// Consuming every touch keeps the answer page from reacting to taps or scrolls.
		mAnswerWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		// With a WebViewClient set, links open inside this WebView rather than being handed to
		// another app.
		mAnswerWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});



		//Click event on Report Problem
		imgReportPbm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new ActivityLog().executeActivityLog(AppPreferences.getUserId(getActivity()), AppConstants.CLICKED_REPORT_ISSUE);

				//google event tracking
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), AppConstants.CLICKED_REPORT_ISSUE);

				// Logs the click and the analytics event before opening the report screen.
				startActivity(new Intent(getActivity(), ReportActivity.class));


			}
		});

		//Click event on Rate Us
		imgRateUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new ActivityLog().executeActivityLog(AppPreferences.getUserId(getActivity()), AppConstants.CLICKED_ANDROID_STORE);

				//google event tracking
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), AppConstants.CLICKED_ANDROID_STORE);

				// Opens the store listing in whichever app handles the view intent.
				String url="https://play.google.com/store/apps/details?id=com.renbevik&hl=en";
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);

			}
		});

		//Click event on Like US in Facebook
		btnFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ActivityLog().executeActivityLog(AppPreferences.getUserId(getActivity()), AppConstants.CLICKED_FBLIKE);

				//google event tracking
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), AppConstants.CLICKED_FBLIKE);
				// getOpenFacebookIntent chooses between the installed app and the web page.
				startActivity(getOpenFacebookIntent());

			}
		});


	}

	/**
	 * Picks the graph's axis names from the variables present: X alone or Y alone gives x/y, Z
	 * alone gives x/z, X with Y gives x/y, X with Z gives x/z and Y with Z gives y/z. Null or
	 * empty input leaves the graph view unchanged.
	 */
	private void setXY(String q) {
		if (q != null && !q.equals(""))
		{
			String x = null, y = null;
			if (q.contains("X"))
			{
				x = "x";
			}
			if (q.contains("Y"))
			{
				y = "y";
			}
			// When Y and Z both appear, they override any X choice, so the pair plots as y against
			// z.
			if (q.contains("Y") && q.contains("Z"))
			{
				x = "y";
				y = "z";
			} else if (q.contains("Z"))
			{
				y = "z";
			}
			if (x == null)
			{
				x = "x";
			}
			if (y == null)
			{
				y = "y";
			}
			if (graphView != null)
			{
				graphView.setXY(x, y);
			}
		}
	}

	// Keyboard Initialization
	private void keyBoardInitialisations(View view) {

		// Every key must be found here before setKeyboardClickEvents attaches listeners, and
		// before the visibility checks below.
		linearLayoutKeyboard = (LinearLayout)view.findViewById(R.id.keyboardMath);
		btnOne = (ButtonSelectable) view.findViewById(R.id.one);
		btnTwo = (ButtonSelectable) view.findViewById(R.id.two);
		btnThree = (ButtonSelectable) view.findViewById(R.id.three);
		btnFour = (ButtonSelectable) view.findViewById(R.id.four);
		btnFive = (ButtonSelectable) view.findViewById(R.id.five);
		btnSix = (ButtonSelectable) view.findViewById(R.id.six);
		btnSeven = (ButtonSelectable) view.findViewById(R.id.seven);
		btnEight = (ButtonSelectable) view.findViewById(R.id.eight);
		btnNine = (ButtonSelectable) view.findViewById(R.id.nine);
		btnZero = (ButtonSelectable) view.findViewById(R.id.zero);
		btnXSqr = (ButtonSelectable) view.findViewById(R.id.x2);
		btnDiv = (ButtonSelectable) view.findViewById(R.id.div);
		btnX = (ButtonSelectable) view.findViewById(R.id.x);
		btnPlus = (ButtonSelectable) view.findViewById(R.id.plus);
		btnMinus = (ButtonSelectable) view.findViewById(R.id.minus);
		btnMul = (ButtonSelectable) view.findViewById(R.id.mul);
		btnEqual = (ButtonSelectable) view.findViewById(R.id.equal);
		btnBackSpace = (ButtonSelectable) view.findViewById(R.id.btnBackSpace);
		btnClear = (ButtonSelectable) view.findViewById(R.id.clear);
		btnOr = (ButtonSelectable) view.findViewById(R.id.or);
		btnNot = (ButtonSelectable) view.findViewById(R.id.not);
		btnSqrt = (ButtonSelectable) view.findViewById(R.id.sqrt);
		btnDot = (ButtonSelectable) view.findViewById(R.id.dot);
		btnGreater = (ButtonSelectable) view.findViewById(R.id.greater);
		btnLesser = (ButtonSelectable) view.findViewById(R.id.lesser);
		btnOpenBrack = (ButtonSelectable) view
				.findViewById(R.id.open_brack);
		btnClsBrack = (ButtonSelectable) view
				.findViewById(R.id.close_brack);
		btnY = (ButtonSelectable) view.findViewById(R.id.y);
		btnZ = (ButtonSelectable) view.findViewById(R.id.z);
		btnXpowN = (ButtonSelectable) view.findViewById(R.id.xn);
		btnRemainder = (ButtonSelectable) view.findViewById(R.id.rem);
		btnEnter = (ButtonSelectable) view.findViewById(R.id.btnEnter);

		// Each optional key is hidden when mapKeys holds that key's own code and shown for any
		// other value; a missing entry keeps the layout's default. For example, mapKeys "X" = "17"
		// hides the X key, and an empty map skips every check.
		if (mapKeys.size() > 0) {
			if (mapKeys.get("X") != null) {
				if (mapKeys.get("X").equalsIgnoreCase("17")) {
					btnX.setVisibility(View.INVISIBLE);
				} else {
					btnX.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("^") != null) {
				if (mapKeys.get("^").equalsIgnoreCase("18")) {
					btnXSqr.setVisibility(View.INVISIBLE);
				} else {
					btnXSqr.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("dot") != null) {
				if (mapKeys.get("dot").equalsIgnoreCase("19")) {
					btnDot.setVisibility(View.INVISIBLE);
				} else {
					btnDot.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("per") != null) {
				if (mapKeys.get("per").equalsIgnoreCase("20")) {
					btnRemainder.setVisibility(View.INVISIBLE);
				} else {
					btnRemainder.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("pi") != null) {
				if (mapKeys.get("pi").equalsIgnoreCase("21")) {
					btnOr.setVisibility(View.INVISIBLE);
				} else {
					btnOr.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("sq") != null) {
				if (mapKeys.get("sq").equalsIgnoreCase("22")) {
					btnSqrt.setVisibility(View.INVISIBLE);
				} else {
					btnSqrt.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("ex") != null) {
				if (mapKeys.get("ex").equalsIgnoreCase("23")) {
					btnNot.setVisibility(View.INVISIBLE);
				} else {
					btnNot.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("lt") != null) {
				if (mapKeys.get("lt").equalsIgnoreCase("24")) {
					btnLesser.setVisibility(View.INVISIBLE);
				} else {
					btnLesser.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("gt") != null) {
				if (mapKeys.get("gt").equalsIgnoreCase("25")) {
					btnGreater.setVisibility(View.INVISIBLE);
				} else {
					btnGreater.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("Y") != null) {
				if (mapKeys.get("Y").equalsIgnoreCase("26")) {
					btnY.setVisibility(View.INVISIBLE);
				} else {
					btnY.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("Z") != null) {
				if (mapKeys.get("Z").equalsIgnoreCase("27")) {
					btnZ.setVisibility(View.INVISIBLE);
				} else {
					btnZ.setVisibility(View.VISIBLE);
				}
			}
			// The "ln" entry controls the Enter key, whose "@" text has code 28 in mathMapping.
			if (mapKeys.get("ln") != null) {
				if (mapKeys.get("ln").equalsIgnoreCase("28")) {
					btnEnter.setVisibility(View.INVISIBLE);
				} else {
					btnEnter.setVisibility(View.VISIBLE);
				}
			}
			if (mapKeys.get("xpown") != null) {
				if (mapKeys.get("xpown").equalsIgnoreCase("29")) {
					btnXpowN.setVisibility(View.INVISIBLE);
				} else {
					btnXpowN.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	// to generate string with pre $ post
	private String generateParamString(String mathInput) {

		// Builds "question$codes": each character becomes its mathMapping code, consecutive digits
		// are joined into one number, and numbers above 9 are marked "PRE:". A character missing
		// from the map becomes the text "null" and is skipped.
		StringBuilder stringBuilder = new StringBuilder();

		char[] charArray = mathInput.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (i == 0) {
				String chars = mathMapping.get("" + charArray[i]);
				stringBuilder.append("" + chars);
			} else {
				String chars = mathMapping.get("" + charArray[i]);
				stringBuilder.append(" " + chars);
			}
		}

		// The second pass walks the space-separated codes. Codes of 10 or more are tokens and
		// flush any pending digits first. For example, "2X+10=5" gives 2 17 11 1 0 10 5 and ends
		// as "2X+10=5$2 17 11 PRE:10 10 5".
		String[] splittedString = stringBuilder.toString().split(" ");

		String finalString = "";
		String tempString = "";
		for (int j = 0; j < splittedString.length; j++) {

			if(splittedString[j]!=null && !splittedString[j].equalsIgnoreCase("null")){
				// Each code reaching parseDouble is numeric, because "null" entries are filtered
				// out by this test.
				if (Double.parseDouble(splittedString[j]) >= 10) {

					if (!(tempString.equals(""))) {
						// Pending digits are judged by value, so a run such as "07" parses as 7
						// and is sent as "07" without the prefix.
						if (Double.parseDouble(tempString) > 9) {
							tempString = "PRE:" + tempString + " ";
						} else
							tempString = tempString + " ";
					}
					finalString = finalString + " " + tempString
							+ splittedString[j];
					tempString = "";
				} else {
					tempString = tempString + splittedString[j];
				}
			}

		}
		// Digits at the end of the input have no following token to flush them, so they are added
		// here.
		if (!(tempString.equals(""))) {
			if (Double.parseDouble(tempString) > 9) {
				tempString = "PRE:" + tempString + " ";
			} else
				tempString = tempString + " ";
			finalString = finalString + " " + tempString;
		}
		// The trimmed original text stays before "$", so the response handlers' X, Y and Z checks
		// see the variables; the code part holds only digits, spaces and "PRE:".
		return mathInput.trim() + "$" + finalString.trim();
	}

	/**
	 * method is to setup the event listeners of the ui items in the
	 * fragment which is done in this method by invoking the respective
	 * ui object instance
	 */
	private void setKeyboardClickEvents() {


		// One shared listener serves all keys and dispatches on view id; the keyboard root also
		// gets it, and its own branch ignores the tap.
		btnZero.setOnClickListener(keyBoardClickListener);
		btnOne.setOnClickListener(keyBoardClickListener);
		btnTwo.setOnClickListener(keyBoardClickListener);
		btnThree.setOnClickListener(keyBoardClickListener);
		btnFour.setOnClickListener(keyBoardClickListener);
		btnFive.setOnClickListener(keyBoardClickListener);
		btnSix.setOnClickListener(keyBoardClickListener);
		btnSeven.setOnClickListener(keyBoardClickListener);
		btnEight.setOnClickListener(keyBoardClickListener);
		btnNine.setOnClickListener(keyBoardClickListener);
		btnPlus.setOnClickListener(keyBoardClickListener);
		btnMinus.setOnClickListener(keyBoardClickListener);
		btnMul.setOnClickListener(keyBoardClickListener);
		btnDiv.setOnClickListener(keyBoardClickListener);
		btnEqual.setOnClickListener(keyBoardClickListener);
		btnOpenBrack.setOnClickListener(keyBoardClickListener);
		btnClsBrack.setOnClickListener(keyBoardClickListener);
		btnBackSpace.setOnClickListener(keyBoardClickListener);
		btnX.setOnClickListener(keyBoardClickListener);
		btnXSqr.setOnClickListener(keyBoardClickListener);
		btnY.setOnClickListener(keyBoardClickListener);
		btnZ.setOnClickListener(keyBoardClickListener);
		btnOpenBrack.setOnClickListener(keyBoardClickListener);
		btnClsBrack.setOnClickListener(keyBoardClickListener);
		btnClear.setOnClickListener(keyBoardClickListener);
		btnLesser.setOnClickListener(keyBoardClickListener);
		btnGreater.setOnClickListener(keyBoardClickListener);
		btnXpowN.setOnClickListener(keyBoardClickListener);
		btnNot.setOnClickListener(keyBoardClickListener);
		btnOr.setOnClickListener(keyBoardClickListener);
		btnSqrt.setOnClickListener(keyBoardClickListener);
		btnDot.setOnClickListener(keyBoardClickListener);
		btnEnter.setOnClickListener(keyBoardClickListener);
		btnRemainder.setOnClickListener(keyBoardClickListener);
		linearLayoutKeyboard.setOnClickListener(keyBoardClickListener);

	}

	View.OnClickListener keyBoardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every key is ignored while the keyboard is closing or closed.
			if (!isAnimationClose) {

				if (v.getId() == btnOne.getId()) {

					textToInsert(getString(R.string.txt_one));
				}
				else if (v.getId() == btnTwo.getId()) {

					textToInsert(getString(R.string.txt_two));
				}

				else if (v.getId() == btnThree.getId()) {

					textToInsert(getString(R.string.txt_three));
				}

				else if (v.getId() == btnFour.getId()) {

					textToInsert(getString(R.string.txt_four));
				}
				else if (v.getId() == btnFive.getId()) {

					textToInsert(getString(R.string.txt_five));
				}
				else if (v.getId() == btnSix.getId()) {

					textToInsert(getString(R.string.txt_six));
				}
				else if (v.getId() == btnSeven.getId()) {

					textToInsert(getString(R.string.txt_seven));

				}
				else if (v.getId() == btnEight.getId()) {
					textToInsert(getString(R.string.txt_eight));
				}
				else if (v.getId() == btnNine.getId()) {

					textToInsert(getString(R.string.txt_nine));
				}
				else if (v.getId() == btnZero.getId()) {

					textToInsert(getString(R.string.txt_zero));
				}
				else if (v.getId() == btnPlus.getId()) {

					textToInsert(getString(R.string.txt_plus));
				}
				else if (v.getId() == btnMinus.getId()) {

					textToInsert(getString(R.string.txt_minus));
				}
				else if (v.getId() == btnMul.getId()) {

					textToInsert(getString(R.string.txt_mul));

				}
				else if (v.getId() == btnDiv.getId()) {

					textToInsert(getString(R.string.txt_div));
				}
				else if (v.getId() == btnOpenBrack.getId()) {

					textToInsert(getString(R.string.open_bracket));
				}
				else if (v.getId() == btnClsBrack.getId()) {

					textToInsert(getString(R.string.close_bracket));
				}
				else if (v.getId() == btnEqual.getId()) {

					textToInsert(getString(R.string.txt_equal));
				}
				else if (v.getId() == btnX.getId()) {

					textToInsert(getString(R.string.text_X));
				}
				else if (v.getId() == btnXSqr.getId()) {
					textToInsert(getString(R.string.x_sqaure));
				}
				else if (v.getId() == btnClear.getId()) {

					eTxtQuestion.setText("");
					eTxtQuestion.requestFocus();

				} else if (v.getId() == btnOr.getId()) {

					textToInsert(getString(R.string.txtor));

				} else if (v.getId() == btnNot.getId()) {

					textToInsert(getString(R.string.txt_not));

				} else if (v.getId() == btnSqrt.getId()) {

					textToInsert(getString(R.string.square_root));

				}  else if (v.getId() == btnDot.getId()) {

					textToInsert(getString(R.string.txt_dot));

				} else if (v.getId() == btnGreater.getId()) {

					textToInsert(getString(R.string.greater));

				} else if (v.getId() == btnLesser.getId()) {

					textToInsert(getString(R.string.lesser));

				}  else if (v.getId() == btnOpenBrack.getId()) {

					textToInsert(getString(R.string.open_bracket));

				}  else if (v.getId() == btnClsBrack.getId()) {

					textToInsert(getString(R.string.close_bracket));

				} else if (v.getId() == btnY.getId()) {

					textToInsert(getString(R.string.text_Y));

				} else if (v.getId() == btnZ.getId()) {

					textToInsert(getString(R.string.z));

				} else if (v.getId() == btnRemainder.getId()) {

					textToInsert(getString(R.string.txt_mod));

				} else if (v.getId() == linearLayoutKeyboard.getId()) {

					// taps on the keyboard background are ignored

				}
				else if (v.getId() == btnBackSpace.getId()) {
					sendBackSpace();
				} else if (v.getId() == btnXpowN.getId()) {
					// The power key inserts only "X"; digits typed after it become the exponent
					// when the question is normalised into X^digits.
					textToInsert("X");

				} else if (v.getId() == btnEnter.getId()) {
					// Counts '\n' characters and inserts the line break only when there are none,
					// so the Enter key adds at most one.
					String s = eTxtQuestion.getText().toString();
					int counter = 0;
					for (int i = 0; i < s.length(); i++) {
						if (s.charAt(i) == '\n') {
							counter++;
						}
					}
					if (counter == 0) {
						textToInsert(getString(R.string.new_line));
					}
				}
			}

		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Keeps this fragment instance across configuration changes; its fields survive while
		// onCreateView rebuilds the views.
		setRetainInstance(true);
	}

	/**
	 * method is to insert the text to the text box.
	 * 
	 * @param textToInsert
	 */
	private void textToInsert(String textToInsert) {

		// Clamped to 0 because getSelectionStart and getSelectionEnd return -1 when the field has
		// no cursor.
		int start = Math.max(eTxtQuestion.getSelectionStart(), 0);
		int end = Math.max(eTxtQuestion.getSelectionEnd(), 0);

		// An operator is merged with the operator just before the cursor: it replaces that
		// character, is dropped after "=", or is inserted. Reading before the start of the text
		// throws, and the catch falls back to a plain insert.
		try {
			String mathInput = eTxtQuestion.getText().toString().trim();
			// Plus: a preceding "+" or "-" becomes "+", so "3-" turns into "3+"; a preceding "*"
			// or "/" is written back unchanged, so no plus is added; after "=" nothing is
			// inserted.
			if (textToInsert.equalsIgnoreCase("+")) {

				if (eTxtQuestion.length() == 0) {

					eTxtQuestion.setText("");
				}

				// The character before the cursor is read from the trimmed text at end - 1.
				if (start > 0) {

					if (mathInput.charAt(end - 1) == '+') {
						replaceOldChar(mathInput, '+', start, end);

					} else if (mathInput.charAt(end - 1) == '-') {
						replaceOldChar(mathInput, '+', start, end);

					}

					else if (mathInput.charAt(end - 1) == '*') {
						replaceOldChar(mathInput, '*', start, end);

					}

					else if (mathInput.charAt(end - 1) == '/') {
						replaceOldChar(mathInput, '/', start, end);

					}

					else if (mathInput.charAt(end - 1) == '=') {
						addNewCharAsEmpty("", start, end);

					} else {

						addNewChar(textToInsert, start, end);
					}

				} else {

					addNewChar(textToInsert, start, end);

				}
			}

			else if (textToInsert.equalsIgnoreCase("-")) {

				// Minus: replaces a preceding "+" or "-" but is inserted after "*" or "/", so a
				// negative factor or divisor such as "3*-2" can be typed.
				if (eTxtQuestion.getText().length() == 0) {

					eTxtQuestion.setText("");
				}

				if (start > 0) {
					if (mathInput.charAt(end - 1) == '-') {

						replaceOldChar(mathInput, '-', start, end);

					}

					else if (mathInput.charAt(end - 1) == '+') {

						replaceOldChar(mathInput, '-', start, end);
					}

					else if (mathInput.charAt(end - 1) == '*') {

						addNewChar(textToInsert, start, end);

					}

					else if (mathInput.charAt(end - 1) == '/') {

						addNewChar(textToInsert, start, end);

					}

					else {

						addNewChar(textToInsert, start, end);
					}

				} else {

					addNewChar(textToInsert, start, end);

				}

			}

			else if (textToInsert.equalsIgnoreCase("*")) {

				// Times: replaces a preceding "*", "+" or "/". After a "-" it replaces the sign,
				// and when that "-" follows a "*" both collapse into one "*", so "3*-" becomes
				// "3*".
				if (eTxtQuestion.length() == 0) {

					eTxtQuestion.setText("");
				}

				if (start > 0) {

					if (mathInput.charAt(end - 1) == '*') {
						replaceOldChar(mathInput, '*', start, end);

					} else if (mathInput.charAt(end - 1) == '+') {

						replaceOldChar(mathInput, '*', start, end);
					}

					else if (mathInput.charAt(end - 1) == '-') {
						if (mathInput.length() > 2) {

							if (mathInput.charAt(end - 2) == '*') {

								replaceTwoOldChar(mathInput, '*', start, end);
							} else {
								replaceOldChar(mathInput, '*', start, end);
							}
						} else {
							replaceOldChar(mathInput, '*', start, end);

						}

					}

					else if (mathInput.charAt(end - 1) == '/') {
						replaceOldChar(mathInput, '*', start, end);
					} else if (mathInput.charAt(end - 1) == '=') {
						addNewCharAsEmpty("", start, end);

					} else {

						addNewChar(textToInsert, start, end);
					}

				} else {

					addNewChar(textToInsert, start, end);

				}
			}

			else if (textToInsert.equalsIgnoreCase("/")) {

				// Divide: a preceding "/", "+" or "*" becomes "/", and "3/-" collapses to "3/".
				// With a lone "-" at the start, reading end - 2 throws and the catch inserts "/"
				// instead.
				if (eTxtQuestion.length() == 0) {

					eTxtQuestion.setText("");
				}

				if (start > 0) {

					if (mathInput.charAt(end - 1) == '/') {
						replaceOldChar(mathInput, '/', start, end);

					}

					else if (mathInput.charAt(end - 1) == '=') {
						addNewCharAsEmpty("", start, end);

					}

					else if (mathInput.charAt(end - 1) == '+') {

						replaceOldChar(mathInput, '/', start, end);
					}

					else if (mathInput.charAt(end - 1) == '*') {

						replaceOldChar(mathInput, '/', start, end);
					}

					else if (mathInput.charAt(end - 1) == '-') {
						if (mathInput.charAt(end - 2) == '/') {
							replaceTwoOldChar(mathInput, '/', start, end);
						} else {
							replaceOldChar(mathInput, '/', start, end);

						}

					}

					else {

						addNewChar(textToInsert, start, end);
					}

				} else {

					addNewChar(textToInsert, start, end);

				}

			} 
			
			else if (textToInsert.equalsIgnoreCase(getString(R.string.x_sqaure))) {

				// The x-square text moves the cursor by two characters instead of one.
				addTwoChar(textToInsert, start, end);

			}
			else {
				addNewChar(textToInsert, start, end);
			}
		} catch (StringIndexOutOfBoundsException e) {
			// An index outside the text, for example when the cursor is near the start, falls back
			// to inserting the key as typed.
			addNewChar(textToInsert, start, end);
		}

	}

	/**
	 * Dismisses any dialog still showing and always creates a fresh one, so each request's onStart
	 * shows its own dialog.
	 */
	private void initProgressLoading() {
		if (progressLoading != null && progressLoading.isShowing()) {
			try {
				progressLoading.dismiss();
			} catch (Exception e2) {
			}
		}
		progressLoading = new ProgressLoading(getActivity());
	}

	/**
	 * Sends a single DEL key-down so the field's own key handling deletes at the cursor, as the
	 * system keyboard would.
	 */
	private void sendBackSpace() {
		KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0,
				0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		eTxtQuestion.dispatchKeyEvent(event);

	}

	// external entities in server responses are never resolved
	private void disableExternalEntities(XMLReader xr) {
		// Every external entity reference resolves to empty input, so parsing reads nothing beyond
		// the response string.
		xr.setEntityResolver(new EntityResolver() {

			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
	}

	/**
	 * Posts the encoded question with the user id and app id under action getAnswer. A success
	 * status renders the steps and answer into the WebView; the progress dialog is then dismissed
	 * by getContentHeight. On a failure status, a question with a variable is retried as a plot
	 * once, unless isFromPlot is set.
	 */
	private void taskFetchMathAnswer(String question, final boolean isFromPlot,
									 final String progressMessage) {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", AppPreferences.getUserId(getActivity()));

		requestParams.put("question", question);

		requestParams.put("appid", AppConstants.encodedID);
		requestParams.put("action", "getAnswer");
		Log.d("android", "" + question);

		// Link lists are reset before the request and again when the response arrives.
		videoLinks=new ArrayList<VideoLinkBean>();
		videoLinksTag=new ArrayList<String>();
		pdfLinksTag=new ArrayList<String>();

		if(referenceLayout.getVisibility()==View.VISIBLE){
			referenceLayout.setVisibility(View.GONE);
		}
		asyncHttpClient.post(AppConstants.RESOURCE_URL, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

						super.onStart();
						// Replaces any earlier dialog before showing this request's message.
						initProgressLoading();
						progressLoading.setMsg(progressMessage);
						progressLoading.show();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {

						// Network or HTTP failures, and parse errors forwarded from onSuccess,
						// show the server-problem dialog and dismiss the progress dialog.
						alertDialogs.showSingleBtnDialog(
								getActivity(),
								getString(R.string.problem_connecting_server),
                                 0, AppConstants.TITLE_APP_NAME);

						if (progressLoading != null && progressLoading.isShowing()) {
							try {
								progressLoading.dismiss();
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {

						try {
							// The response body is decoded as UTF-8 before being parsed as XML.
							String str = new String(responseBody, "UTF-8");



							videoLinks=new ArrayList<VideoLinkBean>();
							videoLinksTag=new ArrayList<String>();
							pdfLinksTag=new ArrayList<String>();

							if(referenceLayout.getVisibility()==View.VISIBLE){
								referenceLayout.setVisibility(View.GONE);
							}
							try {
								try {
									SAXParserFactory spf = SAXParserFactory
											.newInstance();
									SAXParser sp = spf.newSAXParser();

									XMLReader xr = sp.getXMLReader();
									disableExternalEntities(xr);

									mathSolverXmlHandler = new MathSolverXmlHandler();

									xr.setContentHandler(mathSolverXmlHandler);

									InputSource is = new InputSource(
											new StringReader(str));

									xr.parse(is);

									// A status of "0" or "success", in any letter case, means the
									// answer can be shown.
									if (mathSolverXmlHandler.status
											.equalsIgnoreCase("0")||mathSolverXmlHandler.status.equalsIgnoreCase("success")) {

										txtAnswerTitle
												.setText(R.string.answers_with_semi);

										String all_data="";
										String steps_and_ans = "";
										String html = mathSolverXmlHandler.step;

										step = new ArrayList<String>();

										// Each <s>...</s> holds one step; the lazy group stops at
										// the first closing tag, and because '.' does not match
										// line breaks a step must lie on one line.
										String patternStr = "<s>(.+?)</s>";

										Pattern ptrn = Pattern
												.compile(patternStr);
										Matcher mtchr = ptrn.matcher(html);

										while (mtchr.find()) {

											String result = html.substring(
													mtchr.start(), mtchr.end())
													.replace("<s>", "")
													.replace("</s>", "");
											step.add(result);
											System.out.println(result);

										}

										// Steps become HTML according to their inner tag: <cs> and
										// <ce> get two label styles, <lv> and <lp> add link beans
										// instead of HTML, and anything else is a plain step.
										for (int i = 0; i < step.size(); i++) {

											// An empty step discards the HTML collected so far.
											if (step.get(i).equals("")) {

												steps_and_ans = "";

											} else {

												if (step.get(i).contains("<cs>")) {

													String patternStr_cs = "<cs>(.+?)</cs>";

													Pattern ptrn_cs = Pattern
															.compile(patternStr_cs);
													Matcher mtchr_cs = ptrn_cs
															.matcher(step.get(i));

													String result = "";

													// When several <cs> elements appear in one step,
													// only the last one's text is kept.
													while (mtchr_cs.find()) {

														result = step
																.get(i)
																.substring(
																		mtchr_cs.start(),
																		mtchr_cs.end())
																.replace("<cs>",
																		"")
																.replace("</cs>",
																		"");

													}

													steps_and_ans = steps_and_ans
                                                            + AppConstants.label_step_dg + result
															+ AppConstants.end_label_step_dg;

												} else if (step.get(i)
														.contains("<ce>")) {

													String patternStr_ce = "<ce>(.+?)</ce>";

													Pattern ptrn_ce = Pattern
															.compile(patternStr_ce);
													Matcher mtchr_ce = ptrn_ce
															.matcher(step.get(i));

													String result = "";

													while (mtchr_ce.find()) {

														result = step
																.get(i)
																.substring(
																		mtchr_ce.start(),
																		mtchr_ce.end())
																.replace("<ce>",
																		"")
																.replace("</ce>",
																		"");

													}

													steps_and_ans = steps_and_ans
                                                            + AppConstants.label_step_lg
															+ result
                                                            + AppConstants.end_label_step_lg;

												}else if(step.get(i).contains("<lv>")){
													Log.e("alex","sir"+step.get(i));

													String patternStr_lvTag = "<lv>(.+?)</lv>";

													String clickedEvents="";
													String urlLink="";


													Pattern ptrn_lvTag = Pattern
															.compile(patternStr_lvTag);

													Matcher mtchr_lvTag = ptrn_lvTag.matcher(step.get(i));
													// The raw tags are cleared for each step; beans
													// already added to videoLinks stay.
													videoLinksTag.clear();

													while(mtchr_lvTag.find()){
														String result = step.get(i).substring(mtchr_lvTag.start(),
																mtchr_lvTag.end()).replace("<lv>","").replace("</lv>","");
														videoLinksTag.add(result);
														System.out.println(result);
													}

													// Each <lv> block yields one bean built from its
													// <lvn> name, <lvu> URL and <lvc> value; the last
													// match of each inner tag wins.
													for(int k=0;k<videoLinksTag.size();k++){

														Log.e("alex","called k "+k);

														String patternStr_lvn = "<lvn>(.+?)</lvn>";

														Pattern ptrn_lvn = Pattern
																.compile(patternStr_lvn);

													    Matcher mtchr_lvn = ptrn_lvn.matcher(videoLinksTag.get(k));

														String urlName="";

													    while(mtchr_lvn.find()){
														urlName = videoLinksTag.get(k).substring(mtchr_lvn.start(),
																mtchr_lvn.end()).replace("<lvn>","").replace("</lvn>","");

													    }

														String patternStr_lvu = "<lvu>(.+?)</lvu>";

														Pattern ptrn_lvu = Pattern
																.compile(patternStr_lvu);

														Matcher mtchr_lvu = ptrn_lvu.matcher(videoLinksTag.get(k));

														while(mtchr_lvu.find()){

															urlLink = videoLinksTag.get(k).substring(mtchr_lvu.start(),
																	mtchr_lvu.end()).replace("<lvu>","").replace("</lvu>","");

														}

														String patternStr_lvc = "<lvc>(.+?)</lvc>";

														Pattern ptrn_lvc = Pattern
																.compile(patternStr_lvc);

														Matcher mtchr_lvc = ptrn_lvc.matcher(videoLinksTag.get(k));

														while(mtchr_lvc.find()){

															clickedEvents = videoLinksTag.get(k).substring(mtchr_lvc.start(),
																	mtchr_lvc.end()).replace("<lvc>","").replace("</lvc>","");

														}


														// false marks a video entry; the <lp> branch passes
														// true for the same bean type.
														videoLinks.add(new VideoLinkBean(clickedEvents,urlName,urlLink,false));


														for(int j=0;j<videoLinks.size();j++){
														}

													}




												}else if(step.get(i).contains("<lp>")){

													String clickedEvents="";
													String urlLink="";
													Log.e("alex","sir lp"+step.get(i));

													String patternStrPdfsLp = "<lp>(.+?)</lp>";


													Pattern ptrn_lpTag = Pattern
															.compile(patternStrPdfsLp);

													Matcher mtchr_lpTag = ptrn_lpTag.matcher(step.get(i));
													pdfLinksTag.clear();

													while(mtchr_lpTag.find()){
														String result = step.get(i).substring(mtchr_lpTag.start(),
																mtchr_lpTag.end()).replace("<lp>","").replace("</lp>","");
														pdfLinksTag.add(result);
														System.out.println(result);
													}


													// Same extraction for document links, using <lpn>,
													// <lpu> and <lpc>.
													for(int k=0;k<pdfLinksTag.size();k++){

														String patternStr_lpn = "<lpn>(.+?)</lpn>";

														Pattern ptrn_lpn = Pattern
																.compile(patternStr_lpn);

														Matcher mtchr_lpn = ptrn_lpn.matcher(pdfLinksTag.get(k));

														String urlName="";

														while(mtchr_lpn.find()){

															urlName = pdfLinksTag.get(k).substring(mtchr_lpn.start(),
																	mtchr_lpn.end()).replace("<lpn>","").replace("</lpn>","");

														}

														String patternStr_lpu = "<lpu>(.+?)</lpu>";

														Pattern ptrn_lpu = Pattern
																.compile(patternStr_lpu);

														Matcher mtchr_lpu = ptrn_lpu.matcher(pdfLinksTag.get(k));

														while(mtchr_lpu.find()){

															urlLink = pdfLinksTag.get(k).substring(mtchr_lpu.start(),
																	mtchr_lpu.end()).replace("<lpu>","").replace("</lpu>","");

														}

														String patternStr_lpc = "<lpc>(.+?)</lpc>";

														Pattern ptrn_lpc = Pattern
																.compile(patternStr_lpc);

														Matcher mtchr_lpc = ptrn_lpc.matcher(pdfLinksTag.get(k));

														while(mtchr_lpc.find()){

															clickedEvents = pdfLinksTag.get(k).substring(mtchr_lpc.start(),
																	mtchr_lpc.end()).replace("<lpc>","").replace("</lpc>","");

														}

														videoLinks.add(new VideoLinkBean(clickedEvents,urlName,urlLink,true));


														for(int j=0;j<pdfLinksTag.size();j++){
														}

													}


												} else {

													Log.e("robin","normal"+step.get(i));

													steps_and_ans = steps_and_ans
                                                            + AppConstants.label_step + step.get(i)
                                                            + AppConstants.end_label_step;
												}


											}
										}

										// Eligible "y" shows the steps before the answer and "n"
										// shows the answer alone; any other value leaves all_data
										// empty and a blank page loads.
										if (mathSolverXmlHandler.eligible
												.equalsIgnoreCase("y")) {

											all_data = AppConstants.htmlStartString
                                                     + steps_and_ans + AppConstants.startAns
													+ mathSolverXmlHandler.answer
                                                     + AppConstants.end_Ans
                                                     + AppConstants.htmlEndString;

										} else if (mathSolverXmlHandler.eligible
												.equalsIgnoreCase("n")) {

											all_data = AppConstants.htmlStartString
                                                     + AppConstants.startAns
													+ mathSolverXmlHandler.answer
                                                     + AppConstants.end_Ans
                                                     + AppConstants.htmlEndString;
										}

										Log.e("all_data", all_data);

										// Loaded with the same asset base as the placeholder; the
										// page's height is reported through the AnswerFunction
										// bridge.
										mAnswerWebView
												.loadDataWithBaseURL(
                                                         "file:///android_asset/MathJax",
														all_data,
                                                         "text/html",
                                                         "utf-8", "");

										btnSolve.setBackgroundResource(R.drawable.solve_s);
										btnPlot.setBackgroundResource(R.drawable.plot);


										// The adapter is rebuilt over the filled list;
										// referenceLayout is shown later, in getContentHeight,
										// when the list is non-empty.
										videoLinksList.setAdapter(new VideoLinkAdapter(
												getActivity(), videoLinks));

										eTxtQuestion.requestFocus();



									} else {

										// question here is the "text$codes" string, and the code
										// part never holds these letters, so only the typed text
										// decides whether the question is treated as a graphing
										// question.
										if (question.contains("X")
												|| question.contains("Y")
												|| question.contains("Z")) {

											// The request came from Plot: after 1.5 s the dialog
											// is dismissed, the server message is shown and the
											// page is reset, with no further retry.
											if (isFromPlot) {

												progressDialogHandler
														.postDelayed(
																new Runnable() {

																	@Override
																	public void run() {
																		try {
																			progressLoading
																					.dismiss();
																		} catch (Exception e) {
																		}

																		alertDialogs
																				.showSingleBtnDialog(
                                                                                         getActivity(),
																						mathSolverXmlHandler.message,
                                                                                         0, AppConstants.TITLE_ERROR);
																		mAnswerWebView
																				.loadDataWithBaseURL(
                                                                                         "file:///android_asset/MathJax",
																						dummyData,
                                                                                         "text/html",
                                                                                         "utf-8",
																						"");

																	}
																},
														         1500L);

											} else {

												// The request came from Solve: after 2.5 s the page
												// is reset and plot points are requested with
												// isFromSolve true, so a plot failure only shows its
												// message. The plot request's onStart replaces the
												// dialog still showing.
												progressDialogHandler
														.postDelayed(
																new Runnable() {

																	@Override
																	public void run() {
																		mAnswerWebView
																				.loadDataWithBaseURL(
                                                                                         "file:///android_asset/MathJax",
																						dummyData,
                                                                                         "text/html",
                                                                                         "utf-8",
																						"");
																		new ActivityLog().executeActivityLog(
                                                                                AppPreferences.getUserId(getActivity()),
                                                                                 AppConstants.CLICKED_SOLVE_TO_PLOT);
																		// google
																		// event
																		// tracking
																		GoogleAnalyticsHelper
                                                                                .startTrackingEvents(getActivity(),
																				 AppConstants.CLICKED_SOLVE_TO_PLOT);
																		// The already encoded string is passed on unchanged.
																		taskGetMathPlotPoints(
                                                                                question,
                                                                                 true,getString(R.string.error_solving_problem));

																	}
																},
														         2500L);

											}

										} else {

											// No variable, so no fallback: after 1.5 s the dialog
											// is dismissed, the message is shown and the
											// placeholder page is reloaded.
											progressDialogHandler
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	try {
																		progressLoading
																				.dismiss();
																	} catch (Exception e) {
																	}

																	alertDialogs
																			.showSingleBtnDialog(
                                                                                     getActivity(),
																					mathSolverXmlHandler.message,
                                                                                     0, AppConstants.TITLE_ERROR);
																	mAnswerWebView
																			.loadDataWithBaseURL(
                                                                                     "file:///android_asset/MathJax",
																					dummyData,
                                                                                     "text/html",
                                                                                     "utf-8",
																					"");
																}
															},
													         1500L);

										}

									}

								} catch (ParserConfigurationException e) {
								}
							} catch (SAXException e) {
								// Malformed XML is reported the same way as a network failure.
								onFailure(statusCode, headers, responseBody, e);
							} catch (IOException e) {

								e.printStackTrace();
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {

						super.onFinish();
					}
				});

	}
	
	
	  /**
	   * Returns s with the character at pos replaced; pos must lie within 0 to length - 1, for
	   * example ("3-", 1, '+') gives "3+".
	   */
	  public String replaceCharAt(String s, int pos, char c) {
	        return s.substring(0, pos) + c + s.substring(pos + 1);
	    }

	/**
	 * Overwrites the character before the cursor and puts the cursor back at start. The selection
	 * is posted because setText resets the cursor; the cursor stays hidden until the posted
	 * runnable runs.
	 */
	private void replaceOldChar(String mathInput, char charToReplace,
			final int start, int end) {

		eTxtQuestion.setCursorVisible(false);
		eTxtQuestion.setText(replaceCharAt(mathInput, end - 1, charToReplace));
		eTxtQuestion.post(new Runnable() {

			@Override
			public void run() {

				eTxtQuestion.setSelection(start);
				eTxtQuestion.setCursorVisible(true);
				eTxtQuestion.setFocusable(true);
			}
		});
	}

	/**
	 * Deletes the character at end - 2, then writes charToReplace over the character now at end -
	 * 2, leaving the cursor one place left; "3*-" with the cursor at 3 becomes "3-", then "3*",
	 * with the cursor at 2.
	 */
	private void replaceTwoOldChar(String mathInput, char charToReplace,
			final int start, int end) {

		eTxtQuestion.setCursorVisible(false);
		eTxtQuestion.setText(mathInput.substring(0, end - 2) + mathInput.substring(end - 1));
		String s1=eTxtQuestion.getText().toString().trim();
		eTxtQuestion.setText(replaceCharAt(s1, end - 2, charToReplace));
		eTxtQuestion.post(new Runnable() {

			@Override
			public void run() {

				eTxtQuestion.setSelection(start - 1);
				eTxtQuestion.setCursorVisible(true);
				eTxtQuestion.setFocusable(true);
			}
		});
	}

	/**
	 * Replaces the selection, or inserts at the cursor, with the text and then moves the cursor to
	 * start + 1, which fits single-character keys.
	 */
	private void addNewChar(String textToInsert, final int start, int end) {

		eTxtQuestion.setCursorVisible(false);

		eTxtQuestion.getText().replace(Math.min(start, end),
				Math.max(start, end), textToInsert, 0, textToInsert.length());

		eTxtQuestion.setText(eTxtQuestion.getText().toString());

		eTxtQuestion.post(new Runnable() {

			@Override
			public void run() {

				eTxtQuestion.setSelection(start + 1);
				eTxtQuestion.setCursorVisible(true);
				eTxtQuestion.setFocusable(true);

			}
		});
	}

	/**
	 * Same as addNewChar, but the cursor moves by two for the x-square key.
	 */
	private void addTwoChar(String textToInsert, final int start, int end) {

		eTxtQuestion.setCursorVisible(false);

		eTxtQuestion.getText().replace(Math.min(start, end),
				Math.max(start, end), textToInsert, 0, textToInsert.length());

		eTxtQuestion.setText(eTxtQuestion.getText().toString());

		eTxtQuestion.post(new Runnable() {

			@Override
			public void run() {

				eTxtQuestion.setSelection(start + 2);
				eTxtQuestion.setCursorVisible(true);
				eTxtQuestion.setFocusable(true);

			}
		});
	}

	/**
	 * Called with an empty string, it removes any selected text and otherwise changes nothing,
	 * leaving the cursor at start; operators typed after "=" end here.
	 */
	private void addNewCharAsEmpty(String textToInsert, final int start, int end) {

		eTxtQuestion.setCursorVisible(false);

		eTxtQuestion.getText().replace(Math.min(start, end),
				Math.max(start, end), textToInsert, 0, textToInsert.length());

		eTxtQuestion.setText(eTxtQuestion.getText().toString());

		eTxtQuestion.post(new Runnable() {

			@Override
			public void run() {

				eTxtQuestion.setSelection(start);
				eTxtQuestion.setCursorVisible(true);
				eTxtQuestion.setFocusable(true);
			}
		});

	}

	/**
	 * method is to initialize the components of the keyboard
	 */
	private void initKeyboard() {

		// Inflated without a parent, then added below imgKeyOption; the -20 top margin pulls it up
		// under the toggle, which bringToFront keeps drawn above the keys.
		keyBoardView = getActivity().getLayoutInflater().inflate(R.layout.keyboard_math,null);
		keyBoardInitialisations(keyBoardView);
		setKeyboardClickEvents();
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.setMargins(0, -20, 0, 10);
		rlp.addRule(RelativeLayout.BELOW,imgKeyOption.getId());
		mLayoutKeyboard.addView(keyBoardView, rlp);

		imgKeyOption.bringToFront();
		imgKeyOption.setImageResource(R.drawable.keypad_icon_hide);
		// Starts hidden; setupdefaults opens it 700 ms later.
		mLayoutKeyboard.setVisibility(View.GONE);

		upAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		downAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		// The down slide only animates; the container is hidden when the animation ends, so the
		// keys stay drawn while they slide out.
		downAnimation.setAnimationListener(new Animation.AnimationListener() {
			 @Override
             public void onAnimationStart(Animation animation) {
         }

			 @Override
             public void onAnimationRepeat(Animation animation) {
         }

			 @Override
             public void onAnimationEnd(Animation animation) {
				 mLayoutKeyboard.setVisibility(View.GONE);
         }
		 });
	}

	/** start up anmination */
	private void startUpAnimation() {
		// Posted to the UI thread so callers on any thread can use it; the container is made
		// visible before animating, and isAnimationClose is cleared so the keys respond again.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mLayoutKeyboard.setVisibility(View.VISIBLE);

				keyBoardView.setVisibility(View.VISIBLE);

				mLayoutKeyboard.startAnimation(upAnimation);
				isKeyBoardOpen = true;
				isAnimationClose = false;

			}
		});
	}

	/** start down anmination */
	private void startDownAnimation() {
		// The flags change when the slide starts, so keys are ignored at once; the container
		// becomes GONE in the listener set in initKeyboard.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mLayoutKeyboard.startAnimation(downAnimation);
				isKeyBoardOpen = false;
				isAnimationClose = true;

			}
		});
	}

	// clears the clipboard content
	@SuppressLint("NewApi")
	private void cancelClipBoardContent() {

		// Before Honeycomb the old text clipboard is set to empty text; later versions replace a
		// primary clip that has items with an empty plain-text clip.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				clipboard.setText("");
			}
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {

				if (clipboard.getPrimaryClip() != null) {

					if (clipboard.getPrimaryClip().getItemCount() > 0) {

						ClipData clip = ClipData.newPlainText("", "");
						clipboard.setPrimaryClip(clip);
					}
				}

			}
		}

	}

	/**
	 * Bridge exposed to page scripts as AnswerFunction; JavaScript calls arrive on a background
	 * thread, so each method moves to the UI thread before touching views.
	 */
	public class AnswerJavaScriptInterface {
		Context mContext;

		// Instantiate the interface and set the context
		AnswerJavaScriptInterface(Context c) {
			mContext = c;
		}

		// asks the page to report the height of the answer content
		@JavascriptInterface
		public void getHeight() {

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Runs a script in the page that measures the element with id answerHeight and
					// passes scrollHeight plus 25 back through getContentHeight.
					mAnswerWebView
							.loadUrl("javascript:window.AnswerFunction.getContentHeight(document.getElementById(\"answerHeight\").scrollHeight+25);");

					Log.e("test", "prgDismissHeight");
				}
			});

		}

		// resizes the answer layout to the reported content height
		@JavascriptInterface
		public void getContentHeight(String value) {

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// value is the reported height in dp as an integer string; it is converted to
					// pixels and the answer container is resized to it, directly below the title.
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							CommonUtils.getPixelFromDp(getActivity(),
									Integer.parseInt(value)));

					rlp.addRule(RelativeLayout.BELOW, txtAnswerTitle.getId());
					mLayoutAnswerWeb.setLayoutParams(rlp);



							// Three seconds after the resize, the progress dialog is dismissed,
							// the answer becomes visible and the reference row appears if the
							// answer had links; an exception here, such as a dialog already set to
							// null, is swallowed.
							progressDialogHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								Log.e("test", "prgDismissContentheight");
									progressLoading.dismiss();
									mAnswerWebView.setVisibility(View.VISIBLE);
									if(videoLinks.size()>0){
										referenceLayout.setVisibility(View.VISIBLE);
									}

							} catch (Exception e) {

							}

						}
					}, 3000);

				}
			});
		}
	}

	/**
	 * method is to dismiss the progress dialog assigned to the fragment
	 * calling this method.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a dialog that is still showing so it does not outlive the view.
		removeProgressDialog();
	}
	/** dismisses the progress dialog if it is showing */
	private void removeProgressDialog(){
		// The reference is cleared only when the dialog was showing; a dialog that is not showing
		// is kept.
		if(progressLoading!=null){
			if(progressLoading.isShowing()){
				try {
					progressLoading.dismiss();
				} catch (Exception e) {
				}
				progressLoading=null;
			}
		}
	}

	//for disabling the copy and paste on edit text views
	@SuppressLint("NewApi")
	private void disableCopyAndPaste() {
		// Before Honeycomb the context menu is emptied; later versions return false from
		// onCreateActionMode, which stops the selection action bar from starting.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			eTxtQuestion.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					menu.clear();
				}
			});
		} else {
			eTxtQuestion.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				public boolean onActionItemClicked(ActionMode mode,
												   MenuItem item) {
					return false;
				}

				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				public void onDestroyActionMode(ActionMode mode) {
				}

				public boolean onPrepareActionMode(ActionMode mode,
												   Menu menu) {
					return false;
				}
			});
		}
	}


	/**
	 * Task fetch math plot points.
	 *
	 * @param question
	 *         the question
	 * @param isFromSolve
	 *         the is from solve
	 * @param prgMsg
	 * 		 the prgMsg to display the loading bar
	 */
	private void taskGetMathPlotPoints(String question, final boolean isFromSolve, final String prgMsg) {

		// Switches the screen to plot mode before posting the equation under action plotGraph. A
		// success status feeds the parsed points to the graph view; otherwise it shows the server
		// message or falls back once to solving.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		btnPlot.setBackgroundResource(R.drawable.plot_s);
		btnSolve.setBackgroundResource(R.drawable.solve);
		txtAnswerTitle.setText(R.string.plot_with_semicolon);
		mAnswerWebView.setVisibility(View.GONE);
		graphView.setVisibility(View.VISIBLE);

		RequestParams requestParams = new RequestParams();
		// Only the equation, app id and action are sent; no user id is included.
		requestParams.put("equation", question);
		requestParams.put("appid", AppConstants.encodedID);
		requestParams.put("action", "plotGraph");
		Log.d("android", "" + requestParams.toString());

		asyncHttpClient.post(AppConstants.RESOURCE_URL, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

						super.onStart();
						initProgressLoading();
						progressLoading.setMsg(prgMsg);
						progressLoading.show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {

						alertDialogs.showSingleBtnDialog(
								getActivity(),
								getString(R.string.problem_connecting_server),
                                 0, AppConstants.TITLE_APP_NAME);

						if (progressLoading != null && progressLoading.isShowing()) {
							try {
								progressLoading.dismiss();
							} catch (Exception e2) {
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {

						try {
							String str = new String(responseBody, "UTF-8");
							Log.d("android", str);

							try {
								try {
									SAXParserFactory spf = SAXParserFactory
											.newInstance();
									SAXParser sp = spf.newSAXParser();

									XMLReader xr = sp.getXMLReader();
									disableExternalEntities(xr);

									plotGraphXmlHandler = new PlotGraphResponseHandler();

									xr.setContentHandler(plotGraphXmlHandler);

									InputSource is = new InputSource(
											new StringReader(str));

									xr.parse(is);

									if (plotGraphXmlHandler.status
											.equalsIgnoreCase("0")||plotGraphXmlHandler.status.equalsIgnoreCase("success")) {

										// Lets the result container fill all the space below the
										// title instead of keeping the height last set by
										// getContentHeight.
										RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
										rlp.addRule(RelativeLayout.BELOW, txtAnswerTitle.getId());
										mLayoutAnswerWeb.setLayoutParams(rlp);

										// Points, the stored question text and intersection points
										// are set together, then setDraw(true) and invalidate
										// trigger the redraw.
										graphView.setGraphData(plotGraphXmlHandler.getPlotGraphList());
										graphView.setQuestions(unConvertedQuestion);
										graphView.setIntersectionPoints(plotGraphXmlHandler.intersectionPoints);
										graphView.setDraw(true);
										graphView.invalidate();

										// The dialog is dismissed 1.5 s after the graph data is
										// set.
										progressDialogHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												try {
													progressLoading.dismiss();
												} catch (Exception e) {
												}
											}
										}, 1500L);

									} else {

										// The request came from a failed solve, so only the server
										// message is shown, ending the fallback chain.
										if (isFromSolve) {

											progressDialogHandler
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	try {
																		progressLoading
																				.dismiss();
																	} catch (Exception e) {
																	}

																	alertDialogs
																			.showSingleBtnDialog(
                                                                                     getActivity(),
																					plotGraphXmlHandler.message,
                                                                                     0, AppConstants.TITLE_ERROR);
																}
															},
													         1500L);

										} else {

											// The request came from Plot: answer mode is restored
											// and the same encoded question is solved with
											// isFromPlot true, so a second failure stops there.
											txtAnswerTitle
													.setText(R.string.answers_with_semi);
											btnSolve.setBackgroundResource(R.drawable.solve_s);
											btnPlot.setBackgroundResource(R.drawable.plot);
											graphView.setVisibility(View.GONE);
											mAnswerWebView
													.setVisibility(View.VISIBLE);

											new ActivityLog()
													.executeActivityLog(
                                                             AppPreferences.getUserId(getActivity()),
                                                             AppConstants.CLICKED_PLOT_TO_SOLVE);

											// google event tracking
											GoogleAnalyticsHelper
													.startTrackingEvents(getActivity(),
                                                             AppConstants.CLICKED_PLOT_TO_SOLVE);

											taskFetchMathAnswer(question, true,getString(R.string.error_ploting_problem));
										}
									}

								} catch (ParserConfigurationException e) {
								}

							} catch (SAXException e) {
								// Malformed XML is reported the same way as a network failure.
								onFailure(statusCode, headers, responseBody, e);
							} catch (IOException e) {

								e.printStackTrace();
							}

						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {

						super.onFinish();
					}
				});

	}


	private void showAlertDialog(String message) {

		// Error dialog that cannot be cancelled; pressing OK reopens the custom keyboard if it is
		// closed.
		alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setTitle(getString(R.string.error)).setMessage(message)
				.setCancelable(false)
				.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						if (!isKeyBoardOpen) {
							startUpAnimation();
						}
					}
				});

		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * open Facebook App if possible
	 *
	 * @return Intent
	 */
	public Intent getOpenFacebookIntent() {

		Intent intent;
		try {
			// getPackageInfo throws when the app's package is not installed; the catch then builds
			// a browser intent for the web page, otherwise the intent uses the app's own URI
			// scheme.
			getActivity().getPackageManager().getPackageInfo(
					"com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("fb://page/000000000000000"));
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/examplepage"));
		}
		return intent;

	}

}
