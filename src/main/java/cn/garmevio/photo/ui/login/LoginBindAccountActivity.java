/*
 * Shows the account-binding settings screen: the phone row, the change-password row, and bind or
 * unbind rows for Weibo, QQ and WeChat. On creation it asks LoginBindAccountViewModel for the
 * current bindings. Both view models report back by posting Messages to StaticHandler, which
 * routes them by msg.what to the request* methods that refresh mAcsData and the row texts. Binding
 * starts with PluginShareSdk.login, whose onComplete callback hands the platform credentials to
 * LoginViewModel. Unbinding passes through a confirm dialog and then LoginViewModel.cancelBind*.
 * After each successful bind or unbind the bindings are fetched again, and a BindPhoneEvent from
 * EventBus updates the phone row between onCreate and onDestroy.
 */
package cn.garmevio.photo.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.config.sp.SetAcnConfig;
import cn.garmevio.photo.data.event.BindPhoneEvent;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.login.setting.AccountSetData;
import cn.garmevio.photo.data.model.login.setting.Partner;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.viewmodel.LoginBindAccountViewModel;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.ui.more.view.SetItemLayout;
import cn.garmevio.photo.ui.user.EditPasswordActivity;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帐号设置页面
 */
public class LoginBindAccountActivity extends BaseActivity implements View.OnClickListener,
        PlatformActionListener {
    private ImageView mBack;
    private TextView mTitle;
    /**
     * Right text shows the masked number from encryptPhone when a mobile is bound, otherwise
     * "未绑定"; a click opens the rebind or bind screen depending on mAcsData.
     */
    private SetItemLayout mPhoneLayout;
    /**
     * Starts GONE in initView and is shown by setPwdVisibity only once bindings are known or a
     * phone is bound.
     */
    private SetItemLayout mPwdLayout;
    private SetAcnConfig mSetAcnConfig;
    private SetItemLayout mWechatLayout;
    private SetItemLayout mSinaLayout;
    private SetItemLayout mQQLayout;
    /**
     * Holds the current unbind confirmation dialog so a second tap can dismiss the old one before
     * a new one is created.
     */
    private Dialog mBindDialog;
    /**
     * At most one wait dialog exists at a time, because showLoadingDialog always dismisses the
     * previous one first.
     */
    private Dialog mLoadingDialog;

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and every view-model result is handled there.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    /**
     * Created lazily on the first platform-row click and reused; this activity is passed as its
     * PlatformActionListener, so results arrive in onComplete, onError and onCancel.
     */
    private PluginShareSdk mPluginShareSdk;

    /**
     * Latest binding snapshot from the server; null until the first fetch succeeds, and each check
     * against it treats null as "not loaded yet".
     */
    private AccountSetData mAcsData;

    private LoginViewModel mLoginViewModel;
    private LoginBindAccountViewModel mLoginBindViewModel;

    /**
     * Static with a WeakReference so queued messages do not keep a finished activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<LoginBindAccountActivity> weakReference;

        public StaticHandler(LoginBindAccountActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginBindAccountActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS: //获取绑定信息成功
                    activity.requestDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL: //获取绑定信息错误
                    activity.requestDataFail(msg);
                    break;
                case 306://解绑绑定成功
                    activity.requestCancelBindOk(msg);
                    break;
                case 307://解绑绑定失败
                    activity.requestCancelBindFail(msg);
                    break;
                case 305://绑定错误
                    activity.requestBindFail(msg);
                    break;
                case 304://绑定成功
                    activity.requestBindOk(msg);
                    break;
            }
        }
    }

    private void requestDataFail(Message msg) {
        dismissLoadingDialog();
        ServerMsgToast.show((String) msg.obj);
    }

    private void requestDataSuccess(Message msg) {
        dismissLoadingDialog();
        // msg.obj is expected to be a BaseDataListSet whose data is an AccountSetData; this
        // replaces the whole snapshot, including any flags changed locally since the last fetch.
        mAcsData = (AccountSetData) ((BaseDataListSet) msg.obj).getData();
        updateLayoutBindStatus();
    }

    private void requestCancelBindFail(Message msg) {
        dismissLoadingDialog();
        ServerMsgToast.show((String) msg.obj);
    }

    /**
     * msg.obj carries the server platform key ("weibo", "qq" or "weixin"), the same key
     * toCancelBind passed in.
     */
    private void requestCancelBindOk(Message msg) {
        dismissLoadingDialog();
        String platform = (String) msg.obj;
        // getItemByPlatform returns a new Partner, so setBind(false) below only drives the row
        // text; mAcsData still says bound until the refetch that follows replaces it.
        Partner partner = getItemByPlatform(platform);
        partner.setBind(false);
        updateLayoutPartnerStatus(partner);
        mLoginBindViewModel.fetch(LoginManager.sharedManager().loginUid());
        showLoadingDialog("获取绑定信息");

        // Only the weibo unbind calls cleanAuthor, so a later Weibo bind starts from
        // PluginShareSdk.cleanAuthor's cleared state, while QQ and WeChat are left as they are.
        if ("weibo".equals(platform)) {
            PluginShareSdk.cleanAuthor(SinaWeibo.NAME);
        }
        ToastUtil.getInstance().showShort("解绑成功");
    }

    private void requestBindFail(Message msg) {
        dismissLoadingDialog();
        ServerMsgToast.show((String) msg.obj);
    }

    private void requestBindOk(Message msg) {
        dismissLoadingDialog();
        String platform = (String) msg.obj;
        ToastUtil.getInstance().showShort("绑定成功");
        // As in the unbind path, the Partner is a copy; canCancelBind keeps reading the old
        // mAcsData until the refetch below succeeds.
        Partner item = getItemByPlatform(platform);
        item.setBind(true);
        updateLayoutPartnerStatus(item);
        mLoginBindViewModel.fetch(LoginManager.sharedManager().loginUid());
        showLoadingDialog("获取绑定信息");
    }

    /**
     * Delivered by EventBus while registered; an empty phone is ignored, and otherwise mAcsData is
     * marked as mobile-bound locally without a refetch, which also lets setPwdVisibity reveal the
     * password row.
     */
    @Subscribe
    public void onEvent(BindPhoneEvent event) {
        String mobile = event.getPhone();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        mPhoneLayout.setRightText(encryptPhone(mobile));
        mAcsData.setIsBindMobile(true);
        setPwdVisibity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_account);
        initView();
        // Registered after initView so the phone row exists before any BindPhoneEvent can reach
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        setPageName("LoginBindAccountActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued result messages and posted runnables so none run against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back_btn);
        mBack.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title_tv);
        mTitle.setText("帐号设置");

        mPhoneLayout = (SetItemLayout) findViewById(R.id.bind_account_phone);
        mPhoneLayout.setTitle("手机号").setRightText("未绑定").showRightText(true)
                .setOnClickListener(this);
        mPwdLayout = (SetItemLayout) findViewById(R.id.bind_account_pwd);
        mPwdLayout.setVisibility(View.GONE);
        mPwdLayout.setTitle("修改密码")
                .setOnClickListener(this);

        mWechatLayout = (SetItemLayout) findViewById(R.id.bind_account_wechat);
        mWechatLayout.setTitle("微信").setRightText("未绑定").showRightText(true)
                .setOnClickListener(this);

        mSinaLayout = (SetItemLayout) findViewById(R.id.bind_account_sina);
        mSinaLayout.setTitle("新浪微博").setRightText("未绑定").showRightText(true)
                .setOnClickListener(this);

        mQQLayout = (SetItemLayout) findViewById(R.id.bind_account_qq);
        mQQLayout.setTitle("QQ").setRightText("未绑定").showRightText(true)
                .setOnClickListener(this);

        mLoginViewModel = new LoginViewModel(mHandler);
        mSetAcnConfig = new SetAcnConfig(this);
        // The constructor receives this activity before setEnterStatus(true) is applied.
        mSetAcnConfig.setEnterStatus(true);
        String uid = LoginManager.sharedManager().loginUid();
        mLoginBindViewModel = new LoginBindAccountViewModel(mHandler);
        // The result comes back later as a success or fail message through mHandler; the wait
        // dialog stays until one of them dismisses it.
        mLoginBindViewModel.fetch(uid);
        showLoadingDialog("获取绑定信息");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBack so the same exit animation is used as for the on-screen
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bind_account_phone://绑定/重新绑定手机号
                onClickBindPhone();
                break;
            case R.id.bind_account_pwd://修改密码
                toResetPwd();
                break;
            case R.id.bind_account_wechat://微信绑定、解绑
                onBindBtn(getItemByPlatform("weixin"));
                break;
            case R.id.bind_account_sina://新浪微博绑定、解绑
                onBindBtn(getItemByPlatform("weibo"));
                break;
            case R.id.bind_account_qq://QQ绑定、解绑
                onBindBtn(getItemByPlatform("qq"));
                break;
            case R.id.back_btn:
                onBack();
                break;
        }

    }

    private void toResetPwd() {
        Intent i = new Intent(this, EditPasswordActivity.class);
        startActivity(i);
        LoginBindAccountActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void onClickBindPhone() {
        // Before the first fetch succeeds, taps on the phone row do nothing.
        if (mAcsData == null) {
            return;
        }
        if (mAcsData.isIsBindMobile()) { //已经绑定手机号
            //重新绑定
            toResetBindPhone();
        } else {
            //绑定手机号
            toBindPhone();
        }
    }

    private void toResetBindPhone() {
        Intent i = new Intent();
        i.setClass(this, ResetBindPhoneActivity.class);
        startActivity(i);
        LoginBindAccountActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void toBindPhone() {
        Intent i = new Intent();
        i.setClass(this, BindPhoneActivity.class);
        startActivity(i);
        LoginBindAccountActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Builds a fresh Partner from mAcsData for a server platform key. If mAcsData is null it
     * returns a Partner with no platform, so toBind returns early and showCancelBindDialog stops
     * on its own null check; unknown keys get a platform but no bind flag set.
     */
    private Partner getItemByPlatform(String platform) {
        if (mAcsData == null) {
            return new Partner();
        }
        Partner item = new Partner();
        item.setPlatform(platform);
        if ("weibo".equals(platform)) {
            item.setBind(mAcsData.getWeibo().isIsBind());
        } else if ("qq".equals(platform)) {
            item.setBind(mAcsData.getQq().isIsBind());
        } else if ("weixin".equals(platform)) {
            item.setBind(mAcsData.getWeixin().isIsBind());
        }

        return item;
    }

    /**
     * 更新各绑定项状态
     */
    private void updateLayoutBindStatus() {
        if (mAcsData == null) {
            return;
        }
        // getMobile() is concatenated with "" so encryptPhone always gets a String whatever type
        // the getter returns.
        if (mAcsData.isIsBindMobile()) { //已绑定手机号
            mPhoneLayout.setRightText(encryptPhone(mAcsData.getMobile() + ""));
        } else {
            mPhoneLayout.setRightText("未绑定");
        }

        setPwdVisibity();
        Partner weibo = new Partner();
        weibo.setPlatform("weibo");
        weibo.setBind(mAcsData.getWeibo().isIsBind());

        Partner qq = new Partner();
        qq.setPlatform("qq");
        qq.setBind(mAcsData.getQq().isIsBind());

        Partner weixin = new Partner();
        weixin.setPlatform("weixin");
        weixin.setBind(mAcsData.getWeixin().isIsBind());
        updateLayoutPartnerStatus(weibo);
        updateLayoutPartnerStatus(qq);
        updateLayoutPartnerStatus(weixin);
    }

    private void setPwdVisibity() {
        // Accounts for which isLoginByPoco is true always see the password row; other accounts see
        // it only once a mobile is bound.
        if (LoginManager.sharedManager().isLoginByPoco()) {
            mPwdLayout.setVisibility(View.VISIBLE);
        } else {
            if (mAcsData.isIsBindMobile()) {
                mPwdLayout.setVisibility(View.VISIBLE);
            } else {
                mPwdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Masks the middle of a number: after trimming, strings shorter than 9 are returned as they
     * are, otherwise characters 0-2 are kept, "****" follows, and the text from index 7 on is
     * appended. For example "12345678901" becomes "123****8901", and "123456789" becomes
     * "123****89".
     */
    private String encryptPhone(String mobile) {
        String phone = mobile.trim();
        if (phone.length() < 9) {
            return phone;
        } else {
            return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
    }

    /**
     * 更新单个第三方平台绑定项状态
     */
    private void updateLayoutPartnerStatus(Partner partner) {
        // Platforms other than the three keys leave every row unchanged.
        boolean isBind = partner.isBind();
        if ("weibo".equals(partner.getPlatform())) {
            mSinaLayout.setRightText(isBind ? "已绑定" : "未绑定");
        } else if ("qq".equals(partner.getPlatform())) {
            mQQLayout.setRightText(isBind ? "已绑定" : "未绑定");
        } else if ("weixin".equals(partner.getPlatform())) {
            mWechatLayout.setRightText(isBind ? "已绑定" : "未绑定");
        }
    }

    private void onBindBtn(final Partner item) {
        if (mPluginShareSdk == null) {
            mPluginShareSdk = new PluginShareSdk(this, this);
        }
        // An unbound row starts third-party authorization, and a bound row asks to unbind.
        if (!item.isBind()) {
            toBind(item);
        } else {
            showCancelBindDialog(item);
        }
    }

    private void showCancelBindDialog(final Partner item) {
        // A POCO-account login may open the dialog even with a single binding, and toCancelBind
        // applies the same exemption when it checks canCancelBind again.
        if (!canCancelBind() && !LoginManager.sharedManager().isLoginByPoco()) {
            ToastUtil.getInstance().showDelay("至少需要一个帐号用于登录", 1000L);
            return;
        }
        if (mAcsData == null) {
            return;
        }

        String tips = "";
        if ("weibo".equals(item.getPlatform())) {
            tips = "解绑微博";
        } else if ("qq".equals(item.getPlatform())) {
            tips = "解绑QQ";
        } else if ("weixin".equals(item.getPlatform())) {
            tips = "解绑微信";
        }
        // Closes any confirm dialog still showing so only one is on screen before the field is
        // overwritten.
        if (mBindDialog != null && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
        mBindDialog = DialogUtils.confirmDialog(this, tips, "确认", "取消", new DialogUtils.ConfirmDialog() {
            @Override
            public void onOKClick(Dialog dialog) {
                // Runs only on OK; toCancelBind repeats the last-login-method check because the
                // snapshot may have changed while the dialog was open.
                toCancelBind(item);
            }

            @Override
            public void onCancleClick(Dialog dialog) {
            }

            @Override
            public void onDialogDissmiss() {
            }
        });
        mBindDialog.show();
    }

    //绑定
    private void toBind(Partner item) {
        if (item == null || item.getPlatform() == null) {
            return;
        }
        // Starting authorization is the only step here; the server bind call happens later in
        // onComplete once the platform returns credentials.
        if ("weibo".equals(item.getPlatform())) {
            mPluginShareSdk.login(SinaWeibo.NAME);
        } else if ("weixin".equals(item.getPlatform())) {
            mPluginShareSdk.login(Wechat.NAME);
        } else if ("qq".equals(item.getPlatform())) {
            mPluginShareSdk.login(QQ.NAME);
        }
    }

    //取消绑定
    private void toCancelBind(Partner item) {
        if (item == null || item.getPlatform() == null) {
            return;
        }
        // Blocks unbinding when it would leave fewer than two login methods, unless isLoginByPoco
        // is true.
        if (!canCancelBind() && !LoginManager.sharedManager().isLoginByPoco()) {
            ToastUtil.getInstance().showDelay("至少需要一个帐号用于登录", 1000L);
            return;
        }
        final String uid = LoginManager.sharedManager().loginUid();
        final String token = LoginManager.sharedManager().getAccessToken();
        // The server key is passed explicitly alongside uid and the current access token; the
        // result arrives on mHandler as the unbind success or fail message.
        if (item.getPlatform().equals("weibo")) {
            mLoginViewModel.cancelBindWeibo(uid, "weibo", token);
        } else if (item.getPlatform().equals("weixin")) {
            mLoginViewModel.cancelBindWeixin(uid, "weixin", token);
        } else if (item.getPlatform().equals("qq")) {
            mLoginViewModel.cancelBindQQ(uid, "qq", token);
        }
    }

    /**
     * Counts bound login methods across Weibo, QQ, WeChat and mobile and allows unbinding only if
     * more than one exists. For example, mobile plus WeChat gives 2 and returns true, while WeChat
     * alone gives 1 and returns false. It also returns false before bindings are loaded.
     */
    public boolean canCancelBind() {
        if (mAcsData == null) {
            return false;
        }
        int count = 0;
        if (mAcsData.getWeibo().isIsBind()) {
            count++;
        }
        if (mAcsData.getQq().isIsBind()) {
            count++;
        }
        if (mAcsData.getWeixin().isIsBind()) {
            count++;
        }
        if (mAcsData.isIsBindMobile()) {
            count++;
        }
        return count > 1;
    }

    private void onBack() {
        this.finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * Never shows a dialog on a finishing activity, so a late result or post cannot attach a
     * window to a closing screen.
     */
    private void showLoadingDialog(String msg) {
        dismissLoadingDialog();
        if (!isFinishing()) {
            mLoadingDialog = DialogUtils.getWaitDialog(this, msg);
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // The field is cleared only when the dialog was showing; a dialog already dismissed by
        // other means stays referenced until the next show replaces it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Maps ShareSDK platform names (SinaWeibo.NAME, Wechat.NAME, QQ.NAME) to display names, and
     * returns any other name as it is.
     */
    private String cnvPlatformName(String platform) {
        if (platform.equals(SinaWeibo.NAME)) {
            return "新浪微博";
        } else if (platform.equals(Wechat.NAME)) {
            return "微信";
        } else if (platform.equals(QQ.NAME)) {
            return "QQ";
        } else {
            return platform;
        }
    }

    /**
     * Same mapping keyed by the server platform keys used elsewhere in this activity.
     */
    private String cnvPocoPlatformName(String platform) {
        if (platform.equals("weibo")) {
            return "新浪微博";
        } else if (platform.equals("weixin")) {
            return "微信";
        } else if (platform.equals("qq")) {
            return "QQ";
        } else {
            return platform;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each platform sends the user id, token and expiry from its stored auth data. WeChat also
        // sends the "unionid" and "refresh_token" values, and its argument order differs from the
        // QQ and Weibo calls. A platform name matching none of the three sends no request, but the
        // dialog below is still shown.
        if (i == 1) { //授权回调
            final String Uid = LoginManager.sharedManager().loginUid();
            final String token = LoginManager.sharedManager().getAccessToken();
            String platFormName = platform.getName();
            if (platFormName.equals(QQ.NAME)) {
                mLoginViewModel.bindByQQ(Uid, token, "qq", platform.getDb().getExpiresIn(),
                        platform.getDb().getUserId(), platform.getDb().getToken());
            } else if (platFormName.equals(SinaWeibo.NAME)) {
                mLoginViewModel.bindBySina(Uid, token, "weibo", platform.getDb().getExpiresIn(),
                        platform.getDb().getUserId(), platform.getDb().getToken());
            } else if (platFormName.equals(Wechat.NAME)) {
                mLoginViewModel.bindByWeixin(Uid, token, "weixin", platform.getDb().getUserId(),
                        platform.getDb().get("unionid"), platform.getDb().getExpiresIn(),
                        platform.getDb().getToken(), platform.getDb().get("refresh_token"));
            }

            // Posted through mHandler so the dialog is created on the main looper, whatever thread
            // this callback runs on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("正在登录");
                }
            });

        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only action code 1, the same one onComplete handles, gets a toast; other codes are
        // ignored silently.
        if (i == 1) {
            ToastUtil.getInstance().showShort("授权失败");
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // As in onError, cancellations of other actions produce no feedback.
        if (i == 1) {
            ToastUtil.getInstance().showShort("授权取消");
        }
    }

}
