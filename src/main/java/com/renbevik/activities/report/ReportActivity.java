/*
 * Lets a user send a problem report: an email address and a comment are checked locally, then
 * posted with the stored user id to the app's resource URL, and the XML reply decides which dialog
 * appears. onCreate runs init, setupDefaults and setUpEvents in that order, because the later two
 * use the views that init looks up. The submit button and the Done key on the comments field both
 * lead to checkDetail, which calls taskReportAnIssue only when every check passes. The response
 * callbacks share reportIssueXmlHandler, and the progressLoading and alertDialogs fields that
 * BaseActivity provides.
 */
package com.renbevik.activities.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevik.R;
import com.renbevik.base.activities.BaseActivity;
import com.renbevik.base.widgets.ButtonSelectable;
import com.renbevik.constants.AppConstants;
import com.renbevik.preferences.AppPreferences;
import com.renbevik.utils.ActivityLog;
import com.renbevik.utils.ConnectionDetector;
import com.renbevik.utils.GoogleAnalyticsHelper;
import com.renbevik.utils.Utils;
import com.renbevik.xmlhandlers.ReportIssueXmlHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ReportActivity extends BaseActivity {
	/**
	 * One client per screen instance, created in init and reused for each submission.
	 */
	private AsyncHttpClient asyncHttpClient;
	private EditText eTxtMail, eTxtComments;
	private ButtonSelectable btnSubmit, btnClose, btnClearText;
	/**
	 * Replaced by a fresh handler on every parse, so status and message always come from the
	 * latest reply.
	 */
	private ReportIssueXmlHandler reportIssueXmlHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		init();
		setupDefaults();
		setUpEvents();
	}

	private void init() {
		asyncHttpClient = new AsyncHttpClient();
        eTxtMail = (EditText) findViewById(R.id.mailtxt);
        eTxtComments = (EditText) findViewById(R.id.txtComments);
        btnSubmit = (ButtonSelectable) findViewById(R.id.subbtn);
        btnClose = (ButtonSelectable) findViewById(R.id.btnClose);
        btnClearText = (ButtonSelectable) findViewById(R.id.btnClearTxt);
	}

	private void setupDefaults() {
		// The clear button starts hidden because the email field is empty at launch; the text
		// watcher below shows it once text is typed.
		btnClearText.setVisibility(View.INVISIBLE);
	}

	private void setUpEvents() {
		btnSubmit.setOnClickListener(submitlis);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		eTxtComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the Done action triggers validation; returning false leaves the action
				// unconsumed, so the keyboard's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					checkDetail();
				}
				return false;
			}
		});
		
		eTxtMail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Reads the field itself rather than the callback arguments; for example, deleting
				// the last character gives length 0 and hides the clear button again.
				if (eTxtMail.getText().length() == 0) {
					btnClearText.setVisibility(View.INVISIBLE);
				}
				else {
					btnClearText.setVisibility(View.VISIBLE);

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
		btnClearText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged above, which hides this button again.
				eTxtMail.setText("");
				eTxtMail.requestFocus();
			}
		});
	}

	View.OnClickListener submitlis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Utils.hideSoftKeyboard(ReportActivity.this);

			// Compares view ids, so only a click on the submit button runs validation; the
			// keyboard is hidden first in every case.
			if (v.getId() == btnSubmit.getId()) {

				checkDetail();

			}

		}
	};

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing one error dialog:
	 * connectivity, empty email, empty comments, then email format. For example, an empty email
	 * with an empty comment reports only the missing email. Both values are trimmed, so input of
	 * only spaces counts as empty.
	 */
	private void checkDetail() {

		if (!ConnectionDetector.isConnectingToInternet(this)) {
			alertDialogs.showSingleBtnDialog(
					this,
					getResources().getString(R.string.internet_con_alert), 0,
					AppConstants.TITLE_ERROR);

		} else if (eTxtMail.getText().toString().trim().length() == 0) {
			alertDialogs.showSingleBtnDialog(this,
					getResources().getString(R.string.enter_your_email_id), 0,
					AppConstants.TITLE_ERROR);

		} else if (eTxtComments.getText().toString().trim().length() == 0) {

			alertDialogs.showSingleBtnDialog(this,
					"Enter your problem.", 0,
					AppConstants.TITLE_ERROR);

		} else if (!Utils.checkEmail(eTxtMail.getText().toString().trim())) {

			alertDialogs.showSingleBtnDialog(
					this,
					getResources().getString(R.string.enter_your_valid_email_id),
					0, AppConstants.TITLE_ERROR);
		} else {
			// The click is logged and tracked only after all checks pass, just before the request
			// is sent.
			new ActivityLog().executeActivityLog(
					AppPreferences.getUserId(ReportActivity.this),
					AppConstants.CLICKED_SUBMIT_ISSUE);
			GoogleAnalyticsHelper.startTrackingEvents(ReportActivity.this, AppConstants.CLICKED_SUBMIT_ISSUE);
			taskReportAnIssue();
		}
	}
	
	
	// AsyncHttp task for the Report an issue

	private void taskReportAnIssue() {

		RequestParams requestParams = new RequestParams();
		// The post carries the stored user id, the trimmed email and comments, the app id and the
		// action name reportIssue.
		requestParams.put("userid",
				AppPreferences.getUserId(ReportActivity.this));
		requestParams.put("email", eTxtMail.getText().toString().trim());
		requestParams
				.put("comments", eTxtComments.getText().toString().trim());
		requestParams.put("appid", AppConstants.encodedID);
		requestParams.put("action", "reportIssue");

		Log.e("test", "request = " + requestParams.toString());

		asyncHttpClient.post(AppConstants.RESOURCE_URL, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog shown here is dismissed in onFinish, which runs after
						// either onSuccess or onFailure.
						progressLoading.setMsg("Loading");
						progressLoading.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {

							SAXParserFactory spf = SAXParserFactory
									.newInstance();
							SAXParser sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();
							reportIssueXmlHandler = new ReportIssueXmlHandler();
							xr.setContentHandler(reportIssueXmlHandler);

							InputSource is = new InputSource(
									new StringReader(new String(responseBody,
											"UTF-8")));

							xr.parse(is);

							Log.e(this.getClass().getName(), ""
									+ new String(responseBody, "UTF-8"));

							// Either the SUCCESS_NO constant or the word Success, ignoring case,
							// counts as success.
							if (reportIssueXmlHandler.status
									.equalsIgnoreCase(AppConstants.SUCCESS_NO)
									|| reportIssueXmlHandler.status
											.equalsIgnoreCase("Success")) {

								alertDialogs
										.showSingleBtnDialog(
												ReportActivity.this,
												getString(R.string.thank_you_report),
												0,
												AppConstants.TITLE_APP_NAME);
								// Both fields are emptied only here, so a report the server
								// rejects keeps what the user typed.
								eTxtComments.setText("");
								eTxtMail.setText("");
							} else {

								// Any other status shows the server's own message, with
								// ACTIVITY_FINISH passed to the dialog.
								alertDialogs.showSingleBtnDialog(
										ReportActivity.this,
										reportIssueXmlHandler.message, AppConstants.ACTIVITY_FINISH,
										AppConstants.TITLE_ERROR);
							}

						} catch (ParserConfigurationException e) {
						} catch (SAXException e) {
							// A reply that is not well-formed XML goes to onFailure, which parses
							// the same bytes again and, failing again, shows the server-connection
							// message.
							onFailure(statusCode, headers, responseBody, e);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							SAXParserFactory spf = SAXParserFactory
									.newInstance();
							SAXParser sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();
							reportIssueXmlHandler = new ReportIssueXmlHandler();
							xr.setContentHandler(reportIssueXmlHandler);

							// onFailure can arrive with no body, which is read as an empty one.
							InputSource is = new InputSource(
									new StringReader(new String(responseBody == null ? new byte[0]
											: responseBody, "UTF-8")));

							// An empty body is not a parseable XML document, so it ends in the
							// SAXException branch below.
							xr.parse(is);

							// A success status here still shows the thank-you message but, unlike
							// onSuccess, leaves both fields filled.
							if (reportIssueXmlHandler.status
									.equalsIgnoreCase(AppConstants.SUCCESS_NO)
									|| reportIssueXmlHandler.status
											.equalsIgnoreCase("Success")) {

								alertDialogs
										.showSingleBtnDialog(
												ReportActivity.this,
												getString(R.string.thank_you_report),
												0,
												AppConstants.TITLE_APP_NAME);
							} else {

								alertDialogs
										.showSingleBtnDialog(
												ReportActivity.this,
												reportIssueXmlHandler.message,
												AppConstants.ACTIVITY_FINISH,
												AppConstants.TITLE_ERROR);
							}

						} catch (ParserConfigurationException e) {
						} catch (SAXException e) {
							alertDialogs.showSingleBtnDialog(ReportActivity.this,
									getString(R.string.problem_connecting_server), 0, AppConstants.TITLE_APP_NAME);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progressLoading.dismiss();
					}
				});
	}

}
