/*
 * Posts a work's parameters to a URL on whatever thread runs it and reports the result through
 * OnUploadBlogListener. The constructor pairs comma-separated keys with the varargs values by
 * position, builds name-value pairs through HttpURLUtils, and sets up an HTTPRequestManager whose
 * finish callback turns responses and network exceptions into listener calls and StatService
 * events. Set the listener before run, because every callback reads it when it fires.
 */
package cn.garmevio.photo.release.send;

import android.content.Context;
import android.util.Log;

import cn.garmevio.photo.utils.HTTPRequestManager;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.baidu.mobstat.StatService;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 提交作品参数
 */
public class UploadBlogTask implements Runnable {
	public static final String TAG = "UploadBlogTask";
	private HTTPRequestManager httpManager;
	private String mRootURL;
	private List<BasicNameValuePair> mValuePaire;
	private boolean _isEscrypt;
	private Context mContext;

	public void setResultCallBack(OnUploadBlogListener _resultCallBack) {
		mAllResultCallBack = _resultCallBack;
	}

	private OnUploadBlogListener mAllResultCallBack;

	public UploadBlogTask(Context context, boolean isEscrypt, int readTimeout,
			int connectTime, String url, String keys, Object... objects) {
		// Must be assigned before postValuePaire runs, since that method passes mContext to
		// HttpURLUtils.
		mContext = context;
		mRootURL = url;
		_isEscrypt = isEscrypt;
		mValuePaire = postValuePaire(url, keys, objects);
		// HttpURLUtils.isEncrypt is a static flag; postValuePaire sets it to true while the pairs
		// are built, and it is reset to false here once they exist.
		HttpURLUtils.isEncrypt = false;
		Log.i(TAG+"----->", mValuePaire.toString());
		BaseHttpRequsetFinishCallBack httpCallBack = new BaseHttpRequsetFinishCallBack();

		httpManager = new HTTPRequestManager();
		httpManager.setConnectTimeout(connectTime);
		// the read timeout argument is ignored; a fixed value is used
		httpManager.setReadTimeout(30000);
		httpManager.setFinishCallBack(httpCallBack);

	}
	
	/**
	 * Turns each key into a single-entry map with the value at the same index, e.g. keys "a,b"
	 * with values (1, 2) gives [{a=1}, {b=2}]. There must be at least as many values as keys. Null
	 * or empty keys give an empty list, so only what HttpURLUtils adds itself is sent.
	 */
	private List<BasicNameValuePair> postValuePaire(String url, String keys,
			Object... objects) {
		List<BasicNameValuePair> list = null;
		List<Map<String, Object>> paramsList = new LinkedList<Map<String, Object>>();

		if (keys == null || keys.equals("")) {
			HttpURLUtils.isEncrypt = true;
			list = HttpURLUtils.getTokenURL_NameValuePair_SendWorks(mContext, paramsList);
		} else {
			String[] keysArray = keys.split(",");
			if (keysArray != null) {
				for (int i = 0; i < keysArray.length; i++) {
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put(keysArray[i], objects[i]);
					Log.i(TAG, keysArray[i]+":"+objects[i]);
					paramsList.add(paramsMap);
				}
				HttpURLUtils.isEncrypt = true;
				list = HttpURLUtils.getTokenURL_NameValuePair_SendWorks(mContext, paramsList);
			}
		}
		return list;
	}

	class BaseHttpRequsetFinishCallBack implements
			HTTPRequestManager.HTTPRequestFinishCallBack {

		public void httpReusetSuccess(String result, String taskUrl) {

			if (mAllResultCallBack != null) {
				mAllResultCallBack.blogUploadSuccess(result, UploadBlogTask.this);
			}
		}

		/**
		 * Maps the exception to a fail code: 3 for unknown host or socket errors, 4 for connect or
		 * socket timeouts, 1 otherwise. The event URL is cut before "?req=", so
		 * ".../publish?req=x" is reported as ".../publish".
		 */
		public void httpRequestException(Exception e) {
			if ((e instanceof UnknownHostException)
					|| ((e instanceof SocketException))) {
				
				if(e instanceof SocketException){
					Log.i(TAG, "SocketExctption");
				}
				if (mAllResultCallBack != null) {
					mAllResultCallBack.blogUploadFail(3, UploadBlogTask.this);
				}
				String url = mRootURL;
				int pos = url.indexOf("?req=", 0);
				if (pos > 0) {
					url = url.substring(0, pos);
				}
				StatService.onEvent(mContext, "err/connect/connect_timeout", url);
			} else if (e instanceof ConnectTimeoutException) {
				if (mAllResultCallBack != null) {
					mAllResultCallBack.blogUploadFail(4, UploadBlogTask.this);
				}
				String url = mRootURL;
				int pos = url.indexOf("?req=", 0);
				if (pos > 0) {
					url = url.substring(0, pos);
				}
				StatService.onEvent(mContext, "err/connect/connect_timeout", url);
			} else if(e instanceof SocketTimeoutException){
				
				if (mAllResultCallBack != null) {
					mAllResultCallBack.blogUploadFail(4, UploadBlogTask.this);
				}
				String url = mRootURL;
				int pos = url.indexOf("?req=", 0);
				if (pos > 0) {
					url = url.substring(0, pos);
				}
				StatService.onEvent(mContext, "err/connect/socket_timeout", url);
			} else {
				if (mAllResultCallBack != null) {
					mAllResultCallBack.blogUploadFail(1, UploadBlogTask.this);
				}
				StatService.onEvent(mContext, "err/act/publish", e.getMessage());
			}
			Log.i(TAG, "httpRequestException");

		}

		/**
		 * Passes the server's error code straight to the listener; the StatService event is sent
		 * only when a listener is set.
		 */
		public void httpRequestFail(int errCode, String errStr) {
			if (mAllResultCallBack != null) {
				mAllResultCallBack.blogUploadFail(errCode, UploadBlogTask.this);
				StatService.onEvent(mContext, "err/act/publish", String.format("errCode=%d", errCode));
			}
			Log.i(TAG, "httpRequestFail");
		}

	}

	/**
	 * Fail codes sent from this class are 3, 4 and 1, or an errCode passed through from
	 * HTTPRequestManager.
	 */
	public static interface OnUploadBlogListener {
		public void blogUploadSuccess(String resultJsonObject, UploadBlogTask task);

		public void blogUploadFail(int failCode, UploadBlogTask task);
	}
	
	/**
	 * Only an exception thrown by doPost itself becomes fail code 1 here; other outcomes reach the
	 * listener through the finish callback set in the constructor.
	 */
	@Override
	public void run() {

		try {

			httpManager.doPost(mRootURL, mValuePaire);
		} catch (Exception e) {
			if (mAllResultCallBack != null) {
				mAllResultCallBack.blogUploadFail(1, UploadBlogTask.this);
				StatService.onEvent(mContext, "err/act/publish", e.getMessage());
			}
		}

	}
}
