/*
 * Shows the settings screen: it computes and clears the local cache on background threads, opens
 * sub-pages and web pages, toggles a clock-in switch kept in preferences, and logs the user out.
 * Worker threads and the logout request report back through one StaticHandler, which switches on
 * the message code and calls the matching private method on the main thread. Both confirm dialogs
 * are built on first use and then reused, while the wait dialog is rebuilt on each show and
 * cleared by dismissLoadingDialog. The exit button is visible only while LoginManager reports a
 * login, and it is refreshed when a login result arrives in onActivityResult.
 */
package cn.garmevio.photo.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.ImgQualityConfig;
import cn.garmevio.photo.base.config.sp.SetAcnConfig;
import cn.garmevio.photo.base.config.sp.WorkClockConfig;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.push.PushService;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginBindAccountActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.login.util.SettingInfoUtils;
import cn.garmevio.photo.ui.more.view.SetItemLayout;
import cn.garmevio.photo.ui.more.viewmodel.LogoutViewModel;
import cn.garmevio.photo.ui.more.viewmodel.ShareAppManager;
import cn.garmevio.photo.ui.web.X5WebViewActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.APPFileUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 我的模块的页面（设置页面）
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 账户绑定
     */
    private SetItemLayout mAccountBind;

    /**
     * 推送通知
     */
    private SetItemLayout mPushNotifications;

    /**
     * 关于POCO摄影
     */
    private SetItemLayout mAboutPoco;

    /**
     * 缓存大小
     */
    private SetItemLayout mCacheSize;

    /**
     * 图片质量
     */
    private SetItemLayout mImgQualItem;


    /**
     * 推荐应用给朋友
     */
    private SetItemLayout mRecommendApp;

    /**
     * Built in initView from the recommend item and the dimmed background view, and asked to show
     * its popup when the recommend item is clicked.
     */
    private ShareAppManager mShareAppManager;

    /**
     * 退出客户端
     */
    private TextView mExitApp;

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * Holds the current wait dialog: showLoadingDialog replaces it on each call, and
     * dismissLoadingDialog sets it back to null once it has been dismissed.
     */
    private Dialog mLoadingDialog;

    private SetAcnConfig mSetAcnConfig;
    private ImgQualityConfig mQualityConfig;

    private View mVPopBg;

    private LogoutViewModel logoutViewModel;

    /**
     * Kept as a double so the cache-size divisions in calculateCacheSize keep their fraction;
     * UNIT*UNIT is the threshold between the KB and M labels.
     */
    public static final double UNIT = 1024;

    /**
     * Message codes that the cache worker threads send to mHandler; they share one switch with the
     * logout codes 248, 249 and 104.
     */
    public static final int CALCULATE_CACHESIZE = 0x1001;
    public static final int CLEAR_CACHE_SUCCESS = 0x1003;

    private SetItemLayout mPrivateAgreement;
    private SetItemLayout mUserAgreement;

    /**
     * Created as a field during construction on the main thread, so its messages, including those
     * posted from worker threads, are handled on the main thread.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Holds the activity only through a weak reference so pending messages do not keep a finished
     * activity alive; a message that arrives after the activity has been collected is dropped.
     */
    private static class StaticHandler extends Handler{
        private WeakReference<SettingActivity> weakReference;

        private StaticHandler(SettingActivity settingActivity){
            weakReference = new WeakReference<SettingActivity>(settingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SettingActivity activity = weakReference.get();
            if(activity == null){
                return;
            }

            // Codes 248, 249 and 104 are the logout outcomes, as the inline notes mark; the two
            // cache codes come from the threads started in onCreate and showClearCacheDialog.
            switch (msg.what){
                case 248:    //登出成功
                    activity.requestLogoutSuccess();
                    break;
                case 249:       //登出失败
                    activity.requestLogoutFail();
                    break;
                case 104:      //网络问题
                    activity.requestLogoutError();
                    break;
                case CALCULATE_CACHESIZE:               //计算缓存
                    activity.calculateCacheSize(msg);
                    break;
                case CLEAR_CACHE_SUCCESS:               //缓存清理成功
                    activity.clearCacheSuccess();
                    break;
            }
        }
    }

    private void requestLogoutError(){
        dismissLoadingDialog();
        ToastUtil.getInstance().showShort("退出登录失败");
    }

    /**
     * A failed logout response still runs the local logout, just as success does; only the
     * network-error path in requestLogoutError leaves the user signed in.
     */
    private void requestLogoutFail(){
        dismissLoadingDialog();
        this.logout();
    }

    private void requestLogoutSuccess(){
        dismissLoadingDialog();
        this.logout();
    }

    /**
     * Last total reported by the size thread, stored by calculateCacheSize.
     */
    private double cacheSize;

    private void clearCacheSuccess(){
        mCacheSize.setTitle("清除缓存");
        dismissLoadingDialog();
    }

    /**
     * msg.obj carries the boxed Double from the thread in onCreate, and the cast unboxes it. For
     * example, 3,145,728 exceeds 1024*1024, so the title becomes 清除缓存(3.00M); 512,000 does not, so
     * 512000/1024 gives 清除缓存(500KB). A total of exactly 1,048,576 is not above the threshold and
     * shows as 1024KB, and zero or less shows the plain title.
     */
    private void calculateCacheSize(Message msg){

        cacheSize = (double) msg.obj;

        if(cacheSize <= 0){
            mCacheSize.setTitle("清除缓存");
        }else if(cacheSize > UNIT*UNIT) {
            mCacheSize.setTitle("清除缓存(" + String.format("%.2f", cacheSize/(UNIT*UNIT)) + "M)");
        }else{
            String cacheSizeStr = new String();
            mCacheSize.setTitle("清除缓存(" + String.format("%.0f", cacheSize/UNIT) + "KB)");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        mContext = this;
        initView();

        // The size walk runs off the main thread because it reads directories; it adds the ACache
        // folder under the app cache dir to the image loader's cache size and posts the sum as
        // CALCULATE_CACHESIZE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                double apkCache = FileUtil.getDirSize(new File(mContext.getCacheDir(), "ACache"));
                double imageCache = ImageLoader.getCacheSize();
                double cacheSize = apkCache + imageCache;
                Message message = mHandler.obtainMessage();
                message.obj = cacheSize;
                message.what = CALCULATE_CACHESIZE;
                mHandler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Re-reads the stored image quality on every resume, so a choice made in SetImgQualityActivity
     * shows when the user returns.
     */
    @Override
    public void onResume() {
        updateImgQual();
        updateAccountSet();
        setPageName("homepage.activity.PocoSettingActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending cache and logout messages are removed so none reaches this activity after it is
        // destroyed, and any open wait dialog is closed so it is not left on a dead window.
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
    }

    /**
     * 初始化View
     */
    private void initView(){

        mVPopBg = findViewById(R.id.v_pop_bg);

        ((TextView)findViewById(R.id.title_tv)).setText("设置");
        findViewById(R.id.back_btn).setOnClickListener(this);
        mPushNotifications = (SetItemLayout)findViewById(R.id.poco_setting_push_notification);
        mPushNotifications.setTitle("推送通知").setOnClickListener(this);
        mPushNotifications.setVisibility(View.GONE);

        mCacheSize = (SetItemLayout) findViewById(R.id.cache_size);
        mCacheSize.setTitle("清除缓存").setOnClickListener(this);

        mRecommendApp = (SetItemLayout) findViewById(R.id.poco_setting_recommend);
        mRecommendApp.setTitle("推荐应用给朋友").setOnClickListener(this);

        mAboutPoco = (SetItemLayout)findViewById(R.id.poco_setting_about);
        mAboutPoco.setTitle("关于POCO摄影").setOnClickListener(this);

        mUserAgreement = (SetItemLayout)findViewById(R.id.poco_setting_user_agreement);
        mUserAgreement.setTitle("用户协议").setOnClickListener(this);

        mPrivateAgreement = (SetItemLayout)findViewById(R.id.poco_setting_private_agreement);
        mPrivateAgreement.setTitle("隐私政策").setOnClickListener(this);

        mExitApp = (TextView)findViewById(R.id.poco_setting_exit);
        mExitApp.setOnClickListener(this);

        // Both helpers need views found above, so they are built after them; the view model is
        // given mHandler so that its results reach handleMessage.
        logoutViewModel = new LogoutViewModel(mHandler);
        mShareAppManager = new ShareAppManager(this, mRecommendApp, mVPopBg);

        // Has to run after mExitApp is found, because it sets that button's visibility.
        updateLoginMode();

        initAccountSet();
        initSetImgQual();

        //工作室打卡开关
        final WorkClockConfig clockConfig = new WorkClockConfig(this);
        // The checkbox gets the saved value before the listener is attached, so loading it fires
        // no analytics event and no redundant save. After that, each change is written back, and
        // unchecking logs an analytics event first.
        boolean clockSwitchOpen = clockConfig.getClockSwitchOpen();
        CheckBox cb_clock_switch = (CheckBox)findViewById(R.id.cb_clock_switch);
        cb_clock_switch.setChecked(clockSwitchOpen);
        cb_clock_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    UmengUtils.setClosecard(SettingActivity.this);
                }
                clockConfig.setClockSwitchOpen(isChecked);
            }
        });

    }


    /**
     * 根据是否登录切换显示模式
     */
    private void updateLoginMode(){
        if(LoginManager.sharedManager().isLogin()){
            loginMode();
        }else{
            noLoginMode();
        }
    }

    private void loginMode(){

        mExitApp.setVisibility(View.VISIBLE);

    }

    private void noLoginMode(){
        mExitApp.setVisibility(View.GONE);
    }

    /**
     * 初始化帐号设置
     */
    private void initAccountSet(){
        mAccountBind = (SetItemLayout) findViewById(R.id.poco_account_bind);
        mAccountBind.setTitle("帐号设置").setOnClickListener(this);
        mSetAcnConfig = new SetAcnConfig(this);
        updateAccountSet();
    }

    private void updateAccountSet(){

        if(mSetAcnConfig == null){

        }else{

        }

    }

    /**
     * 初始化设置图片的质量
     */
    private void initSetImgQual(){
        /**
         * 设置图片质量
         */
        mImgQualItem = (SetItemLayout) findViewById(R.id.poco_img_quality_item);
        mImgQualItem.setTitle("图片质量").showRightText(true).setOnClickListener(this);
        mQualityConfig = new ImgQualityConfig(this);
        updateImgQual();
    }

    /**
     * 更新图片的质量
     */
    private void updateImgQual(){
        // Guards calls made before initSetImgQual has created the config.
        if(mQualityConfig == null){
            return;
        }

        // A stored quality of 1 shows the 高清 label; any other value shows 标准.
        if(1 == mQualityConfig.getQuality()){
            mImgQualItem.setRightText("高清");
        }else{
            mImgQualItem.setRightText("标准");
        }

    }

    /**
     * 执行点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case matches a view that initView or initAccountSet gave this listener. Sub-pages
        // open with the same slide-in animation, and the recommend item only opens the share
        // popup.
        switch (v.getId()){
            case R.id.back_btn:
                onClickBack();
                break;

            case R.id.cache_size:
                showClearCacheDialog();
                break;
            case R.id.poco_account_bind:
                toBindAccount();
                break;
            case R.id.poco_img_quality_item:
                UmengUtils.setQuality(this);
                startActivity(new Intent(SettingActivity.this, SetImgQualityActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.poco_setting_about:
                UmengUtils.setAboutpoco(this);
                startActivity(new Intent(mContext, AboutActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.poco_setting_private_agreement://隐私政策
                UmengUtils.setPrivacy(this);
                toWeb(this, ApiURL.PRIVATE_AGREEMENT);
                break;
            case R.id.poco_setting_user_agreement://用户协议
                UmengUtils.setAboutUser(this);
                toWeb(this, ApiURL.USER_AGREEMENT);
                break;
            case R.id.poco_setting_exit:    //退出
                showExitDialog();
                break;

            case R.id.poco_setting_push_notification:
                startActivity(new Intent(SettingActivity.this, PushNotificationActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.poco_setting_recommend:
                mShareAppManager.showPopup();
                break;

        }

    }

    /**
     * The cast requires context to be an Activity; the page URL is passed under the in_wap_url
     * extra.
     */
    private void toWeb(Context context, String webUrl) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("in_wap_url", webUrl);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转到意见反馈页面
     */
    private void toSuggesstion(){

        // Returns early when not logged in, because checkIsLogin has already shown a toast and
        // started the visitor login.
        if(!checkIsLogin()){
            return;
        }
        startActivity(new Intent(mContext , SuggestionActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * 账号绑定
     */
    private void toBindAccount(){


        // Binding needs a logged-in account; when there is none, checkIsLogin has already prompted
        // the user, so nothing else happens here.
        if(!checkIsLogin()){
            return;
        }

        UmengUtils.setAccountMoubile(this);
        startActivity(new Intent(SettingActivity.this, LoginBindAccountActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * 判断是否登录
     * @return
     */
    private boolean checkIsLogin(){

        // Has side effects when it returns false: it shows 请先登录! and calls
        // LoginManager.visitorLogin, so callers only need to return.
        if(LoginManager.sharedManager().isLogin()){
            return true;
        }else{
            ToastUtil.getInstance().showShort("请先登录!");
            LoginManager.visitorLogin(this);
            return false;
        }
    }

    /**
     * 执行按键事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so leaving always goes through onClickBack and its slide-out
        // animation, the same path as the title-bar back button.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回
     */
    private void onClickBack() {
        // finish comes before overridePendingTransition so the exit animation applies to this
        // activity's closing transition.
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * 清除缓存对话框
     */
    private Dialog clearCacheDialog;
    /**
     * The confirm dialog is built on first use and kept in clearCacheDialog, so later clicks just
     * show it again.
     */
    private void showClearCacheDialog(){

        if(clearCacheDialog == null){
            clearCacheDialog = DialogUtils.confirmDialog(mContext, "您确定要清除缓存数据吗？", "确定", "取消", new DialogUtils.ConfirmDialog() {
                @Override
                public void onOKClick(Dialog dialog) {
                    //清除缓存
                    UmengUtils.setClean(SettingActivity.this);
                    // The wait dialog opens before any clearing starts and is closed by
                    // clearCacheSuccess when CLEAR_CACHE_SUCCESS arrives.
                    showLoadingDialog();
                    // ImageLoader.clearGlideCahe runs on the main thread before the worker starts,
                    // while ACache and ImageLoader.clearCache run on the worker thread.
                    ImageLoader.clearGlideCahe();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ACache mCache = ACache.get(mContext);
                            mCache.clear();
                            ImageLoader.clearCache();
                            // The 200 ms delay keeps the wait dialog up briefly even when clearing
                            // ends at once; the handler then resets the title to the plain 清除缓存.
                            mHandler.sendEmptyMessageDelayed(CLEAR_CACHE_SUCCESS, 200L);
                        }
                    }).start();
                }

                @Override
                public void onCancleClick(Dialog dialog) {

                }

                @Override
                public void onDialogDissmiss() {

                }
            });

        }

        clearCacheDialog.show();

    }

    /**
     * 显示等待对话框
     */
    private void showLoadingDialog(){

        // A new wait dialog is made on each call and stored so dismissLoadingDialog can close it.
        mLoadingDialog = DialogUtils.getWaitDialog(mContext, "请稍后...");
        mLoadingDialog.show();
    }

    /**
     * 释放对话框资源
     */
    private void dismissLoadingDialog(){
        // Does nothing when no dialog is stored or it is already hidden, so both the handler paths
        // and onDestroy can call it.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    private Dialog exitDialog;

    /**
     * 显示退出对话框
     */
    private void showExitDialog(){
        // Built once and reused: OK logs the analytics event, starts the logout request and
        // dismisses the dialog, while cancel only dismisses it.
        if(exitDialog == null){
            exitDialog = DialogUtils.confirmDialog(mContext,R.string.logout_confirm, R.string.confirm,R.string.cancel, new DialogUtils.ConfirmDialog() {
                @Override
                public void onOKClick(Dialog dialog) {
                    //确定
                    UmengUtils.setLogout(SettingActivity.this);
                    onClickExit();
                    dialog.dismiss();
                }

                @Override
                public void onCancleClick(Dialog dialog) {
                    //取消
                    dialog.dismiss();
                }

                @Override
                public void onDialogDissmiss() {

                }
            });
        }
        exitDialog.show();
    }

    /**
     * 退出操作
     */
    private void onClickExit(){
        //清除微博的任何认证
        PluginShareSdk.cleanAuthor(SinaWeibo.NAME);

        // The wait dialog stays up until the handler receives a logout result code; the request
        // sends the current uid and access token.
        showLoadingDialog();

        /**
         * 请求退出
         */
        logoutViewModel.fetch(LoginManager.sharedManager().loginUid(),
                LoginManager.sharedManager().getAccessToken());
    }

    /**
     * 退出操作
     */
    private void logout(){

        // The local logout runs in this order: reset the stored settings, clear the app cache
        // files, open LoginActivity with keepLive set, broadcast
        // android.intent.action.FinishActivity with finishAll set to true, then finish this
        // screen.
        SettingInfoUtils.resetSettingInfo(this,true);

        APPFileUtils.clearCacth(mContext);
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        intent.putExtra("keepLive", true);
        startActivity(intent);

        Intent finishActivityIntent = new Intent();
        finishActivityIntent.setAction("android.intent.action.FinishActivity");
        finishActivityIntent.putExtra("finishAll", true);
        sendBroadcast(finishActivityIntent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }



    /**
     * 发送消息让Mqtt通道关闭
     */
    private void sendMeesgeToCloseMQTT() {

        // Delivers the close request by starting PushService with the action_close_mqtt action
        // rather than binding to it.
        Intent broadIntent = new Intent("action_close_mqtt");
        broadIntent.setClass(this, PushService.class);
        startService(broadIntent);

    }


    /**
     * Only REQ_LOGIN results are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case LoginManager.REQ_LOGIN:
                resultLogin(resultCode);

                break;
        }
    }

    /**
     * 登录回调
     * @param resultCode
     */
    private void resultLogin(int resultCode){

        // RESULT_OK refreshes the exit button; any other result leaves the screen as it was.
        switch (resultCode){
            case Activity.RESULT_OK:

                updateLoginMode();

                break;

            default:

                break;

        }

    }

}
