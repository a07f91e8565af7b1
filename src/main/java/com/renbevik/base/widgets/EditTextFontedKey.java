package com.renbevik.base.widgets;

import android.content.Context;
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
		setTypeface(TextViewFonted.typeface(context, attrs, R.styleable.fontTypefaceTextView,
				R.styleable.fontTypefaceTextView_font));
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// If this returned true, focusing the field would open the system keyboard over the app's
		// own keys.
		return false;
	}
}
