/*
 * Builds a login screen that signs a user in by phone number (with a verification code or a
 * password), by account name or email plus password, or through WeChat, QQ or Sina Weibo via
 * ShareSDK. Text watchers enable the login button only when the fields needed by the current mode
 * and sub-mode are non-empty. onClickLogin and the platform callbacks pass credentials to
 * LoginViewModel. The view models answer through a StaticHandler bound to this view, which routes
 * each reply to loginSuccess, loginFail or getCommonConfig. mLoginMode, isPwLogin and
 * isHangoutBtnHidden are shared by all these paths, and switchLoginMode swaps the visible inputs
 * and clears every field.
 */
package cn.garmevio.photo.ui.login.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.login.LoginData;
import cn.garmevio.photo.data.model.login.setting.CommonConfigBean;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.ui.DelayedResponseTool;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.listener.BlurInvalidateListener;
import cn.garmevio.photo.ui.login.listener.OnToForgetPwListener;
import cn.garmevio.photo.ui.login.listener.OnToHelpPageListener;
import cn.garmevio.photo.ui.login.popup.IOnLoginDealListener;
import cn.garmevio.photo.ui.login.popup.LoginDealPopup;
import cn.garmevio.photo.ui.login.util.AnimLayoutManager;
import cn.garmevio.photo.ui.login.util.BackAniUtil;
import cn.garmevio.photo.ui.login.util.SettingInfoUtils;
import cn.garmevio.photo.ui.login.viewmodel.CommonConfigViewModel;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.edittext.BaseEditLayout;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.edittext.VerifyEditLayout;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * One object takes clicks, blur updates, popup choices and third-party authorization results, so
 * every path reads and writes the same mode flags and the same progress dialog.
 */
public class PocoLoginView extends BaseNeedLoadLayout implements View.OnClickListener, BlurInvalidateListener, IOnLoginDealListener, PlatformActionListener {

    /**
     * Mode values stored in mLoginMode and passed to LoginDealPopup.show and switchLoginMode.
     */
    public static final int PHONE_LOGIN_MODE = 0;
    public static final int ACCOUNT_LOGIN_MODE = 1;

    private TextView mTvTitle;
    private TextView mTvHelp;

    private TextView mTvForgotPw;

    private PhoneNumInputView mPhoneNumInputView;
    private VerifyEditLayout mVerifyEditLayout;
    private BaseEditLayout mEtAccount;
    private PassEditLayout mPassEditLayout;

    private CheckBox cbLoginSwitch;
    private Button mBtnLogin;

    private ImageView mIvIcon;
    private ImageView mIvClose;

    private ImageView mIvWechat;
    private ImageView mIvMore;
    private AnimLayoutManager inputLayoutManager;
    private PluginShareSdk mPluginShareSdk;

    private TextView mTvHangOut;

    /**
     * Starts in phone mode. The text watcher, onClickLogin, animLayoutControl and getCommonConfig
     * all branch on this value.
     */
    private int mLoginMode = PHONE_LOGIN_MODE;
    /**
     * 登录渠道
     */
    private String loginPlatform;


    private OnToHelpPageListener mToHelPageListener;
    private OnToForgetPwListener mToForgetPwListener;
    private CommonConfigViewModel mCommonConfigViewModel;
    private View mBlurringView;

    /**
     * Starts true, so the hang-out button stays hidden until getCommonConfig receives a config
     * whose hidden value is not 1.
     */
    private boolean isHangoutBtnHidden = true;//隐藏

    public PocoLoginView(Context context) {
        this(context, null);
    }

    public PocoLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView runs after super returns, so field initializers such
     * as mHandler are already set when it hands the handler to the view models.
     */
    public PocoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    /**
     * Inflates the layout into this view, looks up the child views, attaches listeners and creates
     * the helpers. It ends by requesting the common config, whose reply arrives later through
     * mHandler.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.login_module_view_poco, this);

        mIvClose = findViewById(R.id.iv_close);
        mTvTitle = findViewById(R.id.tv_title);

        mIvClose.setOnClickListener(this);

        mTvHangOut = findViewById(R.id.tv_hang_out);
        mTvHelp = findViewById(R.id.tv_help);

        mTvHangOut.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);


        mIvIcon = findViewById(R.id.iv_icon);

        mIvWechat = findViewById(R.id.iv_wechat_login);
        mIvMore = findViewById(R.id.iv_more_login);
        mIvWechat.setOnClickListener(this);
        mIvMore.setOnClickListener(this);


        View animLayout = findViewById(R.id.rlt_anim_module);
        inputLayoutManager = new AnimLayoutManager(animLayout);

        mEtAccount = findViewById(R.id.poco_account);

        mPhoneNumInputView = findViewById(R.id.phone_num_input);
        mVerifyEditLayout = findViewById(R.id.verify_edit);
        mPassEditLayout = findViewById(R.id.password_edit);

        cbLoginSwitch = findViewById(R.id.cb_login_switch);
        mTvForgotPw = findViewById(R.id.tv_forgot_pw);
        mBtnLogin = findViewById(R.id.btn_login);

        mEtAccount.setHin(context.getString(R.string.account_hint));

        // Links the code input to the phone input so it can read the number it sends a code to.
        mVerifyEditLayout.bindDataView(mPhoneNumInputView);
        mVerifyEditLayout.setType(0);
        mVerifyEditLayout.setEnableRuleEt(mPhoneNumInputView.getEtPhone());

        TextView tvAgreement = findViewById(R.id.tv_agreement);
        // LinkMovementMethod is needed for taps on the two clickable spans below to reach
        // AgreementClickable; without it they would show as plain text.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setFocusable(false);

        AgreementClickable userAgreement = new AgreementClickable(ApiURL.USER_AGREEMENT);
        SpannableString userAgreementSS = new SpannableString("用户协议");
        userAgreementSS.setSpan(userAgreement, 0, userAgreementSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AgreementClickable privateAgreement = new AgreementClickable(ApiURL.PRIVATE_AGREEMENT);
        SpannableString privateAgreementSS = new SpannableString("隐私政策");
        privateAgreementSS.setSpan(privateAgreement, 0, privateAgreementSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("注册/登录即表明同意");
        ssb.append(userAgreementSS);
        ssb.append(" 和 ");
        ssb.append(privateAgreementSS);

        tvAgreement.setText(ssb);

        // Switches between code and password entry inside phone mode. The layout that gets hidden
        // is reset so its old input cannot count toward enabling the login button. isPwLogin is
        // updated last, so the watcher and onClickLogin read the new choice afterward.
        cbLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbLoginSwitch.setText(context.getString(R.string.login_by_verify));
                    mTvForgotPw.setVisibility(VISIBLE);

                    mVerifyEditLayout.setVisibility(View.GONE);
                    mPassEditLayout.setVisibility(View.VISIBLE);
                    mVerifyEditLayout.reset();
                } else {
                    cbLoginSwitch.setText(context.getString(R.string.login_by_pw));
                    mTvForgotPw.setVisibility(View.GONE);

                    mVerifyEditLayout.setVisibility(View.VISIBLE);
                    mPassEditLayout.setVisibility(View.GONE);
                    mPassEditLayout.reset();
                }

                isPwLogin = isChecked;
            }
        });

        mTvForgotPw.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        // Each watcher rechecks all fields of the current mode, so it does not matter which input
        // fired.
        mEtAccount.addTextWatcher(new LoginTextWatcher());
        mPhoneNumInputView.addTextWatcher(new LoginTextWatcher());
        mVerifyEditLayout.addTextWatcher(new LoginTextWatcher());
        mPassEditLayout.addTextWatcher(new LoginTextWatcher());

        mPluginShareSdk = new PluginShareSdk(getContext(), this);

        mLoginDealPopup = new LoginDealPopup(context, this);

        mLoginViewModel = new LoginViewModel(mHandler);

        mCommonConfigViewModel = new CommonConfigViewModel(mHandler);
        mCommonConfigViewModel.getCommonConfig();
    }

    /**
     * Forwards to the popup, which exists only after initView has run in the constructor.
     */
    public void setBackAniUtil(BackAniUtil util) {
        mLoginDealPopup.setAnim(util);
    }

    private class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Enables the login button only when both required trimmed fields are non-empty. For
         * example, in phone mode with code entry, a phone of "13800000000" and a code of "   "
         * trims to an empty code, so the button stays disabled.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (mLoginMode == PHONE_LOGIN_MODE) {
                String phone = mPhoneNumInputView.getText().toString().trim();
                if (isPwLogin) {
                    String password = mPassEditLayout.getText().toString().trim();
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                        mBtnLogin.setEnabled(false);
                    } else {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    String verifyCode = mVerifyEditLayout.getText().toString().trim();
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
                        mBtnLogin.setEnabled(false);
                    } else {
                        mBtnLogin.setEnabled(true);
                    }

                    // Runs only in code sub-mode, so the send-code button is refreshed as the
                    // phone number is typed.
                    updateVerifySendButton();
                }
            } else {
                String account = mEtAccount.getText().toString().trim();
                String password = mPassEditLayout.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    mBtnLogin.setEnabled(false);
                } else {
                    mBtnLogin.setEnabled(true);
                }
            }
        }
    }

    public void setZoneNum(int zoneNum) {
        mPhoneNumInputView.setZoneNum(zoneNum);
    }

    /**
     * Keeps the blur source and hands it to all four input layouts. onInvalidate below asks each
     * of them to redraw against it.
     */
    @Override
    public void setBlurringView(View view) {
        mBlurringView = view;
        mEtAccount.setBlurringView(view);
        mPhoneNumInputView.setBlurringView(view);
        mVerifyEditLayout.setBlurringView(view);
        mPassEditLayout.setBlurringView(view);
    }

    @Override
    public void onInvalidate() {
        mEtAccount.invalidateBlur();
        mPhoneNumInputView.invalidateBlur();
        mVerifyEditLayout.invalidateBlur();
        mPassEditLayout.invalidateBlur();
    }

    /**
     * Routes taps by view id. The hang-out and keyboard paths cast the current activity to
     * LoginActivity, so this view expects to be hosted there. The close icon returns to phone
     * mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hang_out:
                ((LoginActivity) MyApplication.getCurrentActivity()).onHangoutClick();
                break;
            case R.id.iv_more_login:
                mLoginDealPopup.show(mLoginMode);
                break;
            case R.id.iv_wechat_login:
                onClickLoginWeixin(v);
                break;
            case R.id.iv_close:
                switchLoginMode(PHONE_LOGIN_MODE);
                break;
            case R.id.tv_help:
                hideKeyBoard();
                if (mToHelPageListener != null) {
                    mToHelPageListener.onToHelpPageListener();
                }
                break;
            case R.id.tv_forgot_pw:
                hideKeyBoard();
                if (mToForgetPwListener != null) {
                    mToForgetPwListener.onToForgetPw();
                    // The analytics event is logged only when a forget-password listener is set
                    // and the navigation really happens.
                    UmengUtils.loginAccountForget(getContext());
                }
                break;
            case R.id.btn_login:
                onClickLogin();
                break;
        }
    }

    /**
     * Tells the hosting LoginActivity the keyboard state is now false, then hides the soft
     * keyboard attached to this view.
     */
    private void hideKeyBoard() {
        ((LoginActivity) MyApplication.getCurrentActivity()).stateChange(false);
        KeyboardUtil.hideKeyboard(this);
    }


    /**
     * Returns before any request when the network check fails. In phone mode it sends the zone
     * number as a string, with "mobile" plus the password or "mobile_verify" plus the code,
     * depending on isPwLogin. In account mode, RegUtils.isEmail returning 0 picks "email", and any
     * other result picks "poco". The progress dialog stays up until loginSuccess or loginFail
     * dismisses it.
     */
    private void onClickLogin() {
        if (!NetWorkHelper.checkNetState(getContext())) {
            return;
        }

        String password;
        String loginType;
        if (mLoginMode == PHONE_LOGIN_MODE) {
            int zoneNum = mPhoneNumInputView.getZoneNum();
            String phoneNum = mPhoneNumInputView.getText().toString().trim();
            String verifyCode = mVerifyEditLayout.getText().toString().trim();
            password = mPassEditLayout.getText().toString().trim();
            if (isPwLogin) {
                mLoginViewModel.loginByPhone("phone", "mobile", zoneNum + "", phoneNum, password);
            } else {
                mLoginViewModel.loginByPhone("phone", "mobile_verify", zoneNum + "", phoneNum, verifyCode);
            }
        } else {
            String account = mEtAccount.getText().toString().trim();
            password = mPassEditLayout.getText().toString().trim();

            loginType = RegUtils.isEmail(account) == 0 ? "email" : "poco";
            mLoginViewModel.loginByAccount(loginType, account, password);
        }
        showLoginDialog();
        UmengUtils.loginAccountConfirm(getContext());
    }

    public void setOnToHelpPageListener(OnToHelpPageListener onToHelpPageListener) {
        this.mToHelPageListener = onToHelpPageListener;
    }

    public void setOnToForgetPwListener(OnToForgetPwListener mToForgetPwListener) {
        this.mToForgetPwListener = mToForgetPwListener;
    }

    /**
     * 输入布局动画控制
     *
     * @param isShow true 上移输入布局，false 在手机号登录模式下还原
     */
    public void animLayoutControl(boolean isShow) {
        // Raising the layout happens in any mode, but lowering it happens only in phone mode.
        // switchLoginMode therefore sets mLoginMode before calling this, so the layout can come
        // back down.
        if (isShow) {
            mIvIcon.setVisibility(INVISIBLE);
            inputLayoutManager.pullUp();
        } else {
            if (mLoginMode == PHONE_LOGIN_MODE) {
                mIvIcon.setVisibility(VISIBLE);
                inputLayoutManager.pullDown();
            }

        }
    }

    /**
     * The dialog is shown before the checks. If WeChat is not valid, it is dismissed and a toast
     * is shown. Otherwise the dialog stays up until onComplete, onError or onCancel runs.
     */
    private void onClickLoginWeixin(View view) {

        showLoginDialog();
        DelayedResponseTool.delayedResponse(view);

        if (mPluginShareSdk == null) {
            return;
        }

        if (!mPluginShareSdk.isWeChatValid()) {
            dismissLoginDialog();
            ToastUtil.getInstance().showShort("没有安装微信");
            return;
        }

        mPluginShareSdk.login(Wechat.NAME);
        UmengUtils.thirdLogin(getContext(), "wechat");
    }

    /**
     * Works like the WeChat path, but the trigger comes from the login popup instead of a tap on
     * this view.
     */
    @Override
    public void onClickLoginQQ() {

        showLoginDialog();

        if (mPluginShareSdk == null) {
            return;
        }

        if (!mPluginShareSdk.isQQValid()) {
            dismissLoginDialog();
            ToastUtil.getInstance().showShort("没有安装QQ");
            return;
        }

        mPluginShareSdk.login(QQ.NAME);
        UmengUtils.thirdLogin(getContext(), "qq");
    }

    /**
     * Unlike QQ and WeChat, no install check is made before starting Weibo authorization.
     */
    @Override
    public void onClickLoginSina() {

        showLoginDialog();

        if (mPluginShareSdk == null) {
            return;
        }

        mPluginShareSdk.login(SinaWeibo.NAME);
        UmengUtils.thirdLogin(getContext(), "weibo");
    }

    @Override
    public void onClickAccountLogin() {
        switchLoginMode(ACCOUNT_LOGIN_MODE);
    }

    @Override
    public void onClickPhoneNumLogin() {
        switchLoginMode(PHONE_LOGIN_MODE);
    }

    /**
     * Stores the mode first, because animLayoutControl reads it. In phone mode, setChecked(false)
     * puts the checkbox back to code entry. If it was checked, its listener also shows the code
     * layout and clears isPwLogin. The hang-out button reappears only if the config allowed it.
     * Both branches end by clearing all four inputs.
     */
    private void switchLoginMode(int mode) {
        mLoginMode = mode;
        if (mLoginMode == PHONE_LOGIN_MODE) {
            animLayoutControl(false);

            mTvTitle.setVisibility(GONE);
            mIvClose.setVisibility(GONE);
            mEtAccount.setVisibility(GONE);
            mPassEditLayout.setVisibility(GONE);
            mTvForgotPw.setVisibility(GONE);

            cbLoginSwitch.setVisibility(VISIBLE);
            mPhoneNumInputView.setVisibility(VISIBLE);
            mVerifyEditLayout.setVisibility(VISIBLE);

            cbLoginSwitch.setChecked(false);

            mIvIcon.setVisibility(VISIBLE);

            if (!isHangoutBtnHidden) {
                mTvHangOut.setVisibility(VISIBLE);
            }
        } else {
            animLayoutControl(true);

            mIvIcon.setVisibility(GONE);
            cbLoginSwitch.setVisibility(GONE);
            mTvHangOut.setVisibility(GONE);
            mPhoneNumInputView.setVisibility(GONE);
            mVerifyEditLayout.setVisibility(GONE);

            mEtAccount.setVisibility(VISIBLE);
            mPassEditLayout.setVisibility(VISIBLE);
            mTvForgotPw.setVisibility(VISIBLE);

            mTvTitle.setVisibility(VISIBLE);
            mIvClose.setVisibility(VISIBLE);
        }

        mEtAccount.reset();
        mPhoneNumInputView.reset();
        mVerifyEditLayout.reset();
        mPassEditLayout.reset();
    }


    /**
     * Removes itself as the platform listener and closes the authorization dialog. Only when the
     * action code is 1 does it keep the platform and send its user id, token and expiry to the
     * matching view-model login. WeChat also passes the unionid and refresh_token read from the
     * platform store. The dialog is then shown again while the server login runs.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        platform.setPlatformActionListener(null);
        dismissLoginDialog();
        if (i == 1) {
            mSSPlatform = platform;
            String name = platform.getName();

            if (name.equals(QQ.NAME)) {
                mLoginViewModel.loginByQQ("qq", mSSPlatform.getDb().getUserId(),
                        mSSPlatform.getDb().getToken(), mSSPlatform.getDb().getExpiresIn());
            } else if (name.equals(SinaWeibo.NAME)) {
                mLoginViewModel.loginBySina( "weibo", mSSPlatform.getDb().getUserId(),
                        mSSPlatform.getDb().getToken(), mSSPlatform.getDb().getExpiresIn());
            } else if (name.equals(Wechat.NAME)) {
                mLoginViewModel.loginByWeixin("weixin", mSSPlatform.getDb().getUserId(),
                        mSSPlatform.getDb().getToken(), mSSPlatform.getDb().getExpiresIn(),
                        mSSPlatform.getDb().get("unionid"), mSSPlatform.getDb().get("refresh_token"));
            }

            showLoginDialog();
        }
    }

    /**
     * Always closes the dialog; the failure toast appears only for action code 1.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dismissLoginDialog();
        if (i == 1) {
            ToastUtil.getInstance().showShort("授权失败");
        }
    }

    /**
     * Same rule as onError: the dialog always closes, and the cancel toast appears only for action
     * code 1.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        dismissLoginDialog();
        if (i == 1) {
            ToastUtil.getInstance().showShort("授权取消");
        }
    }

    /**
     * Leaves the send-code button alone while its countdown runs, so typing cannot cut the
     * countdown short. Otherwise the button is reset.
     */
    private void updateVerifySendButton() {
        if (mVerifyEditLayout.isCountDowning()) {
            return;
        }

        mVerifyEditLayout.resetSendBtn();

    }

    /**
     * msg.obj must be a Bundle holding a LoginData under "login_data"; the platform defaults to
     * "phone". The user id, token and a new-account flag (new partner or new user) are copied into
     * the current LoginActivity. Routing is checked in this order: phone, the bundle's new_partner
     * flag, a bound mobile, then poco or email. For example, a "weibo" login that is neither new
     * nor bound falls through to onToBindPhone(1, "weibo"). A "poco" login in the same state calls
     * onToBindPhone(0, "poco").
     */
    private void loginSuccess(Message msg) {
        dismissLoginDialog();
        SettingInfoUtils.resetSettingInfo(getContext(), false);
        Bundle resultBundle = (Bundle) msg.obj;
        loginPlatform = resultBundle.getString("login_platform", "phone");
        boolean isNewPartner = resultBundle.getBoolean("new_partner", false);
        ((LoginActivity) MyApplication.getCurrentActivity()).mLoginData = (LoginData) resultBundle.getSerializable("login_data");
        LoginData loginData = ((LoginActivity) MyApplication.getCurrentActivity()).mLoginData;
        ((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid = loginData.getUserId();
        ((LoginActivity) MyApplication.getCurrentActivity()).mAccessToken = loginData.getAccessToken();
        ((LoginActivity) MyApplication.getCurrentActivity()).isNewAccount = loginData.isNewPartner() || loginData.isNewUser();
        boolean isBindPhoneNum = loginData.isBindMobile();
        if (loginPlatform.equals("phone")) {
            ((LoginActivity) MyApplication.getCurrentActivity()).isToUserInfoSettingPage(loginPlatform);
        } else if (isNewPartner) {
            ((LoginActivity) MyApplication.getCurrentActivity()).onToBindPhone(1, loginPlatform);
        } else if (isBindPhoneNum) {
            ((LoginActivity) MyApplication.getCurrentActivity()).isToUserInfoSettingPage(loginPlatform);
        } else if (loginPlatform.equals("poco") || loginPlatform.equals("email")) {
            ((LoginActivity) MyApplication.getCurrentActivity()).onToBindPhone(0, loginPlatform);
        } else {
            ((LoginActivity) MyApplication.getCurrentActivity()).onToBindPhone(1, loginPlatform);
        }
    }

    /**
     * msg.obj must be the server's message string, which is shown as a toast after the dialog
     * closes.
     */
    private void loginFail(Message msg) {
        dismissLoginDialog();
        ServerMsgToast.show((String) msg.obj);
    }

    private LoginDealPopup mLoginDealPopup;

    private Platform mSSPlatform;
    private LoginViewModel mLoginViewModel;

    /**
     * Created as a field initializer, so it exists before initView passes it to both view models.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    /**
     * False means code entry. It is only read in phone mode and is set by the checkbox listener.
     */
    private boolean isPwLogin;

    /**
     * A hidden value of 1 hides the hang-out button. Any other value shows it, but only while in
     * phone mode. The flag is kept, so switching to phone mode later still respects it. For
     * example, hidden 0 received in account mode leaves the button gone until
     * switchLoginMode(PHONE_LOGIN_MODE) runs.
     */
    private void getCommonConfig(Message msg) {
        isHangoutBtnHidden = ((CommonConfigBean) msg.obj).getHidden() == 1;
        if (!isHangoutBtnHidden && mLoginMode == PHONE_LOGIN_MODE) {
            mTvHangOut.setVisibility(VISIBLE);
        } else {
            mTvHangOut.setVisibility(GONE);
        }
    }

    /**
     * Static, and holding only a weak reference, so replies still queued do not keep the view
     * alive. Messages that arrive after the view is collected are dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<PocoLoginView> weakReference;

        public StaticHandler(PocoLoginView mainThread) {
            weakReference = new WeakReference<>(mainThread);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PocoLoginView mView = weakReference.get();

            if (mView == null) {
                return;
            }

            // 250 goes to loginSuccess, 251 to loginFail and 1014 to getCommonConfig. Any other
            // what value is ignored.
            switch (msg.what) {

                case 250:
                    mView.loginSuccess(msg);
                    break;
                case 251:
                    mView.loginFail(msg);
                    break;
                case 1014:
                    mView.getCommonConfig(msg);
                    break;
                default:
                    break;
            }
        }
    }

}
