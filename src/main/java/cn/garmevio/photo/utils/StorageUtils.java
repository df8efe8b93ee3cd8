package cn.garmevio.photo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache and file folders of the app, on external storage when it is mounted.
 */
public class StorageUtils {

    /** The cache folder, as a path ending in a separator. */
    public static String getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** A named folder inside the cache folder, made when missing. */
    public static File getIndividualCacheDirectory(Context context, String name) {
        File dir = new File(getCacheDirectory(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A folder of the app's own, at the given path below its files folder. */
    public static File getOwnCacheDirectory(Context context, String path) {
        File dir = new File(getFilesDirectory(context), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
