package com.renbevik.base.alertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renbevik.R;
import com.renbevik.constants.AppConstants;

public class AlertDialogs {

	/**
	 * Shows a dialog with one OK button. onOk ACTIVITY_FINISH (1000) finishes the activity on OK,
	 * any other value only closes the dialog; title TITLE_ERROR (1001) gives the error title, any
	 * other value the app name.
	 */
	public void showSingleBtnDialog(final Activity activity, String message,
			final int onOk, int title) {

		// The dialog is not cancelable, so back cannot close it. OK is the only way out, which
		// keeps the ACTIVITY_FINISH action from being skipped.
		new AlertDialog.Builder(activity)
				.setTitle(title == AppConstants.TITLE_ERROR ? R.string.error : R.string.app_name)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (onOk == AppConstants.ACTIVITY_FINISH) {
							activity.finish();
						}
					}
				}).show();
	}
}
