package com.renbevik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.renbevik.activities.splash.SplashActivity;
import com.renbevik.activities.tabhost.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): the web-service replacement on 127.0.0.1, then the app from its launcher
 * under Robolectric, printing each screen it reaches and what the service recorded. Only the
 * README's start command runs it.
 */
public class AppLauncher extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("service: " + service.url());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		System.out.println("screen: SplashActivity");
		// The looper clock first runs 2 s. Then the splash gets up to 15 s of real time to start
		// the next screen.
		idleFor(2000);
		waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		// The main screen is built from the splash's own intent, so the keys printed below are the
		// ones the splash passed on.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idleFor(1000);
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		System.out.println("screen: MainActivity, tab " + tabs.getCurrentTabTag() + " showing "
				+ main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass().getSimpleName()
				+ ", disabled keys " + main.getHashMapKeys());
		// The service fields are printed as recorded, after the main screen's first second of
		// looper time.
		System.out.println("service recorded users " + service.users + ", e-mails " + service.emails
				+ ", activity " + service.activity);
	}
}
