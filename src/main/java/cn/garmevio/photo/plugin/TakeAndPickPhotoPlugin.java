/*
 * Gets one picture for a web caller. doPickPhotoAction starts the camera or the image picker from
 * the host Activity, which must forward its onActivityResult here. The image is copied to a local
 * JPEG; with editing on, that file first goes through the crop screen, which answers as a third
 * request. The final file is shrunk, encoded and posted to the handler with the callbackId and
 * source, which setCallbackId and setPara must set beforehand.
 */
package cn.garmevio.photo.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;

import cn.garmevio.photo.plugin.cropImage.CropImageActivity;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.QLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 拍照/选图（PocoWorld.camera.getPicture）：参数 source 为 "camera" 时拍照，否则从相册选图；
 * allowEdit 为 true 时再经 CropImageActivity 裁剪。结果以消息 5000 回传：
 * code（"0000" 成功，"0001" 取消，"1000" 失败）、image（JPEG 的 data URL）、source。
 */
public class TakeAndPickPhotoPlugin {
	private static final String TAG = "TakeAndPickPhotoPlugin";

	public static final int RequestCodeTakePhoto = 500;
	public static final int RequestCodePickPhoto = 501;
	public static final int RequestCodeCropPhoto = 502;
	/**
	 * Upper bound, in pixels, on the longer side after toDataUrl's sampling.
	 */
	private static final int kMaxSize = 640;

	private Context context;
	private Handler handler;
	private String callbackId;
	private String source = "album";
	private boolean allowEdit;

	public TakeAndPickPhotoPlugin(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public void setPara(JSONObject para) {
		// A null para or a missing source means the album picker, and so does any value other than
		// "camera".
		source = para == null ? "album" : para.optString("source", "album");
		allowEdit = para != null && para.optBoolean("allowEdit", false);
	}

	public void doPickPhotoAction() {
		if ("camera".equals(source)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			((Activity)context).startActivityForResult(intent, RequestCodeTakePhoto);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			((Activity)context).startActivityForResult(intent, RequestCodePickPhoto);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RequestCodeTakePhoto && requestCode != RequestCodePickPhoto
				&& requestCode != RequestCodeCropPhoto) {
			return;
		}
		// Cancel reports "0001"; any other non-OK code, or OK with no data, reports "1000".
		if (resultCode != Activity.RESULT_OK || data == null) {
			callback(resultCode == Activity.RESULT_CANCELED ? "0001" : "1000", "");
			return;
		}
		String path = null;
		if (requestCode == RequestCodeCropPhoto) {
			path = data.getStringExtra("cropImagePath");
		} else {
			path = savePicture(requestCode, data);
			if (path != null && allowEdit) {
				Intent intent = new Intent(context, CropImageActivity.class);
				intent.putExtra(CropImageActivity.PATH, "file://" + path);
				((Activity)context).startActivityForResult(intent, RequestCodeCropPhoto);
				return;
			}
		}
		String image = path == null ? null : toDataUrl(path);
		if (image == null) {
			callback("1000", "");
		} else {
			callback("0000", image);
		}
	}

	/** 拍照结果（缩略图）或所选图片存为本地文件 */
	private String savePicture(int requestCode, Intent data) {
		File file = new File(PathUtils.getCropImgPath(context), System.currentTimeMillis() + ".jpg");
		try {
			if (requestCode == RequestCodeTakePhoto) {
				// With no output URI given, the camera returns only a small thumbnail Bitmap in
				// the "data" extra, and that thumbnail is what gets saved.
				Bitmap bitmap = data.getExtras() == null ? null : (Bitmap)data.getExtras().get("data");
				if (bitmap == null) {
					return null;
				}
				OutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} else {
				if (data.getData() == null) {
					return null;
				}
				InputStream in = context.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				// Copies the picked content in 8 KiB chunks; read returns -1 at the end, which
				// stops the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String toDataUrl(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves the decode until the longer side fits 640. For 3000x2000 the longer side is 3000,
		// then 1500, then 750, all over the limit, so sample goes 2, 4, 8 and the image decodes
		// near 375x250.
		while (Math.max(options.outWidth, options.outHeight) / sample > kMaxSize) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps line breaks out of the base64 text, so the data URL stays one unbroken
		// string.
		return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private void callback(String code, String image) {
		QLog.i(TAG, "getPicture code:" + code);
		// The message code is PluginManager's getPicture constant; image is "" on failure or
		// cancel.
		Message msg = handler.obtainMessage(PluginManager.POCOWORLD_CAMERA_GETPICTURE);
		Bundle bundle = new Bundle();
		bundle.putString("callbackId", callbackId);
		bundle.putString("code", code);
		bundle.putString("image", image);
		bundle.putString("source", source);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
