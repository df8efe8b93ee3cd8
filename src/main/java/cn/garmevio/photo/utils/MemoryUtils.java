package cn.garmevio.photo.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures for crash reports, in megabytes.
 */
public class MemoryUtils {
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.availMem / (1024 * 1024);
    }

    /** The memory this process may grow to. */
    public static long getTotalMemory() {
        return Runtime.getRuntime().maxMemory() / (1024 * 1024);
    }
}
