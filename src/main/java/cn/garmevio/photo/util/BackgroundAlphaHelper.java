package cn.garmevio.photo.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Darkens the activity's window while a popup is shown, and restores it.
 */
public class BackgroundAlphaHelper {
    public static void dimBackground(Activity activity) {
        setAlpha(activity, 0.5f);
    }

    public static void restoreBackground(Activity activity) {
        setAlpha(activity, 1f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
