/*
 * Lets a logged-in user change the password and, on success, logs out and returns to the login
 * screen. onCreate reads user_id and access_token from LoginManager's token. The OK button runs a
 * chain of checks on the three fields, shows a wait dialog and starts a BaseNetConnectionTask on a
 * new thread. Its callback turns the server reply into an EDIT_PASSWORD_SUCCESS or
 * EDIT_PASSWORD_FAIL message for mHandler, which closes the dialog and shows the outcome. mDialog
 * is the shared state: while it shows, further taps send nothing, and dismissing it clears it.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.garmevio.photo.login.AccessTokenManager;
import cn.garmevio.photo.login.LoginActivity;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.APPFileUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.NetWorkHelper;

import com.baidu.mobstat.StatService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mBack;
    private TextView mSureBtn;
    private EditText mOrgPwd, mNewPwd, mSurePwd;


    private Context mContext;
    private Dialog mDialog;
    private int user_id;
    private String access_token;
    private TokenBean userToken;

    BlogImageCallBack callback;
    /**
     * 修改密码网络请求任务
     */
    private BaseNetConnectionTask editPwdTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        mContext = this;
        userToken = LoginManager.sharedManager(mContext).getTokenBean();
        // With no token, user_id is 0 and access_token is null, which later makes the OK button
        // skip the request.
        user_id = (userToken != null ? userToken.getUser_id() : 0);
        access_token = (userToken != null ? userToken.getAccess_token() : null);
        initView();
    }
private void debug(){
    System.out.print(callback.toString());
}

    private void initView() {
        // The user form section of this layout is hidden; only the three password fields are used.
        findViewById(R.id.edit_password_user_form).setVisibility(View.GONE);
        mOrgPwd = (EditText) findViewById(R.id.id_org_pwd);
        mNewPwd = (EditText) findViewById(R.id.id_new_pwd);
        mSurePwd = (EditText) findViewById(R.id.id_sure_pwd);//调出软键盘
        InputMethodManager inputManager = (InputMethodManager) mOrgPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the old-password field so typing can start at once.
        inputManager.showSoftInput(mOrgPwd, 0);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setImageResource(R.drawable.view_photo_back_selector);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("修改密码");
        mSureBtn = (TextView) findViewById(R.id.ok);
        mSureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.ok:
                // All three values are trimmed, so spaces at either end are dropped before any
                // check and before sending.
                String orgText = mOrgPwd.getText().toString().trim();
                String newText = mNewPwd.getText().toString().trim();
               String surText= mSurePwd.getText().toString().trim();
                //声明一个给定的正则表达式
                String regEx = "[^_a-zA-Z0-9]";
                //创建一个Pattern
                Pattern patten = Pattern.compile(regEx);
                //创建一个matcher，与输入字符串进行匹配
                Matcher m = patten.matcher(newText);
                // Checks run in this order and stop at the first failure with a toast; only the
                // mismatch case also clears the confirm field.
                if (TextUtils.isEmpty(orgText)){
                    Toast.makeText(this, "原密码不能为空", 100).show();
                    break;
                }
                if (TextUtils.isEmpty(newText)){
                    Toast.makeText(this, "新密码不能为空", 100).show();
                    break;
                }
                if (TextUtils.isEmpty(surText)){
                    Toast.makeText(this, "确认密码不能为空", 100).show();
                    break;
                }if (newText.equals(orgText)){
                    Toast.makeText(this, "新密码与原密码一致，无需修改", 100).show();
                    break;
                }
                if (!newText.equals(surText)){
                    Toast.makeText(this, "确认密码与新密码不一致，请重新输入", 100).show();
                    mSurePwd.setText("");
                    break;
                }
                // Length counts chars after trimming: 6 and 32 pass, 5 and 33 fail.
                if (newText.length()<6||newText.length()>32){
                    Toast.makeText(this, "密码长度在6~32个字符之间", 100).show();
                    break;
                }
                // find() succeeds on the first char that is not a letter, digit or underscore, so
                // "abc 123" with an inner space, or any Chinese char, is rejected while "ab_123"
                // passes.
                if (m.find()){
                    Toast.makeText(this, "密码不能为特殊字符或中文", 100).show();
                    break;
                }
                // The text must hold at least one digit and one letter, in any order. "abc123",
                // "12ab3", "a1b2" and "abc_123" pass, while "123456" and "abcdef" fail.
                if (!newText.matches(".*[0-9].*") || !newText.matches(".*[a-zA-Z].*")){
                    Toast.makeText(this, "密码不能纯数字或英文", 100).show();
                    break;
                }
                //网络是否可用
                if (!NetWorkHelper.isNetworkAvailable(mContext)){
                    Toast.makeText(this, "当前网络不可用，请检查网络连接情况", 100).show();
                    break;
                }


                // Without a positive user_id and a token the tap ends here, with no toast and no
                // request.
                if ((user_id > 0) && (access_token != null)) {
                    // A second tap while the wait dialog shows sends nothing more.
                    if (null != mDialog && mDialog.isShowing()) {
                        break;
                    }
                    //提示等待弹框
                    showDialog();
                    //提交修改密码请求
                    editPwdTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "user/modify_pwd.php",
                            "user_id,old_pwd,new_pwd,new_pwd_confirm,access_token", user_id, orgText, newText,surText,access_token);
                    // The callback is attached before the thread starts, so no reply can come back
                    // before it is in place; the five names in the field string are followed by
                    // five values in the same order.
                    editPwdTask.setResultCallBack(mEidtPnCallBack);
                    new Thread(editPwdTask).start();
                }
                break;
        }
    }




    /**
     * 处理editPwdTask 网络返回数据回调
     */
    private BaseNetConnectionTask.INetConResultCallBack mEidtPnCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            // Results leave this callback only as messages to mHandler, which does all the dialog
            // and toast work.
            try {
                JSONObject rootJson = new JSONObject(result);
                int code = rootJson.getInt("code");
                // Both code and ret_code must succeed: code 200 with ret_code 0 gives the success
                // toast and logout, while code 200 with ret_code 3 gives the failure toast and a
                // stats event "ret_code=3".
                if (code == 200) {//请求成功
                    JSONObject dataJObj = rootJson.getJSONObject("data");
                    int ret_code = dataJObj.getInt("ret_code");

                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = ret_code;
                    msg.what = EDIT_PASSWORD_SUCCESS;
                    mHandler.sendMessage(msg);
                    if (ret_code != 0) {
                        StatService.onEvent(mContext, "err/user/modify_pwd", String.format("ret_code=%d", ret_code));
                    }
                } else {
                    mHandler.sendEmptyMessage(EDIT_PASSWORD_FAIL);
                    // A non-200 code is also handed to AccessTokenManager and logged as
                    // "code=<n>".
                    AccessTokenManager.sharedInstance().handleCodeErr(code);
                    StatService.onEvent(mContext, "err/user/modify_pwd", String.format("code=%d", code));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON, or that lacks code, data or ret_code, fails the
                // same way and is logged as "json".
                mHandler.sendEmptyMessage(EDIT_PASSWORD_FAIL);
                StatService.onEvent(mContext, "err/user/modify_pwd", "json");
            }
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            // A network failure ends the wait through the FAIL message and passes errCode to
            // NetExceptionManager.
            mHandler.sendEmptyMessage(EDIT_PASSWORD_FAIL);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };


    private static final int EDIT_PASSWORD_SUCCESS = 0x00001026;
    private static final int EDIT_PASSWORD_FAIL = 0x00001027;

    /**
     * 15 * 1000 = 15000, passed to the task as its timeout.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /**
     * 处理修改密码结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before either outcome is shown, so every reply, good or bad,
            // ends the wait state.
            dismissDialog();
            switch (msg.what) {

                case EDIT_PASSWORD_SUCCESS:
                    int ret_code = msg.arg1;
                    if (ret_code == 0) {
                        Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
                        //清除cookie，返回登录界面
                        onClickExit();
                    } else {
                        Toast.makeText(mContext, "修改密码失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case EDIT_PASSWORD_FAIL:
                    Toast.makeText(mContext, "修改密码失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }


        /**
         * 关闭dialog
         */
        private void dismissDialog() {
            // Setting mDialog to null lets the next OK tap pass the isShowing guard and send
            // again.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

    };

    /**
     * 弹出请求框
     */
    private void showDialog() {
        // Replaces mDialog, which the guard in onClick ensures is null or not showing whenever
        // this runs.
        mDialog = DialogUtils.getWaitDialog(mContext, "正在提交");
        mDialog.show();
    }

    /**
     * 退出当前登录账号
     */
    private void onClickExit() {
        //清除登录信息，清除token
        LoginManager.sharedManager(mContext).logout();
        //清除推送的shared
        SharedPreferences push_Shared = mContext.getApplicationContext().getSharedPreferences("push_shared", MODE_PRIVATE);
        // commit writes synchronously, so the push settings are gone before the login screen
        // starts.
        push_Shared.edit().clear().commit();
        //清空各种网络请求缓存文件
        APPFileUtils.clearCacth(mContext);
        //跳转登录界面
        Intent MainIntent = new Intent(this, LoginActivity.class);
        //退出登录保持app活跃。告诉login
        MainIntent.putExtra("keepLive", true);
        startActivity(MainIntent);
        Intent broadintent = new Intent();
        // Any receiver registered for this action gets finishAll=true; this screen then finishes
        // itself.
        broadintent.setAction("android.intent.action.FinishActivity");
        broadintent.putExtra("finishAll",true);
        //广播关闭其他界面
        sendBroadcast(broadintent);
        finish();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }
}
