/*
 * Gathers app-wide values in static fields: numeric codes, service URLs, analytics event names,
 * font loaders, topic lists and HTML fragments that are joined to build MathJax pages. An answer
 * page starts with htmlStartString, which leaves a table open; the step and answer fragments add
 * rows to it, and htmlEndString closes the page. A question page wraps its text between
 * QUESTION_START_HTML and QUESTION_END_HTML. Most String fields and arrays are not final, so any
 * code can reassign them at runtime.
 */
package com.renbevik.constants;

import android.content.Context;
import android.graphics.Typeface;

import com.renbevik.utils.Utils;

public class AppConstants {

	/**
	 * The int codes use 1000 to 1003, and SPLASH_CONTENT continues the sequence as the String
	 * "1004", so comparing it with an int code needs a conversion.
	 */
	public static final int ACTIVITY_FINISH = 1000 ;

	
	public static final int TITLE_ERROR = 1001 ; 
	/**
	 * Not final and declared without a URL; the two endpoints below share a host and differ only
	 * in path.
	 */
	public static String RESOURCE_URL = "";
	public static String PRODUCTION_URL = "https://www.mathapp.example/app/webservices/service.php";//live
	public static String TEST_URL = "https://www.mathapp.example/appv1/webservices/service.php";
	/**
	 * A compile-time constant, so code that branches on it is fixed when it is compiled, and
	 * changing it means recompiling the code that reads it.
	 */
	public static final int APP_TEST_MODE = 0 ;
	
	/**
	 * Computed by Utils.encodeToBase64 while the class initializes, so the first read of any
	 * static member that is not a compile-time constant runs that call; if the call throws,
	 * AppConstants fails to initialize.
	 */
	public static String encodedID = Utils.encodeToBase64("solve_math");

	public static String MATH_SOLVER_FB_NAME = "sampleMathPage" ;
	/**
	 * The page name is written into this query by hand rather than built from MATH_SOLVER_FB_NAME,
	 * so renaming it means editing both fields.
	 */
	public static String MATH_SOLVER_API_URL = "https://graph.facebook.com/?ids=sampleMathPage" ;
	
	/** Analytics constants **/
	
	public static String APP_LAUNCH = "AppLaunch" ;
	
	/**
	 * Event names are case-sensitive literals, so editing one changes the name recorded wherever
	 * it is used.
	 */
	public static String CLICKED_TO_GO_MATH_SOLVER = "ClickedGoToMathSolver" ;
	
	public static String CLICKED_TAB_LEARN_ALGEBRA = "ClickedTabLearnAlgebra" ;
	
	public static String CLICKED_TAB_MATH_SOLVER = "ClickedTabMathSolver" ;
	
	public static String CLICKED_TAB_ABOUT = "ClickedTabAbout" ;
	
	public static String CLICKED_STEPBYSTEP_BUTTON = "ClickedshowstepbystepButton" ;
	
	public static String CLICKED_SOLVEBUTTON = "ClickedSolveButton" ;
	
	/**
	 * FB_LIKE ("FBLike") and CLICKED_FBLIKE ("ClickedFBLike") are two separate events.
	 */
	public static String FB_LIKE = "FBLike" ;
	
	public static String CLICKED_REFER = "ClickedRefer" ;
	
	public static String CLICKED_RATIONAL_EXPRESSIONS = "ClickedRationalExpressions" ;
	
	public static String OPENED_WHAT_IS_RATIONAL_EXPRESSION = "OpenedWhatIsRationalExpressions" ;
	
	public static String CLICKED_TOOLS = "ClickedTools" ;
	
	public static String CLICKED_SOLVE = "ClickedSolve" ;
	
	public static String CLICKED_PLOT  = "ClickedPlot" ;
	
	public static String CLICKED_FBLIKE = "ClickedFBLike" ;
	
	public static String CLICKED_RATE = "ClickedRate" ;
	
	public static String CLICKED_ANDROID_STORE = "ClickedAndroidStore" ;
	
	public static String CLICKED_PLUS_ONE = "ClickedPlusOne" ;
	
	public static String CLICKED_REPORT_ISSUE = "ClickedReportIssue" ;
	
	public static String CLICKED_SUBMIT_ISSUE = "ClickedSubmitIssue" ;
	
	public static String CLICKED_REPORT_SETUP_ISSUE = "ClickedReportSetupIssue" ;
	
	public static String CLICKED_SUBMIT_SETUP_ISSUE = "ClickedSubmitSetupIssue" ;
	
	public static String CLICKED_PLOT_TO_SOLVE = "AutoPlotToSolve " ;
	
	public static String CLICKED_SOLVE_TO_PLOT = "AutoSolveToPlot" ;
	
	
	public static final String SPLASH_CONTENT = "1004" ;
	
	public static final int TITLE_APP_NAME = 1002 ;
	public static final int TASK_PLOT = 1003;
	public static String htmlStartString = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"> "+
			 "<html> "+
					  "<head> "+
					    "<title>Untitled</title> "+


					   "<script type=\"text/x-mathjax-config\"> "+
						  "MathJax.Hub.Config({ "+
						    "extensions: [\"asciimath2jax.js\"], "+
						    "jax: [\"input/AsciiMath\", \"output/HTML-CSS\"], "+
						    "tex2jax: { "+
						      "inlineMath: [ ['$','$'], [\"\\(\",\"\\)\"] ], "+
						      "displayMath: [ ['$$','$$'], [\"\\[\",\"\\]\"] ], "+
						      "processEscapes: true "+
						    "}, "+
						    "\"HTML-CSS\": { "+
						      "availableFonts: [\"TeX\"] "+
						    "} });MathJax.Hub.Queue(function getHeight() {AnswerFunction.getHeight();});"+
						"</script> "+

					    "<script type=\"text/javascript\"" +
					    " src=\"file:///android_asset/MathJax/MathJax.js\">"+
					    "</script> "+
					  "</head> "+
					  "<style>.Question { font-family:'Times New Roman',arial; font-weight:normal; font-size:12px; color:#939393; } "+
					  ".Question label{ margin-left:5px; clear:both;font-weight:normal; float:left; color : #939393; font-size:12px; margin-top:10px;margin-bottom:10px;}"+
					  ".Question label_lg{ margin-left:5px; clear:both;font-weight:normal; float:left; color : #939393; font-size:12px; margin-top:10px;margin-bottom:10px;}"+
					  ".Question label_dg{ margin-left:5px; clear:both;font-weight:normal; float:left; color : #939393; font-size:12px;font-style:italic; margin-top:10px;margin-bottom:10px;}"+
					  ".Question em { font-family:'Times New Roman',arial; font-weight:normal; font-size:12px; color:#000000; /*float:left;*/  margin-top:10px;margin-bottom:10px; word-wrap: break-word; text-align:left; } "+
					  ".Question em_lg { font-family:'Times New Roman',arial; font-weight:normal; font-size:12px; color:#939393; /*float:left;*/  margin-top:10px;margin-bottom:10px; word-wrap: break-word; text-align:left; } "+
					  ".Question em_dg { font-family:'Times New Roman',arial; font-weight:normal; font-size:12px;font-style:italic; color:#000000; /*float:left;*/ margin-top:10px;margin-bottom:10px; word-wrap: break-word; text-align:left; } "+
					  "label.ans,em.ans,.result label, .result em { font-family:'Times New Roman',arial;margin-top:5px;margin-bottom:5px; font-weight:bold; font-size:12px; color:#0f7cca !important;; text-align:left; font-style : italic; }"+
					  "em.ans, .result em { font-size:12px; } "+
					  "label.hextra,em.hextra{ font-family:'Times New Roman',arial; font-weight:bold; font-size:12px; color:#ff0000; text-align:left; }"+
					  ".wrap_text { width :240px; word-wrap : break-word;margin-left:10px; } "+
					  "</style> "+
					  "<body bgcolor=\"#FAFAFA\"><div id=\"answerHeight\"> "+
					  "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"Question\" align=\"center\" width=\"100%\">";

	/**
	 * Each call builds a new Typeface with no caching; if the asset path is missing,
	 * createFromAsset throws.
	 */
	public static Typeface HELVATICA_CONDENSED_BOLD(Context c){

		return Typeface.createFromAsset(c.getAssets(),"font/Helvetica CondensedBold.ttf");

	}
	public static Typeface HELVATICA_BOLD(Context c){

		return Typeface.createFromAsset(c.getAssets(),"font/Helvetica Bold.ttf");
	}
	
	/**
	 * Same pattern as above, but this file name uses an underscore where the bold faces use
	 * spaces.
	 */
	public static Typeface HELVATICA_REGULAR(Context c){
		
		return Typeface.createFromAsset(c.getAssets(), "font/Helvetica_Regular.ttf");
	}



	/**
	 * Answer/SBS will be generated between this tags.
	 */

	public static String label_step = "<tr> "+
			"<td width=\"5%\"><label>"+
			" Step: "+
			"</label>"+
			"</td> "+
			"<td><div class=\"wrap_text\"><em>";
	/**
	 * Closes a row opened by label_step; each _lg and _dg start must pair with its own end, since
	 * the custom tag names differ.
	 */
	public static String end_label_step = "</em></div></td>" +

			"</tr>";

	/**
	 * Same two-column row as label_step, but with label_lg and em_lg, which the page style shows
	 * in grey; close it with end_label_step_lg, not end_label_step.
	 */
	public static String label_step_lg = "<tr> "+
			"<td width=\"5%\"><label_lg>"+
			" Step: "+
			"</label_lg>"+
			"</td> "+
			"<td><div class=\"wrap_text\"><em_lg>";
	public static String end_label_step_lg = "</em_lg></div></td>" +

			"</tr>";

	/**
	 * In the _dg variant the style sets both tags in italics, with a grey label and black text;
	 * close it with end_label_step_dg.
	 */
	public static String label_step_dg = "<tr> "+
			"<td width=\"5%\"><label_dg>"+
			" Step: "+
			"</label_dg>"+
			"</td> "+
			"<td><div class=\"wrap_text\"><em_dg>";
	public static String end_label_step_dg = "</em_dg></div></td>" +

			"</tr>";

	/**
	 * Adds a 5-pixel spacer row, then a row whose cell spans both step columns and leaves the bold
	 * "Answer:" label open, so the answer text follows directly and end_Ans closes the label, cell
	 * and row.
	 */
	public static String startAns= "<tr><td height=\"5\"></td></tr>"+
					"<tr><td colspan=\"2\"><label class=\"ans\">Answer:&nbsp;&nbsp;";

	public static String end_Ans =   "</label></td></tr>";


	/**
	 * Answer/SBS will be generated between this tags.
	 */
	public static String htmlEndString = "</div></table></body></html>";


	/**
	 * Closes em, div, cell and row in the order question_tag_start opens them, the same closing
	 * sequence as end_label_step.
	 */
	public static String question_tag_end = "</em></div></td>"+
			"</tr>";


	/**
	 * A one-cell row with no "Step:" column; the page style gives its wrap_text div a 240px width.
	 */
	public static String question_tag_start = "<tr>" +
			"<td>" +
			"<div class=\"wrap_text\" style=\"height:100%\"><em>";

	/**
	 * A like-button plugin URL whose query is percent-encoded, with & written as &amp; for HTML.
	 * After the URL come a closing quote and iframe attributes, so it fits directly after an
	 * opening src=" inside an iframe tag.
	 */
	public static String ikaeslike =  "http://www.facebook.com/plugins/like.php?href=http%3A%2F%2Fwww.facebook.com%2FsampleMathPage&amp;send=false&amp;layout=standard&amp;width=450&amp;show_faces=false&amp;font&amp;colorscheme=light&amp;action=like&amp;height=35\"" +
			"scrolling=\"no\" " +
			"frameborder=\"0\" " +
			"style=\"border:none; overflow:hidden; width:450px;" +
			"height:35px;\" " +
			"allowtransparency=\"true\"" ;

	/**
	 * The two pairs use opposite codes: SUCCESS_YES is "1" but SUCCESS is "0", so a check must use
	 * the pair that matches where the value came from.
	 */
	public static String SUCCESS_YES = "1";
	public static String SUCCESS_NO = "0";
	public static String SUCCESS = "0" ;
	public static String FAILURE = "1" ;

	public static String DEFAULT_ANSWER = "x+3=2";
	/**
	 * Uses the same MathJax setup as htmlStartString, but the callback is
	 * QuestionFunction.getHeight() and the body opens div#questionHeight with a 7px bottom margin.
	 * It ends with a backtick and QUESTION_END_HTML starts with one, so the question text sits
	 * inside `...`, the AsciiMath delimiter; a backtick inside the text would end the math early.
	 */
	public static String QUESTION_START_HTML =       "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"+
			"<html>"+
			"<head>"+
			"<title>Untitled</title>"+
			"<script type=\"text/x-mathjax-config\"> "+
			"MathJax.Hub.Config({ "+
			"extensions: [\"asciimath2jax.js\"], "+
			"jax: [\"input/AsciiMath\", \"output/HTML-CSS\"], "+
			"tex2jax: { "+
			"inlineMath: [ ['$','$'], [\"\\(\",\"\\)\"] ], "+
			"displayMath: [ ['$$','$$'], [\"\\[\",\"\\]\"] ], "+
			"processEscapes: true "+
			"}, "+
			"\"HTML-CSS\": { "+
			"availableFonts: [\"TeX\"] "+
			"} });MathJax.Hub.Queue(function getHeight() {QuestionFunction.getHeight();});"+
			"</script> "+

			"</script> "+
			"<script type=\"text/javascript\""+
			" src=\"file:///android_asset/MathJax/MathJax.js\">"+
			"</script>"+
			"</head>" +
			"<body><div id=\"questionHeight\" style=\"margin-bottom:7px;\">`";

	public static String QUESTION_END_HTML ="`</div></body></html>";



	/**
	 * Seven group titles; childName holds one array per group in the same order, so childName[i]
	 * lists the topics of groupName[i]. For example, groupName[3] is "Logarithms", and
	 * childName[3] holds its single topic.
	 */
	public static String[] groupName = {"Polynomials","Introduction to Algebra","Exponents","Logarithms","Simplifying Algebraic Expressions","Linear Equations","Quadratic Equations"};
	public static String[] childNamePoly = {"What is a Polynomial?","Adding and Subtracting Polynomials","Multiplying and Dividing Polynomials","Rational Expressions","Conjugates and Rationalizing the Denominator","Special Binomial Products"};
	public static String[] childNameIOA = {"Introduction to Algebra (One step Equations)","Introduction to Algebra (Two step Equations)","Algebraic Multiplication","Order of Operations - PEMDAS","Solving by Substitution","Linear Inequalities"};
	public static String[] childNameExponent = {"What is Exponent","Negative Exponents","Reciprocal of Numbers and Variables","Squares and Square roots","Fractional Exponents","Laws of Exponents","Multiplying and Dividing Variables with Exponents"};
	public static String[] childNameLogarithms = {"Logarithms"};
	public static String[] childNameSimplify = {"Expanding and FOIL method","Multiplying Signed Numbers","Commutative, Associative and Distributive Laws","Cross Multiply","Adding, Subtracting, Multiplying and Dividing Fractions"};
	public static String[] childNameLE = {"Equation of a Straight Line","Coordinates and Quadrants"};
	public static String[] childNameQE = {"What is a Quadratic Equation?","Solving by Factoring","Completing the Square","Solving using Quadratic Formula"};

	public static String[][] childName = {childNamePoly,childNameIOA,childNameExponent,childNameLogarithms,childNameSimplify,childNameLE,childNameQE};

	/**
	 * Three headings, separate from groupName and not indexed against it.
	 */
	public static String[] SampleQuestionsGroup = {"Simple Quadratic equations","Simple Linear equations", "Basic pre-algebra problems involving integers, fractions, applying PEMDAS"};

	/**
	 * Each analytics array matches its childName counterpart in length and order (6, 6, 7, 1, 5,
	 * 2, 4), so topic j of a group maps to index j here; adding a topic needs an entry in both
	 * arrays.
	 */
	public static String[] polynomialAnalytics = {"ArticlePolyWhatIsPoly","ArticlePolyAddingSubtracting","ArticlePolyMultiplyingDividing","ArticlePolyRationalExp","ArticlePolyConjugates","ArticlePolyBinomial"};
	public static String[] introAnalytics = {"ArticleAlgebraIntro1","ArticleAlgebraIntro2","ArticleAlgebraMulti","ArticleAlgebraPEMDAS","ArticleAlgebraSubstitution","ArticleAlgebraInequalities"};
	public static String[] expoAnalytics = {"ArticleExponents","ArticleExponentsNegative","ArticleExponentsReciprocals","ArticleExponentsSquare","ArticleExponentsFractional","ArticleExponentsLaws","ArticleExponentsMultiDiv"};
	public static String[] logAnalytics = {"ArticleLogarithms" };
	public static String[] simplifyAnalytics = {"ArticleSimplifyFOIL","ArticleSimplifyMult","ArticleSimplifyLaws","ArticleSimplifyCrossMulti","ArticleSimplifyAddSubMultiDiv"};
	public static String[] linearAnalytics = {"ArticleLinearEqStraightLine","ArticleLinearEqQuadrants"};
	public static String[] quadraticAnalytics = {"ArticleQuad","ArticleQuadFactoring","ArticleQuadSquare","ArticleQuadSolving"};
}
