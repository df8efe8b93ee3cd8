// Stand-in for the statistics service's HTTP client: the maker's statistics server can't be had, so no request is
// sent; each GET and POST is written to the log and answered as failed, which keeps the events file for a later post.
package cn.garmevio.tongji_poco;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TongjiHttpUtils {
	private static final String TAG = "TongjiHttpUtils";

	private Handler mHandler;

	public TongjiHttpUtils(Handler handler) {
		mHandler = handler;
	}

	public void doGet(String url) {
		Log.i(TAG, "GET " + url);
		mHandler.sendEmptyMessage(TongjiUtils.REQUEST_GET_FAIL);
	}

	public void doPost(String url, HashMap<String, File> files) {
		for (Map.Entry<String, File> file : files.entrySet()) {
			Log.i(TAG, "POST " + url + " " + file.getKey() + " (" + file.getValue().length() + " bytes)");
		}
		mHandler.sendEmptyMessage(TongjiUtils.REQUEST_POST_FAIL);
	}
}
