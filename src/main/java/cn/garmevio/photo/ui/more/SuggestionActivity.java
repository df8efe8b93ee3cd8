/*
 * Collects feedback text, tags it with the app version, device model, OS version and network type,
 * and submits it through AddMessageViewModel while a wait dialog is shown. The view model reports
 * back to mHandler, which always closes the dialog, then finishes the screen on code 1212 or shows
 * a failure toast on 1213. Empty input, or input identical to the device summary, is rejected
 * before any request is made.
 */
package cn.garmevio.photo.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.viewmodel.AddMessageViewModel;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.UmengUtils;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener{

    private TextView mCommand;

    private EditText mEdit;

    private Context mContext;

    private ImageView back;

    /**
     * Fixed recipient id passed to addMessage with every submission.
     */
    private final String member_id = "175162620";

    private Dialog mDialog;

    private AddMessageViewModel mAddMessageViewModel;

    /**
     * Created on the main thread during construction, so results posted to it are handled there.
     * The dialog is dismissed before the switch, so every code, known or not, clears it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            switch (msg.what){
                case 1212:
                    //发送成功
                    Toast.makeText(mContext,"提交成功",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(0, R.anim.pop_right_out);
                    break;
                case 1213:
                    //发送失败
                    Toast.makeText(mContext,"提交失败",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
    }

    @Override
    public void onResume() {
        setPageName("homepage.activity.PocoCommandSuggessActivity");
        super.onResume();
    }

    /**
     * 获取应用信息
     * @return
     */
    private String getAppInfo(){

        // Builds one line: 版本 with the version name, then the model, Android with the release
        // number, and the network type, separated by a comma and a space. The same string is used
        // both to reject unchanged input and as the suffix added to the submission.
        StringBuffer buffer = new StringBuffer();

        //版本名称
        String versionName = AppInfomationUtils.getVersion(mContext,new AppStandModelConfig().isStandModel());
        //手机型号
        String phoneModel = Build.MODEL;
        //操作系统
        String opSystem = "Android";
        //系统版本
        String sysVersion = Build.VERSION.RELEASE;
        //网络状态
        String netWorkState = NetWorkHelper.getNetworkType(mContext);

        buffer.append("版本").append(versionName).append(", ");
        buffer.append(phoneModel).append(", ");
        buffer.append(opSystem).append(sysVersion).append(", ");
        buffer.append(netWorkState);

        return buffer.toString();
    }

    /**
     * 显示对话框
     */
    private void showDialog(String text){
        mDialog = DialogUtils.getWaitDialog(mContext,text);

        mDialog.show();
    }

    /**
     * 释放对话框资源
     */
    private void dismissDialog(){
        // Does nothing if no dialog exists or it is hidden, so the handler can call it on every
        // message.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }

    }


    /**
     * 初始化View
     */
    protected void initView() {
        setContentView(R.layout.activity_suggestion);

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.poco_setting_ideal);
        back = (ImageView)findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        mCommand = (TextView)findViewById(R.id.poco_command_suggess);
        mCommand.setOnClickListener(this);
        mEdit = (EditText)findViewById(R.id.poco_suggess_text_edit);

    }

    /**
     * 执行按键事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so leaving always goes through onClickBack and its slide-out animation.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.back_btn:
                onClickBack();
                break;
            case R.id.poco_command_suggess:

                processUploadSuggess();

                break;
        }

    }

    /**
     * 点击返回
     */
    private void onClickBack() {
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * 执行发送反馈操作
     */
    private void processUploadSuggess(){

        String content = mEdit.getText().toString();

        // TextUtils.isEmpty treats only null or a zero-length string as empty, so text made only
        // of whitespace passes this check.
        if(TextUtils.isEmpty(content) || content.equals(getAppInfo())){
            Toast.makeText(mContext, "建议不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        UmengUtils.setFeedback(this);
        // The device summary is appended in parentheses, so the text slow becomes slow (版本…,
        // model, Android…, network type), and getAppInfo is called a second time here.
        content = String.format("%s (%s)", content, getAppInfo());
        showDialog("正在提交反馈...");

        // The dialog is shown before the network check, so the offline branch has to dismiss it
        // itself; the view model is created on the first online submission and reused after that.
        if(NetWorkHelper.checkNetState(mContext)) {
            String uid = LoginManager.sharedManager().loginUid();
            String token = LoginManager.sharedManager().getAccessToken();
            if (mAddMessageViewModel == null) {
                mAddMessageViewModel = new AddMessageViewModel(mHandler);
            }
            mAddMessageViewModel.addMessage(content, member_id, uid, token, 0);
        }else{
            dismissDialog();
            Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
        }

    }
}
