package com.renbevik.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.renbevik.R;

/**
 * Button in the font its layout's font attribute names.
 */
public class ButtonSelectable extends Button {

	public ButtonSelectable(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fontTypefaceButton);
		setTypeface(TextViewFonted.typeface(context, a.getInt(R.styleable.fontTypefaceButton_font, 0)));
		a.recycle();
	}
}
