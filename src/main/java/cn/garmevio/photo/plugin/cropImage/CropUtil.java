/*
 * Saves a bitmap as a quality-100 JPEG named from the current time, then keeps the directory and
 * file name in static fields so getRealFilePath can return the full path of the latest save. One
 * overload checks that external storage is mounted and writes under its root. The other writes to
 * the directory PathUtils gives for a Context and returns compress's own result. Both overloads
 * overwrite the same static fields, so getRealFilePath reports whichever call ran last.
 */
package cn.garmevio.photo.plugin.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import cn.garmevio.photo.utils.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class CropUtil {

	/**
	 * Set once at class load from the external storage root; the Context overload replaces it,
	 * after which the first overload also writes to that replaced directory.
	 */
	private static String cropDir = getSDCardPath()+"PocoPhoto/crop/";
	/**
	 * Single builder reused for every save and cleared first; it keeps the last file name for
	 * getRealFilePath.
	 */
	private static StringBuilder fileName = new StringBuilder();

	/**
	 * 判断是否已有sd卡,若有sd卡则在根目录下建立文件夹并使用当前时间命名, 并将传入的bitmap存入该文件
	 *
	 * @param bitmap :需要保存的图片
	 */
	public static boolean saveBitmap2Crop(Bitmap bitmap){
		boolean saveFlag = false;
		if(sdCardIsExit()){
			resetStringBuilder();
			fileName.append(getCurrentTime());
			fileName.append(".jpg");

			// The mkdirs result is not checked; if the directory cannot be made, FileOutputStream
			// throws FileNotFoundException and the method returns false.
			creatDir(cropDir);
			File file = new File(cropDir, fileName.toString());
			OutputStream stream = null;
			try {
				stream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// Success here means only that the file opened and compress returned without
				// throwing, since compress's boolean is not read.
				saveFlag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return saveFlag;
	}



	public static boolean saveBitmap2Crop(Bitmap bitmap, Context context){
		boolean saveFlag = false;
		// Overwrites the shared static directory with the Context-based path plus a separator, so
		// the file name can be joined to it directly.
		cropDir	= PathUtils.getCropImgPath(context) + File.separator;
		resetStringBuilder();
		fileName.append(getCurrentTime());
		fileName.append(".jpg");

		creatDir(cropDir);
		File file = new File(cropDir, fileName.toString());
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			// Unlike the first overload, the flag is whatever compress reports.
			saveFlag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not compress succeeded; a failing close is only
			// printed and does not change the returned flag.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return saveFlag;
	}

	public static String getRealFilePath() {

		// Before any save, fileName is empty and only the directory is returned.
		return cropDir + fileName.toString();
	}

	/**
	 * 获取当前时间
	 */
	private static CharSequence getCurrentTime() {

		// Names have one-second resolution, so two saves in the same second get the same name and
		// the second overwrites the first file.
		return DateFormat.format("yyyy-MM-dd-kk-mm-ss", new Date());
	}

	/**
	 *
	 * 操作之前清空StringBuilder对象
	 */
	private static void resetStringBuilder(){

		if(fileName.length() >0){
			fileName.delete(0, fileName.length());
		}

	}


	/**
	 *
	 * 创建文件目录
	 *
	 * @param dirPath:文件路径
	 */
	private static String creatDir(String dirPath){
		File file = new File(dirPath);
		if(!file.exists()){
			file.mkdirs();
		}
		return dirPath;
	}

	/**
	 * 判断是否已有SDCard
	 */
	private static boolean sdCardIsExit(){

		// True only for MEDIA_MOUNTED; other states, such as read-only media, count as no card.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))?true:false;
	}

	/**
	 * 判断是否已有SDCard
	 * 获取sdcard路径
	 */
	private static String getSDCardPath(){

		// Adds a trailing slash so cropDir's relative part can be appended directly; returns null
		// when storage is not mounted.
		return sdCardIsExit()?Environment.getExternalStorageDirectory().toString() +"/":null;
	}

}
