/*
 * Keeps a local copy of a zipped web package in step with a remote config and records its versions
 * in the "app_config" SharedPreferences. downloadStartInfo fetches the config on a background
 * thread, stores enterUrl, and downloads the package only when the server packageVer differs from
 * the stored one. dealWithPackage unzips into a temp directory and checks that it holds
 * cacheConfig.json. With a forced update it then copies the temp directory over the live cache and
 * sets packageVer; otherwise it only records recommendVer, and updateRecommendVerToCurrentVer
 * later copies the same temp directory. Results reach the app through two broadcasts.
 */
package cn.garmevio.photo.webCache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.photo.WebAppConfig;
import cn.garmevio.photo.utils.CopyDirectory;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.UrlConnectionUtil;
import cn.garmevio.photo.utils.ZipUtils;

import com.lurencun.android.common.InputStreamUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalCacheManager {
	private static final String TAG = "LocalCacheMaanger";
	public static final String KLocalCacheDefaultVersion = "1.0.31";
	private Context context;
	/**
	 * Written only inside the synchronized block; volatile lets other threads see a fully built
	 * instance without taking the lock.
	 */
	private static volatile LocalCacheManager instance;

	public LocalCacheManager(Context context) {
		this.context = context;
	}

	/**
	 * The Context passed on the first call is kept for the life of the singleton; contexts passed
	 * on later calls are ignored.
	 */
	public static LocalCacheManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LocalCacheManager.class) {
				if (instance == null) {
					instance = new LocalCacheManager(context);
				}
			}
		}
		return instance;
	}
	
	public void downloadStartInfo(String mode) {
		String url = WebAppConfig.NormalConfigUrl;
		// Any mode other than "test" or "debug" uses the normal config URL; a null mode throws
		// NullPointerException here, on the caller's thread.
		if(mode.equals("test"))
		{
			url = WebAppConfig.TestConfigUrl;
		}
		else if(mode.equals("debug"))
		{
			url = WebAppConfig.DebugConfigUrl;
		}
		final String finalUrl = WebAppConfig.onApiHost(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				try {
					inputStream = UrlConnectionUtil.getRequest(finalUrl);
					if (inputStream != null) {
						String jsonString = InputStreamUtility.toString(inputStream);
						// Every key below is read with getString or getInt, so a missing key
						// throws JSONException and stops the whole update before anything is
						// stored.
						JSONObject jsonObject = new JSONObject(jsonString);
						String enterUrl = jsonObject.getString("enterUrl");
						String packageUrl = jsonObject.getString("packageUrl");
						String packageVer = jsonObject.getString("packageVer");
						int forceUpdate = jsonObject.getInt("packageForceUpdate");
						String appVer = jsonObject.getString("appVer");
						String currentAppverstion =  PocoUtils.getAppVersionName(context);
						if (PocoUtils.compareVersion(appVer, currentAppverstion) > 0) {
							postAppUpdateMessageToWebView();
						}
						// If any of the three values is empty the method returns without touching
						// preferences.
						if (!TextUtils.isEmpty(packageUrl) && !TextUtils.isEmpty(packageVer) && !TextUtils.isEmpty(enterUrl)) {
							SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
							String localPackageVer = sp.getString("packageVer", KLocalCacheDefaultVersion);	
							SharedPreferences.Editor editor = sp.edit();
							// enterUrl is saved before the version check, so it is refreshed even
							// when no package download follows.
							editor.putString("enterUrl", enterUrl);
							editor.commit();
							// This is plain string equality, not ordering: stored "1.0.31" and
							// server "1.0.30" still differ, so the older package is downloaded.
							if (localPackageVer.equals(packageVer)) {
								return;
							}
							// 下载zip数据包
							String zipPath = downloadZip(packageUrl);
							if (zipPath != null) {
								// Forced means packageForceUpdate equals 1 exactly; any other
								// integer is treated as a recommended update.
								boolean flag = dealWithPackage(zipPath, forceUpdate == 1);
								// flag is false when the copy or the preference write fails, and
								// in that case no broadcast is sent.
								if (flag) {
									postMessageToWebView(forceUpdate == 1);
									QLog.i(TAG, "完成强制升级或建议升级,准备通知界面");
								}
							}
						} else {
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();

	}

	/**
	 * 根据下载地址将zip数据包下载到指定目录下
	 * 
	 * @param zipUrl
	 *            zip文件的下载地址
	 * @return 下载成功返回zip文件的保存路径,失败返回null
	 */
	public String downloadZip(String zipUrl) {
		String zipPath = null;
		// The name combines the current milliseconds with a random number from 0 to 999, e.g.
		// "1700000000000" and 42 give "170000000000042.zip".
		String name = String.format("%d%d.zip", System.currentTimeMillis(), (int) (1000 * Math.random()));
		String savePath = PathUtils.getDownloadPath(context) + File.separator + name;
		Log.i(TAG, "savePath:" + savePath);
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(zipUrl);
			URLConnection connection = url.openConnection();
			connection.connect();
			// Reads in 1024-byte chunks until read returns -1.
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(savePath);
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// Set only after every byte has been copied and both streams have closed, so any
			// exception leaves the result null.
			zipPath = savePath;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing these streams a second time after a successful copy has no effect, so the
			// same cleanup also serves the failure path.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return zipPath;
	}

	/**
	 * 处理zip数据包 1. 把zip解压到temp目录下 2. 判断temp目录下的cacheConfig是否有效 3.
	 * 有效则把temp目录拷贝到正式目录, 并更新当前配置表packageVer为数据包版本
	 * (建议升级时不覆盖, 只把数据包版本记为recommendVer)
	 * 
	 * @param filePath
	 *            zip文件地址
	 * @param forceUpdate
	 *            是否强制升级
	 * @return true：成功覆盖(建议升级时: 已记下recommendVer) false：失败
	 */
	public boolean dealWithPackage(String filePath, boolean forceUpdate) {
		boolean result = false;
		String tempLocalWebCachePath = PathUtils.getTempLocalWebCachePath(context);
		File dir = new File(tempLocalWebCachePath);
		// The .nomedia marker is created only together with a new directory; failing to create it
		// is logged and does not stop the update.
		if (!dir.exists()) {
			dir.mkdirs();
			try {
				new File(dir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.w(TAG, "Can't create \".nomedia\" file in application external cache directory", e);
			}
		}
		// Extracts into a temp directory that is never emptied here, so files from an earlier
		// package stay beside the new ones.
		int errCode = unZip(filePath, tempLocalWebCachePath);
		QLog.i(TAG, "zipPath:" + filePath);
		QLog.i(TAG, "tempLocalWebCachePath:" + tempLocalWebCachePath);
		if (errCode == 0) {
			String cacheConfigPath = tempLocalWebCachePath + File.separator + "cacheConfig.json";
			QLog.i(TAG, "cacheConfigPath:" + cacheConfigPath);
			boolean valid = isCacheConfigValid(cacheConfigPath);
			if (valid) {
				String currentVer = getCacheConfigVersion(cacheConfigPath);
				String localWebCachePath = PathUtils.getLocalWebCachePath(context);

				// The && short-circuits: when not forced, nothing is copied and the extracted
				// files stay in the temp directory for updateRecommendVerToCurrentVer.
				boolean succeed = forceUpdate && moveLocalWebCache(tempLocalWebCachePath, localWebCachePath);
				if (succeed) {
					// The boolean from this preference commit is ignored; success depends only on
					// the copy.
					updateLocalWebCachePackageVersion(currentVer, context);
					QLog.i(TAG, "数据包强制升级成功,当前版本号是:" + currentVer);
					result = true;
				} else if (!forceUpdate) {
					result = updateLocalWebCacheRecommendVersion(currentVer, context);
				}
			} else {
				QLog.i(TAG, "非法的cacheConfig");
			}
		} else {
			QLog.i(TAG, "zip解压错误");
		}
		return result;
	}

	/**
	 * 通过安装包里的assets目录下的zip文件进行初始化操作 1. 把assets下的zip解压到temp目录下
	 * 2. 判断temp目录下的cacheConfig是否有效 3.
	 * 有效则把temp目录拷贝到正式目录, 并更新当前配置表packageVer为数据包版本
	 * 
	 * @return true：成功覆盖 false：失败
	 */
	public boolean dealWithPackageFromAssets() {
		boolean result = false;
		InputStream inputStream = null;
		try {
			// Uses the package bundled in the APK assets; unlike dealWithPackage it always copies
			// into the live cache, since there is no recommended path here.
			inputStream = context.getAssets().open("photoapp.zip");
			String tempLocalWebCachePath = PathUtils.getTempLocalWebCachePath(context);
			File dir = new File(tempLocalWebCachePath);
			if (!dir.exists()) {
				dir.mkdirs();
				try {
					new File(dir, ".nomedia").createNewFile();
				} catch (IOException e) {
					Log.w(TAG, "Can't create \".nomedia\" file in application external cache directory", e);
				}
			}
			int errCode = unZip(inputStream, tempLocalWebCachePath);
			if (errCode == 0) {
				String cacheConfigPath = tempLocalWebCachePath + File.separator + "cacheConfig.json";
				QLog.i(TAG, "cacheConfigPath:" + cacheConfigPath);
				boolean valid = isCacheConfigValid(cacheConfigPath);
				if (valid) {
					String currentVer = getCacheConfigVersion(cacheConfigPath);
					String localWebCachePath = PathUtils.getLocalWebCachePath(context);
					boolean succeed = moveLocalWebCache(tempLocalWebCachePath, localWebCachePath);
					if (succeed) {
						updateLocalWebCachePackageVersion(currentVer, context);
						QLog.i(TAG, "assets数据包解压成功,当前版本号是:" + currentVer);
						result = true;
					}
				} else {
					QLog.i(TAG, "非法的cacheConfig");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 是否需要通过assets初始化本地缓存
	 * 
	 * @return 是否需要初始化本地缓存
	 */
	public boolean isNeedLoadCacheFromAssets() {
		// Returns false only when the live cache exists and compareVersion(default version, stored
		// packageVer) is at most 0; every other case asks for loading from assets.
		boolean result = true;
		boolean localCacheExist = isLocalCacheExist();
		if (localCacheExist) {
			SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
			String localPackageVer = sp.getString("packageVer", KLocalCacheDefaultVersion);
			if (PocoUtils.compareVersion(KLocalCacheDefaultVersion, localPackageVer) <= 0) {
				result = false;
			} else {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 判断推荐版本是否高于当前数据包版本
	 * 
	 * @return true：可以更新 false：不会更新
	 */
	public boolean canUpdateFromRecommendVer() {
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		String packageVer = sp.getString("packageVer", KLocalCacheDefaultVersion);
		String recommendVer = sp.getString("recommendVer", "");
		// An empty recommendVer, also what updateRecommendVerToCurrentVer writes after an upgrade,
		// always gives false.
		if (recommendVer.length() != 0) {
			if (PocoUtils.compareVersion(recommendVer, packageVer) > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 把缓存数据包从当前版本更新到推荐版本
	 */
	public void updateRecommendVerToCurrentVer() {
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		String packageVer = sp.getString("packageVer", KLocalCacheDefaultVersion);
		String recommendVer = sp.getString("recommendVer", "");
		if (recommendVer.length() != 0 && packageVer.length() != 0) {
			if (PocoUtils.compareVersion(recommendVer, packageVer) > 0) {
				String tempLocalWebCachePath = PathUtils.getTempLocalWebCachePath(context);
				String localWebCachePath = PathUtils.getLocalWebCachePath(context);
				// Copies whatever the temp directory holds now, which is the package extracted by
				// the last dealWithPackage call.
				boolean succeed = moveLocalWebCache(tempLocalWebCachePath, localWebCachePath);
				if (succeed) {
					updateLocalWebCachePackageVersion(recommendVer, context);
					// Clearing recommendVer makes canUpdateFromRecommendVer return false until
					// another recommended package arrives.
					updateLocalWebCacheRecommendVersion("", context);
					QLog.i(TAG, "数据包升级成功,当前版本号是:" + recommendVer);
				}
			}
		}
	}

	/**
	 * Returns 0 on success, -1 for ZipException, -2 for any other IOException and -3 for anything
	 * else. ZipException extends IOException, so its catch must stay first.
	 */
	private int unZip(String filePath, String dest) {
		int errCode = 0;
		try {
			File zipFile = new File(filePath);
			Log.i(TAG, "zipFile:" + filePath);
			Log.i(TAG, "dest:" + dest);
			ZipUtils.upzipFile(zipFile, dest);
		} catch (ZipException e) {
			e.printStackTrace();
			errCode = -1;
		} catch (IOException e) {
			e.printStackTrace();
			errCode = -2;
		} catch (Exception e) {
			e.printStackTrace();
			errCode = -3;
		}
		return errCode;
	}

	private int unZip(InputStream is, String dest) {
		int errCode = 0;
		try {
			ZipUtils.unzipFile(is, dest);
		} catch (ZipException e) {
			e.printStackTrace();
			errCode = -1;
		} catch (IOException e) {
			e.printStackTrace();
			errCode = -2;
		} catch (Exception e) {
			e.printStackTrace();
			errCode = -3;
		}
		return errCode;
	}

	/**
	 * True only when both "currentVer" and "cacheTable" are present and not JSON null; a missing
	 * file or unparsable JSON gives false.
	 */
	private boolean isCacheConfigValid(String path) {
		boolean valid = false;
		File file = new File(path);
		if (file.exists()) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				String jsonString = InputStreamUtility.toString(inputStream);
				JSONObject jsonObject = new JSONObject(jsonString);
				boolean currentVer = jsonObject.isNull("currentVer");
				boolean cacheTable = jsonObject.isNull("cacheTable");
				if (!currentVer && !cacheTable) {
					valid = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Returns null when the file is missing or cannot be read or parsed.
	 */
	private String getCacheConfigVersion(String path) {
		String version = null;

		File file = new File(path);
		if (file.exists()) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				String jsonString = InputStreamUtility.toString(inputStream);
				JSONObject jsonObject = new JSONObject(jsonString);
				version = jsonObject.getString("currentVer");

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return version;
	}

	/**
	 * The boolean from CopyDirectory.copyFolder decides whether callers update the stored package
	 * version.
	 */
	private boolean moveLocalWebCache(String source, String dest) {
		return CopyDirectory.copyFolder(source, dest);
	}

	private boolean updateLocalWebCachePackageVersion(String currentVer, Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("packageVer", currentVer);
		return editor.commit();
	}

	/**
	 * Also used with "" to clear the recommended version.
	 */
	private boolean updateLocalWebCacheRecommendVersion(String currentVer, Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("recommendVer", currentVer);
		return editor.commit();
	}

	/**
	 * Needs both the live cacheConfig.json and a non-empty stored packageVer. The default here is
	 * "", not the bundled version, so a cache whose version was never stored counts as absent.
	 */
	private boolean isLocalCacheExist() {
		boolean result = false;
		String cacheConfigFilePath = PathUtils.getLocalWebCachePath(context) + File.separator + "cacheConfig.json";
		File configFile = new File(cacheConfigFilePath);
		if (configFile.exists()) {
			SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
			String localPackageVer = sp.getString("packageVer", "");
			if (localPackageVer != null && localPackageVer.length() != 0) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Receivers read the "forceUpdate" extra to tell a forced update from a recommended one.
	 */
	private void postMessageToWebView(boolean force) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.LOCALCACHE_UPDATE_RECEIVER");
		intent.putExtra("forceUpdate", force);
		context.sendBroadcast(intent);
	}

	/**
	 * Sent when the server appVer ranks above the installed app version, whatever happens to the
	 * package afterwards.
	 */
	private void postAppUpdateMessageToWebView() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SOFT_UPDATE_RECEIVER");
		context.sendBroadcast(intent);
	}
}
