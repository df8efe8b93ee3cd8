/*
 * Shows the page named by the starting intent's url extra in a WebView, with a title bar, back,
 * forward and refresh controls, an error view and a share popup. Loading waits for cookie data.
 * initViews asks a CookieFetcher, whose reply reaches ActivityHandler either as message 100 with a
 * CookieBean or as message 101. Both paths call loadUrl, which writes login cookies for
 * photo.example hosts before loading. A login request from page script opens LoginActivity, and a
 * successful result fetches cookies again and reloads the page. PageWebViewClient keeps
 * currentUrl, the title and the button states in step with each load.
 */
package cn.garmevio.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmevio.photo.JsBridge;
import cn.garmevio.photo.R;
import cn.garmevio.photo.util.BackgroundAlphaHelper;
import cn.garmevio.photo.data.model.CookieBean;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.view.popup.SharePopupWindow;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

public class PocoWebActivity extends Activity implements View.OnClickListener,
		PopupWindow.OnDismissListener, JsBridge.JsMessageListener {

	private static String logTag = "PocoWebActivity";

	/**
	 * Asked for cookie data at start and after login; its reply arrives on handler.
	 */
	private CookieFetcher cookieFetcher;
	private JsBridge jsBridge;
	private Context context;
	private Intent intent;
	/**
	 * Read once from the intent; used as the share url fallback and for share tracking.
	 */
	private String initialUrl;
	/**
	 * Starts as initialUrl and follows each finished page, so a load after login targets the page
	 * being viewed.
	 */
	private String currentUrl;
	/**
	 * Per instance. reloadAfterLogin sets it and the next
	 * loadUrl clears it.
	 */
	private boolean reloadPending = false;

	private ImageView backButton;
	private ImageView rightImageButton;
	private TextView titleText;
	private WebView webView;
	private ImageView lastPageButton;
	private ImageView nextPageButton;
	private ImageView refreshButton;
	private ProgressBar refreshProgress;
	private SharePopupWindow shareDialog;
	private View nullContentView;
	private ImageView contentNullImage;

	// for thread communication.
	private ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Used when no cookie data is available. An empty hash and user id 0 still go through
	 * setWebCookies, so a site url gets member_id=0 and an empty pass_hash.
	 */
	private void loadUrlWithoutCookie(){
		loadUrl(currentUrl, "", 0);
	}

	/**
	 * msg.obj must be a CookieBean here, or the cast fails.
	 */
	private void onCookieMessage(Message msg){
		CookieBean cookieBean = (CookieBean)msg.obj;
		loadUrl(currentUrl, cookieBean.getPwd_hash(), cookieBean.getUser_id());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must run before initViews, because initViews starts the cookie request whose reply loads
		// currentUrl.
		readIntentUrl();
		initViews();
	}

	/**
	 * A missing extra or missing intent leaves initialUrl null, and an exception while reading
	 * gives an empty string; currentUrl copies either value.
	 */
	protected void readIntentUrl() {
		intent = getIntent();
		if(intent != null) {
			try {
				initialUrl = intent.getStringExtra("url");
			}catch (Exception e){
				initialUrl = "";
			}
		}
		this.currentUrl = initialUrl;
	}

	protected void initViews() {
		ShareSDK.initSDK(this);
		ShareSDK.removeCookieOnAuthorize(false);
		setContentView(R.layout.activity_poco_web);

		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		rightImageButton = (ImageView) findViewById(R.id.right_img_btn);
		rightImageButton.setImageResource(R.drawable.share_link_selector);
		rightImageButton.setOnClickListener(this);
		// Sharing stays off until a page finishes, because the share data comes from the loaded
		// page.
		rightImageButton.setEnabled(false);

		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText("加载中....");

		webView = (WebView) findViewById(R.id.link_web);
		jsBridge = new JsBridge(this, webView);
		jsBridge.setMessageListener(this);
		// Page scripts reach onJsMessage through this bridge under the name the bridge supplies.
		webView.addJavascriptInterface(jsBridge, jsBridge.getInterfaceName());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PageWebViewClient());

		lastPageButton = (ImageView) findViewById(R.id.back_lastpage);
		lastPageButton.setOnClickListener(this);
		lastPageButton.setEnabled(false);

		nextPageButton = (ImageView) findViewById(R.id.go_nextpage);
		nextPageButton.setOnClickListener(this);
		nextPageButton.setEnabled(false);

		refreshButton = (ImageView) findViewById(R.id.refresh);
		refreshButton.setVisibility(View.GONE);
		refreshButton.setEnabled(false);
		refreshButton.setOnClickListener(this);

		refreshProgress = (ProgressBar) findViewById(R.id.refresh_bar);
		refreshProgress.setVisibility(View.VISIBLE);

		nullContentView = findViewById(R.id.poco_content_null_include);
		contentNullImage = (ImageView) findViewById(R.id.content_null_image);
		contentNullImage.setOnClickListener(this);

		cookieFetcher = new CookieFetcher(handler);
		// Nothing is loaded here; the first load happens only when the fetcher's reply reaches
		// handler.
		cookieFetcher.requestCookie();
	}

	/**
	 * Cookies are written before the request so that it carries them. When reloadPending is set,
	 * the WebView reloads its current page instead of loading url, and the flag is cleared so that
	 * only one load becomes a reload.
	 */
	private void loadUrl(final String url, String pwdHash, int userId) {
		setWebCookies(url, pwdHash, userId);
		if(reloadPending){
			reloadPending = false;
			webView.reload();
		}else {
			webView.loadUrl(url);
		}
		ShareSDK.initSDK(context);
	}

	private void setWebCookies(String url, String pwd_hash, int user_id) {
		// Null and empty both become an empty string, so the cookie reads pass_hash= and not
		// pass_hash=null.
		pwd_hash = (TextUtils.isEmpty(pwd_hash)) ? "" : pwd_hash;

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// All cookies are cleared first, so a url outside the site loads with none and no earlier
		// values remain.
		cookieManager.removeAllCookie();

		if (isSiteUrl(url)) {
			String header1 = "member_id=" + user_id;
			String header2 = "pass_hash=" + pwd_hash;

			cookieManager.setCookie(url, "cok_framename=1;Domain=photo.example;Path=/");
			cookieManager.setCookie(url, header1);
			cookieManager.setCookie(url, header2);
			cookieManager.setCookie(url, "cok_nativelogin=true");
		}

		CookieSyncManager.getInstance().sync();
	}

	private static boolean isSiteUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("photo.example") || host.endsWith(".photo.example");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.pop_right_in,
					R.anim.pop_right_out);
			break;
		// The button state is corrected only on a tap here; onPageFinished also sets it after each
		// load.
		case R.id.back_lastpage:
			if (webView.canGoBack()) {
				lastPageButton.setEnabled(true);
				webView.goBack();
			} else {
				lastPageButton.setEnabled(false);
			}
			break;
		case R.id.go_nextpage:
			if (webView.canGoForward()) {
				nextPageButton.setEnabled(true);
				webView.goForward();
			} else {
				nextPageButton.setEnabled(false);
			}
			break;
		case R.id.refresh:
			webView.setVisibility(View.VISIBLE);
			nullContentView.setVisibility(View.GONE);
			webView.reload();
			refreshProgress.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			break;
		// Only makes the WebView visible again; unlike refresh, it neither hides the error view
		// nor reloads.
		case R.id.content_null_image:
			webView.setVisibility(View.VISIBLE);
			break;
		case R.id.right_img_btn:
			// The dialog is built only on the first tap; its share data is refreshed on every tap
			// from the current page's title and url.
			if (shareDialog == null) {
				shareDialog = new SharePopupWindow(this,
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				shareDialog.setMode(0);
				shareDialog.setOnDismissListener(this);
			}
			prepareShareData();
			if (!shareDialog.isShowing()) {
				shareDialog.show(webView);
				BackgroundAlphaHelper.dimBackground(this);
			}
			trackShareEvent();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks initialUrl, not the current page, so sharing after navigating away from a matching
	 * detail page still counts as sharing that page.
	 */
	private void trackShareEvent() {
		if (!TextUtils.isEmpty(initialUrl)) {
			if (initialUrl.contains("http://m.photo.example/jiqiao/detail.php")
					|| initialUrl.contains("http://m.photo.example/x/detail.php")
					|| initialUrl
							.contains("http://m.photo.example/interview/detail.php")) {
				StatService.onEvent(this, "web_detail_share", "(技巧、对话、极限)专题详情-分享");
			}
		}
	}

	@Override
	public void onDismiss() {
		BackgroundAlphaHelper.restoreBackground(this);
	}

	/**
	 * The url falls back to initialUrl when the WebView has none, and the title falls back to a
	 * fixed label when empty. The share text takes the page title as returned.
	 */
	private void prepareShareData() {
		String urlFromWebView = webView.getUrl();
		String url = (TextUtils.isEmpty(urlFromWebView)) ? initialUrl : urlFromWebView;
		String title = webView.getTitle();
		if(TextUtils.isEmpty(title)){
			title = "分享网页";
		}
		String text = webView.getTitle();
		ShareBean mShareBean = new ShareBean();
		mShareBean.setShareTitle(title);
		mShareBean.setShareText(text);
		mShareBean.setShardUrl(url);
		shareDialog.setShareBean(mShareBean);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press is handled and consumed, so holding the key goes back
		// one page, not several.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.pop_right_in,
					R.anim.pop_right_out);
		}
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		webView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
		// Drops any pending cookie reply, so it cannot start a load on the destroyed WebView.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A bridge queue signal asks the page script to hand over its queued messages, and the
			// navigation itself is cancelled.
			if (url.startsWith("wvjbscheme://__WVJB_QUEUE_MESSAGE__")) {
				view.loadUrl("javascript: PocoWebViewJavascriptBridge._fetchQueue();");
				return true;
			}else if(url.endsWith(".apk")&& (URLUtil.isHttpsUrl(url)||URLUtil.isHttpUrl(url))){
				Uri uri=Uri.parse(url);
				Intent intent=new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Records the page that finished last, so a load after login targets it.
			currentUrl = url;
			rightImageButton.setEnabled(true);
			titleText.setText(view.getTitle());
			refreshProgress.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			if(!refreshButton.isEnabled()){
				refreshButton.setEnabled(true);
			}
			if (!webView.canGoBack()) {
				lastPageButton.setEnabled(false);
			}else{
				lastPageButton.setEnabled(true);
			}
			if (webView.canGoForward()) {
				nextPageButton.setEnabled(true);
			}else{
				nextPageButton.setEnabled(false);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			rightImageButton.setEnabled(false);
			if (view.getTitle() != null) {
				titleText.setText(view.getTitle());
			} else {
				titleText.setText("加载中...");
			}
			refreshProgress.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			rightImageButton.setEnabled(false);
			titleText.setText(description);
			// Hides the WebView and shows the empty-content view; the refresh button reverses this
			// and reloads.
			view.setVisibility(View.GONE);
			nullContentView.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 1, which startLoginActivity uses, triggers the
		// reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				reloadAfterLogin();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onJsMessage(String tag, JSONObject msg, String responseId) {

		if (!TextUtils.isEmpty(tag)) {

			// Only the PocoWorld.login tag is acted on; other tags, msg and responseId are
			// ignored.
			if (tag.equals("PocoWorld.login")) {
				startLoginActivity();
			}
		}
	}

	private void startLoginActivity() {
		Intent intent = new Intent();
		intent.putExtra("isVisitorLogin", true);
		intent.setClass(context, LoginActivity.class);
		// Request code 1 routes a successful result to reloadAfterLogin through onActivityResult.
		startActivityForResult(intent, 1);
	}

	private void reloadAfterLogin(){
		// The flag is set before the cookie request, so the load triggered by the reply becomes a
		// reload with the new cookies.
		reloadPending = true;
		cookieFetcher.requestCookie();
	}

	// define the Handler to avoid leak memory.
	private static class ActivityHandler extends Handler {
		// 弱引用，在垃圾回收时防止内存泄露
		private WeakReference<PocoWebActivity> activityRef;

		/**
		 * Holds the activity only weakly, so pending messages don't keep a finished activity
		 * alive.
		 */
		public ActivityHandler(PocoWebActivity activityRef){
			this.activityRef = new WeakReference<>(activityRef);
		}

		@Override
		public void handleMessage(Message msg) {
			PocoWebActivity activity = activityRef.get();

			// If the activity has already been collected, the message is dropped without handling.
			if(activity != null ) {
				switch (msg.what) {
					case 100: // cookie data received
						activity.onCookieMessage(msg);
						break;
					case 101: // no cookie data
						activity.loadUrlWithoutCookie();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		}
	}
}
