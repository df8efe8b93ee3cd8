// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util), which no registry serves: logs to logcat.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1), String.valueOf(content));
    }
}
