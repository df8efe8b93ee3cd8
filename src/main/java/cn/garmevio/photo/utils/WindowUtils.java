package cn.garmevio.photo.utils;

import android.content.Context;
import android.view.View;

/**
 * Dims the screen behind a popup with the page's backdrop view, and takes it away again.
 */
public class WindowUtils {
    public static void dimWindow(Context context, View backdrop) {
        show(backdrop, 1f);
    }

    public static void dimHalfAlphaWindow(Context context, View backdrop) {
        show(backdrop, 0.5f);
    }

    public static void recoverWindow(Context context, View backdrop) {
        if (backdrop != null) {
            backdrop.setVisibility(View.GONE);
        }
    }

    private static void show(View backdrop, float alpha) {
        if (backdrop != null) {
            backdrop.setAlpha(alpha);
            backdrop.setVisibility(View.VISIBLE);
        }
    }
}
