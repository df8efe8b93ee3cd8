package cn.garmevio.photo.ui.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that tells a double tap from a single one: a tap reports onOneClick, and a
 * second tap within DOUBLE_CLICK_TIME of the first reports onDoubleClick instead.
 */
public class OnDoubleClickListener implements View.OnClickListener {
    public static final long DOUBLE_CLICK_TIME = 300;

    public interface DoubleClickCallback {
        void onDoubleClick();

        void onOneClick();
    }

    private final DoubleClickCallback mCallback;
    private long mLastClick;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        boolean isDouble = mLastClick != 0 && now - mLastClick <= DOUBLE_CLICK_TIME;
        mLastClick = isDouble ? 0 : now;
        if (mCallback == null) {
            return;
        }
        if (isDouble) {
            mCallback.onDoubleClick();
        } else {
            mCallback.onOneClick();
        }
    }
}
