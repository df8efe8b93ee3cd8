/*
 * Drives a phone-number registration screen: the user picks a zone number, enters a phone number,
 * a verification code and a password, and can open agreement pages in a web activity. Every text
 * change in the three fields goes through one shared watcher, which refreshes the code-send button
 * and enables the register button only when all three fields are non-empty. Sending a code and
 * registering are handed to two view models that share one handler. Their results come back as
 * messages whose what codes 100/101 and 200/201 are routed to success and failure methods here. A
 * successful registration opens a detail screen for a result; when that screen returns OK, this
 * screen also finishes with OK.
 */
package cn.garmevio.photo.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.data.model.login.LoginData;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.util.AnimLayoutManager;
import cn.garmevio.photo.ui.login.viewmodel.RegisterViewModel;
import cn.garmevio.photo.ui.login.viewmodel.SendRegViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.ui.web.X5WebViewActivity;
import cn.garmevio.photo.utils.KeyBoradStateBugUtil;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.edittext.VerifyEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import java.lang.ref.WeakReference;

/**
 * 功能 : 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, KeyBoradStateBugUtil.KeyBoradStateListener {

    public static final String TAG = "RegisterActivity";

    /**
     * 请求码
     */
    private static final int REQ_REGISTER_DETAIL = 0;
    /**
     * Request codes are matched in onActivityResult, so the two values must stay distinct or zone
     * and detail results would be confused.
     */
    private static final int REQ_ZONE_NUM = 1;

    /**
     * 默认中国区号
     */
    private static final int CHINA_ZONE_NUM = 86;

    /**
     * 布局管理器
     */
    private AnimLayoutManager animLayoutManager;
    /**
     * Root view given to AnimLayoutManager, which moves it up or down as the keyboard shows or
     * hides.
     */
    private View mAnimLayout;
    private TextView mTvUserAgreement, mTvPrivateAgreement;

    /**
     * 区号item、手机号码、验证码item、密码item、注册按钮
     */
    private TextView zoneNumTv;
    private EditText phoneEt;
    private VerifyEditLayout verifyEt;
    private PassEditLayout pwdEt;
    private TextLoadLayout sendBt;

    /**
     * Sent with both the code request and the register request; it changes only through the zone
     * picker result and is displayed as "+" followed by the number.
     */
    private int mZoneNum = CHINA_ZONE_NUM;

    /**
     * 监听输入
     */
    private AllTextWatcher textWatcher;

    /**
     * 消息数据源
     */
    private RegisterViewModel mRegisterVm;
    private SendRegViewModel mSendRegVm;
    /**
     * Created at field initialisation so it already exists when initView passes it to the view
     * models; it holds the activity only through a weak reference.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Makes this activity the click listener and attaches the shared watcher to all three inputs,
     * so onClick and afterTextChanged are the only entry points for user input; the register
     * button starts disabled.
     */
    protected void initView() {
        setContentView(R.layout.activity_register);
        mTvUserAgreement = ((TextView) findViewById(R.id.tv_user_agreement));
        mTvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivateAgreement = ((TextView) findViewById(R.id.tv_private_agreement));
        mTvPrivateAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPrivateAgreement.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);


        mAnimLayout = findViewById(R.id.poco_register_center_layout);
        textWatcher = new AllTextWatcher();

        zoneNumTv = (TextView) findViewById(R.id.register_code);
        zoneNumTv.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.register_edit_phone);
        phoneEt.addTextChangedListener(textWatcher);

        verifyEt = (VerifyEditLayout) findViewById(R.id.register_verify);
        verifyEt.addTextWatcher(textWatcher);
        verifyEt.setSendOnclickListen(this);
        verifyEt.setEnableRuleEt(phoneEt);

        pwdEt = (PassEditLayout) findViewById(R.id.register_password);
        pwdEt.setHin("设置密码(6-32位数字和字母)");
        pwdEt.addTextWatcher(textWatcher);

        sendBt = (TextLoadLayout) findViewById(R.id.register_btn);
        sendBt.setTitle("注册");
        sendBt.setEnAbled(false);
        sendBt.setOnClickListener(this);

        animLayoutManager = new AnimLayoutManager(mAnimLayout);

        // Both view models report through mHandler, so their results arrive in
        // StaticHandler.handleMessage on the handler's thread.
        mRegisterVm = new RegisterViewModel(mHandler);
        mSendRegVm = new SendRegViewModel(mHandler);

        // Keyboard show and hide events are delivered to stateChange.
        KeyBoradStateBugUtil.assistActivity(this).setKeyBoradStateListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued result messages are dropped and the countdown is cancelled, so neither can touch
        // views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        verifyEt.cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onClickBack();
        } else if (v.getId() == R.id.register_btn) {
            onClickRegister();
        } else if (v.getId() == R.id.register_code) {
            toZoneNumActivity();
        } else if (v.getId() == R.id.tv_private_agreement) {
            toWeb(ApiURL.PRIVATE_AGREEMENT);
        } else if (v.getId() == R.id.tv_user_agreement) {
            toWeb(ApiURL.USER_AGREEMENT);
        } else if (v.getId() == R.id.verify_edit_send) {
            sendVerify();
        }
    }

    @Override
    public void stateChange(boolean state) {
        // Ignores keyboard events that arrive while no layout manager is set.
        if (animLayoutManager == null) {
            return;
        }
        if (state) {
            animLayoutManager.pullUp();
        } else {
            animLayoutManager.pullDown();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerify() {
        // While the countdown runs, taps are ignored so a second code cannot be requested early.
        if (verifyEt.isCountDowning()) {
            return;
        }
        String phone = phoneEt.getText().toString();
        boolean isCheck = checkEditPhone(phone);
        if (isCheck) {
            mSendRegVm.fetch(phone, mZoneNum, "mobile");
        }
        // The registeredAccountCode event is recorded on every tap that passes the countdown
        // check, even when the phone number fails validation.
        UmengUtils.registeredAccountCode(this);
    }

    private void onClickRegister() {
        // Ignores taps while a register request is still in flight.
        if (sendBt.isLoading()) {
            return;
        }
        String phone = phoneEt.getText().toString();
        String code = verifyEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        // Checks run in the order phone, code, password and stop at the first failure, so at most
        // one toast is shown.
        boolean flag = checkEditPhone(phone);
        if (!flag) {
            return;
        }
        flag = checkVerifyCode(code);
        if (!flag) {
            return;
        }
        flag = checkPwd(pwd);
        if (!flag) {
            return;
        }

        // startLoad comes before fetch so that isLoading turns true. This blocks repeated taps and
        // freezes checkAllEditIsEmpty until stopSendBtLoad runs.
        sendBt.startLoad();
        mRegisterVm.fetch(mZoneNum, phone, code, pwd);
        UmengUtils.registeredAccount(this, mZoneNum);
    }

    private boolean checkEditPhone(String phone) {
        // Empty input fails silently; only non-empty input that fails the check shows a toast.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        boolean flag = RegUtils.isMobile(phone);
        if (!flag) {
            ToastUtil.getInstance().showShort("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 验证码
     */
    private boolean checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        boolean flag = RegUtils.isNumber(code);
        if (!flag) {
            ToastUtil.getInstance().showShort("验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 验证密码
     */
    private boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // The digit-and-letter check runs first. A password that fails both checks shows only the
        // first message.
        boolean flag = RegUtils.isDL(pwd);
        if (!flag) {
            ToastUtil.getInstance().showShort("密码需同时包含数字和字母");
            return false;
        }
        flag = RegUtils.isPwd(pwd);
        if (!flag) {
            ToastUtil.getInstance().showShort("密码格式不正确");
            return false;
        }
        return true;
    }

    private void toWeb(String url) {
        Intent intent = new Intent(RegisterActivity.this, X5WebViewActivity.class);
        // The page address is passed to the web activity under the "in_wap_url" extra.
        intent.putExtra("in_wap_url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void toUserLicenseActivity() {
        boolean isRelease = new AppStandModelConfig().isReleaseServer();
        String wapUrl;
        if (isRelease)
            wapUrl = "https://wap.photoapp.example/custom/terms?app=photowap";
        else
            wapUrl = "https://m.photoapp-test.example/custom/terms?app=photowap";

        Intent intent = new Intent(RegisterActivity.this, X5WebViewActivity.class);
        intent.putExtra("from_user_license", "from_user_license");
        intent.putExtra("in_wap_url", wapUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void toZoneNumActivity() {
        Intent intent = new Intent();
        // Passes the current zone to the picker; its reply is read in resultZoneNumActivity under
        // REQ_ZONE_NUM.
        intent.putExtra("in_zone_num", mZoneNum);
        intent.setClass(this, ZoneNumActivity.class);
        startActivityForResult(intent, REQ_ZONE_NUM);
        overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    private void onClickBack() {
        finish();
        // Called after finish, this sets the exit animation for this screen.
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * 停止发送按钮动画
     */
    private void stopSendBtLoad() {
        // stopLoad must come first. checkAllEditIsEmpty returns early while loading, so reversing
        // the order would leave the button state stale.
        sendBt.stopLoad();
        checkAllEditIsEmpty();
    }

    /**
     * 更新发送按钮
     */
    private void updateVerifySendButton() {
        // During the countdown the send button is left alone; otherwise every text change resets
        // it.
        if (verifyEt.isCountDowning()) {
            return;
        }
        verifyEt.resetSendBtn();
    }

    /**
     * 检测所有edit不是空
     */
    private void checkAllEditIsEmpty() {
        if (sendBt.isLoading()) {
            return;
        }
        int l1 = phoneEt.getText().length();
        int l2 = verifyEt.getText().length();
        int l3 = pwdEt.getText().length();
        // For example, phone "138", an empty code and password "abc123" give lengths 3, 0 and 6,
        // so the button stays disabled.
        if (l1 >= 1 && l2 >= 1 && l3 >= 1) {
            sendBt.setEnAbled(true);
        } else {
            sendBt.setEnAbled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_REGISTER_DETAIL:
                resultRegisterDetailActivity(data);
                break;
            case REQ_ZONE_NUM:
                resultZoneNumActivity(data);
                break;
        }
    }

    private void resultRegisterDetailActivity(Intent data) {
        // When the detail screen returns OK, this screen also finishes with RESULT_OK, passing
        // success to its caller; the returned data is not read.
        setResult(RESULT_OK);
        onClickBack();
    }

    /**
     * 处理区号回调
     */
    private void resultZoneNumActivity(Intent data) {
        if (data == null) {
            return;
        }
        // A reply without the "out_zone_num" extra falls back to the default zone 86.
        int zoneNum = data.getIntExtra("out_zone_num", CHINA_ZONE_NUM);
        updateZoneNum(zoneNum);
    }

    /**
     * 更新区号
     */
    private void updateZoneNum(int zoneNum) {
        mZoneNum = zoneNum;
        zoneNumTv.setText("+" + zoneNum);
    }

    /**
     * 监听输入,更新所有item状态
     */
    private class AllTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send-button refresh runs first, then the register button is re-evaluated from
            // the three current field lengths.
            updateVerifySendButton();
            checkAllEditIsEmpty();
        }
    }

    /**
     * 注册成功
     */
    private void requestRegisterSuccess(Message msg) {
        stopSendBtLoad();
        ToastUtil.getInstance().showShort("注册成功");

        // For what 100, msg.obj is cast to LoginData; its user id and access token are forwarded
        // to the detail screen.
        LoginData loginData = (LoginData) msg.obj;
        Intent intent = new Intent();
        intent.putExtra("in_user_id", loginData.getUserId());
        intent.putExtra("in_access_token", loginData.getAccessToken());
        intent.setClass(this, RegisterDetailActivity.class);
        startActivityForResult(intent, REQ_REGISTER_DETAIL);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 注册失败
     */
    private void requestRegisterFail(Message msg) {
        stopSendBtLoad();
        // For what 101, msg.obj is read as the server's message text. The loading state is stopped
        // first so the user can retry.
        String info = (String) msg.obj;
        ServerMsgToast.show(info);
    }

    private void sendRegMsgFail(Message msg) {
        // For what 201, msg.obj is the server's message text. No countdown starts, so the user can
        // request a code again at once.
        String info = (String) msg.obj;
        ServerMsgToast.show(info);
    }

    private void sendRegMsgSuccess() {
        // The countdown starts only after a successful send, and it is what makes sendVerify
        // ignore later taps.
        verifyEt.startCountDown();
        ToastUtil.getInstance().showShort("验证码获取成功");
    }

    private static class StaticHandler extends Handler {

        private WeakReference<RegisterActivity> weakReference;

        public StaticHandler(RegisterActivity activity) {
            weakReference = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been garbage-collected, in which case the message is
            // dropped.
            RegisterActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            // 100/101: 注册结果, 200/201: 验证码发送结果
            switch (msg.what) {
                case 100:
                    activity.requestRegisterSuccess(msg);
                    break;
                case 101:
                    activity.requestRegisterFail(msg);
                    break;
                case 200:
                    activity.sendRegMsgSuccess();
                    break;
                case 201:
                    activity.sendRegMsgFail(msg);
                    break;
            }
        }
    }
}
