/*
 * Resets a forgotten password using a phone number, a verification code and a new password.
 * SendFindViewModel requests the code and GetBackPassWordViewModel submits the reset. Both reply
 * through one weakly held handler whose what codes call back into the activity. A successful reset
 * shows a confirmation dialog, and its OK button closes the screen. The zone starts at 86 and can
 * be changed through ZoneNumActivity.
 */
package cn.garmevio.photo.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.viewmodel.GetBackPassWordViewModel;
import cn.garmevio.photo.ui.login.viewmodel.SendFindViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.edittext.VerifyEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import java.lang.ref.WeakReference;

/**
 * 重置密码
 */
public class GetbackPassWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * {@link #toZoneNumActivity()}
     * {@link #onActivityResult(int, int, Intent)}
     * {@link #resultZoneNumActivity(Intent)}
     */
    private static final int REQ_ZONE_NUM = 0;
    /**
     * 中国的国家区号
     */
    private static final int CHINA_ZONE_NUM = 86;
    /**
     * 当前的国家区号
     */
    private int mZoneNum = CHINA_ZONE_NUM;

    /**
     * Created lazily on the first successful reset and reused for any later one.
     */
    private Dialog resetPwdSuccessDg;
    private GetBackPassWordViewModel getPwdViewModel;
    private SendFindViewModel sendFindViewModel;
    /**
     * Created at field initialisation so initView can hand it to both view models; the weak
     * reference lets a finished activity be collected while replies are pending.
     */
    private StaticHandler mHanlder =  new StaticHandler(this);

    private TextLoadLayout finishButton;
    private PassEditLayout passEt;
    private AllTextWatcher allTextWatcher;
    private EditText phoneEt;
    private VerifyEditLayout verifyEt;
    private TextView codeTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view in it.
        setContentView(R.layout.activity_getback_pass_word);
        initView();
    }

    /**
     * The countdown started here makes requestVerify and updateVerifySendButton return early until
     * it ends.
     */
    private void requestVeritySuccess() {
        verifyEt.startCountDown();
        ToastUtil.getInstance().showShort("验证码获取成功");
    }

    private void requestVerityFail(String errMsg) {
        ServerMsgToast.show(errMsg);
    }

    /**
     * Only the loading state is cleared here; checkAllEditIsEmpty is not called again until the
     * next edit.
     */
    private void requestGetbackFail(String errMsg) {
        finishButton.stopLoad();
        ServerMsgToast.show(errMsg);
    }

    private void requestGetbackSuccess() {
        finishButton.stopLoad();
        // The dialog's OK button calls onClickBack, which closes the screen with RESULT_CANCELED;
        // cancel and dismiss do nothing.
        if (resetPwdSuccessDg == null) {
            resetPwdSuccessDg = DialogUtils.promptDialog(this, "密码重置成功，请用新密码重新登录", "确认", new DialogUtils.ConfirmDialog() {
                @Override
                public void onOKClick(Dialog dialog) {
                    onClickBack();
                }

                @Override
                public void onCancleClick(Dialog dialog) {
                }

                @Override
                public void onDialogDissmiss() {

                }
            });
        }
        resetPwdSuccessDg.show();
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_tv)).setText("重置密码");

        allTextWatcher = new AllTextWatcher();
        codeTv = (TextView) findViewById(R.id.activity_getback_code);
        codeTv.setOnClickListener(this);

        phoneEt = (EditText) findViewById(R.id.activity_getback_edit_phone);
        phoneEt.addTextChangedListener(allTextWatcher);

        verifyEt = (VerifyEditLayout) findViewById(R.id.activity_getback_verify);
        verifyEt.setSendOnclickListen(this);
        verifyEt.addTextWatcher(allTextWatcher);
        verifyEt.setEnableRuleEt(phoneEt);

        passEt = (PassEditLayout) findViewById(R.id.activity_getback_new_pass);
        passEt.addTextWatcher(allTextWatcher);
        passEt.setHin("设置新密码(6-32位数字和字母)");

        finishButton = (TextLoadLayout) findViewById(R.id.activity_getback_finish);
        finishButton.setTitle("重置密码");
        // Disabled until the shared watcher sees text in all three fields.
        finishButton.setEnAbled(false);
        finishButton.setOnClickListener(this);

        getPwdViewModel = new GetBackPassWordViewModel(mHanlder);
        sendFindViewModel = new SendFindViewModel(mHanlder);

        // Shows "+86" on the zone label from the start and sets mZoneNum to match.
        updateZoneNum(CHINA_ZONE_NUM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none run after destruction, and stops the countdown.
        mHanlder.removeCallbacksAndMessages(null);
        verifyEt.cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onClickBack();
                break;
            case R.id.verify_edit_send:
                requestVerify();
                break;
            case R.id.activity_getback_finish:
                onClickGetback();
                break;
            case R.id.activity_getback_code:
                toZoneNumActivity();
                break;
        }
    }


    /**
     * Weakly held static handler; it ignores messages once the activity is gone. Codes 302 and 303
     * are the code request success and failure, and 258 and 259 are the reset success and failure.
     * Failures carry the server text in obj. Any other code is ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<GetbackPassWordActivity> weakReference;

        public StaticHandler(GetbackPassWordActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetbackPassWordActivity activity = weakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 302:
                    activity.requestVeritySuccess();
                    break;
                case 303:
                    activity.requestVerityFail((String) msg.obj);
                    break;
                case 258:
                    activity.requestGetbackSuccess();
                    break;
                case 259:
                    activity.requestGetbackFail((String) msg.obj);
                    break;
            }
        }
    }

    private void toZoneNumActivity() {
        Intent intent = new Intent();
        intent.putExtra("in_zone_num", mZoneNum);
        intent.setClass(this, ZoneNumActivity.class);
        this.startActivityForResult(intent, REQ_ZONE_NUM);
        this.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    private void requestVerify() {
        if (verifyEt.isCountDowning()) return;
        String phoneStr = phoneEt.getText().toString();
        // The network state is checked before the phone number, so while offline the phone number
        // is not validated at all.
        if (!NetWorkHelper.checkNetState(this)) return;
        if (!checkEditPhone(phoneStr))
            return;
        // Unlike binding, the code request here sends no access token, only the phone number and
        // the zone.
        sendFindViewModel.fetch(phoneStr, mZoneNum);
    }

    private void onClickGetback() {
        // Blocks a double submit until a reply stops the loading state.
        if (finishButton.isLoading())
            return;
        String phone = phoneEt.getText().toString();
        String verifyCode = verifyEt.getText().toString();
        String pwd = passEt.getText().toString();
        if (!checkEditPhone(phone))
            return;
        if (!checkVerifyCode(verifyCode))
            return;
        if (!checkPwd(pwd))
            return;
        // Loading starts only after all three checks pass, so a failed check leaves the button
        // usable.
        finishButton.startLoad();
        getPwdViewModel.fetch(mZoneNum, phone, verifyCode, pwd);
    }

    private boolean checkEditPhone(String phone) {
        // An empty number returns false with no toast; only a malformed number shows a message.
        if (TextUtils.isEmpty(phone))
            return false;
        if (!RegUtils.isMobile(phone)) {
            ToastUtil.getInstance().showShort("手机号格式不正确");
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode(String code) {
        // An empty code fails silently, while a non-numeric one shows a toast.
        if (TextUtils.isEmpty(code))
            return false;
        if (!RegUtils.isNumber(code)) {
            ToastUtil.getInstance().showShort("验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * The empty check is silent. The digit-and-letter rule runs before the general format check,
     * so a password without both digits and letters gets that specific message first.
     */
    private boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd))
            return false;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onClickBack so it sets the same result and plays
        // the same exit animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onClickBack() {
        // Every exit reports RESULT_CANCELED, including the one taken after a successful reset.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * Outside a countdown, it resets the send button on every edit so the button can follow the
     * phone field.
     */
    private void updateVerifySendButton() {
        if (verifyEt.isCountDowning()) return;
        verifyEt.resetSendBtn();
    }


    /**
     * Shared by all three fields; after any edit it refreshes the send button and then recomputes
     * whether submit is enabled.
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
     * Enables finish only when phone, code and password all have at least one character. It does
     * nothing while a request is loading, and leaves content checks to onClickGetback.
     */
    private void checkAllEditIsEmpty() {
        if (finishButton.isLoading())
            return;
        int phoneSize = phoneEt.getText().length();
        int verifySize = verifyEt.getText().length();
        int pwdSize = passEt.getText().length();
        if (phoneSize < 1 || verifySize < 1 || pwdSize < 1)
            finishButton.setEnAbled(false);
        else
            finishButton.setEnAbled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the zone unchanged.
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
        // A result without the extra falls back to 86.
        int zoneNum = data.getIntExtra("out_zone_num", CHINA_ZONE_NUM);
        updateZoneNum(zoneNum);
    }

    /**
     * Stores the zone for the next requests and shows it with a plus sign, for example 1 becomes
     * "+1".
     */
    private void updateZoneNum(int num) {
        mZoneNum = num;
        String temp = "+" + num;
        codeTv.setText(temp);

    }
}
