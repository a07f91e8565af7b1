package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Analytics v2's Tracker, which can't be had here: each event sent is kept in
 * events (as "category/action/label/value") and logged; nothing leaves the machine.
 */
public class Tracker {

	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void sendEvent(String category, String action, String label, Long value) {
		String event = category + "/" + action + "/" + label + "/" + value;
		events.add(event);
		Log.i("analytics", "event " + event);
	}
}
