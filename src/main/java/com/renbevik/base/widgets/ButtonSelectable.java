package com.renbevik.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.renbevik.R;

/**
 * Button in the font its layout's font attribute names.
 */
public class ButtonSelectable extends Button {

	public ButtonSelectable(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button styleable is used here, not the TextView one. The font values are mapped by
		// TextViewFonted.typeface.
		setTypeface(TextViewFonted.typeface(context, attrs, R.styleable.fontTypefaceButton,
				R.styleable.fontTypefaceButton_font));
	}
}
