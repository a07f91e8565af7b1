/*
 * Thin static wrappers over the analytics library's EasyTracker singleton that report activity
 * start and stop and send named events.
 */
package com.renbevik.utils;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

public class GoogleAnalyticsHelper {

	public static void startTrackActivity(Activity activity) {
		EasyTracker.getInstance().activityStart(activity);
	}
	
	public static void stopTrackActivity(Activity activity){
		 EasyTracker.getInstance().activityStop(activity);	
	}
	
	public static void setContext(Activity activity){
		 EasyTracker.getInstance().setContext(activity);	
	}
	
	public static void startTrackingEvents(Activity activity, String strEvent){
		EasyTracker.getInstance().setContext(activity);
		// The one string fills category, action and label, with a value of 0.
		EasyTracker.getTracker().sendEvent(strEvent, strEvent, strEvent, 0L);

	}
	
}
