/*
 * Keeps a local copy of camera.json in the app's "Camera" cache directory and hands its parsed
 * contents to callers. sharedInstance makes a single shared instance. getCamearJsonResources reads
 * the file on a new thread, first filling it from the bundled asset when it is absent, and passes
 * the JSONObject to the listener. updateCameraResources compares the stored save time with now
 * and, once the copy is older than the limit, starts a network task whose success callback
 * overwrites the file. Both the asset copy and the download record their time in the same
 * SharedPreferences entry, and that entry decides when the next download happens.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * camera.json 数据获取工具类
 * 
 * 
 */
public class CameraInfoLoader {

	private static CameraInfoLoader _Instance;

	/****** 常量 ***********************/
	private final String FILE_NAME = "camera.json";
	private final String SAVE_TIME = "save_time";
	/**
	 * Cache age limit in seconds, since every time here is milliseconds divided by 1000:
	 * 2*30*24*60*60 = 5,184,000 s, which is 60 days.
	 */
	private final long MAX_CACHETIME = 2 * 30 * 24 * 60 * 60;
	private final int CONNECT_TIMEOUT = 15000;
	private static final String CAMERA_SHARE = "camera_share";
	// 当前线程进程
	private Thread mCurrenTask;
	private BaseNetConnectionTask updateResourcesTask;

	// 上下文
	private Context mContext;
	// 配置信息
	private SharedPreferences mShared;

	public interface LoadResourceListener {
		public void loadResource(JSONObject temp);
	}

	/**
	 * Opens the "camera_share" preferences in mode 0 (private), which hold the save time.
	 */
	private CameraInfoLoader(Context context) {
		mContext = context;
		mShared = mContext.getSharedPreferences(CAMERA_SHARE, 0);
	}

	/**
	 * The listener runs on the background thread started here, not on the caller's thread, and it
	 * receives null when reading or parsing fails.
	 */
	public void getCamearJsonResources(final LoadResourceListener listener) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String filePath = getCameraFilePath(mContext);
				long currentTime = System.currentTimeMillis() / 1000l;
				File file = new File(filePath);
				// A missing file is filled from the asset first; if that copy fails the file is
				// deleted, so this read yields null and the next call tries the copy again.
				if (!file.exists()) {
					copyFromAssetsSources(currentTime, file);
					listener.loadResource(getFromCache(file));
				} else {
					listener.loadResource(getFromCache(file));
				}
			}
		});

		thread.start();
	}

	/**
	 * Reads the whole file into memory in 5 KB chunks and parses it; any I/O or JSON error is
	 * printed and null is returned.
	 */
	private JSONObject getFromCache(File file) {
		JSONObject json = null;
		try {
			InputStream cacheIo = new FileInputStream(file);
			ByteArrayOutputStream bufferStr = new ByteArrayOutputStream();
			byte[] buffer = new byte[5 * 1024];
			int len;
			while ((len = cacheIo.read(buffer)) != -1) {
				bufferStr.write(buffer, 0, len);
			}
			cacheIo.close();
			json = new JSONObject(bufferStr.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void copyFromAssetsSources(long currentTime, File file) {
		try {
			file.createNewFile();
			InputStream assessIo = mContext.getAssets().open("camera.json");
			OutputStream cacheIo = new FileOutputStream(file);
			byte[] buffer = new byte[5 * 1024];
			int len;
			while ((len = assessIo.read(buffer)) != -1) {
				cacheIo.write(buffer, 0, len);
			}
			cacheIo.close();
			assessIo.close();
			// The save time is stored only after the copy completes, and it starts the 60-day
			// count for updateCameraResources.
			mShared.edit().putLong(SAVE_TIME, currentTime).commit();

		} catch (IOException e) {
			e.printStackTrace();
			// Removing the partial file stops the existence check in getCamearJsonResources from
			// treating it as a usable cache.
			file.delete();
		}
	}

	/**
	 * Creates the instance on the first call; later calls return it and ignore their context, so
	 * the first context is the one kept.
	 */
	public static CameraInfoLoader sharedInstance(Context context) {
		if (_Instance == null) {
			_Instance = new CameraInfoLoader(context);
		}
		return _Instance;
	}

	public void updateCameraResources() {
		long currentTime = System.currentTimeMillis() / 1000l;
		// With no stored time the default is now, so the difference is 0 and no download starts;
		// for example, with a save at 1,000,000 s a download starts only after 6,184,000 s.
		long lastSaveTime = mShared.getLong(SAVE_TIME, currentTime);

		if ((currentTime - lastSaveTime) > MAX_CACHETIME) {
			String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "camera/get_camera_brand_and_type.php", "", "");
			updateResourcesTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, URL);
			updateResourcesTask.setResultCallBack(mUpdateResources);
			mCurrenTask = new Thread(updateResourcesTask);
			mCurrenTask.start();
		}
	}

	/**
	 * Created when the instance is built, so posted work runs on the looper of the thread that
	 * built it.
	 */
	private Handler mHandler = new Handler();

	private BaseNetConnectionTask.INetConResultCallBack mUpdateResources = new BaseNetConnectionTask.INetConResultCallBack() {

		@Override
		public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
			String filePath = getCameraFilePath(mContext);
			try {
				BufferedReader br = new BufferedReader(new StringReader(result));
				// 存存本地文件
				OutputStream cacheIo = new FileOutputStream(new File(filePath));
				char[] buffer = new char[5 * 1024];
				int len;
				while ((len = br.read(buffer)) != -1) {
					// Each chunk is turned back into bytes with the platform default charset
					// before it is written.
					cacheIo.write(new String(buffer, 0, len).getBytes());
				}
				// The new save time is written through the handler, not on the network thread, and
				// it is taken when the runnable runs.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mShared.edit().putLong(SAVE_TIME, System.currentTimeMillis() / 1000l).commit();
					}
				});

				cacheIo.close();
				br.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
				}
			});
		}

	};

	/**
	 * Builds "<Camera cache dir>/camera.json", with the directory taken from StorageUtils for
	 * mContext.
	 */
	private String getCameraFilePath(Context context) {
		String imageCachePath = StorageUtils.getIndividualCacheDirectory(mContext, "Camera").getAbsolutePath();
		return new StringBuilder(imageCachePath).append(File.separator).append(FILE_NAME).toString();
	}
}
