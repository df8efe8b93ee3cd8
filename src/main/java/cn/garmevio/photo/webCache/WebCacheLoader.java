/*
 * Answers WebView requests from local files: updateWebCache reads the cacheTable object of
 * cacheConfig.json in the local web cache directory into a URL-to-file map, and load looks a URL
 * up in it. The map is built apart and swapped in under the instance lock, so load sees either the
 * old table or the new one whole.
 */
package cn.garmevio.photo.webCache;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.QLog;

import com.lurencun.android.common.InputStreamUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 网页缓存：读取本地缓存目录下 cacheConfig.json 的 cacheTable（网址 → 缓存目录内的文件），
 * WebView 请求这些网址时以本地文件作答。
 */
public class WebCacheLoader {
	private static final String TAG = "WebCacheLoader";
	private static WebCacheLoader instance;

	private HashMap<String, File> mCacheTable = new HashMap<String, File>();

	public static synchronized WebCacheLoader getInstance() {
		if (instance == null) {
			instance = new WebCacheLoader();
		}
		return instance;
	}

	/** 按当前本地缓存重建网址对照表 */
	public void updateWebCache(Context context) {
		HashMap<String, File> table = new HashMap<String, File>();
		String cachePath = PathUtils.getLocalWebCachePath(context);
		File config = new File(cachePath, "cacheConfig.json");
		// With no config file, or one that fails to parse, a new table is still installed, either
		// empty or holding the entries read before the failure.
		if (config.exists()) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(config);
				JSONObject cacheTable = new JSONObject(InputStreamUtility.toString(inputStream)).getJSONObject("cacheTable");
				Iterator<String> urls = cacheTable.keys();
				while (urls.hasNext()) {
					String url = urls.next();
					// File names are relative to the cache directory: a key mapped to
					// "page/a.html" becomes cachePath/page/a.html.
					table.put(url, new File(cachePath, cacheTable.getString(url)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		synchronized (this) {
			mCacheTable = table;
		}
		QLog.i(TAG, "cached urls:" + table.size());
	}

	/** 网址在缓存中时返回本地文件，否则 null（由网络加载） */
	public WebResourceResponse load(String url) {
		File file;
		synchronized (this) {
			file = mCacheTable.get(url);
		}
		// A listed file that is gone or is a directory falls back to the network.
		if (file == null || !file.isFile()) {
			return null;
		}
		// The type comes from the file's extension, not the request URL, so style.css gives
		// text/css; with no known type the file is served as text/html.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(file.getName()));
		try {
			return new WebResourceResponse(mimeType == null ? "text/html" : mimeType, "UTF-8", new FileInputStream(file));
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
