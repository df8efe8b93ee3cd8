/*
 * Hosts one WebView that shows the app's pages and routes the JavaScript bridge's handler calls to
 * a PluginManager, whose replies go back through the bridge. On create, a worker thread prepares
 * the local page cache and then posts back to the main thread, which loads the entry URL for the
 * stored mode and starts the start-info download. onStart and onStop record time spent in the
 * background: returning after more than an hour reloads the page, otherwise JavaScript events
 * report becoming active or entering the background. Push intents with a command are passed to the
 * page as an event, and two broadcast receivers schedule a cache update dialog or an app update
 * check five seconds after their broadcast.
 */
package cn.garmevio.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.plugin.PluginManager;
import cn.garmevio.photo.sendPhoto.upload.UploadManager;
import cn.garmevio.photo.sendPhoto.upload.UploadTask;
import cn.garmevio.photo.service.PushService;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.webCache.LocalCacheManager;
import cn.garmevio.photo.webCache.WebCacheLoader;
import cn.garmevio.tongji_poco.TongJi;
import cn.sharesdk.framework.ShareSDK;

import com.lurencun.android.system.DeviceIdentify;
import com.lurencun.android.system.DoubleClickExit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 主Activity。所有网页功能和交互均由此Activity控制
 */
public class MainActivity extends Activity implements PluginManager.PluginListener,
		JavascriptWebViewBridge.JavascriptWebViewBridgeListener, UploadManager.UploadManagerObserver
{
	private static final String TAG = "MainActivity";
	private static final String kCustomProtocolScheme = "wvjbscheme";
	private static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";
	// 60min，秒
	private static int kMaxBackgroundTime = 60 * 60;

	/**
	 * what codes handled by mHandler: 1000 reloads the current page with the cover logo shown
	 * again, 1001 loads the entry URL once the cache directory has been prepared.
	 */
	private static final int LocalCacheReadyToRefresh = 1000;
	private static final int LocalCacheDirReady = 1001;

	/** 请求码：选图 */
	public static final int RequestCodePickImage = 100;
	/** 请求码：发图 */
	public static final int RequestCodeSendImage = 200;
	/** 请求码：选择入口 */
	public static final int RequestCodePickEntry = 300;
	/** 请求码：专辑 */
	public static final int RequestCodeAlbum = 400;

	/** Javascript桥接 */
	public JavascriptWebViewBridge mBridge;
	/** 插件管理 */
	private PluginManager mPlugin;

	/** Web视图 */
	private WebView mWebView = null;
	/** 提示信息视图 */
	private TextView msgView = null;
	/** 是否开启调试 */
	private boolean debug = false;

	private boolean hasInitJs;
	/**
	 * Set when an intent carries a non-empty command and cleared by handlePush, so a push that
	 * arrived before the first page load is delivered by onFirstLoadUrl.
	 */
	private boolean needHanlePush;
	/** 激活返回键双击退出工具类 */
	private DoubleClickExit doubleClickExit = new DoubleClickExit(this);
	/** Activity是否激活 */
	private boolean isActive;
	/** 退出到后台的时间 */
	private long mBackgroundTime;
	/** 提示浮层 */
	private PopupWindow mPopupNote;

	private CacheUpdateReceiver mCacheUpdateReceiver;
	/**
	 * Reads the forceUpdate extra, which is false when absent, and shows the update dialog five
	 * seconds later through mHandler, whose pending posts onDestroy clears.
	 */
	private class CacheUpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive (Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			Log.i(TAG, "MyReceiver onReceive");
			final boolean forceUpdate = bundle.getBoolean("forceUpdate");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run ()
				{
					showNoticeDialog(forceUpdate);
				}
			}, 5000);
		}
	}

	private SoftUpdateReceiver mSoftUpdateReceiver;
	/**
	 * Five seconds after the broadcast, builds an UpdateManager for this activity and runs its
	 * update check on the main thread.
	 */
	private class SoftUpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive (Context context, Intent intent)
		{
			intent.getExtras();
			Log.i(TAG, "SoftUpdateReceiver onReceive");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run ()
				{
					UpdateManager manager = new UpdateManager(MainActivity.this);
					manager.checkUpdate();
				}
			}, 5000);
		}
	}

	/**
	 * Built during activity construction, so it handles messages on the main thread; worker
	 * threads post here so that every WebView call runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage (Message msg)
		{
			super.handleMessage(msg);

			switch(msg.what)
			{
				// 重新加载页面
				case LocalCacheReadyToRefresh:
				{
					// Clears the bridge's script state and sets its first-load flag before the
					// logo cover is shown again and the page is reloaded.
					mBridge.resetJavascript();
					mBridge.setFirstLoadUrl(true);

					ImageView imageView = (ImageView)findViewById(R.id.init_logo);
					if(imageView != null){imageView.setVisibility(View.VISIBLE);}
					mWebView.reload();
				}
				break;
				case LocalCacheDirReady:
				{
					// 打开URL
					String enterUrl = getEnterUrl();
					// The entry page loads first, then the start info for the current mode is
					// requested.
					mWebView.loadUrl(enterUrl);
					checkLocalCacheAndAppUpdate();
				}
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Runs before setContentView, because the hardware acceleration window flag only takes
		// effect when set before the content view is attached.
		openHardwareAccelerated();

		// debug is a field fixed at false; its branch uses another layout with a message view,
		// skips push setup and loads a bundled example page.
		if (debug)
		{
			setContentView(R.layout.main);
			msgView = (TextView)this.findViewById(R.id.msg);
		}
		else
		{
			setContentView(R.layout.activity_main);
			//开启推送服务
			String mDeviceID = DeviceIdentify.IMEI(this);
			Log.i(TAG, "IMEI:" + mDeviceID);
			SharedPreferences preferences = this.getSharedPreferences("PocoPushService",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// commit writes synchronously, so the device ID is stored before
			// PushService.actionStart runs.
			editor.putString("deviceID", mDeviceID);
			editor.commit();
			PushService.actionStart(MainActivity.this);

			//处理intent
			String command = getIntent().getStringExtra("command");
			// Only the flag is set here; the push itself is handled after the first page load, in
			// onFirstLoadUrl.
			if(!TextUtils.isEmpty(command)){
				needHanlePush = true;
			}
			Log.i(TAG, "command:" + command);


		}

		mWebView = (WebView)this.findViewById(R.id.webview);

		initWebViewSettings();

		// 设置Javascript接口
		mBridge = new JavascriptWebViewBridge(this, mWebView);
		mBridge.setBridgeListner(this);
		// The bridge is exposed to page scripts under its own interface name and reports handler
		// calls back through onCallHandler on this activity.
		mWebView.addJavascriptInterface(mBridge, mBridge.getInterfaceName());

		mPlugin = new PluginManager(this, mBridge, mWebView);
		mPlugin.setPluginListener(this);

		if (debug)
		{
			mWebView.loadUrl("file:///android_asset/ExampleApp.html");
		}
		else
		{
			// 首先检查本地缓存信息
			checkLocalCacheDir();
		}

		// 初始化广播接收器
		mCacheUpdateReceiver = new CacheUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.LOCALCACHE_UPDATE_RECEIVER");
		// Both receivers are unregistered in onDestroy; registration and unregistration must stay
		// paired.
		registerReceiver(mCacheUpdateReceiver, filter);

		// 初始化软件更新广播接收器
		mSoftUpdateReceiver = new SoftUpdateReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.SOFT_UPDATE_RECEIVER");
		registerReceiver(mSoftUpdateReceiver, filter2);

		//初始化ShareSdk
		ShareSDK.initSDK(this);
		ShareSDK.removeCookieOnAuthorize(false);

		//init tongji
		TongJi.init(this, "2.0", "run", "121_3");
		TongJi.post(this);
	}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy();

		// Drops every pending delayed runnable and message (dialog, cover removal, update check)
		// so none of them runs against the destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		if (mPopupNote != null)
		{
			mPopupNote.dismiss();
		}
		ShareSDK.stopSDK(this);
		//取消广播注册
		unregisterReceiver(mCacheUpdateReceiver);
		unregisterReceiver(mSoftUpdateReceiver);
		TongJi.saveRunStopTime(this);
	}

	@Override
	protected void onStart ()
	{
		super.onStart();

		// isActive is cleared only in onStop when the app has left the foreground, so the resume
		// logic runs once per real return from the background.
		if (!isActive)
		{
			isActive = true;

			long nowTime = System.currentTimeMillis();

			// mBackgroundTime is in seconds and is 0 until the first time the app goes to the
			// background, so a first start never reloads; e.g. leaving at 1000 s and returning at
			// 4700 s gives 3700 > 3600 and the page reloads.
			if (mBackgroundTime > 0 && nowTime / 1000 - mBackgroundTime > kMaxBackgroundTime)
			{
				mHandler.sendEmptyMessage(LocalCacheReadyToRefresh);
			}
			else
			{
				// ActiveTime小于MaxTime时，监听Active事件
				if (mWebView != null)
				{
					mWebView.loadUrl("javascript:window.pocoAppEventTrigger('becomeActive')");
				}
			}
		}
	}

	@Override
	protected void onStop ()
	{
		super.onStop();

		// onStop also runs when another of the app's activities covers this one; while the process
		// is still in the foreground, this does not count as going to the background.
		if (!isAppOnForeground())
		{
			// Activity退出到后台时
			mBackgroundTime = System.currentTimeMillis() / 1000;
			isActive = false;
			// 监听EnterBackground事件
			if (mWebView != null)
			{
				mWebView.loadUrl("javascript:window.pocoAppEventTrigger('enterBackground')");
			}
		}
		else
		{
			isActive = true;
		}
	}

	@Override
	protected void onPause ()
	{
		super.onPause();
	}

	@Override
	protected void onResume ()
	{
		super.onResume();

	}

	@Override
	protected void onNewIntent ( Intent intent )
	{
		super.onNewIntent( intent );
		String command = intent.getStringExtra("command");
		QLog.i(TAG, "command2:" + command);
		// Unlike at launch, the push is handled at once instead of waiting for onFirstLoadUrl.
		if(!TextUtils.isEmpty(command)){
			needHanlePush = true;
			handlePush(intent);
		}
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		boolean result = true;
		// android 返回键退出Webview内退一个页面，而不是整个MainActivity
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
		{

			// Back moves through WebView history only when the page sets
			// window.pocoAppAndroidPageBack to true; otherwise the key falls through to the
			// double-click exit handling.
			boolean ret = mBridge.getJSValueBool(mWebView, "window.pocoAppAndroidPageBack");

			if (ret)
			{
				QLog.i(TAG, "currentUrl before goBack:" + mWebView.getUrl());
				mWebView.goBack();
				QLog.i(TAG, "mWebView.goBack");
				return result;
			}
		}

		// The default key handling runs only when doubleClickExit.onKeyClick returns false;
		// otherwise the key stays consumed with result true.
		if (!doubleClickExit.onKeyClick(keyCode, R.string.exit_tips, 2000))
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 设置Web视图属性
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings ()
	{
		// 开启 Application Caches 功能
		String appCachePath = this.getDir("cache", Context.MODE_PRIVATE).getPath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		// Caps the application cache at 20 * 1024 * 1024 = 20,971,520 bytes in the private "cache"
		// directory.
		mWebView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Support HTML5 Database Feature
		String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();
		mWebView.getSettings().setDatabasePath(databasePath);
		mWebView.getSettings().setDatabaseEnabled(true);

		// 开启密码保存功能
		mWebView.getSettings().setSaveFormData(true);
		mWebView.getSettings().setSavePassword(true);

		String handSetInfo = "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK_INT + ",系统版本:" + Build.VERSION.RELEASE;


		QLog.i(TAG, handSetInfo);

		//去除滚动条
		if (Build.VERSION.SDK_INT >= 9)
		{
			mWebView.setOverScrollMode(WebView.OVER_SCROLL_IF_CONTENT_SCROLLS);
		}
			mWebView.setVerticalScrollBarEnabled(false);

		mWebView.requestFocus();

	}

	/**
	 * Picks the preference key by mode: "normal" uses enterUrl, "debug" debugEnterUrl, "test"
	 * testEnterUrl, and any other mode keeps the enterUrl read above. An empty result falls back
	 * to the default; e.g. mode "test" with no testEnterUrl stored returns the beta address.
	 */
	private String getEnterUrl ()
	{
		SharedPreferences sp = this.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		String mode = sp.getString("mode", "normal");
		// 获取入口
		String enterUrl = sp.getString("enterUrl", "https://m.photo-app.example/photo/app");

		if (mode.equals("normal"))
		{
			enterUrl = sp.getString("enterUrl", "https://m.photo-app.example/photo/app");
		}
		else if (mode.equals("debug"))
		{
			enterUrl = sp.getString("debugEnterUrl", "https://m.photo-app.example/photo/appdev");
		}
		else if (mode.equals("test"))
		{
			enterUrl = sp.getString("testEnterUrl", "https://m.photo-app.example/photo/appbeta");
		}
		if (TextUtils.isEmpty(enterUrl))
		{
			enterUrl = "https://m.photo-app.example/photo/app";
		}

		return enterUrl;
	}

	/**
	 * 判断App是否在前台
	 *
	 * @return 是否在前台
	 */
	public boolean isAppOnForeground ()
	{
		// Returns true only if a running process has this package's name and foreground
		// importance; a null process list returns false.
		final ActivityManager activityManager = (ActivityManager)getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null){
			return false;
		}

		for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * check localCache Dir 
	 */
	private void checkLocalCacheDir ()
	{
		// Cache preparation runs on a new thread, off the UI thread. It either unpacks the package
		// bundled in assets, or promotes a recommended version to current when allowed, then
		// refreshes the web cache and posts LocalCacheDirReady 500 ms later.
		new Thread(new Runnable() {
			
			@Override
			public void run ()
			{
				LocalCacheManager lm = LocalCacheManager.getInstance(MainActivity.this);
				
				if (lm.isNeedLoadCacheFromAssets())
				{
					lm.dealWithPackageFromAssets();
				}
				else
				{
					if (lm.canUpdateFromRecommendVer())
					{
						lm.updateRecommendVerToCurrentVer();
					}
				}

				// 更新网页缓存
				WebCacheLoader.getInstance().updateWebCache(MainActivity.this);
				mHandler.sendEmptyMessageDelayed(LocalCacheDirReady, 500);
			}
		}).start();
	}

	/**
	 * 按当前模式下载启动信息
	 */
	private void checkLocalCacheAndAppUpdate ()
	{
		LocalCacheManager lm = LocalCacheManager.getInstance(MainActivity.this);

		// 带入模式环境值
		SharedPreferences sp = this.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		String mode = sp.getString("mode", "normal");
		// Uses the same "mode" preference as getEnterUrl, so the start info matches the loaded
		// entry page.
		lm.downloadStartInfo(mode);
	}

	/**
	 * 开启硬件加速
	 */
	private void openHardwareAccelerated ()
	{
		SharedPreferences sp = this.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		boolean hardware_speed = sp.getBoolean("hardware_speed", true);

		if (hardware_speed)
		{
			try
			{
				int FLAG_HARDWARE_ACCELERATED;

				// The flag is found through reflection, so on platforms without the field or
				// method the exception is caught and the window keeps its defaults.
				Field field = WindowManager.LayoutParams.class
						.getField("FLAG_HARDWARE_ACCELERATED");
				if (field != null)
				{
					FLAG_HARDWARE_ACCELERATED = field.getInt(null);
					Method method = Window.class.getMethod("setFlags", int.class, int.class);
					if (method != null)
					{
						method.invoke(getWindow(), FLAG_HARDWARE_ACCELERATED,
								FLAG_HARDWARE_ACCELERATED);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 首次加载URL
	 */
	public void onFirstLoadUrl ()
	{

		// The cover logo is removed 2 s after the first load on API 11 and above and 3 s after it
		// below that; then any push noted at launch is handled using the launch intent.
		if(!debug){
			if (Build.VERSION.SDK_INT >= 11)
			{
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run ()
					{
						removeWebViewCover();
					}
				}, 2000);
			}
			else
			{
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run ()
					{
						removeWebViewCover();
					}
				}, 3000);
			}

			if(needHanlePush){
				handlePush(getIntent());
			}
		}
	}

	/**
	 * WebView、Webbridge加载完毕
	 */
	public void onWebViewInitFinish ()
	{
		// Removes the cover at once; a delayed removal from onFirstLoadUrl may still run later and
		// sets the same view to GONE again.
		removeWebViewCover();
	}

	/**
	 * 消除WebView覆盖层
	 */
	private void removeWebViewCover ()
	{
		ImageView imageView = (ImageView)findViewById(R.id.init_logo);
		imageView.setVisibility(View.GONE);
	}

	/**
	 * Only the "notice" command triggers the page event, with counts that default to 0; e.g.
	 * counts 3, 1, 0 produce becomeActiveFromNotice with {'newsCount':3, 'noticeCount':1,
	 * 'messageCount':0}. The flag is cleared for every command.
	 */
	private void handlePush(Intent intent){

		String command = intent.getStringExtra("command");
		if (command != null && command.equals("notice"))
		{
			int newsCount = intent.getIntExtra("newsCount", 0);
			int noticeCount = intent.getIntExtra("noticeCount", 0);
			int messageCount = intent.getIntExtra("messageCount", 0);

			if (mWebView != null)
			{
				String url = String.format(
						"javascript:window.pocoAppEventTrigger('becomeActiveFromNotice',{'newsCount':%d, 'noticeCount':%d, 'messageCount':%d})",
						newsCount, noticeCount, messageCount);
				QLog.i(TAG, "url:" + url);
				mWebView.loadUrl(url);
			}
		}

		needHanlePush = false;
	}

	@Override
	public void onCallHandler (String handlerName, JSONObject data, String callbackId)
	{
		if (mPlugin != null)
		{
			// The plugin manager answers through pluginCallback, which hands the message JSON back
			// to the bridge.
			mPlugin.callHandler(handlerName, data, callbackId);
		}
	}

	@Override
	public void pluginCallback (String messageJSON)
	{
		if (mBridge != null)
		{
			mBridge.callback(messageJSON);
		}
	}

	// 显示浮层信息
	@Override
	public void pluginShowText (final String text)
	{
		// The work is posted to the UI thread, so the plugin may call this from any thread.
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run ()
			{
				View popupView = MainActivity.this.getLayoutInflater().inflate(
						R.layout.popup_note, null);
				TextView tv = (TextView)popupView.findViewById(R.id.popup_note_text);
				tv.setText(text);
				// Only one note popup exists at a time: the previous one is dismissed before it is
				// replaced.
				if (mPopupNote != null)
				{
					mPopupNote.dismiss();
				}
				// Not focusable and not touchable, so touches pass through to the WebView while
				// the note is shown centred over it.
				mPopupNote = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, false);
				mPopupNote.setTouchable(false);
				mPopupNote.setOutsideTouchable(false);
				mPopupNote.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
				mPopupNote.showAtLocation((View)findViewById(R.id.webview), Gravity.CENTER, 0, 0);
			}
		});
	}

	// 取消浮层信息
	@Override
	public void pluginHideText ()
	{
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run ()
			{
				if (mPopupNote != null)
				{
					mPopupNote.dismiss();
				}
			}
		});
	}

	// 显示气泡消息
	@Override
	public void pluginToast (final String text)
	{
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run ()
			{
				View popupView = MainActivity.this.getLayoutInflater().inflate(
						R.layout.popup_note, null);
				TextView tv = (TextView)popupView.findViewById(R.id.popup_note_text);
				tv.setText(text);
				// The toast uses the same note layout as the popup, shown centred for the short
				// duration.
				Toast toast = new Toast(MainActivity.this.getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(popupView);
				toast.show();
			}
		});

	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (mPlugin != null)
		{
			// Results for the pick, send, entry and album request codes are passed to the plugin
			// manager, which started those activities.
			mPlugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The update button promotes the recommended version on a worker thread, refreshes the web
	 * cache and then reloads the page through LocalCacheReadyToRefresh. A forced update has no
	 * "later" button and cannot be cancelled; "later" only refreshes the web cache.
	 */
	private void showNoticeDialog (boolean forceUpdate)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(R.string.package_update_title);
		builder.setMessage(R.string.package_update_info);
		builder.setPositiveButton(R.string.package_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick (DialogInterface dialog, int which)
			{
				dialog.dismiss();
				new Thread(new Runnable() {
					@Override
					public void run ()
					{
						LocalCacheManager lm = LocalCacheManager.getInstance(MainActivity.this);
						if (lm.canUpdateFromRecommendVer())
						{
							lm.updateRecommendVerToCurrentVer();
						}

						// 更新网页缓存
						WebCacheLoader.getInstance().updateWebCache(MainActivity.this);
						mHandler.sendEmptyMessage(LocalCacheReadyToRefresh);
					}
				}).start();
			}
		});
		if (!forceUpdate)
		{
			builder.setNegativeButton(R.string.package_update_laterbtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int which)
				{
					dialog.dismiss();
					WebCacheLoader.getInstance().updateWebCache(MainActivity.this);
				}
			});
		}

		if (forceUpdate)
		{
			builder.setCancelable(false);
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Nothing is shown when an upload starts; only success and failure give feedback.
	 */
	@Override
	public void uploadStart (String cid)
	{
		
	}

	@Override
	public void uploadSuccess (String cid, HashMap<String, Object> info)
	{
		// Upload callbacks post their toast to the UI thread, so UploadManager may report from any
		// thread.
		runOnUiThread(new Runnable() {		
			@Override
			public void run ()
			{
				Toast.makeText(MainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();				
			}
		});
		
	}

	@Override
	public void uploadFail (String cid, UploadTask.UploadErr errCode)
	{
		runOnUiThread(new Runnable() {		
			@Override
			public void run ()
			{
				Toast.makeText(MainActivity.this, "上传失败", Toast.LENGTH_SHORT).show();				
			}
		});
	}
}
