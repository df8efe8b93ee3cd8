/*
 * Reports display sizes in pixels and converts between dp and px. Most methods read the resources'
 * display metrics; getRealHeight and getDiagonal ask the window's default display instead. An
 * instance only keeps a context for its two getters.
 */
package cn.garmevio.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and dp/px conversion.
 */
public class Screen {
    private final Context mContext;

    public Screen(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return getWidth(mContext);
    }

    public int getHeight() {
        return getHeight(mContext);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a window manager, falls back to the metrics height.
            return getHeight(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    /**
     * Screen diagonal in inches.
     */
    public static double getDiagonal(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels over dots per inch give each side in inches: 1080 px and 1920 px at 400 dpi are
        // 2.7 and 4.8 inches, for a diagonal of about 5.5.
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The reverse rounding: 28 px at density 2.75 is about 10.18, which becomes 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
