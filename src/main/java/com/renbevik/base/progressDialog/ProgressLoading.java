/*
 * Non-cancelable dialog in the ProgressHUD style. Its layout is set in the constructor, so setMsg
 * can find the message view as soon as the object exists.
 */
package com.renbevik.base.progressDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renbevik.R;

/**
 * Loading dialog with a spinner and a message.
 */
public class ProgressLoading extends Dialog {

	public ProgressLoading(Context context) {
		super(context, R.style.ProgressHUD);
		setContentView(R.layout.progress_hud);
		setCancelable(false);
	}

	public void setMsg(String msg) {
		((TextView) findViewById(R.id.message)).setText(msg);
	}
}
