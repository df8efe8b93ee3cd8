/*
 * Screen where a user links a third-party sign-in to an account that already exists. It takes an
 * account and a password and sends them to LoginViewModel through the bind call chosen by the
 * platform extra. The answer comes back through a Handler that holds the activity weakly. A
 * success finishes the screen with RESULT_OK, and a failure shows the server's message.
 */
package cn.garmevio.photo.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 第三方授权后关联已有账号：输入账号与密码，与授权的平台（in_platform）绑定，成功返回 RESULT_OK
 */
public class BindOldPocoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra that the caller sets to one of the LoginViewModel platform names.
     */
    public static final String IN_PLATFORM = "in_platform";

    private EditText mEtAccount;
    private EditText mEtPassword;
    private String mPlatform;
    private LoginViewModel mLoginViewModel;
    /**
     * Passed to LoginViewModel, so request results return on this screen's looper through the
     * static handler below.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_old_poco);
        // May be null when the caller does not set the extra; the last branch of bind then handles
        // it as Weibo.
        mPlatform = getIntent().getStringExtra(IN_PLATFORM);
        mEtAccount = findViewById(R.id.et_bind_account);
        mEtPassword = findViewById(R.id.et_bind_password);
        findViewById(R.id.iv_bind_old_back).setOnClickListener(this);
        findViewById(R.id.btn_bind_old).setOnClickListener(this);
        mLoginViewModel = new LoginViewModel(mHandler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bind_old_back) {
            finish();
        } else if (id == R.id.btn_bind_old) {
            bind();
        }
    }

    private void bind() {
        String account = mEtAccount.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces is treated as empty and no request
        // is sent.
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().showShort(getString(R.string.bind_old_input_empty));
            return;
        }
        // Any platform value other than QQ or Weixin, null included, goes to the Weibo bind.
        if (LoginViewModel.PLATFORM_QQ.equals(mPlatform)) {
            mLoginViewModel.bindOldByQQ(account, password);
        } else if (LoginViewModel.PLATFORM_WEIXIN.equals(mPlatform)) {
            mLoginViewModel.bindOldByWeixin(account, password);
        } else {
            mLoginViewModel.bindOldByWeibo(account, password);
        }
    }

    private void bindSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Static and holding the activity through a WeakReference, so a pending request does not keep
     * a closed screen alive. Results that arrive after the activity is collected are dropped.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<BindOldPocoActivity> reference;

        StaticHandler(BindOldPocoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindOldPocoActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 254:
                    activity.bindSuccess();
                    break;
                case 255:
                    // A failure message carries the server's text in obj as a String.
                    ServerMsgToast.show((String) msg.obj);
                    break;
            }
        }
    }
}
