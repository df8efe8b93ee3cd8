/*
 * Account-and-password login form. A shared TextWatcher enables the login button only while both
 * fields hold text. A tap then trims the input, checks the network, shows loading and calls
 * LoginViewModel.login with "poco". The view model answers through StaticHandler: what 250 carries
 * a Bundle and ends with RESULT_OK plus that Bundle as extras; what 251 carries an error String,
 * shown as a toast. Back returns RESULT_CANCELED. Keyboard show and hide events move the centre
 * layout up or down through AnimLayoutManager.
 */
package cn.garmevio.photo.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.util.AnimLayoutManager;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.KeyBoradStateBugUtil;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.edittext.BaseEditLayout;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import java.lang.ref.WeakReference;

public class PocoLoginActivity extends BaseActivity implements View.OnClickListener,
        KeyBoradStateBugUtil.KeyBoradStateListener {

    private final String TAG = this.getClass().getSimpleName();
    private TextLoadLayout mLoginTv;
    private TextView forGetTv;
    private Context mContext;
    private ImageView mLoginBack;

    private BaseEditLayout mAccountEdt;
    private PassEditLayout mPasswordEdt;
    private TextView tvLinkPoco;
    private View mAnimLayout;
    private AnimLayoutManager animLayoutManager;

    private LoginViewModel mLoginViewModel;
    private AllTextWatcher textWatcher = new AllTextWatcher();
    /**
     * Created with the field so it exists before initView hands it to LoginViewModel.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /** 登录返回参数 */
    private Bundle mParams;

    /** 登录失败 */
    private void requestLoginFail(String errorMsg) {
        // Stopping the loading state makes the button tappable again, since onClickLogin ignores
        // taps while loading.
        mLoginTv.stopLoad();
        ServerMsgToast.show(errorMsg);
    }

    /** 登录成功 */
    private void requestLoginSuccess(Message msg) {
        // msg.obj must be a Bundle; anything else throws ClassCastException.
        mParams = (Bundle) msg.obj;
        finishLogin();
    }

    /** 登录结束 */
    private void finishLogin(){
        mLoginTv.stopLoad();
        Intent intent = new Intent();
        // Hands the result Bundle from the login reply to the calling Activity.
        intent.putExtras(mParams);
        this.setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_poco_login);
        initView();
    }

    @Override
    public void onResume() {
        setPageName("login.LoginDoublePageActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending login replies so none is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void initView() {
        this.mAnimLayout = findViewById(R.id.poco_login_center_layout);
        forGetTv = (TextView) findViewById(R.id.poco_login_forget_pass);
        forGetTv.setOnClickListener(this);

        mLoginBack = (ImageView) findViewById(R.id.back_btn);
        mLoginBack.setOnClickListener(this);

        tvLinkPoco = (TextView) findViewById(R.id.poco_login_linkpoco);
        tvLinkPoco.setOnClickListener(this);

        mLoginTv = (TextLoadLayout) findViewById(R.id.poco_login_btn);
        mLoginTv.setTitle("登录");
        // Stays disabled until checkAllEditIsEmpty sees text in both fields.
        mLoginTv.setEnAbled(false);
        mLoginTv.setOnClickListener(this);

        mAccountEdt = (BaseEditLayout) findViewById(R.id.poco_user_name);
        mAccountEdt.setLine(1).showDelButton(true).setHin(getResources().getString(R.string.poco_login_hit_username_text));
        mAccountEdt.addTextWatcher(textWatcher);
        mPasswordEdt = (PassEditLayout) findViewById(R.id.poco_password);
        mPasswordEdt.setHin("密码");
        mPasswordEdt.addTextWatcher(textWatcher);

        // Login replies arrive as messages on mHandler, not as callbacks.
        mLoginViewModel = new LoginViewModel(mHandler);
        animLayoutManager = new AnimLayoutManager(mAnimLayout);
        // Routes keyboard show and hide events to stateChange.
        KeyBoradStateBugUtil.assistActivity(PocoLoginActivity.this).setKeyBoradStateListener(PocoLoginActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Treated like the back button, so the caller gets RESULT_CANCELED.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void stateChange(boolean isShow) {
        if(isShow) {
            animLayoutManager.pullUp();
        } else {
            animLayoutManager.pullDown();
        }
    }

    @Override
    public void onClick(View view) {

        int viewID = view.getId();
        if (viewID == R.id.back_btn) {
            onClickBack();
        } else if (viewID == R.id.poco_login_btn) {
            onClickLogin();
        } else if (viewID == R.id.poco_login_forget_pass) {
            startActivity(new Intent(this, GetbackPassWordActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            UmengUtils.loginAccountForget(this);
        } else if(viewID == R.id.poco_login_linkpoco) {
            startActivity(new Intent(this, LinkPocoActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            UmengUtils.loginAccountHelp(this);
        }
    }

    private void onClickLogin(){
        // Blocks a second request while one is in flight.
        if (mLoginTv.isLoading()) {
            return;
        }
        KeyboardUtil.hideKeyboard(mAccountEdt);
        // Input is trimmed here but not when enabling the button, so a field of only spaces
        // enables it and the tap then returns with no message.
        String account = mAccountEdt.getText().toString().trim();
        String password = mPasswordEdt.getText().toString().trim();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // Without a network the request is never started and no loading is shown.
        if (!NetWorkHelper.checkNetState(mContext)){
            return;
        }

        mLoginTv.startLoad();
        mLoginViewModel.login("poco", account, password);
        UmengUtils.loginAccountConfirm(this);
    }

    private void onClickBack() {
        this.setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    private void checkAllEditIsEmpty(){
        int a = mAccountEdt.getText().length();
        int b = mPasswordEdt.getText().length();

        // Uses raw lengths; for example one space in each field gives a=1, b=1 and enables the
        // button.
        if (a >= 1 && b >= 1) {
            mLoginTv.setEnAbled(true);
        } else {
            mLoginTv.setEnAbled(false);
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep it
     * alive; if it is gone, the message is dropped.
     */
    private static class StaticHandler extends Handler{

        private WeakReference<PocoLoginActivity> weakReference;

        public StaticHandler(PocoLoginActivity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PocoLoginActivity activity = weakReference.get();
            if (activity == null){
                return;
            }
            // 250 and 251 must match the codes LoginViewModel sends; any other code is ignored.
            switch (msg.what) {
                // login success
                case 250:
                    activity.requestLoginSuccess(msg);
                    break;
                // login failure
                case 251:
                    activity.requestLoginFail((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * One instance watches both fields, and only afterTextChanged does any work.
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
            checkAllEditIsEmpty();
        }
    }
}
