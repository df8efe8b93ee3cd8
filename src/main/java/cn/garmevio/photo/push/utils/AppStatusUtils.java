package cn.garmevio.photo.push.utils;

import android.app.ActivityManager;
import android.content.Context;

import cn.garmevio.photo.MyApplication;

/**
 * Where the app stands when a push comes: 1 a screen is in front, 2 screens are open behind
 * another app, 3 no screen is open.
 */
public class AppStatusUtils {

    public static final int STATUS_FOREGROUND = 1;
    public static final int STATUS_BACKGROUND = 2;
    public static final int STATUS_CLOSED = 3;

    public static int getCurrentStatus(Context context) {
        if (MyApplication.getCurrentActivity() == null) {
            return STATUS_CLOSED;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ? STATUS_FOREGROUND : STATUS_BACKGROUND;
    }
}
