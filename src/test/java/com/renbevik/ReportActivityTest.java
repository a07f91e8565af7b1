/*
 * Robolectric tests of the report screen. Each test builds ReportActivity with user id "9" stored,
 * fills the email and comment fields, and taps the submit button. It then waits for the alert and
 * checks the alert's text, what the service kept in its reports list, and whether the fields were
 * cleared or kept.
 */
package com.renbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renbevik.activities.report.ReportActivity;
import com.renbevik.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8 report a problem. */
public class ReportActivityTest extends AppTestBase {

	private ReportActivity report;
	private EditText mail, comments;

	@Before
	public void openReport() {
		// The id is stored before the activity is built. The test's service accepts a report only
		// from an id in its users map, so tests that expect success also put "9" there.
		AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "9");
		report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		mail = report.findViewById(R.id.mailtxt);
		comments = report.findViewById(R.id.txtComments);
	}

	/**
	 * Returns the text of the alert that the tap produced. It dismisses that alert before
	 * returning, so checksRunInOrder can submit several times in a row with the same helper.
	 */
	private String submit(String email, String problem) throws Exception {
		mail.setText(email);
		comments.setText(problem);
		click(report.findViewById(R.id.subbtn));
		waitFor(() -> dialogMessage() != null);
		String message = dialogMessage();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return message;
	}

	@Test
	public void reportIsSentThankedAndCleared() throws Exception {
		// Without this entry the service refuses the report as coming from an unknown user, which
		// is the case refusedReportKeepsTheFields relies on.
		service.users.put("9", "a1.0");

		assertEquals(string(R.string.thank_you_report), submit("me@mail.example", "Plot is slow"));
		assertEquals(1, service.reports.size());
		assertTrue(service.reports.get(0).contains("Plot is slow"));
		assertEquals("", mail.getText().toString());
		assertEquals("", comments.getText().toString());
	}

	@Test
	public void checksRunInOrder() throws Exception {
		// Each step fixes one field at a time. ("", "") gives the email prompt, so the email check
		// comes first. ("bad", "") gives the problem prompt, which comes before the email's
		// validity is checked. That prompt is a literal, not a resource.
		assertEquals(string(R.string.enter_your_email_id), submit("", ""));
		assertEquals("Enter your problem.", submit("bad", ""));
		assertEquals(string(R.string.enter_your_valid_email_id), submit("bad", "Plot is slow"));
		// With the connection gone, even empty fields give the connection alert, so the connection
		// check runs ahead of the field checks.
		disconnect();
		assertEquals(string(R.string.internet_con_alert), submit("", ""));
		assertTrue(service.reports.isEmpty());
	}

	@Test
	public void refusedReportKeepsTheFields() throws Exception {
		mail.setText("me@mail.example");
		comments.setText("Plot is slow");
		click(report.findViewById(R.id.subbtn));
		waitFor(() -> dialogMessage() != null);

		// Only asserts that the text is not the thank-you text, since the refusal text comes from
		// the service.
		assertFalse(dialogMessage().equals(string(R.string.thank_you_report)));
		assertEquals("Plot is slow", comments.getText().toString());
		// Unlike submit, the alert is answered with its positive button, and after a refusal that
		// closes the screen.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(report.isFinishing());
	}

	@Test
	public void failedReportShowsWhyAndKeepsTheFields() throws Exception {
		stopService();
		assertEquals(string(R.string.problem_connecting_server), submit("me@mail.example", "Plot is slow"));
		// The expected text is the body's message element even though the status is 503.
		answer("reportIssue", 503, "<response><status>1</status><message>Service busy</message></response>");
		assertEquals("Service busy", submit("me@mail.example", "Plot is slow"));
		assertEquals("Plot is slow", comments.getText().toString());
	}

	@Test
	public void clearAndCloseButtons() {
		View clear = report.findViewById(R.id.btnClearTxt);
		// The clear button stays hidden until the email field has text.
		assertEquals(View.INVISIBLE, clear.getVisibility());
		mail.setText("me");
		assertEquals(View.VISIBLE, clear.getVisibility());
		click(clear);
		assertEquals("", mail.getText().toString());
		click(report.findViewById(R.id.btnClose));
		assertTrue(report.isFinishing());
	}
}
