package cn.garmevio.photo.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display facts shared by the screens, read once at start.
 */
public class ShareData {
    public static int m_screenWidth;
    public static int m_screenHeight;
    public static float m_density;

    public static void InitData(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        m_screenWidth = dm.widthPixels;
        m_screenHeight = dm.heightPixels;
        m_density = dm.density;
    }
}
