/*
 * Converts dp through Screen, and sp with the font's scaledDensity, rounding to nearest; 14 sp at
 * scale 2.0 gives 28.
 */
package cn.garmevio.photo.utils;

import android.content.Context;

/**
 * dp and sp to pixel conversion.
 */
public class DimenUtils {
    public static int dip2px(Context context, float dpValue) {
        return Screen.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
