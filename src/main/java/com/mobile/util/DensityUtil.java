/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncating so positive values
 * round to nearest: 3dp at density 1.5 is 4.5 + 0.5, giving 5.
 */
package com.mobile.util;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
