package com.renbevik.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renbevik.R;
import com.renbevik.constants.AppConstants;

/**
 * TextView in the font its layout's font attribute names.
 */
public class TextViewFonted extends TextView {

	public TextViewFonted(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fontTypefaceTextView);
		setTypeface(typeface(context, a.getInt(R.styleable.fontTypefaceTextView_font, 0)));
		a.recycle();
	}

	/**
	 * The font attribute's values: 1 bold, 2 condensed bold, anything else regular.
	 */
	static Typeface typeface(Context context, int font) {
		switch (font) {
		case 1:
			return AppConstants.HELVATICA_BOLD(context);
		case 2:
			return AppConstants.HELVATICA_CONDENSED_BOLD(context);
		default:
			return AppConstants.hELVATICA_REGULAR(context);
		}
	}
}
