package com.renbevik.base.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renbevik.base.alertDialog.AlertDialogs;
import com.renbevik.base.progressDialog.ProgressLoading;

/**
 * Base of the app's screens: the alert dialogs and the loading dialog are ready for subclasses
 * from onCreate.
 */
public class BaseActivity extends FragmentActivity {

	protected AlertDialogs alertDialogs;
	protected ProgressLoading progressLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both helpers are built after super.onCreate, so subclasses may use them as soon as their
		// own super.onCreate returns.
		super.onCreate(savedInstanceState);
		alertDialogs = new AlertDialogs();
		progressLoading = new ProgressLoading(this);
	}
}
