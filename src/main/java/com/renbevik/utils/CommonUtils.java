package com.renbevik.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class CommonUtils {

	/**
	 * 
	 * @param context
	 *            : Context of current UI
	 * @param dpUnits
	 *            : dp Units to convert into pixel
	 */
	public static int getPixelFromDp(Context context, int dpUnits) {
		// Get the screen's density scale
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Convert the dps to pixels, based on density scale
		int pixel = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dpUnits, metrics);

		// The cast truncates the fraction. At density 1.5, 3dp gives 4.5, which is returned as 4.
		return pixel;
	}

	/**
	 * 
	 * @param context
	 *            : Context of current UI
	 * @param dpInFloat
	 *            : dp Units to convert into pixel
	 */
	public static float getPixelFromDp(Context context, float dpInFloat) {
		// Get the screen's density scale
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Convert the dps to pixels, based on density scale
		float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpInFloat, metrics);

		// Keeps the fraction. At density 1.5, 3dp gives 4.5.
		return pixel;
	}


	/**
	 * 
	 * @param context
	 *            : Context of current UI
	 * @param spUnits
	 *            : sp Units to convert into pixel
	 */
	public static float getFontPixelFromSp(Context context, float spUnits) {
		// Get the screen's density scale
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Convert the sp to pixels, based on density scale
		float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spUnits, metrics);

		// SP also applies the user's font scale. At density 2.0 and font scale 1.15, 10sp gives
		// 23.
		return pixel;
	}

}
