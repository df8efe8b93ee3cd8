/*
 * Reads camera EXIF tags from image files and carries them from an original photo onto an edited
 * copy. getExifStr and getExifBean turn missing tags into empty strings and return null when make,
 * focal length, aperture, exposure and ISO are all empty. copyOrgImageToTarg reads the original's
 * tags and, for a 90, 180 or 270 degree orientation, first calls rotateBitmap to turn the target's
 * pixels upright. Only then does it write the tags, the resulting orientation and the size into
 * the target. The two private converters format focal length and exposure time for getExifStr.
 */
package cn.garmevio.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import androidx.exifinterface.media.ExifInterface;
import android.text.TextUtils;

import cn.garmevio.photo.data.model.ExifInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExifUtils {

    /**
     * Builds a seven-line display text separated by \r\n. Unlike getExifBean it reads TAG_DATETIME
     * rather than TAG_DATETIME_ORIGINAL, and it formats focal length, exposure and aperture. Any
     * exception while reading, including a NumberFormatException from convertExposureTime, ends in
     * the outer catch and a null result.
     */
    public static String getExifStr(String filePath) {
        StringBuffer exifStr = new StringBuffer();
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);

            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);//设备型号
            String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);//品牌
            String lensModel = exifInterface.getAttribute(ExifInterface.TAG_LENS_MODEL);//镜头类型
            String focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);//焦距
            String exposureTime =
                    exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);//快门
            String fNumber =
                    exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);//光圈
            String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);//感光度
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);//时间
            if (TextUtils.isEmpty(model))
                model = "";

            if (TextUtils.isEmpty(make))
                make = "";

            if (TextUtils.isEmpty(lensModel))
                lensModel = "";

            // A rational such as "50/1" becomes "50mm"; an unparseable value becomes "0mm" because
            // the converter returns 0.
            if (TextUtils.isEmpty(focalLength))
                focalLength = "";
            else
                focalLength = String.format("%dmm", convertRationalFocalLengthToInt(focalLength));

            // For example "0.004" becomes "1/250秒" and "2" becomes "2秒".
            if (TextUtils.isEmpty(exposureTime))
                exposureTime = "";
            else
                exposureTime = convertExposureTime(exposureTime) + "秒";

            // A tag value of "2.8" is shown as "F2.8".
            if (TextUtils.isEmpty(fNumber))
                fNumber = "";
            else
                fNumber = "F" + fNumber;

            if (TextUtils.isEmpty(iso))
                iso = "";

            if (TextUtils.isEmpty(dateTime))
                dateTime = "";

            // EXIF stores the time with colons in the date part, and it is rewritten with slashes.
            // A value that fails to parse is kept as read, because the empty catch leaves dateTime
            // untouched.
            if (!TextUtils.isEmpty(dateTime)) {
                try {
                    SimpleDateFormat fromFormat =
                            new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    Date fromDate = fromFormat.parse(dateTime);
                    SimpleDateFormat toFormat =
                            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    dateTime = toFormat.format(fromDate);
                } catch (Exception e) {
                }
            }

            exifStr.append("品牌   " + make + "\r\n")
                    .append("型号   " + model + "\r\n")
                    .append("焦距   " + focalLength + "\r\n")
                    .append("光圈   " + fNumber + "\r\n")
                    .append("快门   " + exposureTime + "\r\n")
                    .append("ISO     " + iso + "\r\n")
                    .append("时间   " + dateTime);

            // Model, lens and time are not checked, so a file carrying only those tags still
            // yields null.
            if (TextUtils.isEmpty(make) && TextUtils.isEmpty(focalLength)
                    && TextUtils.isEmpty(fNumber) && TextUtils.isEmpty(exposureTime)
                    && TextUtils.isEmpty(iso)) {
                return null;
            } else {
                return exifStr.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /***
     * 将Exif信息从原始图片复制到剪切后的图
     *
     * @param orgFileName  原始图片
     * @param targFileName 已剪切的图片
     */
    public static String copyOrgImageToTarg(String orgFileName, String targFileName) {
        // getAttributeInt below falls back to ORIENTATION_NORMAL when the original has no
        // orientation tag.
        int orientation = 0;
        try {
            ExifInterface oldexif = new ExifInterface(orgFileName);
            String model = oldexif.getAttribute(ExifInterface.TAG_MODEL);//设备型号
            String make = oldexif.getAttribute(ExifInterface.TAG_MAKE);//品牌
            String lensModel = oldexif.getAttribute(ExifInterface.TAG_LENS_MODEL);//镜头类型
            String focalLength = oldexif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);//焦距
            String exposureTime = oldexif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);//快门
            String fNumber = oldexif.getAttribute(ExifInterface.TAG_F_NUMBER);//光圈
            String iso = oldexif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);//感光度
            String dateTime = oldexif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);//时间
            orientation = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Width and height from the original's tags are only a fallback; the decoded size of
            // the target replaces them below when it can be read.
            String wetdth = oldexif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String high = oldexif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);


            // 将图片旋转为正向后，方向重置为正常；旋转90/270度时宽高互换
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // This must run before newexif is opened. rotateBitmap rewrites the file
                    // through Bitmap.compress, which writes no EXIF, so the tags are saved onto
                    // the rotated file. When the rotation fails the orientation is kept.
                    if (rotateBitmap(targFileName, orientation) == null)
                        break;
                    String temp = high;
                    high = wetdth;
                    wetdth = temp;
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                    break;
                // A half turn keeps width and height as they are, so only the orientation is
                // reset.
                case ExifInterface.ORIENTATION_ROTATE_180:
                    if (rotateBitmap(targFileName, orientation) == null)
                        break;
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                    break;
            }

            if (TextUtils.isEmpty(model))
                model = "";
            if (TextUtils.isEmpty(make))
                make = "";
            // A missing lens is written as "-" rather than an empty value, matching getExifBean.
            if (TextUtils.isEmpty(lensModel))
                lensModel = "-";
            if (TextUtils.isEmpty(focalLength))
                focalLength = "";
            if (TextUtils.isEmpty(exposureTime))
                exposureTime = "";
            if (TextUtils.isEmpty(fNumber))
                fNumber = "";
            if (TextUtils.isEmpty(iso))
                iso = "";
            if (TextUtils.isEmpty(dateTime))
                dateTime = "";

            // inJustDecodeBounds reads only the image header without allocating pixels, giving the
            // target's real size after any rotation. For example, a 4000x3000 target rotated by 90
            // degrees decodes as 3000x4000. This overrides the tag values whenever both sides are
            // positive.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(targFileName, bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                wetdth = String.valueOf(bounds.outWidth);
                high = String.valueOf(bounds.outHeight);
            }

            ExifInterface newexif = new ExifInterface(targFileName);

            newexif.setAttribute(ExifInterface.TAG_MODEL, model);
            newexif.setAttribute(ExifInterface.TAG_MAKE, make);
            newexif.setAttribute(ExifInterface.TAG_LENS_MODEL, lensModel);
            newexif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
            newexif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            newexif.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
            newexif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, iso);
            newexif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTime);
            // This is ORIENTATION_NORMAL after a successful rotation. Otherwise it is the original
            // value, so a viewer still applies the rotation the pixels lack.
            newexif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            newexif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, wetdth);
            newexif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, high);
            // saveAttributes rewrites the target file with the new tag block; an IOException from
            // opening or saving is only logged.
            newexif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The target path comes back in every case that does not throw, so callers cannot tell
        // from it whether the tags were copied.
        return targFileName;
    }

    /**
     * Returns the raw tag strings without getExifStr's unit and format changes, and uses
     * TAG_DATETIME_ORIGINAL for the time. The bean is filled before the emptiness check, and it is
     * dropped for null when make, focal length, aperture, exposure and ISO are all empty. Any
     * exception while reading also yields null.
     */
    public static ExifInfoBean getExifBean(String filePath) {
        ExifInfoBean exifInfoBean = new ExifInfoBean();
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);//型号
            String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);//品牌
            String lensModel = exifInterface.getAttribute(ExifInterface.TAG_LENS_MODEL);//镜头类型
            String focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);//焦距
            String exposureTime =
                    exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);//快门
            String fNumber =
                    exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);//光圈
            String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);//感光度
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);//时间

            if (TextUtils.isEmpty(model))
                model = "";

            if (TextUtils.isEmpty(make))
                make = "";

            if (TextUtils.isEmpty(lensModel))
                lensModel = "-";

            if (TextUtils.isEmpty(focalLength))
                focalLength = "";

            if (TextUtils.isEmpty(exposureTime))
                exposureTime = "";

            if (TextUtils.isEmpty(fNumber))
                fNumber = "";

            if (TextUtils.isEmpty(iso))
                iso = "";

            if (TextUtils.isEmpty(dateTime))
                dateTime = "";

            exifInfoBean.setBrand(make);
            exifInfoBean.setType(model);
            exifInfoBean.setLensModel(lensModel);
            exifInfoBean.setFocalLength(focalLength);
            exifInfoBean.setfNumber(fNumber);
            exifInfoBean.setISO(iso);
            exifInfoBean.setExposureTime(exposureTime);
            exifInfoBean.setDateTime(dateTime);

            if (TextUtils.isEmpty(make) && TextUtils.isEmpty(focalLength)
                    && TextUtils.isEmpty(fNumber) && TextUtils.isEmpty(exposureTime)
                    && TextUtils.isEmpty(iso)) {
                return null;
            } else {
                return exifInfoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将一个形如3/1的字符串转换为int值, 如果不能转换, 返回0<br>
     * <br>
     * 字符串长度可以4个, 比如: "23/1".
     */
    private static int convertRationalFocalLengthToInt(String value) {
        try {
            // "35/1" gives 35, and "185/10" gives 18 because the cast truncates 18.5. A value
            // without "/" fails on temp[1] and a non-numeric part fails in parseFloat; both
            // RuntimeExceptions fall through to return 0.
            String[] temp = value.split("/");
            float a = Float.parseFloat(temp[0].trim());
            float b = Float.parseFloat(temp[1].trim());

            return (int) (a / b);
        } catch (RuntimeException e) {
        }

        return 0;
    }

    /**
     * Values below one second become a reciprocal rounded to the nearest integer: "0.3" gives
     * 1/0.3 = 3.33 and so "1/3". Longer times are returned as read. A value parseFloat cannot
     * read, such as a fraction string, throws NumberFormatException to the caller.
     */
    private static String convertExposureTime(String value) {
        float convertValue = Float.parseFloat(value);
        if (convertValue < 1)
            return String.format("1/%d", Math.round(1 / convertValue));
        else
            return value;
    }


    /**
     * 图片旋转
     *
     * @param orientation EXIF方向值
     * @return the path, or null when the rotation or the write fails
     */
    public static String rotateBitmap(String filePath, int orientation) {

        // Decodes the whole image at full size, so large files can raise the OutOfMemoryError
        // handled below.
        Bitmap srcBitmap = BitmapFactory.decodeFile(filePath);
        Matrix matrix = new Matrix();
        // setRotate turns clockwise on screen, so -90 matches the 270 degree case. Any other
        // orientation value leaves the identity matrix, and the file is re-encoded unrotated.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The true filter flag smooths the resampling, and the source is recycled right after
            // to free its memory before compressing.
            Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            srcBitmap.recycle();
            // The image is first compressed to memory at JPEG quality 100, so the file on disk is
            // overwritten only after encoding has succeeded.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            File file = new File(filePath);
            try {
                // createNewFile does nothing when the file already exists; FileOutputStream then
                // truncates it before the bytes are copied in 100 KB chunks.
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = new ByteArrayInputStream(bos.toByteArray());
                byte[] buffer = new byte[100 * 1024];
                int count = -1;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any write failure returns null, which copyOrgImageToTarg reads as a failed
                // rotation, so it keeps the original orientation tag.
                return null;
            }
        } catch (OutOfMemoryError oomError) {
            oomError.printStackTrace();
            return null;
        }
        return filePath;
    }
}
