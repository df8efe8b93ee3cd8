/*
 * Decodes image files into bitmaps bounded near 2048 pixels per side and re-encodes bitmaps into
 * JPEG files capped at about 5120 KB. It uses the native routines in
 * cn.garmevio.imagecore.ImageUtils, with BitmapFactory as the fallback. readBitmap and
 * readZoomBitmap both read the image size first with a bounds-only decode and feed it to
 * calculateInSampleSize, which picks a power-of-two subsampling factor. compressBitmap resizes
 * with getRatioSize, lowers JPEG quality in steps and writes the file through WriteJpg. Every
 * method reads the shared static limits below.
 */
package cn.garmevio.photo.ui.send.uploadblog.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.garmevio.imagecore.ImageUtils;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.utils.QLog;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class NativeImageUtils {
    public static final String TAG = "NativeImageUtils";

    /**
     * These limits are public and not final, so assigning them anywhere changes every later call
     * of every method here.
     */
    public static int MAX_WIDTH = 2048;
    public static int MAX_HEIGHT = 2048;
    /**
     * Measured in kilobytes: compressBitmap divides the encoded byte count by 1024 before
     * comparing.
     */
    public static int MAX_SIZE = 5120;
    public static int DEFAULT_QUALITY = 95;

    public static Bitmap readBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The bounds-only decode fills outWidth and outHeight without allocating pixels; unlike
        // readZoomBitmap, no rotation is considered here.
        int inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        Bitmap bitmap = null;
        boolean isJpg = ImageUtils.CheckIfJpg(filePath) != 0;
        if (isJpg) {
            // The native reader gets the same sample size; when it returns null the BitmapFactory
            // path is tried and the failure is reported to SensorTj under the CheckIfJpg label.
            bitmap = ImageUtils.ReadJpg(filePath, inSampleSize);
            if (bitmap == null) {
                bitmap = readZoomBitmap(filePath, MAX_WIDTH, MAX_HEIGHT);
                SensorTj.tjCallFunctionFail("ImageUtils.CheckIfJpg");
            } else {
                SensorTj.tjCallFunctionSuccess("ImageUtils.CheckIfJpg");
            }
        } else {
            bitmap = readZoomBitmap(filePath, MAX_WIDTH, MAX_HEIGHT);
        }

        if (bitmap != null) {
            QLog.i(TAG, "readBitmap filePath:" + filePath);
            QLog.i(TAG, "bitmap.getWidth:" + bitmap.getWidth() + ",bitmap.getHeight:" + bitmap.getHeight() +
                    ",inSampleSize:" + inSampleSize);
        }
        // May be null when every decoder fails.
        return bitmap;
    }

    public static int compressBitmap(Bitmap bitmap, String filePath) {
        int result = 0;
        int maxSize = MAX_SIZE;
        // Example: a 4096x3072 bitmap gives ratio 2.0, so the copy below is 2048x1536; a bitmap
        // within 2048 on its longer side gets ratio 1 and is copied at full size.
        float ratio = getRatioSize(bitmap.getWidth(), bitmap.getHeight());
        Bitmap mBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio),
                Bitmap.Config.ARGB_8888);
        // Drawing into a fresh ARGB_8888 bitmap scales the source into the destination rect; the
        // source bitmap is left untouched and is not recycled.
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() / ratio),
                (int) (bitmap.getHeight() / ratio)), null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = DEFAULT_QUALITY;
        // The JPEG check reads the file already at filePath, not the bitmap, so the size loop only
        // runs when that file exists as a JPEG.
        boolean isJpg = ImageUtils.CheckIfJpg(filePath) != 0;
        if (isJpg) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Each pass re-encodes from scratch after reset and drops quality by 10, giving 95,
            // 85, 75 and so on, until the encoded size is at most MAX_SIZE kilobytes. The
            // in-memory encoding only picks the quality; WriteJpg writes the file itself.
            while (baos.toByteArray().length / 1024 > maxSize) {
                baos.reset();
                options -= 10;
                mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
        }

        QLog.i(TAG, "compressBitmap filePath:" + filePath);
        QLog.i(TAG, "bitmap.getWidth:" + mBitmap.getWidth() + ",bitmap.getHeight:" + mBitmap.getHeight() + ",quality:" + options + ",ratio:" + ratio);
        // Written as JPEG at the chosen quality whichever branch ran; the return value is whatever
        // the native writer reports.
        result = ImageUtils.WriteJpg(mBitmap, options, filePath);

        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        return result;
    }

    /**
     * Returns the factor that brings the longer side down to MAX_WIDTH for landscape or square
     * images, or to MAX_HEIGHT for portrait ones, and 1 when already within bounds; for example,
     * 3000x1000 gives about 1.465 and 1000x4000 gives 1.953125.
     */
    public static float getRatioSize(int bitmapWidth, int bitmapHeight) {
        int minimumSize = MAX_HEIGHT;
        int minimumPixel = MAX_WIDTH;
        // 当前图片尺寸大于允许图片尺寸
        float ratio = 1.0f;
        if (bitmapWidth >= bitmapHeight && bitmapWidth > minimumPixel) {
            ratio = (float) bitmapWidth / (float) minimumPixel;
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > minimumSize) {
            ratio = (float) bitmapHeight / (float) minimumSize;
        }
        // Keeps a non-positive factor from reaching the divisions in compressBitmap.
        ratio = ratio <= 0 ? 1.0f : ratio;
        return ratio;
    }


    /**
     * 计算inSampleSize ，用于压缩图片
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Example: a 9000x6000 image with a 2048x2048 target halves to 4500x3000; 4500 exceeds
        // 2048 so the factor becomes 2, 2250 still exceeds so it becomes 4, and 1125 stops the
        // loop, returning 4. A 4000x3000 image halves to 2000x1500, already within bounds, so it
        // stays 1 even though its full size exceeds the target.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 不断翻倍inSampleSize，直到宽高的一半除以它后都不超过目标宽高
            while (heightRatio / inSampleSize > reqHeight || widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 读取指定图片
     */
    public static Bitmap readZoomBitmap(String filePath, int maxW, int maxH) {
        // Returns null for an empty path or a missing file before any decode is attempted.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }

        int rotate = PocoUtils.getJpgRotation(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;   // 只读取图片尺寸
        BitmapFactory.decodeFile(filePath, options);

        QLog.i(TAG, "原图 imagesize:(" + options.outWidth + "," + options.outHeight + ")");

        // For 90 or 270 degree rotations the width and height limits are swapped so they apply to
        // the image as displayed; the pixels themselves are not rotated here.
        if (rotate % 180 == 0) {
            options.inSampleSize = calculateInSampleSize(options, maxW, maxH);
            QLog.i(TAG, "ratote % 180 == 0 inSampleSize=" + options.inSampleSize);
        } else {
            options.inSampleSize = calculateInSampleSize(options, maxH, maxW);
            QLog.i(TAG, "ratote % 180 != 0 inSampleSize=" + options.inSampleSize);
        }

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm = null;
        try {
            // When decoding fails, bm is null and the following log call throws
            // NullPointerException, which the catch turns into a null return; an OutOfMemoryError
            // likewise yields null.
            bm = BitmapFactory.decodeFile(filePath, options);
            QLog.i(TAG, String.format("scaled bitmap width: %d height: %d", bm.getWidth(), bm.getHeight()));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return bm;
    }
}
