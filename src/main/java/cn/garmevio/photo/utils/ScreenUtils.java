package cn.garmevio.photo.utils;

import android.content.Context;

/**
 * Screen width, as Screen gives it.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return Screen.getWidth(context);
    }
}
