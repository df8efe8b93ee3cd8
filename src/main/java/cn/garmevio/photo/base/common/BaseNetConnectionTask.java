/*
 * Wraps one HTTP request as a Runnable. A constructor fixes the method: post with parameters built
 * from a comma-separated key list, or get with a ready URL. It also configures an
 * HTTPRequestManager whose finish callback is the inner class. run() performs the request on
 * whichever thread executes it. The inner callback turns success, status failures and exceptions
 * into calls on the one INetConResultCallBack, passing this task along. cancel() detaches the
 * callbacks and makes a later run() return without requesting.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;
import android.os.Bundle;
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

/** 网络请求 */
public class BaseNetConnectionTask implements Runnable {
	public final static String TAG = "BaseNetConnectionTask";
	/**
	 * Failure codes for netConResultFail; httpRequestFail passes the server status through the
	 * same int instead.
	 */
	public final static int HTTP_EXCEPTION = 1;
	public final static int NET_DISCONNECTION = 3;
	public final static int NET_TIMEOUT = 4;
	private Context mContext;
	private String mMothod;
	private String mRootURL;
	private String mFullURL;
	private List<BasicNameValuePair> mValuePaire;
	private HTTPRequestManager httpManager;
	private INetConResultCallBack mAllResultCallBack;
	/**
	 * Set by cancel() and checked only at the start of run(), so it cannot stop a request already
	 * under way.
	 */
	private boolean stopThread;
	private int mCacheMaxTime;
	private Bundle mExtra;

	/** 设置请求返回结果监听 */
	public void setResultCallBack(INetConResultCallBack resultCallBack) {
		mAllResultCallBack = resultCallBack;
	}

	/**
	 * 该条接口缓存过期时间
	 */
	public int getCacheTime() {
		return mCacheMaxTime;
	}

	/**
	 * 带参数的post,参数按键值对的形式传入
	 * 
	 * @param context
	 *            上下文
	 * @param connectTimeout
	 *            连接超时
	 * @param cacheTime
	 *            缓存时间
	 * @param rootURL
	 *            访问的url
	 * @param keys
	 *            参数键值对：
	 *            如果有多个，用逗号隔开,例如"some_id,start_time,end_time"，如果无参数，通过null
	 * @param values
	 *            参数对应的值
	 */
	public BaseNetConnectionTask(Context context, int connectTimeout, int cacheTime, String rootURL, String keys, Object... values) {
		mContext = context;
		mMothod = "post";
		mRootURL = rootURL;
		mCacheMaxTime = cacheTime;
		// Must follow the mContext assignment, because postValuePaire hands mContext on when
		// building the parameters.
		mValuePaire = postValuePaire(rootURL, keys, values);
		BaseHttpRequsetFinishCallBack callBack = new BaseHttpRequsetFinishCallBack();
		httpManager = new HTTPRequestManager();
		httpManager.setConnectTimeout(connectTimeout);
		httpManager.setReadTimeout(10000);

		// The inner callback reads mAllResultCallBack only when a result arrives, so
		// setResultCallBack may still be called after construction, before run.
		httpManager.setFinishCallBack(callBack);
	}

	public String getUrl() {
		return mFullURL;
	}

	public void setExtra(Bundle extra) {
		mExtra = extra;
	}

	public Bundle getExtra() {
		return mExtra;
	}

	/**
	 * 通过已经转会的url进行get请求
	 * 
	 * @param context
	 *            上下文
	 * @param connectTimeout
	 *            连接超时
	 * @param cacheTime
	 *            缓存时间
	 * @param url
	 */
	public BaseNetConnectionTask(Context context, int connectTimeout, int cacheTime, String url) {
		// mRootURL and mValuePaire stay null here, so this task can only take the get branch of
		// run().
		mContext = context;
		mMothod = "get";
		mCacheMaxTime = cacheTime;
		mFullURL = url;
		BaseHttpRequsetFinishCallBack callBack = new BaseHttpRequsetFinishCallBack();
		httpManager = new HTTPRequestManager();
		httpManager.setConnectTimeout(connectTimeout);
		httpManager.setReadTimeout(10000);

		httpManager.setFinishCallBack(callBack);
	}

	private BaseNetConnectionTask() {
	}

	class BaseHttpRequsetFinishCallBack implements HTTPRequestManager.HTTPRequestFinishCallBack {

		@Override
		public void httpReusetSuccess(String result, String url) {
			if (mAllResultCallBack != null) {
				mAllResultCallBack.netConResultSuccess(result, BaseNetConnectionTask.this);
			}

		}

		@Override
		public void httpRequestException(Exception e) {
			// Both UnknownHostException and SocketException map to NET_DISCONNECTION; only the
			// socket case gets an extra log line.
			if (e instanceof UnknownHostException || e instanceof SocketException) { // 地址错误(本地网络故障)与网络中断

				if (e instanceof SocketException) {
					Log.i(TAG, "SocketExctption");
				}

				if (mAllResultCallBack != null) {
					mAllResultCallBack.netConResultFail(NET_DISCONNECTION, BaseNetConnectionTask.this);
				}
			} else if (e instanceof ConnectTimeoutException) { // 连接超时
				if (mAllResultCallBack != null) {
					mAllResultCallBack.netConResultFail(NET_TIMEOUT, BaseNetConnectionTask.this);
				}
				String url = mMothod == "get" ? mFullURL : mRootURL;
				int idx = url.indexOf("?req=", 0);
				if (idx > 0) {
					url = url.substring(0, idx);
				}
				StatService.onEvent(mContext, "err/connect/connect_timeout", url);
			} else if (e instanceof SocketTimeoutException) { // 读取超时
				if (mAllResultCallBack != null) {
					mAllResultCallBack.netConResultFail(NET_TIMEOUT, BaseNetConnectionTask.this);
				}
				String url = mMothod == "get" ? mFullURL : mRootURL;
				int idx = url.indexOf("?req=", 0);
				if (idx > 0) {
					url = url.substring(0, idx);
				}
				StatService.onEvent(mContext, "err/connect/socket_timeout", url);
			} else {
				if (mAllResultCallBack != null) {
					mAllResultCallBack.netConResultFail(HTTP_EXCEPTION, BaseNetConnectionTask.this);
				}
			}
			Log.e(TAG, "httpRequestException " + e.getMessage());

		}

		@Override
		public void httpRequestFail(int state, String responseStr) {
			if (mAllResultCallBack != null) {
				mAllResultCallBack.netConResultFail(state, BaseNetConnectionTask.this);
			}
			Log.e(TAG, "httpRequestFail: statusCode--->" + state + "err--->:" + responseStr);
		}
	}

	/**
	 * Null or empty keys give an empty list. Otherwise each comma-separated key is paired with the
	 * value at the same index in its own one-entry map, so "a,b" with (1,2) gives [{a=1},{b=2}].
	 * values needs at least as many entries as keys.
	 */
	private List<BasicNameValuePair> postValuePaire(String rootURL, String keys, Object... values) {
		if (keys == null || keys.equals("")) {
			List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
			return HttpURLUtils.getTokenURL_NameValuePair(mContext, list);
		} else {
			String[] strs = keys.split(",");
			List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
			for (int i = 0; i < strs.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(strs[i], values[i]);
				list.add(map);
			}

			return HttpURLUtils.getTokenURL_NameValuePair(mContext, list);
		}
	}

	/**
	 * 取消网络请求
	 */
	public void cancel() {
		// The callback fields are cleared after the flag, and the inner callback checks the
		// listener for null, so results arriving later reach no listener.
		stopThread = true;
		if (null != httpManager) {
			httpManager.setFinishCallBack(null);
		}
		setResultCallBack(null);
	}

	@Override
	public void run() {
		try {
			if (stopThread) {
				return;
			}
			// Exceptions thrown out of doPost or doGet are reported here as HTTP_EXCEPTION, apart
			// from those the manager passes to httpRequestException.
			if (mMothod.equals("post")) {
				httpManager.doPost(mRootURL, mValuePaire);
			} else if (mMothod.equals("get")) {
				httpManager.doGet(mFullURL);
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			if (mAllResultCallBack != null) {
				mAllResultCallBack.netConResultFail(HTTP_EXCEPTION, BaseNetConnectionTask.this);
			}
		}

	}

	/**
	 * Each call receives the task itself, so one listener can serve several tasks and tell them
	 * apart with getUrl or getExtra.
	 */
	public interface INetConResultCallBack {
		public void netConResultSuccess(String string, BaseNetConnectionTask connection);

		public void netConResultFail(int status, BaseNetConnectionTask connection);
	}

}
