/*
 * Decodes local image files into fixed-size RGB_565 thumbnails that fill the target size, turned
 * upright by their JPEG EXIF orientation. loadImageFromStrOfUrl checks that the file exists and
 * calls cropBitmapThumb. That method asks getJpgRotation for the angle, decodes with a sample size
 * picked from the bounds, then centers, scales and rotates the bitmap onto a new canvas. Any
 * failure gives null.
 */
package cn.garmevio.photo.pickPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.ExifInterface;

import java.io.File;

public class CommonUtil {

	public static Bitmap getImageThumbnail(String imagePath, Bitmap bitmap,
			int width, int height) {
		return null;
	}

	public static Bitmap loadImageFromStrOfUrl(String url, int outWidth,
			int outHeight) {
		Bitmap ret_bmp = null;
		// The string is treated as a plain file path; a missing file returns null without
		// decoding.
		File loadFile = new File(url);
		if (loadFile.exists()) {
			ret_bmp = cropBitmapThumb(url, outWidth, outHeight);
		}
		return ret_bmp;
	}

	public static Bitmap cropBitmapThumb(String file, int out_w, int out_h) {
		Bitmap out_bmp = null;

		try {
			// 检测文件 是否旋转过
			int ratote = getJpgRotation(file);

			BitmapFactory.Options factory = new BitmapFactory.Options();
			factory.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, factory);
			// 检测尺寸
			if (ratote % 180 == 0) {
				if (factory.outWidth > out_w && factory.outHeight > out_h) {
					int scaleX = factory.outWidth / out_w;
					int scaleY = factory.outHeight / out_h;
					// The smaller whole-number ratio keeps the decoded image at least as big as
					// the target on both axes; e.g. 4000x3000 to 400x300 gives 10 and 10, so
					// inSampleSize is 10. It is only set when both sides exceed the target.
					factory.inSampleSize = scaleX < scaleY ? scaleX : scaleY;
				}
			} else {
				if (factory.outWidth > out_h && factory.outHeight > out_w) {
					int scaleX = factory.outWidth / out_h;
					int scaleY = factory.outHeight / out_w;
					factory.inSampleSize = scaleX < scaleY ? scaleX : scaleY;
				}
			}
			factory.inJustDecodeBounds = false;
			factory.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bmp = BitmapFactory.decodeFile(file, factory);
			if (bmp == null) {
				return out_bmp;
			}

			// 求拉伸比例和偏移位置
			float scale_x, scale_y, scale;
			int drop_x, drop_y;

			if (ratote % 180 == 0) {
				scale_x = out_w / (float) bmp.getWidth();
				scale_y = out_h / (float) bmp.getHeight();
				// Taking the larger scale makes the image cover the whole output and crops the
				// excess: 400x200 into 100x100 gives 0.25 and 0.5, so 0.5 yields 200x100 and 50
				// pixels are cut from each side.
				scale = scale_x > scale_y ? scale_x : scale_y;
			} else {
				scale_x = out_w / (float) bmp.getHeight();
				scale_y = out_h / (float) bmp.getWidth();
				scale = scale_x > scale_y ? scale_x : scale_y;
			}

			out_bmp = Bitmap.createBitmap(out_w, out_h, Bitmap.Config.RGB_565);
			// This offset puts the bitmap's center on the output center, so the scale and rotation
			// below, both about that center, keep it centered.
			drop_x = (out_w - bmp.getWidth()) / 2;
			drop_y = (out_h - bmp.getHeight()) / 2;
			Matrix matrix = new Matrix();
			matrix.postTranslate(drop_x, drop_y);
			matrix.postScale(scale, scale, out_w / 2, out_h / 2);
			matrix.postRotate(ratote, out_w / 2, out_h / 2);

			Canvas canvas = new Canvas(out_bmp);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(bmp, matrix, null);
		} catch (Exception e) {
			out_bmp = null;
		}
		return out_bmp;
	}

	/**
	 * Only names ending in ".jpg", ".JPG" or ".dat" are read; other files, other EXIF orientation
	 * values and any read or parse error all give 0.
	 */
	public static int getJpgRotation(String img) {
		int ratote = 0;
		if (img == null)
			return ratote;

		// 取文件名的后缀
		if (img.endsWith(".jpg") || img.endsWith(".JPG")
				|| img.endsWith(".dat")) {
			try {
				ExifInterface exif = new ExifInterface(img);
				String r = exif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				if (r != null && r.length() > 0) {
					switch (Integer.parseInt(r)) {
					case ExifInterface.ORIENTATION_ROTATE_90: {
						ratote = 90;
					}
						break;
					case ExifInterface.ORIENTATION_ROTATE_180: {
						ratote = 180;
					}
						break;
					case ExifInterface.ORIENTATION_ROTATE_270: {
						ratote = 270;
					}
						break;
					}
				}
			} catch (Exception e) {
				ratote = 0;
			}
		}

		return ratote;
	}
}
