/*
 * Robolectric test base. Before each test it starts a ServiceReplacement on a free port and points
 * both static AppConstants URLs at it; after each test it stops whichever server is running. Tests
 * must therefore build activities only after this setup. Static helpers drive the main looper,
 * clicks and connectivity, and read the showing dialog.
 */
package com.renbevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.renbevik.constants.AppConstants;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import webservice.ServiceReplacement;

/**
 * Starts the web-service replacement on 127.0.0.1 for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ServiceReplacement service;
	private HttpServer faulty;

	@Before
	public void startDefaultService() throws Exception {
		startService(null);
	}

	protected void startService(String settingsFile) throws Exception {
		// Stops any earlier server first, so a second start within one test does not leave the old
		// one running.
		stopService();
		// Port 0 lets the system pick a free port.
		service = ServiceReplacement.start(0, settingsFile);
		AppConstants.PRODUCTION_URL = service.url();
		AppConstants.RESOURCE_URL = service.url();
	}

	/** Points the app at a server that answers the action with this status and body, and any other with success. */
	protected void answer(String action, int status, String body) throws Exception {
		stopService();
		faulty = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		faulty.createContext("/", exchange -> {
			// A request whose form body contains "action=plotGraph" gets the given answer when
			// action is "plotGraph". Any other request gets HTTP 200 with a status-0 success body
			// and userid 7.
			boolean asked = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					.contains("action=" + action);
			byte[] out = (asked ? body : "<response><status>0</status><message>Success</message><userid>7</userid></response>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(asked ? status : 200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		faulty.start();
		// Built from the port actually bound, since 0 was asked for.
		AppConstants.PRODUCTION_URL = AppConstants.RESOURCE_URL = "http://127.0.0.1:" + faulty.getAddress().getPort() + "/";
	}

	@After
	public void stopService() {
		// Either server may be null, because only one of them runs at a time.
		if (faulty != null) {
			faulty.stop(0);
			faulty = null;
		}
		if (service != null) {
			service.stop();
			service = null;
		}
	}

	/** Runs the main looper, its clock going on, until the condition holds while the service answers. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Wall-clock limit of 15 s, as HTTP answers arrive on real threads.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor advances Robolectric's clock so delayed tasks run, and the sleep gives the
			// real server time to answer.
			idleFor(20);
			Thread.sleep(20);
		}
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void click(View view) {
		view.performClick();
		// Runs tasks the click queued, so assertions can follow at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The message of the dialog now showing, or null. */
	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none.
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
