/*
 * Static helpers with no shared state, each a thin wrapper over an Android API.
 */
package com.renbevik.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	public static String encodeToBase64(String text) {
		// Uses the default charset and NO_WRAP, so the result is one line: "ab" becomes "YWI=".
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		// With no focused view there is no window token, and nothing is hidden.
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	public static boolean checkEmail(String email) {
		// The whole string has to match the pattern, not just a part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void showDialog(Activity activity, String title, String message, String buttonText) {
		// The button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).show();
	}
}
