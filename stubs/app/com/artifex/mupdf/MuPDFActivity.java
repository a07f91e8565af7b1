package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the MuPDF viewer, a native renderer that can't be had here: it shows which
 * document it was given (the "name" extra and the file at the intent's data path with its size, or
 * that it is missing) instead of rendering it.
 */
public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(String.valueOf(getIntent().getData()));
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("name") + "\n" + file
				+ (file.isFile() ? "\n" + file.length() + " bytes" : "\nmissing"));
		setContentView(text);
	}
}
