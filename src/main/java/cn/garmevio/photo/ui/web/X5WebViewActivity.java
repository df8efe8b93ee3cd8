/*
 * Hosts an in-app browser screen on the X5 WebView. It reads a start URL from the launching
 * Intent, optionally routes loading through a Sonic session, and wires a JavaScript bridge, a
 * share manager, a progress bar and back/close buttons around the page. Navigation requests pass
 * through MyWebViewClient, which pulls queued bridge messages, hands apk and tel: links to the
 * system, and lets network schemes load in place. Calls from page script arrive in onCallHandler
 * and fan out to share, payment, profile and detail screens; results come back through
 * onActivityResult and are pushed into the page by loading javascript: URLs. File-chooser
 * callbacks wait in fields until the picker returns.
 */
package cn.garmevio.photo.ui.web;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.JavascriptWebViewBridge;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.system.SystemInfo;
import cn.garmevio.photo.share.web.WebShareMnanger;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.pay.activity.PocoPayActivity;
import cn.garmevio.photo.ui.pay.bean.JSResultCallBackBean;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.SaveImgUtils;
import cn.garmevio.photo.ui.utils.WorkOnJsUtils;
import cn.garmevio.photo.ui.web.sonic.SonicRuntimeImpl;
import cn.garmevio.photo.ui.web.sonic.SonicSessionClientImpl;
import cn.garmevio.photo.ui.web.utils.WebViewUtils;
import cn.garmevio.photo.ui.web.utils.X5CookieUtil;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, long clicks, share-triggered refreshes, bridge
 * calls and permission results, so all of those land in the methods below.
 */
public class X5WebViewActivity extends Activity implements View.OnClickListener, WebShareMnanger.RefreshWebListener,
        JavascriptWebViewBridge.JavascriptWebViewBridgeListener,
        PermissionsUtil.PermissionCallbacks,View.OnLongClickListener {
    /**
     * Intent extra key for the URL to open; getLastIntent reads it into mInitUrl and mCurrentUrl.
     */
    public static final String IN_WAP_URL = "in_wap_url";
    /**
     * Extra key whose value "fromblog" shows a fading notice and makes shouldOverrideUrlLoading
     * block every non-network scheme.
     */
    public static final String FROM_BLOG = "from_blog";
    /**
     * Extra key; when its value equals the key string itself, the title is replaced with the
     * license title and the share button is hidden.
     */
    public static final String FROM_USER_LICENSE = "from_user_license";
    /**
     * Request code for the single-Uri picker started by openFileChooser.
     */
    public final static int FILECHOOSER_RESULTCODE = 5173;
    /**
     * Request code for the picker started by onShowFileChooser, whose result is an array of Uris.
     */
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * REQ_CODE_LOGIN shares the value 1 with PERM_CALL_PHONE, but they arrive through different
     * callbacks (onActivityResult versus the permission callbacks), so they never clash.
     */
    public static final int REQ_CODE_LOGIN = 1;
    public static final int REQ_CODE_BIND_PHONE = 2;
    /**
     * Used when starting the payment screen; onActivityResult routes it to pocoPayResutl.
     */
    public static final int REQ_CODE_PAY = 3;
    /**
     * Permission request codes passed to PermissionsUtil and matched again in onPermissionsGranted
     * and onPermissionsDenied.
     */
    private static final int PERM_CALL_PHONE = 1;
    private static final int SD_CARD_PERMISSION = 10;
    private static final String TAG = "X5WebViewActivity";
    private String mInitUrl;
    private X5WebView webView;
    /**
     * Holds the whole tel: URL caught in shouldOverrideUrlLoading, so callPhone can parse it
     * straight into a dial Uri.
     */
    private String phoneNum;
    /**
     * Starts as the Intent URL and is replaced by each finished page's URL; onLongClick tests it.
     */
    private String mCurrentUrl;
    private TextView careAboutTextView;
    /**
     * Value of the FROM_BLOG extra, or null when absent; only the value "fromblog" changes
     * behaviour.
     */
    private String flag;
    private ImageView closeBtn;
    private WebShareMnanger mShareManager;
    private ImageView moreBtn;
    private JavascriptWebViewBridge mBridge;
    /**
     * Each pending callback is answered once in onActivityResult and then cleared to null.
     */
    private ValueCallback<Uri> mUploadMessage;        //5.0以下版本文件回调
    private ValueCallback<Uri[]> mUploadMessage5;      //5.0以上版本文件回调
    private boolean isSchoolBuyDetailUrl;//是否是商学院购买课程的H5 页面
    private ProgressBar loadProgress;
    private RelativeLayout mRootView;
    /**
     * Dimmed backdrop handed to the save-image popup.
     */
    private View mVPopBg;

    /**
     * Holds a page's full-screen custom view while the WebView is hidden.
     */
    private FrameLayout mWebContainer;

    //sonic module
    private SonicSession sonicSession;
    /**
     * Non-null only after a session was created; initView uses this to choose between Sonic
     * loading and a plain loadUrl.
     */
    private SonicSessionClientImpl sonicSessionClient = null;

    /**
     * getLastIntent must run before initVasSonic and initView, because both read mCurrentUrl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so notifyLoginSuccess is delivered only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_x5_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getLastIntent();//取得上一个页面传递过来的url
        // URLs containing either listed fragment skip Sonic and are loaded directly by initView.
        if (!mCurrentUrl.contains("partner.photo-site.example") &&!mCurrentUrl.contains("verified/index")) {
            initVasSonic();
        }
        initView();
    }

    /**
     * Creates the process-wide Sonic engine once, then a session for mCurrentUrl. Binding a client
     * on success is what switches initView into Sonic mode.
     */
    private void initVasSonic() {
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        builder.setSupportLocalServer(true);
        builder.build();
            /*
             * step 1: Initialize sonic engine if necessary, or maybe u can do this when application created
             */
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }

            /*
             * step 2: Create SonicSession
             */
        sonicSession = SonicEngine.getInstance().createSession(mCurrentUrl, new SonicSessionConfig.Builder().build());

        // On a null session sonicSessionClient stays null and the page falls back to a direct
        // load.
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        } else {
            Log.i(TAG, "sonic init fail ");
        }
    }

    @Override
    protected void onResume() {
        // Forwards the activity lifecycle to the WebView.
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down the Sonic session and the event subscription, then the WebView and the
        // save-image helper, which was created with this activity.
        super.onDestroy();
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        EventBus.getDefault().unregister(this);
        WebViewUtils.destroyX5WebView(webView);
        SaveImgUtils.release(this);
    }

    /**
     * The bridge is added before any load starts so page script finds it on the first page.
     * Cookies are synced for mCurrentUrl before the first request.
     */
    private void initView() {
        mBridge = new JavascriptWebViewBridge(this);
        mBridge.setBridgeListner(this);
        ShareSDK.removeCookieOnAuthorize(false);
        findViewById(R.id.backBtn).setOnClickListener(this);
        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        moreBtn = (ImageView) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        // Sharing stays disabled until onPageFinished; onPageStarted disables it again for each
        // new page.
        moreBtn.setEnabled(false);
        loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
        // A maximum of 100 matches the percentages that onProgressChanged reports.
        loadProgress.setMax(100);
        mRootView = (RelativeLayout)findViewById(R.id.llt_root_view);
        mVPopBg = findViewById(R.id.v_pop_bg);
        mWebContainer = (FrameLayout) findViewById(R.id.fl_web_container);
        webView = (X5WebView) findViewById(R.id.x5_webview);
        webView.addJavascriptInterface(mBridge, mBridge.getInterfaceName());
        webView.setOnLongClickListener(this);
        mShareManager = new WebShareMnanger(this, webView);
        mShareManager.setRefreshListener(this);
        X5CookieUtil.update(this, mCurrentUrl);
        // In Sonic mode clientReady lets the session feed the bound WebView; otherwise the URL is
        // loaded directly.
        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
            Log.i(TAG, "Sonic init success");
        } else { //default mode
            webView.loadUrl(mCurrentUrl);
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Reads the URL and display flags from the launching Intent. A missing IN_WAP_URL extra makes
     * startsWith throw on null, and the catch turns it into an empty URL.
     */
    protected void getLastIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            mInitUrl = intent.getStringExtra(IN_WAP_URL);
            if (mInitUrl.startsWith("https://m.photo-img.example/school/detail") || mInitUrl.startsWith("https://m.photo-site.example/school/detail")
                    || mInitUrl.startsWith("https://source.photo-img.example/test/webJsProtocol")) {//商学院视频购买H5页面
                isSchoolBuyDetailUrl = true;
            }
        } catch (Exception ex) {
            mInitUrl = "";
        }
        flag = intent.getStringExtra(FROM_BLOG);
        String licenseType = intent.getStringExtra(FROM_USER_LICENSE);
        if (FROM_USER_LICENSE.equals(licenseType)) {
            ((TextView) findViewById(R.id.tv_title)).setText("用户许可协议");
            findViewById(R.id.moreBtn).setVisibility(View.GONE);
        }
        // The notice appears only when the flag is "fromblog" and the URL lacks the checked
        // substring.
        if (flag != null && !mInitUrl.contains("poco")) {
            if (flag.equals("fromblog")) {
                careAboutTextView = (TextView) findViewById(R.id.tv_care_about);
                careAboutTextView.setVisibility(View.VISIBLE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(careAboutTextView, "alpha", 1f, 0f);
                ObjectAnimator move = ObjectAnimator.ofFloat(careAboutTextView, "translationY", 0f, 0f);
                alpha.setDuration(1500);
                move.setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                // move plays after alpha, and setDuration(2500) on the set overrides both child
                // durations: a 2500 ms fade from 1 to 0, then a 2500 ms move from 0 to 0, 5000 ms
                // in all.
                set.play(move).after(alpha);
                set.setDuration(2500);
                set.start();
            }
        }
        // Copied only after the flag checks, which read mInitUrl directly.
        mCurrentUrl = mInitUrl;
    }

    /**
     * Routes the three toolbar buttons; other views are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                goBack();
                break;
            case R.id.closeBtn:
                closeWeb();
                break;
            case R.id.moreBtn:
                showSharePopup();
                break;
        }
    }

    /**
     * Sharing needs both storage permissions. Without them the request is made under
     * SD_CARD_PERMISSION, and onPermissionsGranted later logs the same event and calls shareWeb.
     */
    private void showSharePopup() {
        //判断sd卡权限
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StatService.onEvent(this, "event/blog_detail_share", "作品详情-分享");
            shareWeb();
        } else {
            PermissionsUtil.requestPermissions(this,
                    getString(R.string.permissions_sd),
                    SD_CARD_PERMISSION,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Asks the page for its share data. The expression calls getShareConfig only when it is
     * defined, and the callback receives the string "null" when the function is absent or returns
     * nothing.
     */
    private void shareWeb() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:window.getShareConfig && getShareConfig()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        try {
                            if ("null".equals(s)) {
                                // Fallback share: current URL, or mInitUrl if that is empty; page
                                // title, or a default text; the app launcher icon as the image.
                                String shareUrl = webView.getUrl();
                                shareUrl = TextUtils.isEmpty(shareUrl) ? mInitUrl : shareUrl;
                                String title = webView.getTitle();
                                title = TextUtils.isEmpty(title) ? "分享网页" : title;
                                Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                mShareManager.updateData(title, "", shareUrl, image).show();
                            } else {
                                // The page's config must hold title, content, image_url and
                                // share_url; a missing key throws JSONException and no share
                                // dialog appears.
                                JSONObject object = new JSONObject(s);
                                String title = object.getString("title");
                                String desc = object.getString("content");
                                String imageUrl = object.getString("image_url");
                                String linkUrl = object.getString("share_url");
                                mShareManager.sharePk(title, desc, linkUrl, imageUrl).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press is handled, so a held key's repeat events go to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            goBack();// 表示按返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Steps back through the page history and closes the screen only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWeb();
        }
    }

    private void closeWeb() {
        // The transition override follows finish so the closing slide animation replaces the
        // default one.
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    private void firstPageShowCloseBtn() {
        // The close button shows only when there is history, because a lone page is already closed
        // by the back button.
        if (webView.canGoBack()) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from both onPageFinished and onProgressChanged at 100. It unblocks network images if
     * they were blocked and updates the close button.
     */
    private void webPageFinsh() {
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            if (settings.getBlockNetworkImage()) {
                settings.setBlockNetworkImage(false);
            }
        }
        firstPageShowCloseBtn();
    }

    @Override
    public void refreshWeb(String url) {
        // Reloads whatever page is shown; the url argument is not used here.
        webView.reload();
        webView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess nls) {
        // Reloads after a login event and resyncs cookies for the page's current URL.
        webView.reload();
        X5CookieUtil.update(this, webView.getUrl());
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * The page signals pending bridge messages by navigating to this queue URL. Instead of loading
     * it, the page's _fetchQueue is called so the messages reach the native interface. Returning
     * true cancels that navigation.
     */
    private boolean jsPullUpBridge(WebView webview, String url) {
        if (url.startsWith("wvjbscheme://__WVJB_QUEUE_MESSAGE__")) {
            webview.loadUrl("javascript: PocoWebViewJavascriptBridge._fetchQueue();");
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login, phone binding and payment act only on RESULT_OK; the two picker codes are also
        // answered on cancel or failure.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_LOGIN:
                    // resultCode is always RESULT_OK on this branch, so requestLogin always
                    // reloads.
                    requestLogin(resultCode);
                    break;
                case REQ_CODE_BIND_PHONE:
                    webView.reload();
                    break;
                case REQ_CODE_PAY:
                    pocoPayResutl(data);
                    break;
                case FILECHOOSER_RESULTCODE_FOR_ANDROID_5:
                    if (mUploadMessage5 == null)
                        return;

                    // parseResult turns the picker's Intent into the Uri array the page expects.
                    mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    mUploadMessage5 = null;
                    break;
                case FILECHOOSER_RESULTCODE:
                    if (null == mUploadMessage)
                        return;
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                    break;
            }
        } else {
            switch (requestCode) {
                case FILECHOOSER_RESULTCODE_FOR_ANDROID_5:
                    if (mUploadMessage5 == null)
                        return;
                    // Answering with null tells the page the pick was cancelled and releases the
                    // pending callback.
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                    break;
                case FILECHOOSER_RESULTCODE:
                    if (null == mUploadMessage)
                        return;
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    break;
            }
        }
    }

    /**
     * Maps the payment code to a message: "0000" success, "1000" failure, "0001" cancelled. Any
     * other code is sent with no message. The JSON is passed to the page's payResult inside single
     * quotes.
     */
    private void pocoPayResutl(Intent data) {
        String code = data.getStringExtra("code");
        JSResultCallBackBean callBackBean = new JSResultCallBackBean();
        // Concatenation turns a missing code into the string "null" rather than null.
        callBackBean.setCode("" + code);
        if ("0000".equals(code)) {
            callBackBean.setMessage("微信支付成功");
        } else if ("1000".equals(code)) {
            callBackBean.setMessage("微信支付失败");
        } else if ("0001".equals(code)) {
            callBackBean.setMessage("微信支付取消");
        }
        Gson gson = new Gson();
        final String resultJson = gson.toJson(callBackBean);
        // Posted so that the javascript: URL loads on the WebView's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:payResult('" + resultJson + "')");
            }
        });

    }

    /**
     * Every named call first goes to WorkOnJsUtils, then a few names get extra handling here. An
     * empty name is dropped before either.
     */
    @Override
    public void onCallHandler(String handlerName, JSONObject callData, String callBackID) {
        if (TextUtils.isEmpty(handlerName)) {
            return;
        }
        WorkOnJsUtils.dealJs(handlerName, callData, callBackID, this);
        // Needs the same four keys as shareWeb; a missing one throws and nothing is shown.
        if ("PocoWorld.share".equals(handlerName)) {
            try {
                String title = callData.getString("title");
                String desc = callData.getString("content");
                String imageUrl = callData.getString("image_url");
                String linkUrl = callData.getString("share_url");
                mShareManager.sharePk(title, desc, linkUrl, imageUrl).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("PocoWorld.feedback.systemInfo".equals(handlerName)) {
            // Serializes device information and hands it to the page's getSystemInfo.
            SystemInfo systemInfo = new SystemInfo(this);
            Gson gson = new Gson();
            final String info = gson.toJson(systemInfo);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:getSystemInfo('" + info + "')");
                }
            });
        } else if ("PocoWorld.pay".equals(handlerName)) {
            try {
                // The order id must be an int. The payment result comes back through
                // onActivityResult under REQ_CODE_PAY.
                int orderId = callData.getInt("poco_order_id");
                Intent intent = new Intent(this, PocoPayActivity.class);
                intent.putExtra("payment_order_id", orderId);
                startActivityForResult(intent, X5WebViewActivity.REQ_CODE_PAY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("PocoWorld.school".equals(handlerName)) {
            try {
                // The private school screen opens only for a logged-in user, but this page closes
                // either way, unless reading school_id or check_accepted throws first, in which
                // case it stays open.
                if (LoginManager.sharedManager().isLogin()) {
                    ActivityUtil.goToPrivateSchool(this, callData.getInt("school_id"), callData.getInt("check_accepted") == 1);
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (handlerName.equals("PocoWorld.onClickUser")) {
            // Opens the profile of the user in user_id.
            goToPersonCenter(callData);
        } else if (handlerName.equals("PocoWorld.worksDetail")) {
            try {
                // Opens the works detail for works_id; a missing or non-int id throws and nothing
                // opens.
                ActivityUtil.toBlogDetail(this, callData.getInt("works_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void goToPersonCenter(JSONObject callData) {
        // A missing user_id leaves the id null, and the profile screen is still started with it.
        String followingId = null;
        try {
            followingId = callData.getString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityUtil.toPersonalCenterActivity(this, followingId);
    }

    /**
     * Reloads and resyncs cookies only for RESULT_OK; other codes do nothing.
     */
    private void requestLogin(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                webView.reload();
                X5CookieUtil.update(this, webView.getUrl());
                break;
        }
    }

    /**
     * http(s) 的 apk 链接交给系统打开
     */
    private boolean downPocoApk(String url) {
        // Only http or https links ending in ".apk" are handed to the system; for example a URL
        // ending "/app.apk" opens a view Intent and returns true, cancelling the in-page load.
        if (url.endsWith(".apk")) {
            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes whatever action was waiting on the permission.
        switch (requestCode) {
            case PERM_CALL_PHONE:
                callPhone();
                break;
            case SD_CARD_PERMISSION:
                StatService.onEvent(this, "event/blog_detail_share", "作品详情-分享");
                shareWeb();
                break;

        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERM_CALL_PHONE:
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                        getString(R.string.permissions_call_phone), R.string.setting, R.string.cancel, perms);
                break;
            case SD_CARD_PERMISSION:
            // Request code 13 gets the same storage prompt as SD_CARD_PERMISSION.
            case 13:
                // PermissionsUtil decides whether to show the settings prompt for permanently
                // denied permissions.
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                        getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms);
                break;

        }
    }

    private void checkPhonePermissions() {
        // Calls right away if allowed; otherwise the grant path in onPermissionsGranted calls
        // callPhone.
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else {

            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_call_phone),
                    PERM_CALL_PHONE, Manifest.permission.CALL_PHONE);
        }
    }

    private void callPhone() {
        // Nothing happens when no tel: link has been captured yet.
        if(TextUtils.isEmpty(phoneNum)){
            return;
        }
        // phoneNum is already a full tel: URL, so it parses into a dial Uri; ACTION_DIAL opens the
        // dialer with the number rather than placing the call.
        Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum));
        startActivity(phone);
    }

    /**
     * Both shouldOverrideUrlLoading overloads run the same chain: bridge queue, apk link, tel:
     * link, then network schemes load in place, and other schemes are blocked or deferred.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("WEBDEBUG", "shouldOverrideUrlLoading: "+url);
            if (view != null && !TextUtils.isEmpty(url.toString())) {
                boolean pu = jsPullUpBridge(view, url);
                if (pu) {
                    return true;
                }
                if (downPocoApk(url)) {
                    return true;
                }
                //电话
                if (url.startsWith("tel:")) {
                    phoneNum = url;
                    checkPhonePermissions();
                    return true;
                }
                // Since "https" starts with "http", the first test alone covers both; returning
                // false lets the WebView load the URL itself.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                }
                if(flag != null && flag.equals("fromblog")){
                    return !URLUtil.isNetworkUrl(url);
                }
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Custom schemes go to the default handling only when there is no hit-test result;
                // otherwise they are swallowed.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same chain as the String overload, using the request's URL.
            String url = request.getUrl().toString();
            if (view != null && !TextUtils.isEmpty(url.toString())) {
                boolean pu = jsPullUpBridge(view, url);
                if (pu) {
                    return true;
                }
                if (downPocoApk(url)) {
                    return true;
                }
                //电话
                if (url.startsWith("tel:")) {
                    phoneNum = url;
                    checkPhonePermissions();
                    return true;
                }
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                }
                if(flag != null && flag.equals("fromblog")){
                    return !URLUtil.isNetworkUrl(url);
                }
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Funnels the request form into the String overload so both share the Sonic lookup.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Sonic may answer from its own source; a null response lets the WebView fetch the
            // resource normally.
            if (sonicSession != null) {
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Records the finished URL, used by onLongClick and shareWeb fallbacks, then tells
            // Sonic the page is done.
            mCurrentUrl = s;
            if (null != sonicSession) {
                sonicSession.getSessionClient().pageFinish(s);
            }
            moreBtn.setEnabled(true);
            webPageFinsh();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap favicon) {
            super.onPageStarted(webView, s, favicon);
            // Disables sharing until this page finishes loading.
            moreBtn.setEnabled(false);
            // Cookies are resynced only when the host contains the checked substring; a
            // scheme-less string parses to a null authority and skips the sync.
            String authority = Uri.parse(s).getAuthority();
            if (authority != null && authority.contains("poco")) {
                X5CookieUtil.update(webView.getContext(), s);
            }

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }


    }

    @Override
    public boolean onLongClick(View v) {
        // Image saving is offered only on pages whose URL contains this fragment, and only when
        // the long press hit an image. Returning false leaves the WebView's own long-press
        // handling in place.
        if (mCurrentUrl.contains("verified/pay?myInfoType")) {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                String url = result.getExtra();
                SaveImgUtils.getInstance(this,mVPopBg).showSaveImgPop(mRootView,url);
            }
        }
        return false;
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // The full-screen view fills the container while the WebView is hidden;
            // onHideCustomView undoes both steps.
            super.onShowCustomView(view, customViewCallback);
            mWebContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setVisibility(View.GONE);
            mWebContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            mWebContainer.removeAllViews();
            mWebContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // At 100 the bar is hidden and the finish work runs. A lower value, such as 35,
            // re-shows a hidden bar for the new load and sets it to 35.
            if (i == 100) {
                loadProgress.setVisibility(View.GONE);
                webPageFinsh();
                return;
            }
            if (loadProgress.getVisibility() == View.GONE) {
                loadProgress.setVisibility(View.VISIBLE);
            }
            loadProgress.setProgress(i);
        }

        /**
         * Android文件上传
         */

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Stores the callback and opens a picker for any file type; onActivityResult answers
            // it under FILECHOOSER_RESULTCODE.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier request still waiting is answered with null first, so it is released
            // before being replaced.
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            }
            mUploadMessage5 = filePathCallback;
            // The WebView builds the picker Intent from the page's accept types.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the Intent, the callback is dropped and false is returned.
                mUploadMessage5 = null;
                return false;
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionsUtil turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this activity.
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }
}
