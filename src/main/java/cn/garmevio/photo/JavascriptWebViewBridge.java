/*
 * The bridge's state is split across threads: handleMessages and setValue are entered on the
 * WebView's JavaScript-interface thread, while listener calls and callback's loadUrl are posted to
 * the main looper. getJSValue blocks its caller for up to one second on mValueLock until setValue
 * answers. BridgeWebViewClient ties the page lifecycle to the bridge by clearing mHasInitJs on
 * each page start, reinjecting the asset script on each finish and firing onFirstLoadUrl once. The
 * WebViewClient is installed only when a WebView is passed in; otherwise only the handler side and
 * getJSValue on a caller-supplied WebView work.
 */
package cn.garmevio.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.webCache.WebCacheLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript桥接：网页通过 PocoWebViewJavascriptBridge.callHandler 发出命令，
 * 页面导航到 wvjbscheme://__WVJB_QUEUE_MESSAGE__ 通知有消息，
 * App 调用 PocoWebViewJavascriptBridge._fetchQueue()，页面把消息队列交给本类的 handleMessages。
 * 命令交给监听器；结果经 callback 回传给页面的 _handleMessageFromJava。
 */
public class JavascriptWebViewBridge {
	private static final String TAG = "JavascriptWebViewBridge";
	private static final String kCustomProtocolScheme = "wvjbscheme";
	private static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";
	/**
	 * getJSValue's script calls window.PocoAndroidBridge.setValue, so this object must be exposed
	 * to the page under exactly this name for answers to arrive.
	 */
	private static final String kInterfaceName = "PocoAndroidBridge";
	/**
	 * Asset read by injectJavascript and run in the page as a single javascript: URL.
	 */
	private static final String kBridgeScript = "PocoWebViewJavascriptBridge.js";

	public interface JavascriptWebViewBridgeListener {
		void onCallHandler(String handlerName, JSONObject data, String callbackId);

		/** 桥接负责加载的WebView首次加载页面完毕 */
		default void onFirstLoadUrl() {
		}
	}

	private final Activity mActivity;
	private final WebView mWebView;
	/**
	 * Main-looper handler, so listener calls and the callback's loadUrl run on the UI thread even
	 * though handleMessages arrives on a background thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private JavascriptWebViewBridgeListener mListener;
	/**
	 * True once the script ran in the current page; onPageStarted and resetJavascript clear it so
	 * the next onPageFinished injects again.
	 */
	private boolean mHasInitJs;
	/**
	 * True until the first onPageFinished, which clears it and fires onFirstLoadUrl once;
	 * setFirstLoadUrl(true) arms it again.
	 */
	private boolean mFirstLoadUrl = true;

	/**
	 * Guards mValue and mValueReady, written by setValue on the JavaScript thread and read by
	 * getJSValue on the caller's thread.
	 */
	private final Object mValueLock = new Object();
	private String mValue;
	private boolean mValueReady;

	public JavascriptWebViewBridge(Activity activity) {
		this(activity, null);
	}

	/** 传入WebView时由桥接负责页面加载：注入桥接脚本、拦截消息通知、从本地缓存读页面 */
	public JavascriptWebViewBridge(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
		// Without a WebView no client is set, so nothing is intercepted or injected, and callback
		// returns early.
		if (webView != null) {
			webView.setWebViewClient(new BridgeWebViewClient());
		}
	}

	public void setBridgeListner(JavascriptWebViewBridgeListener listener) {
		mListener = listener;
	}

	public String getInterfaceName() {
		return kInterfaceName;
	}

	/** 页面重新加载前调用：下次加载完毕时重新注入桥接脚本 */
	public void resetJavascript() {
		mHasInitJs = false;
	}

	public void setFirstLoadUrl(boolean firstLoadUrl) {
		mFirstLoadUrl = firstLoadUrl;
	}

	/**
	 * 页面的消息队列（JSON数组，每项 handlerName、data、callbackId），由 _fetchQueue 调用。
	 * 字符串 callbackId 以 JSON 字面量交给监听器，插件可直接写入 responseId。
	 */
	@JavascriptInterface
	public void handleMessages(String messageQueueString) {
		QLog.i(TAG, "messages:" + messageQueueString);
		try {
			JSONArray messages = new JSONArray(messageQueueString);
			for (int i = 0; i < messages.length(); i++) {
				JSONObject message = messages.getJSONObject(i);
				final String handlerName = message.optString("handlerName");
				JSONObject data = message.optJSONObject("data");
				// Missing or non-object data becomes an empty object, so the listener never
				// receives null data.
				final JSONObject callData = data == null ? new JSONObject() : data;
				Object id = message.opt("callbackId");
				// Example: callbackId "cb_1" reaches the listener as "\"cb_1\"" with quotes, ready
				// to paste into JSON; a number 7 becomes "7"; a missing id stays null.
				final String callbackId = id == null ? null
						: id instanceof String ? JSONObject.quote((String) id) : id.toString();
				// Posted rather than called here, so each message reaches the listener on the main
				// thread, in queue order.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onCallHandler(handlerName, callData, callbackId);
						}
					}
				});
			}
		} catch (JSONException e) {
			// A queue that is not a JSON array is dropped whole; an entry that is not an object
			// stops the loop there, after earlier entries were already posted.
			e.printStackTrace();
		}
	}

	/** getJSValue 的结果由页面经此回传 */
	@JavascriptInterface
	public void setValue(String value) {
		// mValueReady lets getJSValue tell a real answer from a timeout; notifyAll wakes its wait.
		synchronized (mValueLock) {
			mValue = value;
			mValueReady = true;
			mValueLock.notifyAll();
		}
	}

	/** 把插件结果（{"responseId":…, "responseData":…}）交给页面 */
	public void callback(final String messageJSON) {
		if (mWebView == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// messageJSON is placed into the script as is, so it must already be a valid
				// JavaScript expression such as a JSON object.
				mWebView.loadUrl("javascript:PocoWebViewJavascriptBridge._handleMessageFromJava(" + messageJSON + ")");
			}
		});
	}

	/** 求页面中一个表达式的值；页面不回答时（超时）为 null */
	public String getJSValue(WebView webView, String expression) {
		// Reset before the script runs so an answer left from an earlier call is not returned for
		// this one.
		synchronized (mValueLock) {
			mValueReady = false;
			mValue = null;
		}
		// String(...) turns any result into text, so null and undefined arrive as the strings
		// "null" and "undefined", filtered out on return.
		webView.loadUrl("javascript:window." + kInterfaceName + ".setValue(String(" + expression + "))");
		synchronized (mValueLock) {
			// Waits at most 1000 ms in total; the loop recomputes the time left because wait can
			// wake early, and Math.max(1, …) avoids wait(0), which would wait without limit.
			long end = System.currentTimeMillis() + 1000;
			while (!mValueReady && System.currentTimeMillis() < end) {
				try {
					mValueLock.wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					// An interrupt ends the wait early; the result is then null unless the answer
					// had already come.
					break;
				}
			}
			// Example: document.title with title "Hi" gives "Hi"; an unset window property gives
			// "undefined" and so null, as does no answer within one second.
			return mValueReady && !"null".equals(mValue) && !"undefined".equals(mValue) ? mValue : null;
		}
	}

	public boolean getJSValueBool(WebView webView, String expression) {
		// Only the exact text "true" counts; "1", "TRUE" or a timeout all give false.
		return "true".equals(getJSValue(webView, expression));
	}

	private void injectJavascript(WebView view) {
		// Keeps the script from running twice within one page load.
		if (mHasInitJs) {
			return;
		}
		try {
			InputStream is = mActivity.getAssets().open(kBridgeScript);
			// The whole asset is collected before decoding so UTF-8 characters split across
			// 4096-byte reads stay intact.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			view.loadUrl("javascript:" + out.toString("UTF-8"));
			// Set only after loadUrl was issued; after an IOException it stays false and the next
			// onPageFinished retries.
			mHasInitJs = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class BridgeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Queue notices are consumed and never loaded as pages; any other URL loads normally
			// by returning false.
			if (url.startsWith(kCustomProtocolScheme + "://" + kQueueHasMessage)) {
				view.loadUrl("javascript:PocoWebViewJavascriptBridge._fetchQueue();");
				return true;
			}
			return false;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Every request is offered to WebCacheLoader; if it returns null, the WebView fetches
			// the resource itself.
			return WebCacheLoader.getInstance().load(url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new page has lost the injected script, so the next finish must inject it again.
			mHasInitJs = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The script is queued before onFirstLoadUrl fires, so the listener can already use
			// the bridge.
			injectJavascript(view);
			if (mFirstLoadUrl) {
				mFirstLoadUrl = false;
				if (mListener != null) {
					mListener.onFirstLoadUrl();
				}
			}
		}
	}
}
