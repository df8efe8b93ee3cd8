// Stand-in for Qiniu's LogUtil (com.qiniu.android.utils), which no served Qiniu SDK version has: logs to logcat.
package com.qiniu.android.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "Qiniu";

    public static int e(String msg) {
        return Log.e(TAG, String.valueOf(msg));
    }
}
