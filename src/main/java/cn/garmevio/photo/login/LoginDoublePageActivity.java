/*
 * Lets a user sign in either with an account name and password or through QQ or Sina Weibo
 * authorization via PluginShareSdk. Both paths start a BaseNetConnectionTask against
 * account/login.php on a new thread and share mLoginCallBack. That callback parses the reply,
 * saves the token through LoginManager and the profile through BaseUserBeanManager, then posts a
 * success or failure code to mHandler. mHandler runs on the main thread, dismisses the wait
 * dialog, and either shows a failure toast or leaves the screen. When opened with isVisitorLogin,
 * success returns RESULT_OK to the caller; otherwise it opens the main screen and broadcasts
 * FinishActivity so the welcome screen closes too.
 */
package cn.garmevio.photo.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.PluginShareSdk;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.homepage.HomePageUser;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.json.parse.LoginSuccessParse;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.baidu.mobstat.StatService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginDoublePageActivity extends BaseActivity implements
        View.OnClickListener, PlatformActionListener {

    private final String TAG = "LoginDoublePageActivity";
    private Context mContext;
    private ImageView mLoginBack;
    private TextView mLoginRightBtn;
    private TextView mLoginBtn_Two;
    private Button mQQ_Btn;
    private Button mXinLang_Btn;
    private EditText mUserName_Eidt;
    private EditText mUserPassword_Edit;
    private String user_name;
    private String user_pwd;

    private Intent mLastIntent;
    /**
     * Read once in getLastIntent; LoginManager.visitorLogin sets it to true. In mHandler it
     * decides whether success returns to the caller or opens the main screen.
     */
    private boolean isVisitorLogin;

    private static final int CONNECT_TIMEOUT = 1000 * 15;      //登录连接超时
    private BaseNetConnectionTask loginTask;
    private Thread currentThreadTask;

    private Dialog mDialog;
    private PluginShareSdk mPluginShareSdk;
    /**
     * Set in onDestroy; showDialog and mHandler check it, so no dialog is shown and no result is
     * handled once the activity is gone.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getLastIntent();
        initView();

    }

    protected void getLastIntent() {
        mLastIntent = getIntent();
        isVisitorLogin = mLastIntent.getBooleanExtra("isVisitorLogin", false); //是否为游客登录
    }

    protected void initView() {
        setContentView(R.layout.poco_login_double_page_layout);
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.poco_login_logo_login_text);
        mLoginBack = (ImageView) findViewById(R.id.left_btn);
        mLoginBack.setOnClickListener(this);
        mLoginBack
                .setImageResource(R.drawable.view_photo_back_selector);
        mLoginRightBtn = (TextView) findViewById(R.id.right_btn);
        mLoginRightBtn.setOnClickListener(this);
        // The register button is hidden, so the right_btn case in onClick runs only if this
        // visibility is changed.
        mLoginRightBtn.setVisibility(View.GONE);
        mLoginRightBtn.setText(R.string.poco_login_reg_text);
        mLoginBtn_Two = (TextView) findViewById(R.id.poco_login_oper_btn);
        mLoginBtn_Two.setOnClickListener(this);
        mUserName_Eidt = (EditText) findViewById(R.id.poco_user_name);
        mUserName_Eidt.setText("");
        mUserPassword_Edit = (EditText) findViewById(R.id.poco_password);
        mUserPassword_Edit.setText("");
        mQQ_Btn = (Button) findViewById(R.id.poco_login_qq);
        mQQ_Btn.setOnClickListener(this);
        mXinLang_Btn = (Button) findViewById(R.id.poco_login_xinlang);
        mXinLang_Btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Backing out reports RESULT_CANCELED to any caller that used
                // startActivityForResult, such as LoginManager.visitorLogin.
                setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.right_btn:
                // 隐藏键盘
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(mUserName_Eidt.getWindowToken(),
                                0);
                Intent reg_Intent = new Intent(mContext,
                        RegisterActivity.class);

                startActivity(reg_Intent);
                break;
            case R.id.poco_login_oper_btn:
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(mUserName_Eidt.getWindowToken(),
                                0);
                user_name = mUserName_Eidt.getText().toString().trim();
                user_pwd = mUserPassword_Edit.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(user_pwd)) {
                    Toast.makeText(mContext, "账号或密码不能为空", 100).show();
                } else {
                    if (NetWorkHelper.checkNetState(mContext)) {

                        // For the password login, the platform and token arguments are null and
                        // the typed name and password fill the other two. onComplete instead
                        // passes platform, user id and token, with an empty password.
                        loginTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "account/login.php", "platform,user_id,token,pwd", null, user_name, null, user_pwd);                 //登录验证信息
                        loginTask.setResultCallBack(mLoginCallBack);
                        currentThreadTask = new Thread(loginTask);
                        currentThreadTask.start();

                        showDialog();
                    } else {
                        Toast.makeText(mContext, "网络连接失败",
                                100).show();
                    }
                }
                break;
            case R.id.poco_login_qq:
                ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(mUserName_Eidt.getWindowToken(),
                            0);
                // One PluginShareSdk is created on the first QQ or Weibo tap and then reused. This
                // activity is passed in as its listener, so authorization outcomes arrive in
                // onComplete, onCancel and onError.
                if (mPluginShareSdk == null) {
                    mPluginShareSdk = new PluginShareSdk(mContext, this);
                }
                mPluginShareSdk.login(QQ.NAME);
                break;
            case R.id.poco_login_xinlang:
                InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService("input_method"));
                inputMethodManager.hideSoftInputFromWindow(mUserName_Eidt.getWindowToken(),
                        0);
                if (mPluginShareSdk == null) {
                    mPluginShareSdk = new PluginShareSdk(mContext, this);
                }
                mPluginShareSdk.login(SinaWeibo.NAME);
        }
    }

    private void showDialog() {
        // Skips the dialog when the activity is finishing or destroyed, because showing a dialog
        // on a window that is going away raises an error.
        if (mContext != null && !isFinishing() && !mDestroyed) {
            mDialog = DialogUtils.getWaitDialog(mContext, "正在登录");

            mDialog.show();
        }
    }

    private void dismissDialog() {
        // Clearing mDialog after dismissal makes later calls do nothing until showDialog creates a
        // new one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper. The login callback and the platform listener post here, so
     * dialogs, toasts and navigation all run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Messages arriving after onDestroy are dropped; onDestroy also removes any that are
            // still queued.
            if (mDestroyed) {
                return;
            }
            dismissDialog();
            switch (msg.what) {

                case CommonCanstants.CODE_LOGIN_SUCCESS:  // 登录成功
                    dismissDialog();
                    if (isVisitorLogin) {
                        // The VisitorLogin broadcast is sent and RESULT_OK goes back to the screen
                        // that launched this one for a result; no new screen is started in this
                        // branch.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VisitorLogin");
                        sendBroadcast(intent);

                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {    //直接登录主页面
                        Intent intent = new Intent(LoginDoublePageActivity.this, FragmentMainActivity.class);
                        startActivity(intent);
                        // This broadcast carries no extras, so LoginActivity's receiver treats
                        // finishAll as true and closes the welcome screen left underneath.
                        Intent intentFromLoginDoublePage = new Intent();
                        intentFromLoginDoublePage.setAction("android.intent.action.FinishActivity");
                        sendBroadcast(intentFromLoginDoublePage);

                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    break;
                case CommonCanstants.CODE_LOGIN_FAIL:  // 登录失败
                    dismissDialog();
                    // arg1 2 marks a rejected login (a non-zero ret_code, a null parsed bean or
                    // malformed JSON) and gets the wrong-credentials message. arg1 1 (server code
                    // other than 200) and arg1 3 (network failure) share the generic message.
                    if (msg.arg1 == 2) {
                        Toast.makeText(mContext, "账号或密码有误，请重新登录", 300).show();
                    } else {
                        Toast.makeText(mContext, "登录失败，请重新登录", 300).show();
                    }
                    break;
            }
        }
    };

    /**
     * Invoked by BaseNetConnectionTask when the request finishes. It touches no views and hands
     * every outcome to mHandler as a message.
     */
    private BaseNetConnectionTask.INetConResultCallBack mLoginCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            // 响应中含有令牌，不写入日志
            Log.i(TAG, "login response received");
            try {
                JSONObject resJson = new JSONObject(result);
                int code = resJson.getInt("code");
                // Two checks must both pass: the top-level code must be 200, and data.ret_code
                // must be 0 with a non-null parsed bean. A reply with code 200 and ret_code 5 is
                // sent as failure arg1 2 and logged as "ret_code=5"; code 500 becomes arg1 1 and
                // is logged as "code=500".
                if (code == 200) {
                    JSONObject dataJson = resJson.getJSONObject("data");
                    int ret_code = -1;
                    if (dataJson != null) {
                        ret_code = dataJson.getInt("ret_code");
                    }
                    LoginResulstBean loginBean = LoginSuccessParse.jsonParse(result);
                    if (loginBean != null && ret_code == 0) {
                        HomePageUser user = loginBean.getUser();
                        UserPersonPageHeadBean headBean = user.getHeadBean();
                        // The saved token takes its user id from the profile head bean, and its
                        // expiry, refresh token and access token from the parsed login bean.
                        TokenBean user_token = new TokenBean();
                        user_token.setUser_id(headBean.getUserId());
                        user_token.setExpire_time(loginBean.getExpire_time());
                        user_token.setRefresh_token(loginBean.getRefresh_token());
                        user_token.setAccess_token(loginBean.getAccess_token());
                        LoginManager.sharedManager(mContext).saveLogin(user_token);                                   //保存token
                        BaseUserBeanManager.shareManager(mContext).saveUserBean(headBean.getNickname(), headBean.getUserId(), headBean.getAvatars().getSize64());       //保存用户引用
                        // Success is signalled only after both the token and the user profile are
                        // saved, so the next screen already sees the user as logged in through
                        // LoginManager.isLogin.
                        mHandler.sendEmptyMessage(CommonCanstants.CODE_LOGIN_SUCCESS);
                    } else {
                        Message msg = mHandler.obtainMessage(CommonCanstants.CODE_LOGIN_FAIL);
                        msg.arg1 = 2;
                        mHandler.sendMessage(msg);

                        StatService.onEvent(mContext, "err/account/login", String.format("ret_code=%d", ret_code));
                    }

                } else {
                    Message msg = mHandler.obtainMessage(CommonCanstants.CODE_LOGIN_FAIL);
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);

                    StatService.onEvent(mContext, "err/account/login", String.format("code=%d", code));
                }
            } catch (JSONException e1) {
                // A missing or wrongly typed field, such as a reply with no code key, ends here.
                // It is reported as a credential failure with arg1 2 and the statistics label
                // "json".
                e1.printStackTrace();

                Message msg = mHandler.obtainMessage(CommonCanstants.CODE_LOGIN_FAIL);
                msg.arg1 = 2;
                mHandler.sendMessage(msg);

                StatService.onEvent(mContext, "err/account/login", "json");
            }
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            Log.i(TAG, "errCode" + errCode);

            Message msg = mHandler.obtainMessage(CommonCanstants.CODE_LOGIN_FAIL);
            // Network failures use arg1 3, and the raw error code is also passed to
            // NetExceptionManager.
            msg.arg1 = 3;
            mHandler.sendMessage(msg);

            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);        //网络异常
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ShareSDK layer used for QQ and Weibo authorization and marks the activity
        // destroyed. It then drops queued handler messages and dismisses any dialog still held,
        // whether or not it is showing.
        ShareSDK.stopSDK(this);
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only action value 1 is reported. The toast is posted through mHandler so it is made on
        // the main thread.
        if (action == 1) {
            mHandler.post(new Runnable() {
                public void run() {
                    Toast.makeText(mContext,
                            new StringBuilder(String.valueOf(platform.getName()))
                                    .append("取消授权").toString(), 100).show();
                }
            });
        }
    }

    /**
     * 授权成功方法
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (action == 1) {
            String plateName = platform.getName();
            String plate = null;
            // Maps the platform name to the value sent to the server: QQ to "qzone" and SinaWeibo
            // to "sinaweibo"; any other name leaves it null.
            if (plateName.equals(QQ.NAME)) {
                plate = "qzone";
            } else if (plateName.equals(SinaWeibo.NAME)) {
                plate = "sinaweibo";
            }

            // The platform's stored user id and token are sent in place of an account name and
            // password, and the reply goes through the same mLoginCallBack as a password login.
            loginTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "account/login.php", "platform,user_id,token,pwd", plate, platform.getDb().getUserId(), platform.getDb().getToken(), "");
            loginTask.setResultCallBack(mLoginCallBack);
            currentThreadTask = new Thread(loginTask);
            currentThreadTask.start();

            // showDialog is posted rather than called directly so the dialog is built on
            // mHandler's main thread.
            mHandler.post(new Runnable() {
                public void run() {
                    showDialog();
                }
            });
            return;
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

        if (action == 1) {
            mHandler.post(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, new StringBuilder(String.valueOf(platform.getName())).append("授权失败").toString(), 100).show();
                }
            });
        }
    }
}
