package cn.garmevio.photo.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders. Each getter makes its folder when missing and returns its path without a
 * trailing separator.
 */
public class PathUtils {
    private static final String APP_FOLDER = "PocoPhoto";

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File appRoot(Context context) {
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    /** Saved pictures: a folder of the public Pictures directory, seen by the gallery. */
    public static String getSaveImgPath(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            pictures = appRoot(context);
        }
        return dir(pictures, APP_FOLDER);
    }

    public static String getLocalWebCachePath(Context context) {
        return dir(appRoot(context), "webcache");
    }

    public static String getTempLocalWebCachePath(Context context) {
        return dir(appRoot(context), "webcache_temp");
    }

    public static String getCrashLogPath(Context context) {
        return dir(appRoot(context), "crash");
    }

    public static String getTempUploadPath(Context context) {
        return dir(context.getCacheDir(), "upload");
    }

    public static String getDownloadPath(Context context) {
        return dir(appRoot(context), "download");
    }

    public static String getCropImgPath(Context context) {
        return dir(context.getCacheDir(), "crop");
    }

    /** Tells the media store about a new file, so the gallery shows it. */
    public static void fileScan(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Scans every file of the folder. */
    public static void folderScan(Context context, String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
