package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics v2's EasyTracker, which can't be had here: it keeps the activity
 * starts and stops it is told of in the log, and hands out the one Tracker. Nothing leaves the
 * machine.
 */
public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void setContext(Context context) {
	}

	public void activityStart(Activity activity) {
		Log.i("analytics", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("analytics", "stop " + activity.getClass().getSimpleName());
	}
}
