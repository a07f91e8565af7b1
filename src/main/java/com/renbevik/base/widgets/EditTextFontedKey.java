package com.renbevik.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renbevik.R;

/**
 * EditText filled by the app's own keyboard: it is no text editor for the system, so no soft
 * keyboard opens for it.
 */
public class EditTextFontedKey extends EditText {

	public EditTextFontedKey(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fontTypefaceTextView);
		setTypeface(TextViewFonted.typeface(context, a.getInt(R.styleable.fontTypefaceTextView_font, 0)));
		a.recycle();
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}
}
