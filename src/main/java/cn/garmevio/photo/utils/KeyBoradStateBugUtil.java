package cn.garmevio.photo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches the activity's visible area and reports when the soft keyboard opens or closes (the
 * visible height shrinks by more than a quarter of the screen).
 */
public class KeyBoradStateBugUtil {

    public interface KeyBoradStateListener {
        void stateChange(boolean visible);
    }

    private final View mChild;
    private KeyBoradStateListener mListener;
    private boolean mVisible;

    public static KeyBoradStateBugUtil assistActivity(Activity activity) {
        return new KeyBoradStateBugUtil(activity);
    }

    private KeyBoradStateBugUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public void setKeyBoradStateListener(KeyBoradStateListener listener) {
        mListener = listener;
    }

    private void check() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int full = mChild.getRootView().getHeight();
        boolean visible = full > 0 && full - (r.bottom - r.top) > full / 4;
        if (visible != mVisible) {
            mVisible = visible;
            if (mListener != null) {
                mListener.stateChange(visible);
            }
        }
    }
}
