/*
 * Converts dp values to whole pixels using the device's display metrics.
 */
package com.android.volley.util;

import android.content.Context;
import android.util.TypedValue;

/** 尺寸单位转换
 */
public class DensityUtils {

	/** dp转px
	 */
	public static int dp2px(Context context, float dpVal) {
		// The cast truncates: 1.5 dp at density 1.0 gives 1.5, which is returned as 1 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}
}
