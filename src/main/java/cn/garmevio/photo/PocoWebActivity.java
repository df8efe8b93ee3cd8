/*
 * Shows the address from the launching intent's "url" extra in a WebView, with a title bar, back,
 * forward and refresh controls, and a share popup. MyWebViewClient drives the screen state. Page
 * start disables sharing and shows the progress bar. Page finish enables sharing, shows the page
 * title, swaps the bar for the refresh button and syncs the arrows with the history. A load error
 * hides the WebView behind the empty-content layout. onClick turns taps into navigation, reloads
 * or the popup, which is built on first use and refilled with the current page each time.
 */
package cn.garmevio.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.attention.ShareBean;
import cn.garmevio.photo.cursor.window.SharePopup;
import cn.sharesdk.framework.ShareSDK;

public class PocoWebActivity extends Activity implements PopupWindow.OnDismissListener, View.OnClickListener {
	private ImageView back;
	private ImageView share;
	private TextView title;
	private WebView mWebView;
	private Context mContext;
	private ImageView nextPage;
	private ImageView lastPage;
	private ImageView refrshPage;
	private SharePopup sharePopup;
	private RelativeLayout mLayout;
	private ProgressBar refreshBar;
	private ImageView mContentNullImage;
	private LayoutInflater mLayoutInfalter;
	private LinearLayout mContentNullLayout;

	private Intent mLastIntent;
	/**
	 * Read once in onCreate and only used for the first loadUrl.
	 */
	private String current_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		mLayoutInfalter=LayoutInflater.from(mContext);
		getLastIntent();
		initView();
	}

	/**
	 * Must run before initView, which loads current_url. A missing extra or intent leaves it null.
	 */
	protected void getLastIntent() {
		mLastIntent=getIntent();
		if (mLastIntent!=null) {
			try {
				current_url=mLastIntent.getStringExtra("url");
			} catch (Exception e) {
				current_url=null;
			}
		}
	}

	protected void initView() {
		// The inflated root is kept in mLayout because every view lookup below and the share
		// popup's anchor go through it.
		mLayout=(RelativeLayout)mLayoutInfalter.inflate(R.layout.activity_poco_web, null);
		setContentView(mLayout);
		mLayout.findViewById(R.id.link_web_page).setVisibility(View.VISIBLE);
		back=(ImageView)mLayout.findViewById(R.id.back);
		back.setOnClickListener(this);
		share=(ImageView)mLayout.findViewById(R.id.share);
		share.setOnClickListener(this);
		// Share stays disabled until onPageFinished, so it is never built from a half-loaded
		// page's title and URL.
		share.setEnabled(false);
		
		ShareSDK.initSDK(this);
		ShareSDK.removeCookieOnAuthorize(false);
		
		title=(TextView)mLayout.findViewById(R.id.title);
		title.setText("加载中....");
		mWebView=(WebView)mLayout.findViewById(R.id.link_web);
		// The bridge named imagelistner is registered only on API 17 and up. The script injected
		// after each page load calls its openImage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		}
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setBlockNetworkImage(false);// 允许加载网络图片
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(current_url);
		ShareSDK.initSDK(mContext);
		
		lastPage=(ImageView)mLayout.findViewById(R.id.back_lastpage);
		lastPage.setOnClickListener(this);
		// Back, forward and refresh start disabled. onPageFinished enables them to match the
		// WebView history.
		lastPage.setEnabled(false);
		nextPage=(ImageView)mLayout.findViewById(R.id.go_nextpage);
		nextPage.setOnClickListener(this);
		nextPage.setEnabled(false);
		refrshPage=(ImageView)mLayout.findViewById(R.id.refresh);
		refrshPage.setVisibility(View.GONE);
		refrshPage.setEnabled(false);
		refrshPage.setOnClickListener(this);
		refreshBar=(ProgressBar)mLayout.findViewById(R.id.refresh_bar);
		refreshBar.setVisibility(View.VISIBLE);
		mContentNullLayout=(LinearLayout)mLayout.findViewById(R.id.poco_content_null_include);
		mContentNullImage=(ImageView)mLayout.findViewById(R.id.content_null_image);
		mContentNullImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back first walks the WebView history. Only when the history is empty does it close
			// the activity with the slide-out animation.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				PocoWebActivity.this.finish();
				PocoWebActivity.this.overridePendingTransition(R.anim.pop_right_in,R.anim.pop_right_out);
			}
			break;

		case R.id.share:
			// Created on the first tap and reused afterwards. This activity's onDismiss restores
			// the window alpha when it closes.
			if (sharePopup==null) {
				sharePopup=new SharePopup(PocoWebActivity.this, -1, -2);
				sharePopup.setmAction(0);
				sharePopup.setOnDismissListener(PocoWebActivity.this);
			}
			// Share data is rebuilt on every tap, so it always reflects the page now shown.
			setShareBean();
			if (!sharePopup.isShowing()) {
				sharePopup.show(mLayout);
			}
			break;
		case R.id.back_lastpage:
			// Each arrow re-checks the history when tapped and disables itself when there is
			// nowhere to go, on top of the sync done in onPageFinished.
			if (mWebView.canGoBack()) {
				lastPage.setEnabled(true);
				mWebView.goBack();
			}else {
				lastPage.setEnabled(false);
			}
			break;
		case R.id.go_nextpage:
			if (mWebView.canGoForward()) {
				nextPage.setEnabled(true);
				mWebView.goForward();
			}else {
				nextPage.setEnabled(false);
			}
			break;
		case R.id.refresh:
		// Refresh and the empty-content image take one path: undo the error state from
		// onReceivedError, reload, and show the progress bar until the next page finish.
		case R.id.content_null_image:
			mContentNullLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.reload();
			refreshBar.setVisibility(View.VISIBLE);
			refrshPage.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 在窗口消失时要实现的去除阴影 恢复屏幕最亮的监听事件
	 */
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 将要分享出去的数据进行初始化
	 */
	private void setShareBean() {
		// The page title goes inside the book-title brackets. The URL is the one the WebView
		// currently shows.
		final String text ="分享精彩作品《"+mWebView.getTitle()+"》";
		
		final String url = mWebView.getUrl();
		ShareBean data=new ShareBean();
		data.setShareText(text);
		data.setShardUrl(url);
		sharePopup.setmBean(data);
	}

	// 监听键盘的返回事件,显示上一页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first press of back (repeat count 0) with history to return to is consumed here.
		// Every other key press falls through to Activity's default handling.
		if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();  
			} else {  
				finish();
				overridePendingTransition(R.anim.pop_right_in,R.anim.pop_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops the WebView cache, disk files included, and its history as the activity is
		// destroyed.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		super.onDestroy();
	}

	// 定义JavaScript对象
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
		}
	}

	// WebView的加载回调
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is enabled before the image-click script runs, because a javascript: URL
			// does not execute without it.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			addImageClickListner();
			share.setEnabled(true);
			title.setText(view.getTitle());
			refreshBar.setVisibility(View.GONE);
			refrshPage.setVisibility(View.VISIBLE);
			if (!refrshPage.isEnabled()) {
				refrshPage.setEnabled(true);
			}
			if (mWebView.canGoBack()) {
				lastPage.setEnabled(true);
			}else {
				lastPage.setEnabled(false);
			}
			if (mWebView.canGoForward()) {
				nextPage.setEnabled(true);
			}else {
				nextPage.setEnabled(false);
			}
		}

		// 注入js函数监听
		private void addImageClickListner() {
			// Sets an onclick on every img element present when the page finishes, passing its src
			// to openImage through the imagelistner bridge. Images added later get no handler.
			mWebView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++)  " + "{    "
					+ "objs[i].onclick=function()   " + "     {   "
					+ "       window.imagelistner.openImage(this.src);  "
					+ "  }  " + "}" + "})()");
		}

		// 开始加载网页
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			view.getSettings().setJavaScriptEnabled(true);
			share.setEnabled(false);
			// A null title shows the loading text instead.
			if (view.getTitle()!=null) {
				title.setText(view.getTitle());
			}else {
				title.setText("加载中...");
			}
			refreshBar.setVisibility(View.VISIBLE);
			refrshPage.setVisibility(View.GONE);
		}

		// 页面加载出现异常，显示"暂无内容"
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			share.setEnabled(false);
			// The error description becomes the title, and the WebView is hidden behind the
			// empty-content layout. Tapping refresh or the empty image reverses this.
			title.setText(description);
			view.setVisibility(View.GONE);
			mContentNullLayout.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);
			refrshPage.setVisibility(View.VISIBLE);
		}
	}
}
