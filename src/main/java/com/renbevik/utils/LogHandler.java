package com.renbevik.utils;

import android.util.Log;

/***
 * This class handles the Log message printing on Logcat.
 */
public class LogHandler {

	public static void syso(String values){
		// Every message is logged at error level under the one fixed tag.
		Log.e("mathsolver", values);
	}

}
