/*
 * Lets the user send feedback as a message through message/add.php. The text box starts with
 * device and app details from getAppInfo, and sending is refused while the text is empty or still
 * equals that prefill exactly. The request runs on a new thread with an AddMessageCallBack bound
 * to mHandler. mHandler closes the wait dialog, then ends the screen on success or keeps it open
 * on failure.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.personletter.AddMessageCallBack;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.NetWorkHelper;

public class PocoCommandSuggessActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdit;

    private TextView mCommand;

    private ImageView back;

    private Context mContext;

    private Intent mLastIntent;

    /**
     * Login token read in onCreate; it supplies user_id and access_token for the request.
     */
    private TokenBean user_token;

    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private BaseNetConnectionTask suggessTask;

    private int user_id;

    /**
     * Fixed recipient, sent as member_id with every feedback message.
     */
    private int member_id = 175162620;

    private String access_token;

    private Dialog mDialog;

    /**
     * The token is read after getLastIntent, so user_id always ends up as the token's user id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        getLastIntent();

        initView();

        user_token = LoginManager.sharedManager(mContext).getTokenBean();

        user_id = user_token.getUser_id();
        access_token = user_token.getAccess_token();
    }

    /**
     * Joins version, device model, Android release and network type with ", "; version 1.0 on
     * model X with release 9 gives 版本1.0, X, Android9, followed by the network type.
     */
    private String getAppInfo() {
        StringBuffer info = new StringBuffer();
        info.append("版本").append(AppInfomationUtils.getVersion(mContext, HttpURLUtils.isStandModel)).append(", ")
                .append(Build.MODEL).append(", ").append("Android").append(Build.VERSION.RELEASE).append(", ")
                .append(NetWorkHelper.getNetworkType(mContext));
        return info.toString();
    }

    protected void getLastIntent() {
        if (mLastIntent != null) {
            try {
                user_id = mLastIntent.getIntExtra("user_id", 0);
            } catch (Exception e) {
                user_id = 0;
            }
        }
    }

    /**
     * Each call replaces mDialog with a new wait dialog.
     */
    private void showDialog(String msg) {
        mDialog = DialogUtils.getWaitDialog(mContext, msg);
        mDialog.show();
    }

    /**
     * mDialog is cleared only when it was showing; a hidden dialog keeps its reference.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void initView() {
        setContentView(R.layout.poco_setting_suggestion_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.poco_setting_ideal);
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        mCommand = (TextView) findViewById(R.id.poco_command_suggess);
        mCommand.setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.poco_suggess_text_edit);
        // processUploadSuggess compares the text with a fresh getAppInfo result, so the prefill
        // counts as unchanged only while every part of it is still the same.
        mEdit.setText(getAppInfo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
            }
            case R.id.poco_command_suggess: {
                processUploadSuggess();
                break;
            }
            default:
                break;
        }
    }

    private void processUploadSuggess() {
        String suggess = mEdit.getText().toString();

        // TextUtils.isEmpty rejects only null or zero-length text; whitespace-only text passes
        // this check.
        if (!TextUtils.isEmpty(suggess) && !suggess.equals(getAppInfo())) {
            // The wait dialog is shown before the network check and closed again at once when
            // there is no connection.
            showDialog("正在提交反馈...");
            if (NetWorkHelper.checkNetState(mContext)) {

                // The parameter names form a comma-separated list matched in order with the values
                // that follow; cache time 0 is passed.
                suggessTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0,
                        "message/add.php", "user_id,member_id,text,access_token", user_id, member_id, suggess, access_token);

                AddMessageCallBack addMessageCallback = new AddMessageCallBack(mHandler);
                suggessTask.setResultCallBack(addMessageCallback);
                Thread t = new Thread(suggessTask);
                t.start();
            } else {
                dismissDialog();
                Toast.makeText(mContext, "网络连接失败", 100).show();
            }

        } else {
            Toast.makeText(mContext, "建议不能为空", 100).show();
        }
    }

    /**
     * Created on the main thread during construction, so results posted from the request thread
     * run here, where dialogs and the activity may be handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The wait dialog is dismissed for every message, whatever the result. The handler
            // treats CODE_ADD_DIALOGUES_SUCCESS as success and closes the screen; CODE_ADD_DIALOGUES_FAIL keeps it open so the text can be
            // sent again.
            dismissDialog();
            switch (msg.what) {
                case CommonCanstants.CODE_ADD_DIALOGUES_SUCCESS: {
                    Toast.makeText(mContext, "反馈提交成功", 100).show();
                    finish();
                	((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                    break;
                }
                case CommonCanstants.CODE_ADD_DIALOGUES_FAIL: {
                    Toast.makeText(mContext, "反馈提交失败", 100).show();
                    break;
                }
            }
        };
    };
}
