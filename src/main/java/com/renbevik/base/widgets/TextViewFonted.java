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
		setTypeface(typeface(context, attrs, R.styleable.fontTypefaceTextView,
				R.styleable.fontTypefaceTextView_font));
	}

	/**
	 * The typeface the font attribute names: 1 bold, 2 condensed bold, anything else regular.
	 */
	static Typeface typeface(Context context, AttributeSet attrs, int[] styleable, int index) {
		TypedArray a = context.obtainStyledAttributes(attrs, styleable);
		// 0 is returned when the attribute is absent, and 0 falls to the regular face.
		int font = a.getInt(index, 0);
		// Only the int is needed, so the array is recycled before the switch. It must not be read
		// after this line.
		a.recycle();
		switch (font) {
		case 1:
			return AppConstants.HELVATICA_BOLD(context);
		case 2:
			return AppConstants.HELVATICA_CONDENSED_BOLD(context);
		default:
			return AppConstants.HELVATICA_REGULAR(context);
		}
	}
}
