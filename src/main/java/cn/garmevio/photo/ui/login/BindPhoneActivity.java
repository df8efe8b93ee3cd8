/*
 * Binds a phone number to the signed-in account, or changes the bound number. The user enters a
 * phone number, a verification code and, for some users, a new password. SendBindViewModel
 * requests the code and BindPhoneViewModel submits the binding. Both are given the same weakly
 * held handler, and the handler routes each reply message back into the activity by its what code.
 * On a successful bind the activity posts a BindPhoneEvent on EventBus and closes. The intent
 * flags must be read before the views are built, because they decide the title and whether the
 * password field is shown.
 */
package cn.garmevio.photo.ui.login;

import android.content.Intent;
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
import cn.garmevio.photo.data.event.BindPhoneEvent;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.viewmodel.BindPhoneViewModel;
import cn.garmevio.photo.ui.login.viewmodel.SendBindViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.edittext.VerifyEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra read by getLastIntent into changePwd; when it is true the title reads as
     * changing the bound phone instead of binding one.
     */
    public static final String IN_CHANGE_PHONE = "in_change_phone";  //更换手机
    /**
     * {@link #toZoneNumActivity()}
     * {@link #onActivityResult(int, int, Intent)}
     * {@link #resultZoneNumActivity(Intent)}
     */
    private static final int REQ_ZONE_NUM = 0;

    /**
     * 中国的区号
     */
    private static final int CHINA_ZONE_NUM = 86;
    /**
     * 当前的区号
     */
    private int mZoneNum = CHINA_ZONE_NUM;
    /**
     * 是否由网页跳转进入
     */
    private boolean isWebJump;
    /**
     * 用户是否是poco登录注册的用户
     */
    private boolean dismissPwd;
    /**
     * 是否之前设置过密码
     */
    private boolean isSetPwd;
    /**
     * 是否更换手机绑定
     */
    private boolean changePwd;


    private BindPhoneViewModel mBindPhoneVm;
    private SendBindViewModel mSendBindVm;
    private AllTextWatcher textWatcher;
    /**
     * Created at field initialisation so it already exists when initView passes it to both view
     * models; its weak reference keeps queued replies from holding a finished activity.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private EditText phoneEt;
    private TextView zoneNumTv;
    private PassEditLayout pwdEt;
    private VerifyEditLayout verifyEt;
    private TextLoadLayout sendBt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the flags it sets pick the title text and the password
        // field's visibility.
        getLastIntent();
        initView();
    }

    /**
     * The countdown started here is what makes sendVerify and updateVerifySendButton return early
     * until it ends.
     */
    private void sendBindMsgSuccess(Message msg) {
        verifyEt.startCountDown();
        ToastUtil.getInstance().showShort("获取验证码成功");
    }

    private void sendBindMsgFail(String errMsg) {
        ServerMsgToast.show(errMsg);
    }

    /**
     * Stops the loading state so checkAllEditIsEmpty can re-enable submit and the user can retry.
     */
    private void bindPhoneFail(String errMsg) {
        stopSendBtLoad();
        ServerMsgToast.show(errMsg);
    }

    /**
     * The phone in the event is read from the field when the reply arrives. Loading is stopped
     * before the event is posted, and onClickBack then finishes the activity, with RESULT_OK for
     * web-jump entries.
     */
    private void bindPhoneSuccess(Message msg) {
        ToastUtil.getInstance().showShort("绑定成功");
        String phone = phoneEt.getText().toString();
        stopSendBtLoad();
        BindPhoneEvent event = new BindPhoneEvent();
        event.setPhone(phone);
        EventBus.getDefault().post(event);
        onClickBack();
    }

    /**
     * Order matters: checkAllEditIsEmpty returns early while the button is loading, so stopLoad
     * must come first for the button state to be recomputed.
     */
    private void stopSendBtLoad() {
        sendBt.stopLoad();
        checkAllEditIsEmpty();
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        // dismissPwd comes from the login manager, not the intent; the three extras default to
        // false when absent.
        dismissPwd = LoginManager.sharedManager().isLoginByPoco();
        isSetPwd = intent.getBooleanExtra("is_set_password", false);
        isWebJump = intent.getBooleanExtra("isWebJump", false);
        changePwd = intent.getBooleanExtra(IN_CHANGE_PHONE, false);
    }

    protected void initView() {
        setContentView(R.layout.activity_bind_phone);
        String t = changePwd ? "更换手机绑定" : "绑定手机";
        ((TextView)findViewById(R.id.title_tv)).setText(t);
        findViewById(R.id.back_btn).setOnClickListener(this);

        textWatcher = new AllTextWatcher();
        zoneNumTv = (TextView) findViewById(R.id.bind_phone_code);
        zoneNumTv.setOnClickListener(this);

        phoneEt = (EditText) findViewById(R.id.bind_phone_edit_phone);
        phoneEt.addTextChangedListener(textWatcher);

        verifyEt = (VerifyEditLayout) findViewById(R.id.bind_phone_verify);
        verifyEt.addTextWatcher(textWatcher);
        verifyEt.setSendOnclickListen(this);
        verifyEt.setEnableRuleEt(phoneEt);

        pwdEt = (PassEditLayout) findViewById(R.id.bind_phone_password);
        pwdEt.setHin("设置登录密码(6-32位数字和字母)");
        pwdEt.addTextWatcher(textWatcher);
        // Hidden under the same condition that checkPwd and checkAllEditIsEmpty use to skip the
        // password, so a hidden field never blocks submit.
        pwdEt.setVisibility(dismissPwd || isSetPwd ? View.GONE : View.VISIBLE);

        sendBt = (TextLoadLayout) findViewById(R.id.bind_phone_btn);
        sendBt.setTitle("完成");
        // Starts disabled; the shared text watcher enables it once every required field has text.
        sendBt.setEnAbled(false);
        sendBt.setOnClickListener(this);

        // Both view models report through the one handler, so their message codes must not clash.
        mBindPhoneVm = new BindPhoneViewModel(mHandler);
        mSendBindVm = new SendBindViewModel(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reach the activity after destruction, and stops the code
        // countdown.
        mHandler.removeCallbacksAndMessages(null);
        verifyEt.cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onClickBack();
                break;
            case R.id.bind_phone_code:
                toZoneNumActivity();
                break;
            // This id belongs to the send button inside VerifyEditLayout, which is routed here
            // through setSendOnclickListen.
            case R.id.verify_edit_send:
                sendVerify();
                break;
            case R.id.bind_phone_btn:
                onClickRegister();
                break;
        }
    }

    /**
     * Static nested handler with a weak reference, so it holds no implicit outer reference. When
     * the activity has been collected, messages are ignored. Codes 302 and 303 are the code-send
     * success and failure; 300 and 301 are the bind success and failure. The failure messages
     * carry the server error text in obj.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<BindPhoneActivity> weakReference;

        public StaticHandler(BindPhoneActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindPhoneActivity activity = weakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 302:
                    activity.sendBindMsgSuccess(msg);
                    break;
                case 303:
                    activity.sendBindMsgFail((String) msg.obj);
                    break;
                case 300:
                    activity.bindPhoneSuccess(msg);
                    break;
                case 301:
                    activity.bindPhoneFail((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    private void sendVerify() {
        // Ignores taps while a countdown runs, so a second code cannot be requested before it
        // ends.
        if (verifyEt.isCountDowning()) return;
        String phone = phoneEt.getText().toString();
        if (!checkEditPhone(phone))
            return;
        // The code request carries the current access token and the zone chosen in
        // ZoneNumActivity, which is 86 by default.
        String token = LoginManager.sharedManager().getAccessToken();
        mSendBindVm.fetch(phone, mZoneNum, token);
    }


    private void onClickRegister() {
        // Guards against a double submit: startLoad below keeps this true until a reply calls
        // stopSendBtLoad.
        if (sendBt.isLoading())
            return;
        String phone = phoneEt.getText().toString();
        String verifyCode = verifyEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        // Checks run in order phone, code, password, and the first failure shows its toast and
        // aborts with no request sent.
        if (!checkEditPhone(phone)) return;
        if (!checkVerifyCode(verifyCode)) return;
        if (!checkPwd(pwd)) return;
        sendBt.startLoad();
        // Poco-login users submit type "change_bind" and everyone else "bind"; the password text
        // is sent even when its field is hidden.
        String type = dismissPwd ? "change_bind" : "bind";
        mBindPhoneVm.fetch(verifyCode, pwd, type, phone, mZoneNum);
    }


    /**
     * Both failures show a toast; for example, an empty field gives the empty-number message and
     * "12" gives the format message, assuming RegUtils.isMobile rejects it.
     */
    private boolean checkEditPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.getInstance().showShort("手机号不能为空");
            return false;
        }
        if (!RegUtils.isMobile(phone)) {
            ToastUtil.getInstance().showShort("手机号格式不正确");
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showShort("验证码不能为空");
            return false;
        }
        if (!RegUtils.isNumber(code)) {
            ToastUtil.getInstance().showShort("验证码格式不正确");
            return false;
        }
        return true;
    }

    private boolean checkPwd(String pwd) {
        // Poco-login users and users who already set a password have no password field here, so
        // any value passes. For others the digit-and-letter rule is checked before the general
        // format, which decides which message the user sees.
        if (dismissPwd || isSetPwd) return true;
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.getInstance().showShort("密码不能为空");
            return false;
        }
        if (!RegUtils.isDL(pwd)) {
            ToastUtil.getInstance().showShort("密码需同时包含数字和字母");
            return false;
        }
        if (!RegUtils.isPwd(pwd)) {
            ToastUtil.getInstance().showShort("密码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Passes the current zone so the picker can start from it; the choice comes back through
     * onActivityResult under REQ_ZONE_NUM.
     */
    private void toZoneNumActivity() {
        Intent intent = new Intent();
        intent.putExtra("in_zone_num", mZoneNum);
        intent.setClass(this, ZoneNumActivity.class);
        this.startActivityForResult(intent, REQ_ZONE_NUM);
        this.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }


    private void onClickBack() {
        // Only entries flagged as web jumps return RESULT_OK; otherwise no result is set before
        // finishing.
        if (isWebJump)
            setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * Called on every text change; outside a countdown it restores the send button so it can track
     * the edited phone field.
     */
    private void updateVerifySendButton() {
        if (verifyEt.isCountDowning()) return;
        verifyEt.resetSendBtn();
    }

    /**
     * One instance is attached to all three fields, so any edit refreshes both the send button and
     * the submit button.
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
            updateVerifySendButton();
            checkAllEditIsEmpty();
        }
    }

    /**
     * Enables submit only when phone, code and password are all non-empty. Content is checked on
     * submit, not here. Poco users and users who already set a password count as password length 1,
     * so the hidden field never blocks.
     * Does nothing while a request is loading.
     */
    private void checkAllEditIsEmpty() {
        if (sendBt.isLoading())
            return;
        int phoneSize = phoneEt.getText().length();
        int verifySize = verifyEt.getText().length();
        int pwdSize = dismissPwd || isSetPwd ? 1 : pwdEt.getText().length();
        if (phoneSize < 1 || verifySize < 1 || pwdSize < 1)
            sendBt.setEnAbled(false);
        else
            sendBt.setEnAbled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current zone unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQ_ZONE_NUM:
                resultZoneNumActivity(data);
                break;
        }
    }

    private void resultZoneNumActivity(Intent data) {
        if (data == null)
            return;
        // If the extra is missing the zone falls back to 86, so such a result resets the zone to
        // China.
        int zoneNum = data.getIntExtra("out_zone_num", CHINA_ZONE_NUM);
        updateZoneNum(zoneNum);
    }

    /**
     * Stores the zone for the next requests and shows it with a plus sign, for example 852 becomes
     * "+852".
     */
    private void updateZoneNum(int num) {
        mZoneNum = num;
        String temp = "+" + num;
        zoneNumTv.setText(temp);

    }
}
