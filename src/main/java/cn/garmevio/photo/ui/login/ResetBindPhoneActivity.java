/*
 * Asks the signed-in user for the login password before the phone binding can be changed. onSend
 * passes LoginManager's current uid and the typed password to ResetBindPhoneViewModel, which posts
 * code 100 or 101 to the shared StaticHandler. Code 100 opens BindPhoneActivity and closes this
 * screen; code 101 shows the server message. The send button stays disabled while the password is
 * empty. The title back button and the back key both close the screen with a slide-out.
 */
package cn.garmevio.photo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.viewmodel.ResetBindPhoneViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import java.lang.ref.WeakReference;

public class ResetBindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ResetBindPhoneViewModel mViewModel;
    /**
     * Created in the field initializer so it exists before initView hands it to the view model. It
     * keeps only a weak reference to the activity.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private PassEditLayout mPwdEdit;
    private TextLoadLayout mSendBt;

    private void requestDataFalse(Message msg) {
        // Stopping the loading state first leaves the button ready for another attempt while the
        // server text from msg.obj is shown.
        mSendBt.stopLoad();
        ServerMsgToast.show((String)msg.obj);
    }

    private void requestDataSuccess() {
        mSendBt.stopLoad();
        Intent intent = new Intent();
        // Sets the in_change_phone extra to true for BindPhoneActivity. Finishing right afterwards
        // means back from that screen does not return here.
        intent.putExtra("in_change_phone", true);
        intent.setClass(ResetBindPhoneActivity.this, BindPhoneActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private static class StaticHandler extends Handler {

        private WeakReference<ResetBindPhoneActivity> weakReference;

        public StaticHandler(ResetBindPhoneActivity activity) {
            weakReference= new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResetBindPhoneActivity context = weakReference.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (context == null) {
                return;
            }

            switch (msg.what) {
                // 密码校验成功
                case 100:
                    context.requestDataSuccess();
                    break;
                // 密码校验失败
                case 101:
                    context.requestDataFalse(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_bind_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message so no result reaches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("更换手机绑定");

        findViewById(R.id.back_btn).setOnClickListener(this);

        mPwdEdit = (PassEditLayout) findViewById(R.id.reset_phone_pwd);
        mPwdEdit.setHin("请输入登陆密码");
        mPwdEdit.addTextWatcher(this);

        mSendBt = (TextLoadLayout) findViewById(R.id.reset_phone_send);
        mSendBt.setTitle("下一步").setOnClickListener(this);
        mSendBt.setEnAbled(false);

        mViewModel = new ResetBindPhoneViewModel(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBack();
                break;
            case R.id.reset_phone_send:
                onSend();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it closes the screen with the same animation as
        // the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBack() {
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    private void onSend() {
        UmengUtils.setAccountPassword(ResetBindPhoneActivity.this);
        // startLoad runs before fetch. In this class, only the handler's two result methods call
        // stopLoad.
        mSendBt.startLoad();
        mViewModel.fetch(LoginManager.sharedManager().loginUid(), mPwdEdit.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            mSendBt.setEnAbled(true);
        } else {
            mSendBt.setEnAbled(false);
        }
    }
}
