// Stand-in for the maker's imagecore library (cn.garmevio.imagecore.ImageUtils, JNI), which no registry serves: the
// same JPEG operations done in Java on Android's Bitmap.
package cn.garmevio.imagecore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /** 1 when the file starts with a JPEG header (FF D8 FF), else 0. */
    public static int CheckIfJpg(String path) {
        if (path == null) return 0;
        try (InputStream in = new FileInputStream(path)) {
            byte[] head = new byte[3];
            int n = in.read(head);
            return n == 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Decodes a JPEG with the given sample size; null when it cannot be read. */
    public static Bitmap ReadJpg(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, inSampleSize);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap as a JPEG of the given quality; 0 on success, -1 on failure. */
    public static int WriteJpg(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) return -1;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
