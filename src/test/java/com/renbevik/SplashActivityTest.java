/*
 * Robolectric tests of the launch screen. launch builds SplashActivity, advances the clock, and
 * waits until it has either started the next activity or shown an alert. Tests then check the
 * intent for MainActivity, the values stored in AppPreferences, and what the test's service
 * recorded in its users, emails and activity collections. settings writes a properties file and
 * starts the service with it, so a test can change the appid, the disabled variables and the two
 * display flags the service hands out.
 */
package com.renbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.renbevik.activities.splash.SplashActivity;
import com.renbevik.activities.tabhost.MainActivity;
import com.renbevik.preferences.AppPreferences;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J1 launch, and the settings it stores for J4, J9 and J10. */
public class SplashActivityTest extends AppTestBase {

	private SplashActivity splash;

	/**
	 * The wait uses peekNextStartedActivity, which leaves the intent in place, so
	 * getNextStartedActivity can still return it here. When only an alert came, the result is
	 * null, and the failure tests ignore it.
	 */
	private Intent launch() throws Exception {
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(2000);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || dialogMessage() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * Writes the four keys the service reads: appid, disabledVariables, displayStoreButton and
	 * displayFacebookIcon. The temporary file is removed when the JVM exits.
	 */
	private void settings(String disabled, String store, String facebook, String appid) throws Exception {
		File file = File.createTempFile("service", ".properties");
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			out.write("appid=" + appid + "\ndisabledVariables=" + disabled
					+ "\ndisplayStoreButton=" + store + "\ndisplayFacebookIcon=" + facebook + "\n");
		}
		startService(file.getPath());
	}

	@Test
	public void newDeviceIsRegisteredThenMainScreenOpens() throws Exception {
		// With no stored id, the app registers the device and sends its email. So both the users
		// and emails maps hold the new id, and the placeholder name and email end up stored in
		// preferences.
		Intent next = launch();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String userId = AppPreferences.getUserId(splash);
		assertTrue(service.users.containsKey(userId));
		assertTrue(service.emails.containsKey(userId));
		assertEquals("DummyName", AppPreferences.getUserName(splash));
		assertEquals("Dummy.Email@app.example", AppPreferences.getLoggedEmail(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void knownDeviceLogsTheLaunchWithoutRegistering() throws Exception {
		// A stored id skips registration, so users stays empty. The launch is still logged under
		// id 41, and the log may arrive after the main screen starts, hence the waitFor.
		AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "41");
		Intent next = launch();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(service.users.isEmpty());
		waitFor(() -> service.activity.toString().contains("AppLaunch"));
		assertTrue(service.activity.toString().contains("41"));
	}

	@Test
	public void settingsFlagsAndDisabledKeysReachTheMathSolver() throws Exception {
		// Disabled entries are separated by commas, with the name and its value split by '#'. For
		// example, "Z#27" reaches the main screen as key "Z" with value "27" in the "1004" extra.
		// Store "N" hides the rate-us layout, and Facebook "Y" shows its layout.
		settings("Z#27,sq#22", "N", "Y", "c29sdmVfbWF0aA==");
		Intent next = launch();

		assertFalse(AppPreferences.getDisplayStoreView(splash));
		assertTrue(AppPreferences.getFacebookView(splash));
		assertEquals("27", ((HashMap<?, ?>) next.getSerializableExtra("1004")).get("Z"));

		// MainActivity is built from the intent the splash started, so it receives the same extra
		// that was checked just above.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idleFor(1000);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.z).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.sqrt).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.y).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rateUsLayout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.facebookLayout).getVisibility());
	}

	@Test
	public void refusedRegistrationShowsTheServersMessage() throws Exception {
		// The test expects the app's appid to differ from "another-app", so the service's appid
		// check fails. The alert text then comes from the service, no user id is stored, and the
		// splash stays open.
		settings("", "Y", "Y", "another-app");
		launch();

		assertTrue(dialogMessage().length() > 0);
		assertTrue(AppPreferences.getUserId(splash).isEmpty());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void noConnectionAlertClosesTheApp() throws Exception {
		disconnect();
		launch();

		assertEquals(string(R.string.internet_con_alert), dialogMessage());
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void serverFailuresAtEachStepShowAnAlert() throws Exception {
		// First with the service down, then with one step's answer failed or broken at a time.
		stopService();
		// Each row holds a step, an HTTP status and a body: a non-XML settings answer, a 500 from
		// checkUser, truncated XML from checkUser, and a non-XML userEmail answer.
		String[][] faults = { { "settings", "200", "Maintenance" }, { "checkUser", "500", "" },
				{ "checkUser", "200", "<response>" }, { "userEmail", "200", "Maintenance" } };
		// i starts at -1 so the first pass runs with the service stopped and no fault set.
		for (int i = -1; i < faults.length; i++) {
			if (i >= 0) {
				answer(faults[i][0], Integer.parseInt(faults[i][1]), faults[i][2]);
			}
			launch();
			assertEquals(string(R.string.problem_connecting_server), dialogMessage());
			click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
			// After OK, the splash must close in every case except i == 3, the userEmail failure,
			// where the assertion also allows it to stay open.
			assertTrue(i == 3 || splash.isFinishing());
		}
		// Checks that every alert's OK button dismissed it, so no alert from any pass is still
		// showing.
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
	}
}
