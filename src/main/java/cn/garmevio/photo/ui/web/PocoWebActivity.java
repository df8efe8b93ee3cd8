/*
 * Hosts one WebView page inside an activity. It loads a URL passed in the launching intent and
 * connects that page to a JavaScript bridge, a share popup, analytics and a call-phone permission
 * flow. onCreate reads the intent, sets remote debugging, then builds the views and the WebView,
 * configures it and loads the start URL. From then on the two nested client classes drive the
 * progress bar, the close and more buttons, and the error layout as pages load. mCurrentUrl
 * follows the last finished page and is reloaded after a successful login, while phoneNum carries
 * a tapped tel: link across the asynchronous permission request.
 */
package cn.garmevio.photo.ui.web;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmevio.photo.JavascriptWebViewBridge;
import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.share.web.WebShareMnanger;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.web.utils.CookieUtil;
import cn.garmevio.photo.ui.web.utils.WebViewUtils;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.WindowUtils;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;

import java.util.List;

import org.json.JSONObject;

/**
 * This one instance receives every callback it uses: popup dismissals, share-popup clicks, view
 * clicks, bridge calls, share refreshes and permission results.
 */
@SuppressLint({"SetJavaScriptEnabled", "addJavascriptInterface", "NewApi"})
@Deprecated
public class PocoWebActivity extends Activity
        implements PopupWindow.OnDismissListener,
        SharePopupOnClickListener,
        View.OnClickListener,
        JavascriptWebViewBridge.JavascriptWebViewBridgeListener,
        WebShareMnanger.RefreshWebListener, PermissionsUtil.PermissionCallbacks

{

    /* 开启此web界面时传入以下参数 */

    public static final String IN_WAP_URL = "in_wap_url";//进入页面URL
    // Only the exact value "fromblog" changes behavior. It shows the fading caption when the start
    // URL lacks the "poco" substring, and it takes part in link handling in both
    // shouldOverrideUrlLoading overloads.
    public static final String FROM_BLOG = "from_blog";//进入记得加上这个参数 frombog 如果页面有这参数就会只要出来“POCO摄影社区”这几个字
    // Created in initView with the application context rather than this activity, added to
    // webViewWrap at runtime, and torn down through WebViewUtils in onDestroy.
    private WebView          webView;

    private FrameLayout      webViewWrap;//此容器用于放置webview

    // Start URL from the intent. It is also the share link fallback when the WebView reports no
    // URL, and it is the URL checked for the share analytics event.
    private String           mInitUrl;
    // Starts equal to mInitUrl and is then replaced by each finished page's URL, so a successful
    // login reloads the page the user was on, not the start page.
    private String           mCurrentUrl;

    private ProgressBar      loadProgress;
    private ImageView        closeBtn;
    private ImageView        moreBtn;
    private TextView         careAboutTextView;//“POCO摄影社区”

    private WebSettings      webSettings;
    private JavascriptWebViewBridge mBridge;

    private Context          mContext;

    private View             mVPopBg;

    private WebViewClient    mWebViewClient;

    private ImageView        mContentNullImage;
    private View             mContentNullLayout;

    // Raw FROM_BLOG extra. It is null when the caller did not pass it.
    private String           flag;//标记从哪里进入

    private WebShareMnanger  mShareManager;

    // Matched in onActivityResult. It shares the value 1 with PERM_CALL_PHONE, but the two arrive
    // through separate callbacks, so they never meet.
    private static final int REQ_CODE_LOGIN             = 1;

    private static final int PERM_CALL_PHONE            = 1;
    // Holds the whole tel: URI, not just digits, so callPhone can parse it straight into the dial
    // intent once permission comes back.
    private String           phoneNum;

    // Set when a bridge route arrives and cleared by a runnable 1000 ms later; routes arriving in
    // between are dropped.
    private boolean          startingActivity;//是否正在启动中:防止重复点击

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        // The layout must be set before getLastIntent, which looks up the caption view, and before
        // initView, which finds every control.
        setContentView(R.layout.activity_poco_web);

        // Must run before initView, because initView passes mCurrentUrl to the cookie helper and
        // to loadUrl.
        getLastIntent();//接收传过来的数据
        openDebug();//开启WebView调试
        initView();//初始化控件
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the WebView before the activity itself pauses; onResume mirrors
        // this.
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
        super.onDestroy();
        // The WebView is disposed of through a helper after the activity's own teardown.
        WebViewUtils.destroyWebView(webView);
    }

    /**
     * 开启WebView调试
     */
    private void openDebug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             * 设置是否开启远程调试,默认关闭
             * 当用于测试的版本，一定要记得开启调试功能，当应用的正式版本封装版本时，一定要关闭调试，否则会有安全隐患。
             * 一般Android4.4及以上平台才支持，也可以选择性的设置。
             * */
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // Remote debugging follows the app's debuggable flag, so a build without that flag has
            // it off.
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }

    /**
     * 获取启动这个webview的intent
     */
    protected void getLastIntent() {
        /*****************开始加载的地址，由调用此web界面的方式传入*****************/

        Intent intent = getIntent();

        // With no intent nothing is read, and both URL fields and flag stay null.
        if (intent == null) {
            return;
        }

        // getStringExtra returns null, not an empty string, when the extra is absent; the empty
        // string is used only if the read itself throws.
        try {
            mInitUrl = intent.getStringExtra(IN_WAP_URL);
        } catch (Exception e) {
            mInitUrl = "";
        }

        flag = intent.getStringExtra(FROM_BLOG);

        if (flag != null) {
            if (!mInitUrl.contains("poco") && flag.equals("fromblog")) {
                //判断url中有没有poco 没有再加这个
                careAboutTextView = (TextView) findViewById(R.id.tv_care_about);
                careAboutTextView.setVisibility(View.VISIBLE);
                // animator1 fades alpha from 1 to 0. animator2 moves translationY from 0 to 0, so
                // it changes nothing visible and only plays after the fade.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(careAboutTextView, "alpha", 1f, 0f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(careAboutTextView, "translationY", 0f, 0f);
                animator1.setDuration(1500);
                animator2.setDuration(1000);
                AnimatorSet animatorSet = new AnimatorSet();
                //设置动画的播放顺序
                animatorSet.play(animator2).after(animator1);
                // Setting the duration on the set overrides both children, so each runs 2500 ms
                // instead of 1500 and 1000. The fade ends at 2500 ms, and the zero translation
                // then runs until 5000 ms.
                animatorSet.setDuration(2500);
                animatorSet.start();
            }
        }

        mCurrentUrl = mInitUrl;
    }


    /**
     * 初始化各控件资源
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        //授权时不清除cookie
        ShareSDK.removeCookieOnAuthorize(false);

        mVPopBg = findViewById(R.id.v_pop_bg);
        findViewById(R.id.backBtn).setOnClickListener(this);

        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        moreBtn = (ImageView) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        // Stays disabled until onPageFinished enables it, and is disabled again whenever a page
        // starts or fails to load.
        moreBtn.setEnabled(false);

        // Error layout shown by onReceivedError; tapping its image calls refreshWeb to retry.
        mContentNullLayout = findViewById(R.id.poco_content_null_include);
        mContentNullImage = (ImageView) findViewById(R.id.content_null_image);
        mContentNullImage.setOnClickListener(this);

        loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
        // Matches the 0–100 range that onProgressChanged reports.
        loadProgress.setMax(100);
        webViewWrap = (FrameLayout) findViewById(R.id.webViewWrap);

        webView = new WebView(MyApplication.getAppContext());
        webViewWrap.addView(webView);

        // Must run before the share manager, the analytics binding and the load below, because it
        // creates mWebViewClient, which bindJSInterface receives.
        initWebConfig();

        //分享初始化
        mShareManager = new WebShareMnanger(this, webView);
        mShareManager.setPopupOnClickListener(this);
        mShareManager.setRefreshListener(this);

        StatService.bindJSInterface(this, webView, mWebViewClient);//配置js交互接口

        // The cookie helper runs for the start URL before loadUrl, so whatever it sets is in place
        // for the first request.
        CookieUtil.update(PocoWebActivity.this, mCurrentUrl);
        //以上配置完之后再加载链接地址，最后才加载上去

        webView.loadUrl(mCurrentUrl);

    }


    private void initWebConfig() {
        /*** 配置JS交互 ***/
        mBridge = new JavascriptWebViewBridge(this);
        mBridge.setBridgeListner(this);
        // Exposes mBridge to page scripts under the name the bridge supplies. The bridge reports
        // back through onCallHandler via the listener set just above.
        webView.addJavascriptInterface(mBridge, mBridge.getInterfaceName());

        webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);//不保存表单数据

        webSettings.setJavaScriptEnabled(true);//default为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件

        webSettings.setUseWideViewPort(true);//支持调整尺寸
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setBuiltInZoomControls(false);//不显示缩放按钮
        webSettings.setDisplayZoomControls(false);//不显示缩放烂

        webSettings.setDefaultTextEncodingName("utf-8");//设置webview编码

        webSettings.setDomStorageEnabled(true);
        // Images stay blocked while a page loads; webPageFinsh unblocks them once progress hits
        // 100 or the page finishes.
        webSettings.setBlockNetworkImage(true);//先加载文字，待网页加载完图片一次性显示


        String ua = webSettings.getUserAgentString();
        // The app name is appended directly to the default user agent, with no separator.
        webSettings.setUserAgentString(ua + AppInfomationUtils.getAppName());//设置程序的标识

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode and third-party cookies need API 21, hence the version guard.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // https页面按兼容模式加载部分http内容
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false); // 媒体无需用户手势即可播放
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        // Kept in a field because StatService.bindJSInterface must be handed this same client
        // instance.
        mWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(mWebViewClient);
    }

    /**
     * 响应点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Close finishes at once, back steps through WebView history first, more opens the share
        // popup, and the error image retries the load.
        switch (view.getId()) {
            case R.id.closeBtn:
                closeWeb();//关闭页面

                break;
            case R.id.backBtn:

                goBack();//返回上一頁

                break;
            case R.id.moreBtn:

                showSharePopup();//显示分享
                break;
            case R.id.content_null_image:

                refreshWeb();
                break;
        }

    }

    /**
     * 刷新页面
     */
    private void  refreshWeb(){
        // Cache and history are cleared before reloading, so the back stack restarts from the
        // current page and back then closes the activity.
        webView.clearCache(true);
        webView.clearHistory();//清除所有WebView加载过的页面记录。
        webView.reload();  //刷新
        // Swaps the error layout back out for the WebView that onReceivedError hid.
        mContentNullLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示分享的页面
     */
    private void showSharePopup() {
        /*************设置分享的内容url,title,分享的图标*********************/
        String url = webView.getUrl();
        // Falls back to the start URL when the WebView has no URL, and to a fixed title when the
        // page has none. The thumbnail is always the launcher icon.
        if (TextUtils.isEmpty(url)) {
            url = mInitUrl;
        }

        String title = webView.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "分享网页";
        }

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // The description is empty. updateData returns the manager, whose show opens the popup.
        mShareManager.updateData(title, "", url, thumb).show();

        // Analytics is logged when the popup opens, whether or not a share follows.
        baidTjShareUrl();

    }

    @Override
    public void onClickSharePopup(int id) {
        // Only the popup's refresh button is handled here; any other id is ignored.
        if (id == R.id.share_refresh_btn) {
            //刷新页面
            refreshWeb();

        }
    }

    /**
     * 百度统计：专题详情分享
     */
    private void baidTjShareUrl() {
        //百度统计
        if (!TextUtils.isEmpty(mInitUrl)) {
            // The event fires only when the start URL contains one of the three listed prefixes.
            // Navigating inside the WebView does not change the outcome, because mCurrentUrl is
            // not checked.
            if (mInitUrl.contains("http://m.garmevio.cn/jiqiao/detail.php")
                    || mInitUrl.contains("http://m.garmevio.cn/x/detail.php")
                    || mInitUrl.contains("http://m.garmevio.cn/interview/detail.php")) {
                StatService.onEvent(this, "web_detail_share", "(技巧、对话、极限)专题详情-分享");
            }
        }
    }

    @Override
    public void onDismiss() {
        // Hands the popup background view back to WindowUtils when the share popup closes.
        WindowUtils.recoverWindow(this, mVPopBg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按到的是返回鍵，且是第一次按下,则返回网页的上一页面
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Only the first BACK event of a press is consumed here; repeats from holding the key,
            // and all other keys, go to default handling.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Back walks the WebView history and closes the activity only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWeb();
        }
    }

    private void closeWeb() {
        finish();
        // The exit animation is set right after finish so that it applies to this activity's exit.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }


    /**
     * 可以后退时显示关闭按钮，否则隐藏这个按钮
     */
    private void firstPageShowCloseBtn() {
        // Runs after every finished page, so the close button appears only once there is history
        // that back would walk instead.
        if (webView.canGoBack()) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_LOGIN:
                requestLogin(resultCode);
                break;
        }
    }

    // Only the route string s is used; the JSON payload and the third argument are ignored.
    @Override
    public void onCallHandler(String s, JSONObject jsonObject, String s1) {

        /**
         * @param s 为JS请求的路由码: PocoWorld.login 在用户点击登录时,APP会自动拉起登录界面;APP处理完成之后会自行重新发起请求.
         */

        if("".equals(s) || TextUtils.isEmpty(s)){
            return;
        }

        //js请求登录时打开登录界面
        jsRequestAppLogin(s);
    }

    /**
     * 在js层用户点击登录时,APP会自动拉起登录界面,APP处理完成之后会自行重新发起请求.
     *
     * @param s 为JS请求的路由码
     */
    private void jsRequestAppLogin(String s) {

        // The guard is set before the route is compared, so any non-empty route, not only login,
        // starts the one-second window.
        if(startingActivity) {
            return;
        }

        startingActivity = true;
        // Clears the guard 1000 ms later. For example, two login calls 300 ms apart open the login
        // screen only once.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startingActivity = false;
            }
        },1000);

        // Only this route opens the login screen; other routes just start the guard window.
        if (s.equals("PocoWorld.login")) {
            toLoginActivity();//打开登录注册界面
        }
    }

    /**
     * 打开登录注册界面
     */
    private void toLoginActivity() {
        Intent intent = new Intent();
        // Marks the login as a visitor login. The result returns through onActivityResult with
        // REQ_CODE_LOGIN.
        intent.putExtra("isVisitorLogin", true);
        intent.setClass(mContext, LoginActivity.class);
        startActivityForResult(intent, REQ_CODE_LOGIN);

    }

    /**
     * 响应登录请求的结果
     *
     * @param resultCode 结果码
     */
    private void requestLogin(int resultCode) {
        // Any result other than OK, including backing out of the login screen, leaves the page as
        // it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Reloads and then loads mCurrentUrl, the last finished page, so the page is requested
        // again after the login.
        webView.reload(); //重新加载网页
        webView.loadUrl(mCurrentUrl);

    }

    /**
     * 网页加载完成：显示图片
     */
    private void webPageFinsh(){

        // Unblocks images only if they are still blocked, so repeated calls from progress and
        // page-finished are harmless; it also updates the close button.
        if (webSettings != null && webSettings.getBlockNetworkImage()) {
            webSettings.setBlockNetworkImage(false);
        }
        firstPageShowCloseBtn();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides and the page is treated as done. Any lower value shows the bar
            // again, so a new load after a finished one brings the bar back.
            if (newProgress == 100) {

                loadProgress.setVisibility(View.GONE);
                webPageFinsh();
            } else {

                if (loadProgress.getVisibility() == View.GONE) {
                    loadProgress.setVisibility(View.VISIBLE);
                }

                loadProgress.setProgress(newProgress);
            }
        }

    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Older overload. Both overloads run the same checks in the same order: bridge scheme, APK
         * links, tel: links, non-network schemes, then the FROM_BLOG flag.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            if (webView != null && !TextUtils.isEmpty(url.toString())) {

                /**处理js交互流程****/
                if (jsPullUpBridge(webView, url)) {
                    return true;
                }

                /**下载poco的apk交给系统打开****/
                if (downPocoApk(url)) return true;

                /**点击电话链接拨打电话****/
                if (url.startsWith("tel:")) {
                    // Stores the full URI. The call happens now if permission is held, or later in
                    // onPermissionsGranted.
                    phoneNum = url;

                    checkPhonePermissions();
                    return true;
                }

                /*****非网络地址不加载*****/
                if (!URLUtil.isNetworkUrl(url))
                    return true;

                /**根据是否在在博客中进入，以及该URL是否有效***/
                if (flag != null && flag.equals("fromblog")) {
                    // Non-network URLs have already returned true, so this returns false and the
                    // WebView loads the URL itself, the same outcome as the default below.
                    return !URLUtil.isNetworkUrl(url);
                }


                return super.shouldOverrideUrlLoading(webView, url);

            }


            // A null WebView or an empty URL returns false, so the WebView proceeds with the
            // navigation.
            return false;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Converts the request's Uri to a string so the same string checks as the older
            // overload apply.
            String url = (request.getUrl()).toString();
            if (webView != null && !TextUtils.isEmpty(url)) {

                //处理js交互流程
                if (jsPullUpBridge(webView, url)) {
                    return true;
                }


                //下载poco的apk交给系统打开

                if (downPocoApk(url)) {
                    return true;
                }

                //点击电话链接拨打电话

                if (url.startsWith("tel:")) {
                    phoneNum = url;

                    checkPhonePermissions();
                    return true;
                }

                /*****非网络地址不加载*****/
                if (!URLUtil.isNetworkUrl(url)) {
                    return true;
                }


                /**根据是否在在博客中进入，以及该URL是否有效***/
                if (flag != null && flag.equals("fromblog")) {
                    return !URLUtil.isNetworkUrl(url);
                }


                return super.shouldOverrideUrlLoading(webView, request);

            }


            return false;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the request that hit the certificate error, so nothing is loaded over that
            // connection.
            handler.cancel();//证书错误时挂起连接，为默认方式
        }


        /**
         * 拦截js请求处理流程
         *
         * @param webView
         * @param url
         * @return
         */
        private boolean jsPullUpBridge(WebView webView, String url) {
            // A URL starting with the bridge scheme signals queued bridge messages. The page is
            // told to hand over its queue, and true is returned so no navigation happens.
            String bridge = "wvjbscheme://__WVJB_QUEUE_MESSAGE__";
            if (url.startsWith(bridge)) {
                webView.loadUrl("javascript: PocoWebViewJavascriptBridge._fetchQueue();");//进入多层级需配置本参数.
                return true;
            }
            return false;
        }

        /**
         * 下载poco的apk
         *
         * @param url
         * @return
         */
        private boolean downPocoApk(String url) {
            if (!url.endsWith(".apk")) {
                return false;
            }

            if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                return false;
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // Recording the finished URL here is what lets requestLogin reload the current page.
            mCurrentUrl = url;


            moreBtn.setEnabled(true);

            if (webSettings != null && webSettings.getBlockNetworkImage()) {
                webSettings.setBlockNetworkImage(false);
            }
            // Also runs the close-button update after every finished page.
            webPageFinsh();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


            super.onPageStarted(view, url, favicon);
            // Sharing stays disabled from the start of each load until onPageFinished.
            moreBtn.setEnabled(false);

            // getHost is null for URLs without a host, such as about:blank, and the null check
            // skips them. The leading dot means a subdomain like m.<domain> matches, but a host
            // merely ending in the same letters does not.
            String host = Uri.parse(url).getHost();
            if (host != null && (host.equals("garmevio.cn") || host.endsWith(".garmevio.cn"))) {
                CookieUtil.update(view.getContext(), url);
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy error callback. Unlike the request-based one, it has no main-frame check, and
            // it always hides the WebView and shows the retry layout.
            super.onReceivedError(view, errorCode, description, failingUrl);

            moreBtn.setEnabled(false);

            webView.setVisibility(View.GONE);
            mContentNullLayout.setVisibility(View.VISIBLE);


        }

        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures such as images or scripts are ignored; only a main-frame
            // failure swaps in the error layout.
            if (!request.isForMainFrame()) {
                return;
            }

            moreBtn.setEnabled(false);

            webView.setVisibility(View.GONE);
            mContentNullLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void refreshWeb(String simpleId) {
        // The share manager's refresh request uses the same refresh path; simpleId is not used.
        refreshWeb();
    }


    /***************** 以下是拨打电话权限 ****************/

    /**
     * 权限已授予：拨打电话
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // callPhone dials phoneNum, which was stored when the tel: link was tapped.
        switch (requestCode) {
            case PERM_CALL_PHONE:
                callPhone();
                break;
        }
    }

    /**
     * 权限被拒绝：提示去设置
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERM_CALL_PHONE:
                // Passes the rationale text and the settings and cancel labels to the helper,
                // which decides what to show after the denial.
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_call_phone)
                        , R.string.setting, R.string.cancel, perms);
                break;
        }
    }

    /**
     * 检查是否有拨打电话权限
     */
    private void checkPhonePermissions() {
        // If the permission is held, the call goes through at once. Otherwise the request result
        // comes back through onPermissionsGranted or onPermissionsDenied.
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_call_phone),
                    PERM_CALL_PHONE, Manifest.permission.CALL_PHONE);
        }
    }

    /**** 拨打电话 ***/
    private void callPhone() {
        if (TextUtils.isEmpty(phoneNum)) return;

        // phoneNum is already a tel: URI, so Uri.parse needs no prefix; ACTION_DIAL opens the
        // dialer with the number filled in.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum)));
    }

    /**
     * 检测app是否安装
     *
     * @param uri
     * @return
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // The argument is used as a package name. getPackageInfo throws NameNotFoundException
            // when no package has that name, and that maps to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
