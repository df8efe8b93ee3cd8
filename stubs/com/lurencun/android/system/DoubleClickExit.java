// Stand-in for lurencun android-common's DoubleClickExit (com.lurencun.android.system), which no registry serves:
// the first back press shows a hint, a second one within the given time exits (through the listener, or by
// finishing the activity).
package com.lurencun.android.system;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

public class DoubleClickExit {
    public interface ExiteAppListener {
        void setEixteApp(boolean isExite);
    }

    private final Activity activity;
    private ExiteAppListener listener;
    private long lastClick;

    public DoubleClickExit(Activity activity) {
        this.activity = activity;
    }

    public void setExiteListener(ExiteAppListener listener) {
        this.listener = listener;
    }

    public boolean onKeyClick(int keyCode, int msgRes, int millis) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        long now = SystemClock.uptimeMillis();
        if (lastClick != 0 && now - lastClick <= millis) {
            lastClick = 0;
            if (listener != null) {
                listener.setEixteApp(true);
            } else {
                activity.finish();
            }
        } else {
            lastClick = now;
            Toast.makeText(activity, msgRes, Toast.LENGTH_SHORT).show();
            if (listener != null) listener.setEixteApp(false);
        }
        return true;
    }
}
