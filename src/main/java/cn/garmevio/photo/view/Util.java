/*
 * Static screen width and height lookups that pass straight through to Screen.
 */
package cn.garmevio.photo.view;

import android.content.Context;

import cn.garmevio.photo.utils.Screen;

/**
 * 弹窗用的屏幕尺寸
 */
public class Util {

    public static int getScreenWidth(Context context) {
        return Screen.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return Screen.getHeight(context);
    }
}
