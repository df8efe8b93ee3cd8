package cn.garmevio.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads pictures scaled down to a size, turned upright by their EXIF orientation.
 */
public class ImageUtils {

    /** Reads the picture so that it fits maxWidth x maxHeight, sampled down by powers of two first. */
    public static Bitmap readZoomBitmapToMemory(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /** The picture turned upright and scaled to at most maxWidth wide. */
    public static Bitmap scaleAndRoateBitmap(String path, int maxWidth) {
        int degrees = PocoUtils.getJpgRotation(path);
        Bitmap bitmap = degrees % 180 != 0
                ? readZoomBitmapToMemory(path, Integer.MAX_VALUE / 4, maxWidth)
                : readZoomBitmapToMemory(path, maxWidth, Integer.MAX_VALUE / 4);
        return rotate(bitmap, degrees);
    }

    /**
     * A thumbnail of width x height cut from the middle of the picture.
     *
     * @param rotate whether to turn it upright first
     */
    public static Bitmap cropBitmapThumb(String path, int width, int height, boolean rotate) {
        Bitmap src = readZoomBitmapToMemory(path, width * 2, height * 2);
        if (src == null) {
            return null;
        }
        if (rotate) {
            src = rotate(src, PocoUtils.getJpgRotation(path));
        }
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        int cw = Math.min(src.getWidth(), Math.round(width / scale));
        int ch = Math.min(src.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /**
     * Writes the picture scaled to at most maxSize on its long side into the temp upload folder
     * and returns that file's path; the original path when it cannot be read.
     *
     * @param rotate whether to turn it upright first
     */
    public static String getScaleImagePath(String path, Context context, int maxSize, boolean rotate) {
        Bitmap bitmap = readZoomBitmapToMemory(path, maxSize, maxSize);
        if (bitmap == null) {
            return path;
        }
        if (rotate) {
            bitmap = rotate(bitmap, PocoUtils.getJpgRotation(path));
        }
        File out = new File(PathUtils.getTempUploadPath(context), new File(path).getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    /** A round picture cut from the middle of the bitmap. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return out;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
