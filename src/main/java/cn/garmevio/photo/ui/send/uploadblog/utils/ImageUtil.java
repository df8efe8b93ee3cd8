/*
 * Scales a source image down into a bounded bitmap and writes it as JPEG or PNG into a per-task
 * folder under the app's files directory. It then copies the source's EXIF data onto the result.
 * creatScaledImage drives the flow: it reads the bounded bitmap, asks getBlogImgFilePath for the
 * task folder and hands the bitmap to saveBitmap. Only after that does it copy EXIF, because the
 * copy needs the written file. A failure at either the read or the write step surfaces as a
 * NullPointerException rather than a null return.
 */
package cn.garmevio.photo.ui.send.uploadblog.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.ImageUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Evaluates to 10,485,760 bytes, that is 10 MiB.
     */
    public static final long MAX_IMAGE_FILE_SIZE = 1024 * 1024 * 10;

    /**
     * 十分清晰
     */
    public static final int IMAGE_QUALITY = 95;

    public static final String TAG = "ImageUtil";

    /**
     * 创建压缩后的图片
     *
     * @param srcPath  原图片路径
     * @param mContext
     * @param cid      Task id
     * @param maxW     最大宽度
     * @param maxH     最大高度
     * @param fileType 文件类型，31 保存为 JPEG，其余保存为 PNG
     * @return
     * @throws NullPointerException
     */
    public static String creatScaledImage(String srcPath, Context mContext, String cid, int maxW, int maxH,
                                          int fileType) throws Exception {
        // 将原始图片压缩到最大尺寸内
        Bitmap scaledBitmap = ImageUtils.readZoomBitmapToMemory(srcPath, maxW, maxH);
        if (scaledBitmap == null) {
            QLog.d(TAG, "readZoomBitmapToMemory null");
            throw new NullPointerException("readZoomBitmapToMemory fail");
        }
        // The output keeps the source file's name, so a second source with the same name under the
        // same cid replaces the first output.
        String path = getBlogImgFilePath(mContext, cid);
        // 较小的高分辨率文件
        File dstFile = new File(path, new File(srcPath).getName());
        // fileType 31 selects JPEG; every other value, including 0 and negatives, selects PNG, and
        // the quality of 95 only matters for JPEG since PNG is lossless.
        Bitmap.CompressFormat format = fileType == 31 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        String scaledPath = saveBitmap(scaledBitmap, dstFile, format, 95);
        if (scaledPath == null) {
            throw new NullPointerException("saveBitmap fail");
        } else {
            // Bitmap.compress carries no metadata over from the source, so orientation and other
            // EXIF tags are copied from srcPath onto the new file afterwards.
            ExifUtils.copyOrgImageToTarg(srcPath, scaledPath);
            QLog.i(TAG, "scaledPath:" + scaledPath);
            return scaledPath;
        }
    }

    /**
     * Returns the files directory plus blogImg plus cid, creating the folders when absent; for
     * example, cid "42" gives ".../blogImg/42". UploadUtil deletes the same path, so both must
     * keep this layout.
     */
    public static String getBlogImgFilePath(Context context, String cid) {
        File cahceDirectory = StorageUtils.getFilesDirectory(context);
        File blogImgFile = new File(cahceDirectory, "blogImg");
        File blogImgUploadFileDir = new File(blogImgFile, cid);
        if (!blogImgUploadFileDir.exists()) {
            blogImgUploadFileDir.mkdirs();
        }
        return blogImgUploadFileDir.getAbsolutePath();
    }

    /**
     * 保存bitmap到指定文件中
     *
     * @param bitmap
     * @param file
     * @param formate
     * @param quality
     * @return
     */
    public static String saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat formate, int quality) {
        // ret stays null unless compression and flush both succeed, which is how callers detect
        // failure.
        String ret = null;
        if (file.exists()) {
            // Removes any earlier file at this path before writing.
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(formate, quality, out)) {
                throw new IOException("compress fail");
            }
            out.flush();
            ret = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled on success and on failure alike, so the caller hands over
            // ownership and must not draw or reuse it after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Requests a garbage collection after recycling; the runtime may ignore the request.
            System.gc();
        }
        return ret;
    }

}
