/*
 * Shows two accounts side by side and lets the user either bind anyway or drop back to phone
 * login. On creation it fires two brief-info lookups, one keyed by the logged-in uid and one by
 * zone and phone number, and sets up the bind and login view models, all answering through one
 * StaticHandler. Lookup replies land in briefSuccess, which fills one of the two cards; bind
 * replies land in bindPhoneSuccess or bindPhoneFail, which close the wait dialog opened by
 * onBindPhone. The phone, zone and verify code arrive already checked by BindPhoneView and are not
 * validated again here.
 */
package cn.garmevio.photo.ui.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;
import cn.garmevio.photo.ui.login.util.SettingInfoUtils;
import cn.garmevio.photo.ui.login.viewmodel.BindPhoneViewModel;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.ui.user.viewmodel.BriefUserInfoViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.lang.ref.WeakReference;

public class BindPhoneFailView extends BaseNeedLoadLayout implements View.OnClickListener {
    private ImageView mIvPocoHeader;
    private StringEscapeTextView mTvPocoNickName;
    private TextView mTvPocoWorkCount;
    private TextView mTvPocoFansCount;

    private ImageView mIvPhoneHeader;
    private StringEscapeTextView mTvPhoneNickName;
    private TextView mTvPhoneWorkCount;
    private TextView mTvPhoneFansCount;

    /**
     * Zone digits as text, e.g. "86"; onBindPhone parses it back to an int, so it must hold digits
     * only or Integer.valueOf throws.
     */
    private String mAreaCode;
    private String mPhoneNum;
    /**
     * One handler receives the replies of every view model created in initView; they are told
     * apart by msg.what and, for brief info, by msg.arg1.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    /**
     * 0 equals BindPhoneView.TYPE_POCO_LOGIN_BIND and selects bindPhone; any other value selects
     * bindOldByPhone.
     */
    private int mType;
    private String mPlatform;
    private String mVerifyCode;
    private BindPhoneViewModel mBindPhoneVm;
    private LoginViewModel mLoginViewModel;

    public BindPhoneFailView(Context context, int type, String platform, String phonNum, String areaCode,
                             String verifyCode) {
        this(context, null, type, platform, phonNum, areaCode, verifyCode);
    }

    public BindPhoneFailView(Context context, AttributeSet attrs, int type, String platform, String phonNum,
                             String areaCode, String verifyCode) {
        this(context, attrs, 0, type, platform, phonNum, areaCode, verifyCode);
    }

    /**
     * Fields are stored before initView runs, because initView already shows the number and starts
     * the lookup with mAreaCode and mPhoneNum.
     */
    public BindPhoneFailView(Context context, AttributeSet attrs, int defStyleAttr, int type, String platform,
                             String phonNum, String areaCode, String verifyCode) {
        super(context, attrs, defStyleAttr);
        mType = type;
        mPlatform = platform;
        mPhoneNum = phonNum;
        mAreaCode = areaCode;
        mVerifyCode = verifyCode;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.login_module_view_bind_phone_fail, this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
        findViewById(R.id.btn_login_by_phone).setOnClickListener(this);

        TextView tvPhoneNum = (TextView) findViewById(R.id.tv_phone);
        // With zone "86" this shows "+86 " followed by the number.
        tvPhoneNum.setText("+" + mAreaCode + " " + mPhoneNum);

        mIvPocoHeader = (ImageView) findViewById(R.id.poco_avaterImg);
        mTvPocoNickName = (StringEscapeTextView) findViewById(R.id.tv_poco_nickname);
        mTvPocoWorkCount = (TextView) findViewById(R.id.tv_poco_work_count);
        mTvPocoFansCount = (TextView) findViewById(R.id.tv_poco_fans_count);

        mIvPhoneHeader = (ImageView) findViewById(R.id.phone_avaterImg);
        mTvPhoneNickName = (StringEscapeTextView) findViewById(R.id.tv_phone_nickname);
        mTvPhoneWorkCount = (TextView) findViewById(R.id.tv_phone_work_count);
        mTvPhoneFansCount = (TextView) findViewById(R.id.tv_phone_fans_count);

        //获取poco用户信息
        BriefUserInfoViewModel pocoBriefUserInfoViewModel = new BriefUserInfoViewModel(mHandler);
        // Every request here casts the current activity to LoginActivity, so this view may only be
        // built while a LoginActivity is the current activity; otherwise the cast throws.
        pocoBriefUserInfoViewModel
                .fecth(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid, "user",
                        null, null);

        //获取第三方绑定手机号用户信息
        BriefUserInfoViewModel phoneBriefUserInfoViewModel = new BriefUserInfoViewModel(mHandler);
        // Looks up the account by zone and number rather than by the "user" key used above.
        phoneBriefUserInfoViewModel
                .fecth(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid, "mobile",
                        mAreaCode, mPhoneNum);

        mBindPhoneVm = new BindPhoneViewModel(mHandler);
        mLoginViewModel = new LoginViewModel(mHandler);
    }

    /**
     * Opens the wait dialog before sending; only bindPhoneSuccess or bindPhoneFail close it.
     * Integer.valueOf turns "86" into 86.
     */
    private void onBindPhone() {
        showLoginDialog();
        if (mType == 0) {
            mBindPhoneVm
                    .bindPhone(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid, ((LoginActivity) MyApplication.getCurrentActivity()).mAccessToken, mVerifyCode,
                            mPhoneNum, Integer.valueOf(mAreaCode));
        } else {
            mLoginViewModel
                    .bindOldByPhone(((LoginActivity) MyApplication.getCurrentActivity()).mLoginUid,
                            ((LoginActivity) MyApplication.getCurrentActivity()).mAccessToken, mPlatform, "mobile_verify", mPhoneNum,
                            Integer.valueOf(mAreaCode), mVerifyCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Pops only this screen, returning to BindPhoneView with its inputs still filled.
                LoginModuleViewManager.getInstance().removeView();
                break;
            case R.id.btn_bind:
                onBindPhone();
                break;
            case R.id.btn_login_by_phone:
                toLoginByPhone();
                break;
        }
    }

    /**
     * Clears saved setting info and every module view before asking the activity for phone login,
     * so no bind screen stays stacked underneath.
     */
    private void toLoginByPhone() {
        SettingInfoUtils.resetSettingInfo(getContext(), true);
        LoginModuleViewManager.getInstance().removeAllView();
        ((LoginActivity) MyApplication.getCurrentActivity()).toPocoLogin();
    }

    private void briefFail() {
    }

    /**
     * An arg1 of 0 fills the mIvPoco card and any other value fills the mIvPhone card; a null
     * payload leaves both cards unchanged.
     */
    private void briefSuccess(Message msg) {
        InitEditInfoData userInfo = (InitEditInfoData) msg.obj;
        if (userInfo == null) {
            return;
        }

        if (msg.arg1 == 0) {
            //poco用户信息
            ImageLoader.getInstance()
                    .glideLoad(getContext(), userInfo.getAvatar(), "_W480",
                            "header_options", mIvPocoHeader);
            mTvPocoNickName.setText(userInfo.getNickname());
            // Prefixing "" turns the count into text; a raw int passed to setText would be read as
            // a string resource id.
            mTvPocoWorkCount.setText("" + userInfo.getWorksCount());
            mTvPocoFansCount.setText("" + userInfo.getFansCount());
        } else {
            //手机号用用户信息
            ImageLoader.getInstance()
                    .glideLoad(getContext(), userInfo.getAvatar(), "_W480",
                            "header_options", mIvPhoneHeader);
            mTvPhoneNickName.setText(userInfo.getNickname());
            mTvPhoneWorkCount.setText("" + userInfo.getWorksCount());
            mTvPhoneFansCount.setText("" + userInfo.getFansCount());
        }
    }

    /**
     * Closes the wait dialog opened in onBindPhone, then shows the server text carried in msg.obj.
     */
    private void bindPhoneFail(String msg) {
        dismissLoginDialog();
        ServerMsgToast.show(msg);
    }

    /**
     * Control passes to the activity, which uses mPlatform to decide on the user info setting
     * page; this view is not removed here.
     */
    private void bindPhoneSuccess(Message msg) {
        dismissLoginDialog();
        ToastUtil.getInstance().showShort("绑定成功");
        ((LoginActivity) MyApplication.getCurrentActivity()).isToUserInfoSettingPage(mPlatform);
    }

    /**
     * Holds the view only weakly so queued replies do not keep a detached view alive; a reply that
     * arrives after it is collected is dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<BindPhoneFailView> weakReference;

        public StaticHandler(BindPhoneFailView login) {
            this.weakReference = new WeakReference<>(login);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindPhoneFailView login = weakReference.get();
            if (login == null) {
                return;
            }
            // 254 and 300 are routed alike to bindPhoneSuccess, and 255 and 301 to bindPhoneFail,
            // whose obj must be a String; unknown codes are ignored.
            switch (msg.what) {
                case 254:
                case 300:
                    login.bindPhoneSuccess(msg);
                    break;
                case 255:
                case 301:
                    login.bindPhoneFail((String) msg.obj);
                    break;
                case 804:
                    login.briefSuccess(msg);
                    break;
                case 805:
                    login.briefFail();
                    break;
            }
        }
    }
}
