/*
 * Runs the account registration screen. It checks the typed email and password locally, then sends
 * them to "account/reg.php" on a new thread through BaseNetConnectionTask. The result callback
 * parses the JSON reply and passes one outcome to mHandler, whose messages run on the main thread.
 * There the wait dialog is closed, and the user either sees a failure toast or has the returned
 * tokens saved and moves on to RegisterDetailActivity. The tail of an agreement notice is made
 * into a link that opens the license screen.
 */
package cn.garmevio.photo.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.RegUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
        public static final String TAG = "RegisterActivity";
        /**
         * Passed as the connection timeout to every registration task this screen creates.
         */
        private static final int CONNECT_TIMEOUT = 15 * 1000;

        private Context mContext;
        private TextView mReg_btn;
        /**
         * Trimmed input captured on the most recent register click.
         */
        private String user_name;
        private String user_pwd;
        private EditText mUserName_Eidt;
        private EditText mUserPassword_Edit;
        private Intent mLastIntent;
        private TextView mRegintText;
        private ImageView mLoginBack;
        private Dialog mDialog;

        /**
         * A new task and thread are made on each valid click, and they overwrite these references.
         */
        private BaseNetConnectionTask registerTask;
        private Thread currentThreadTask;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContext = this;
            initView();
        }

        protected void initView() {
            // Wires the back and register buttons to onClick, clears both fields and builds the
            // agreement link text.
            setContentView(R.layout.activity_regint);
            ((TextView) findViewById(R.id.title)).setText(R.string.poco_login_reg_text);
            mLoginBack = (ImageView) findViewById(R.id.back);
            mLoginBack.setImageResource(R.drawable.view_photo_back_selector);
            mLoginBack.setOnClickListener(this);

            mReg_btn = (TextView) findViewById(R.id.poco_reg_oper_btn);
            mReg_btn.setOnClickListener(this);

            mUserName_Eidt = (EditText) findViewById(R.id.poco_user_name);
            mUserName_Eidt.setText("");

            mUserPassword_Edit = (EditText) findViewById(R.id.poco_password);
            mUserPassword_Edit.setText("");

            mRegintText = (TextView) findViewById(R.id.poco_login_oper_regint_info_left);
            setRegintText();

        }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                // overridePendingTransition must follow finish() directly to apply to this exit; 0
                // means no enter animation for the screen underneath.
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.poco_reg_oper_btn:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both fields share one window, so the username field's token is enough to hide
                // the keyboard.
                imm.hideSoftInputFromWindow(mUserName_Eidt.getWindowToken(), 0);
                // Trimming means input made only of spaces counts as empty and is rejected below.
                user_name = mUserName_Eidt.getText().toString().trim();
                user_pwd = mUserPassword_Edit.getText().toString().trim();
                // 检测输入信息合法性
                if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(user_pwd)) {
                    // RegUtils.isEmail returns 0 when the address is accepted; -1, -2 and -3 each
                    // get their own toast, and any other value ends the click silently.
                    int value_int = RegUtils.isEmail(user_name);
                    if (value_int == 0) {
                        // Inclusive bounds on the trimmed password: 5 characters is rejected, 6
                        // and 32 pass, 33 is rejected.
                        if (user_pwd.length() >= 6 && user_pwd.length() <= 32) {
                            // Parameter names are comma separated and pair with the trailing
                            // values by position, so user_name is sent as user_id and user_pwd as
                            // pwd.
                            registerTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT,
                                    0, "account/reg.php",
                                    "user_id,pwd",
                                    user_name, user_pwd);
                            // The callback is attached before the thread starts, so it is already
                            // there when the task finishes.
                            registerTask.setResultCallBack(mRegCallBack);
                            currentThreadTask = new Thread(registerTask);
                            currentThreadTask.start();
                            // The dialog is created after the thread starts, but handler messages
                            // cannot run until this click handler returns on the main thread, so
                            // mDialog is always set before dismissDialog reads it.
                            showDialog();

                        } else {
                            Toast.makeText(mContext, "密码长度必须>=6，<=32", 200).show();
                            return;
                        }
                    } else if (value_int == -1) {
                        Toast.makeText(mContext, "邮箱格式不正确", 200).show();
                        return;
                    } else if (value_int == -2) {
                        Toast.makeText(mContext, "邮箱为空或长度超过20个字符", 200).show();
                        return;
                    } else if (value_int == -3) {
                        Toast.makeText(mContext, "邮箱不能为空", 200).show();
                        return;
                    }

                } else {
                    Toast.makeText(mContext, "账号或密码不能为空", 100).show();
                    return;
                }
                break;
        }
    }

    private void showDialog() {
        mDialog = DialogUtils.getWaitDialog(mContext, "正在注册验证");
        mDialog.show();
    }

    /**
     * Only the what values of this handler; they just need to differ from each other.
     */
    private static final int SIGN_REG_FAIL = 0x1032;
    private static final int SIGN_REG_SUCCESS = 0x1031;
    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs there and may touch views that the network callback must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SIGN_REG_FAIL:// 用户注册 失败
                    dismissDialog();
                    handleRegFail(msg);
                    break;
                case SIGN_REG_SUCCESS:// 用户注册 成功
                    dismissDialog();
                    handleRegSuccess(msg);
                    break;
            }
        }
    };

    /**
     * msg.obj is the access_info object. The org.json opt getters return 0 or an empty string for
     * missing keys, so a partial object still yields a token instead of throwing.
     */
    private void handleRegSuccess(android.os.Message msg) {
        JSONObject object = (JSONObject) msg.obj;
        int arg1 = msg.arg1;
        if (object != null) {
            TokenBean user_token = new TokenBean();
            user_token.setUser_id(object.optInt("user_id"));
            user_token.setAccess_token(object.optString("access_token"));
            user_token.setExpire_time(object.optLong("expire_time"));
            user_token.setRefresh_token(object.optString("refresh_token"));

            // The token must be saved before the next screen starts, because
            // RegisterDetailActivity reads the user id and access token from LoginManager in its
            // onCreate.
            LoginManager.sharedManager(mContext).saveLogin(user_token);
            Intent reg_Intent = new Intent(mContext, RegisterDetailActivity.class);
            ((Activity) mContext).startActivity(reg_Intent);

            // 发送自毁广播
            Intent finishIntent = new Intent();
            // Goes to any receiver registered for this action; finish() below closes this screen
            // either way.
            finishIntent.setAction("android.intent.action.FinishActivity");
            sendBroadcast(finishIntent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
    }

    /**
     * arg1 holds the server ret_code for server-reported failures and 0 for empty messages, but
     * every failure shows the same toast.
     */
    private void handleRegFail(android.os.Message msg) {
        int arg = msg.arg1;
        if (arg != -1) {
        }

        Toast.makeText(this, "注册失败", 0).show();
    }

    private void dismissDialog() {
        // Nulling mDialog after dismissing makes a second call do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;

        }
    }

    /**
     * 软件服务协议添加点击
     */
    private void setRegintText() {
        String infoText = "轻触上面的“注册”按钮，即表示你同意《POCO摄影 用户许可协议》";
        NoLineClickSpan clickableSpan = new NoLineClickSpan(infoText);
        // Index 18 is the opening 《 in infoText (轻0 触1 … 同16 意17 《18), so only the bracketed
        // agreement title up to the end is clickable.
        setClickableSpanForTextView(mRegintText, clickableSpan, infoText, 18, infoText.length());

    }

    private void setClickableSpanForTextView(TextView tv, ClickableSpan clickableSpan, String text, int start, int end) {
        SpannableString sp = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        sp.setSpan(clickableSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
        tv.setLinkTextColor(Color.GRAY);
        // Without LinkMovementMethod, taps never reach the span's onClick. It also makes the view
        // focusable and clickable, which is why the three calls below come after it.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setFocusable(false);
        tv.setClickable(false);
        tv.setLongClickable(false);
    }


    /**
     * Draws the link in the TextView's link color without an underline, and opens the agreement
     * screen when tapped.
     */
    private class NoLineClickSpan extends ClickableSpan {
        public NoLineClickSpan(String text) {
            super();

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor comes from setLinkTextColor, set to gray above.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, UserLicenseAgreementActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * It only posts messages to mHandler and touches no views, so it works on whichever thread
     * calls it.
     */
    private BaseNetConnectionTask.INetConResultCallBack mRegCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            try {
                Log.i(TAG, "register result received");
                JSONObject rootJson = new JSONObject(result);
                // Success takes
                // {"code":200,"data":{"ret_code":0,"ret_data":{"access_info":{...}}}}. A nonzero
                // ret_code is sent in arg1, a code other than 200 sends an empty failure, and a
                // missing key throws into the catch below.
                if (rootJson.getInt("code") == 200) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    int ret_code = dataJson.getInt("ret_code");
                    if (ret_code == 0) {
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = ret_code;
                        msg.what = SIGN_REG_SUCCESS;
                        JSONObject ret_data = dataJson.getJSONObject("ret_data");
                        JSONObject authJson = ret_data.getJSONObject("access_info");
                        msg.obj = authJson;
                        mHandler.sendMessage(msg);

                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = ret_code;
                        msg.what = SIGN_REG_FAIL;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    mHandler.sendEmptyMessage(SIGN_REG_FAIL);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SIGN_REG_FAIL);
            }
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            // The dialog is closed through the handler, and NetExceptionManager then handles the
            // error code.
            mHandler.sendEmptyMessage(SIGN_REG_FAIL);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };


}
