package cn.garmevio.photo.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * State of the external storage.
 */
public class SDUtils {
    /** Free space below which the storage counts as full. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /** -1 when no storage is mounted, 2 when it has too little room, 3 when it can be used. */
    public static int sd_media_mounted_station() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            if (stat.getAvailableBytes() < MIN_FREE_BYTES) {
                return 2;
            }
        } catch (IllegalArgumentException e) {
            return -1;
        }
        return 3;
    }
}
