/*
 * Screen where the logged-in account enters a phone number and verify code to bind. Pressing bind
 * first asks BriefUserInfoViewModel who owns the number. briefSuccess then binds directly, moves
 * on when the number already belongs to the logged-in uid, or pushes BindPhoneFailView when the
 * owner already has the current platform linked. Binding goes through BindPhoneViewModel for
 * TYPE_POCO_LOGIN_BIND and through LoginViewModel.bindOldByPhone otherwise, and every reply comes
 * back through the single StaticHandler. Leaving with back clears the setting info once a confirm
 * dialog is accepted.
 */
package cn.garmevio.photo.ui.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.listener.BlurInvalidateListener;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;
import cn.garmevio.photo.ui.login.util.SettingInfoUtils;
import cn.garmevio.photo.ui.login.viewmodel.BindPhoneViewModel;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.ui.user.viewmodel.BriefUserInfoViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.edittext.VerifyEditLayout;

import java.lang.ref.WeakReference;

public class BindPhoneView extends BaseNeedLoadLayout implements View.OnClickListener, BlurInvalidateListener {
    /**
     * Stored in mType and forwarded to BindPhoneFailView, which compares it with the literal 0.
     */
    public static final int TYPE_POCO_LOGIN_BIND = 0;
    public static final int TYPE_THIRD_LOGIN_BIND = 1;
    private int mType;
    private String mPlatform;
    private PhoneNumInputView mPhoneNumInputView;
    private VerifyEditLayout mVerifyEditLayout;
    private Button mBtnBindPhone;
    /**
     * Shared by the brief-info lookup and both bind view models; replies are routed by msg.what.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private BindPhoneViewModel mBindPhoneVm;
    private LoginViewModel mLoginViewModel;

    public BindPhoneView(Context context, int type, String platform) {
        this(context, null, type, platform);
    }

    public BindPhoneView(Context context, AttributeSet attrs, int type, String platform) {
        this(context, attrs, 0, type, platform);
    }

    /**
     * initView runs before the view models exist; they are used only from click and reply paths,
     * which run later.
     */
    public BindPhoneView(Context context, AttributeSet attrs, int defStyleAttr, int type, String platform) {
        super(context, attrs, defStyleAttr);
        mType = type;
        mPlatform = platform;
        initView(context);
        mBindPhoneVm = new BindPhoneViewModel(mHandler);
        mLoginViewModel = new LoginViewModel(mHandler);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.login_module_view_bind_phone, this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mBtnBindPhone = (Button) findViewById(R.id.btn_bind_phone);
        mPhoneNumInputView = (PhoneNumInputView) findViewById(R.id.phone_num_input);
        mVerifyEditLayout = (VerifyEditLayout) findViewById(R.id.verify_edit);
        mVerifyEditLayout.bindDataView(mPhoneNumInputView);
        mVerifyEditLayout.setType(2);

        mVerifyEditLayout.setEnableRuleEt(mPhoneNumInputView.getEtPhone());
        // Each field gets a watcher that runs the same check, so typing in either one re-evaluates
        // the bind button from both fields.
        mVerifyEditLayout.addTextWatcher(new BindPhoneTextWatcher());
        mPhoneNumInputView.addTextWatcher(new BindPhoneTextWatcher());
        mBtnBindPhone.setOnClickListener(this);
    }

    @Override
    public void setBlurringView(View blurringView) {
        mPhoneNumInputView.setBlurringView(blurringView);
        mVerifyEditLayout.setBlurringView(blurringView);
    }

    @Override
    public void onInvalidate() {
        mPhoneNumInputView.invalidateBlur();
        mVerifyEditLayout.invalidateBlur();
    }

    /**
     * The zone set here later goes to the bind call as an int and to BindPhoneFailView as text.
     */
    public void setZoneNum(int zoneNum) {
        mPhoneNumInputView.setZoneNum(zoneNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                hideKeyBoard();
                onBackClick();
                break;
            case R.id.btn_bind_phone:
                hideKeyBoard();
                // Nothing is bound at this point; the lookup reply decides in briefSuccess whether
                // to bind or to show BindPhoneFailView.
                checkIsExistUser();
                break;
        }
    }

    private void hideKeyBoard() {
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * The input is not validated here; checks run only in onBindPhone and toBindFail. The zone number is sent as
     * text, so 86 becomes "86". Replies arrive as 804 (briefSuccess) or 805 (briefFail).
     */
    private void checkIsExistUser() {
        BriefUserInfoViewModel briefUserInfoViewModel = new BriefUserInfoViewModel(mHandler);
        briefUserInfoViewModel
                .fecth(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid, "mobile",
                        mPhoneNumInputView.getZoneNum() + "", mPhoneNumInputView.getText().toString().trim());

    }

    //请求成功
    private void briefSuccess(Message msg) {
        InitEditInfoData userInfo = (InitEditInfoData) msg.obj;
        // No owner found (null payload or null user id) means the number is free, so binding
        // starts at once; onBindPhone still validates the input first.
        if (userInfo == null || userInfo.getUserId() == null) {
            onBindPhone();
            return;
        }

        //判断登录帐号的手机号与验证手机号是否是同一个手机号(用户手机号已经被绑定)
        if (((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid.equals(userInfo.getVisitedUserId())) {
            ((LoginActivity) MyApplication.getCurrentActivity()).isToUserInfoSettingPage(mPlatform);
            return;
        }

        // Example: with mPlatform "qq" and getQq().isIs_bind() false, the owner has no QQ link, so
        // binding proceeds; true leads to toBindFail. Any platform outside these four, including
        // null, always ends in toBindFail. getUserStatusInfo must be non-null for the checked
        // platform.
        if (("email".equals(mPlatform) && !userInfo.getUserStatusInfo().isIs_bind_email())
                || ("weixin".equals(mPlatform) && !userInfo.getUserStatusInfo().getWeixin().isIs_bind())
                || ("qq".equals(mPlatform) && !userInfo.getUserStatusInfo().getQq().isIs_bind())
                || ("weibo".equals(mPlatform) && !userInfo.getUserStatusInfo().getWeibo().isIs_bind())) {
            onBindPhone();
        } else {
            toBindFail();
        }
    }

    //请求失败
    private void briefFail() {
        // Only a toast; no bind is attempted, and the wait dialog was never opened on this path.
        ToastUtil.getInstance().showShort("用户信息获取失败");
    }


    private void bindPhoneFail(String msg) {
        dismissLoginDialog();
        ServerMsgToast.show(msg);
    }

    /**
     * As in the fail view, success hands control to the activity with mPlatform and leaves this
     * view in place.
     */
    private void bindPhoneSuccess(Message msg) {
        dismissLoginDialog();
        ToastUtil.getInstance().showShort("绑定成功");
        ((LoginActivity) MyApplication.getCurrentActivity()).isToUserInfoSettingPage(mPlatform);
    }


    /**
     * Validates both fields before pushing the fail view because BindPhoneFailView sends them
     * unchecked; the zone goes over as text, 86 as "86", and is parsed back there.
     */
    private void toBindFail() {
        String phoneNum = mPhoneNumInputView.getText().toString().trim();
        String verifyCode = mVerifyEditLayout.getText().toString().trim();
        if (!checkEditPhone(phoneNum) || !checkVerifyCode(verifyCode)) {
            return;
        }
        BindPhoneFailView bindPhoneFailView = new BindPhoneFailView(getContext(), mType, mPlatform,
                phoneNum, mPhoneNumInputView.getZoneNum() + "",
                verifyCode);
        LoginModuleViewManager.getInstance().addView(bindPhoneFailView);
    }

    /**
     * Checks run before showLoginDialog, so rejected input never opens the wait dialog; only the
     * bind replies dismiss it.
     */
    private void onBindPhone() {
        String phoneNum = mPhoneNumInputView.getText().toString().trim();
        String verifyCode = mVerifyEditLayout.getText().toString().trim();
        if (!checkEditPhone(phoneNum)) {
            return;
        }
        if (!checkVerifyCode(verifyCode)) {
            return;
        }
        showLoginDialog();
        // The zone is sent as an int here, unlike the text form used for the lookup.
        if (mType == TYPE_POCO_LOGIN_BIND) {
            mBindPhoneVm
                    .bindPhone(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid, ((LoginActivity) MyApplication.getCurrentActivity()).mAccessToken, verifyCode,
                            phoneNum, mPhoneNumInputView.getZoneNum());
        } else {
            mLoginViewModel
                    .bindOldByPhone(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid,
                            ((LoginActivity) MyApplication.getCurrentActivity()).mAccessToken, mPlatform, "mobile_verify", phoneNum,
                            mPhoneNumInputView.getZoneNum(), verifyCode);
        }
    }

    /**
     * Emptiness is checked before format so an empty field gets its own message; each failure
     * shows a toast and returns false, and the callers stop.
     */
    private boolean checkEditPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.getInstance().showShort("手机号不能为空");
            return false;
        }
        if (!RegUtils.isMobile(phoneNum)) {
            ToastUtil.getInstance().showShort("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * The same two-step rule applies to the code: it must be non-empty, then it must pass
     * RegUtils.isNumber.
     */
    private boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.getInstance().showShort("验证码不能为空");
            return false;
        }
        if (!RegUtils.isNumber(verifyCode)) {
            ToastUtil.getInstance().showShort("验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Confirming clears the setting info and pops this screen; cancelling or dismissing the dialog
     * keeps the user here.
     */
    private void onBackClick() {
        DialogUtils
                .confirmDialog(getContext(), "提示", "返回后将取消绑定手机号，当前登录帐号无法进入APP", "确认",
                        "取消", new DialogUtils.ConfirmDialog() {
                            @Override
                            public void onOKClick(Dialog dialog) {
                                SettingInfoUtils.resetSettingInfo(BindPhoneView.this.getContext(), true);
                                LoginModuleViewManager.getInstance().removeView();
                            }

                            @Override
                            public void onCancleClick(Dialog dialog) {
                            }

                            @Override
                            public void onDialogDissmiss() {
                            }
                        }).show();


    }

    /**
     * Ignores which field changed and rereads both, so the same class serves both fields.
     */
    private class BindPhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = mPhoneNumInputView.getText().toString().trim();
            String code = mVerifyEditLayout.getText().toString().trim();
            // Values are trimmed, so a field holding only spaces counts as empty and keeps the
            // button disabled.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                mBtnBindPhone.setEnabled(false);
            } else {
                mBtnBindPhone.setEnabled(true);
            }
            updateVerifySendButton();
        }
    }

    /**
     * A running countdown is left untouched; otherwise resetSendBtn is called after every edit in
     * either field.
     */
    private void updateVerifySendButton() {
        if (mVerifyEditLayout.isCountDowning()) {
            return;
        }
        mVerifyEditLayout.resetSendBtn();
    }


    /**
     * Same weak-reference pattern and code routing as the handler in BindPhoneFailView; a reply
     * arriving after the view is collected is dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<BindPhoneView> weakReference;

        public StaticHandler(BindPhoneView login) {
            this.weakReference = new WeakReference<>(login);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindPhoneView bindPhoneView = weakReference.get();
            if (bindPhoneView == null) {
                return;
            }
            switch (msg.what) {
                case 254:
                case 300:
                    bindPhoneView.bindPhoneSuccess(msg);
                    break;
                case 255:
                case 301:
                    bindPhoneView.bindPhoneFail((String) msg.obj);
                    break;
                case 804:
                    bindPhoneView.briefSuccess(msg);
                    break;
                case 805:
                    bindPhoneView.briefFail();
                    break;
            }
        }
    }
}
