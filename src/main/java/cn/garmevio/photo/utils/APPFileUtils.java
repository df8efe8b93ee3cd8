/*
 * Empties the ACache folder, then the internal cache directory, then the external one when
 * getExternalCacheDir returns a folder; it returns null when shared storage is unavailable.
 */
package cn.garmevio.photo.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches.
 */
public class APPFileUtils {
    public static void clearCacth(Context context) {
        ACache.get(context).clear();
        FileUtil.clearFolder(context.getCacheDir().getAbsolutePath());
        File external = context.getExternalCacheDir();
        if (external != null) {
            FileUtil.clearFolder(external.getAbsolutePath());
        }
    }
}
