package cn.garmevio.photo.ui;

import android.view.View;

/**
 * Guards a view against repeated taps: the view is disabled at once and enabled again after a
 * short delay.
 */
public class DelayedResponseTool {

    private static final long DELAY_MILLIS = 1000;

    public static void delayedResponse(final View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, DELAY_MILLIS);
    }
}
