/*
 * Changes the logged-in user's password. Three password fields share one watcher, which enables
 * the send button only when all three are non-empty. Tapping the button checks the input locally;
 * then, with a network and a stored uid and token, it shows a wait dialog and asks
 * EditPasswordViewModel to submit. The handler takes 256 for success or 257 with a server message,
 * and both stop the button's loading and close the dialog. Success logs out and shows a prompt
 * whose confirm clears the cache, opens LoginActivity and broadcasts a finish-all action before
 * finishing.
 */
package cn.garmevio.photo.ui.user;

import android.app.Dialog;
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
import android.widget.Toast;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.viewmodel.EditPasswordViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.APPFileUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	public final String TAG = getClass().getSimpleName();
	private Context mContext;
	private ImageView mBack;
	private TextView mTitle;
	private PassEditLayout oldPwdEdit;
	private PassEditLayout newPwdEdit;
	private PassEditLayout newSurePwdEdit;
	private TextLoadLayout sendBt;
	private Dialog mDialog;
	private Dialog resetPwdSuccessDg;
	private EditPasswordViewModel mViewModel;

	/**
	 * Read once in onCreate from LoginManager; if the uid is empty or the token is null, a submit
	 * that passes every check does nothing.
	 */
	private String user_id;

	private String access_token;


	/**
	 * Runs on the main thread; message 257 expects a String in msg.obj for the toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 256: // 修改成功
					sendBt.stopLoad();
					dismissDialog();
					resetPwdSuccess();
					break;
				case 257: // 修改失败
					sendBt.stopLoad();
					dismissDialog();
					resetPwdFail((String) msg.obj);
					break;
			}
		}
	};


	private void resetPwdFail(String msg){
		ServerMsgToast.show(msg);
	}

	private void resetPwdSuccess(){
		// The dialog is built once and reused if success is reported again.
		if (resetPwdSuccessDg == null){
			resetPwdSuccessDg = DialogUtils.promptDialog(this, "密码重置成功，请用新密码重新登录", "确认", new DialogUtils.ConfirmDialog() {
				@Override
				public void onOKClick(Dialog dialog) {
					onClickExit();
				}

				@Override
				public void onCancleClick(Dialog dialog) {

				}

				@Override
				public void onDialogDissmiss() {

				}
			});
		}
		// Logout happens before the prompt appears, so the session is cleared even if the user
		// never taps confirm.
		LoginManager.sharedManager().logout();
		resetPwdSuccessDg.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		mContext = this;
		user_id = LoginManager.sharedManager().loginUid();
		access_token = LoginManager.sharedManager().getAccessToken();
		initView();
		// Created after initView; it only needs the handler, and no submit can happen before
		// onCreate returns.
		mViewModel = new EditPasswordViewModel(mHandler);
	}

	@Override
	public void onResume() {
		setPageName("homepage.activity.EditPasswordActivity");
		super.onResume();
	}

	private void initView() {
		findViewById(R.id.edit_password_homepage_form).setVisibility(View.GONE);
		mBack = (ImageView) findViewById(R.id.back_btn);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_tv);
		mTitle.setText("修改密码");
		oldPwdEdit = (PassEditLayout) findViewById(R.id.edit_password_old);
		newPwdEdit = (PassEditLayout) findViewById(R.id.edit_password_new);
		newSurePwdEdit = (PassEditLayout) findViewById(R.id.edit_password_new_sure);
		oldPwdEdit.setHin("原密码");
		newPwdEdit.setHin("新密码（6-32为数字和字母）");
		newSurePwdEdit.setHin("确认新密码");
		oldPwdEdit.addTextWatcher(textWatcher);
		newPwdEdit.addTextWatcher(textWatcher);
		newSurePwdEdit.addTextWatcher(textWatcher);

		sendBt = (TextLoadLayout) findViewById(R.id.edit_password_send);
		sendBt.setTitle("完成");
		// Stays disabled until updateSendButton sees text in all three fields.
		sendBt.setEnAbled(false);
		sendBt.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 onBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBack();
			break;
		case R.id.edit_password_send:
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String newPwd = newPwdEdit.getText().toString().trim();
			String newSurePwd = newSurePwdEdit.getText().toString().trim();
			//过滤非法字符
			String regex = "[^_a-zA-Z0-9]";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(newPwd);

			// Checks run in this order and stop at the first failure, each with its own toast.
			// Example: a new password ab1 passes the empty and equality checks but fails on
			// length.
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(newSurePwd)) {
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (newPwd.equals(oldPwd)) {
				Toast.makeText(this, "新密码与原密码一致，无需修改", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!newPwd.equals(newSurePwd)) {
				Toast.makeText(this, "确认密码与新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
				// Only the confirmation field is cleared, so the user retypes it and keeps the
				// other two.
				newSurePwdEdit.getEditText().setText("");
				return;
			}
			// Length is counted after trim: 6 to 32 characters, both ends included.
			if (newPwd.length() < 6 || newPwd.length() > 32) {
				Toast.makeText(this, "密码长度在6~32个字符之间",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (m.find()) {
				Toast.makeText(this, "密码不能为特殊字符或中文",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The password must contain at least one digit and at least one letter, in any order.
			// "abc123", "12ab34", "a1b2" and "abc_123" pass; "abcdef" and "123456" fail.
			if (!newPwd.matches(".*[0-9].*") || !newPwd.matches(".*[a-zA-Z].*")) {
				Toast.makeText(this, "密码不能纯数字或英文",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetWorkHelper.checkNetState(mContext)) {
				return;
			}
			if (!TextUtils.isEmpty(user_id) && access_token != null) {
				// A wait dialog that is still showing means a request is in flight, so a second
				// tap is ignored.
				if (mDialog != null && mDialog.isShowing()) {
					return;
				}
				showDialog();
				// Both new values go to the view model, although by this point they are known to
				// be equal.
				mViewModel.editPassword(MyApplication.getQueue(),user_id, oldPwd, newPwd,newSurePwd,access_token);
			}
			break;
		}
	}

	private void onBack() {
		finish();
		overridePendingTransition(0, R.anim.pop_right_out);
	}

	private void showDialog() {
		// 显示正在提交Dialog
		mDialog = DialogUtils.getWaitDialog(mContext, "正在提交");
		mDialog.show();
	}

	private void dismissDialog() {
		// mDialog is set to null only when it was showing, so after each reply the guard in
		// onClick finds no dialog.
		if (mDialog != null) {
			// 隐藏正在提交Dialog
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}

	}

	/**
	 * Logs out again, clears cached files, and sends a broadcast with action FinishActivity and
	 * finishAll true for any receiver of that action.
	 */
	private void onClickExit() {
		LoginManager.sharedManager().logout();
		APPFileUtils.clearCacth(mContext);
		Intent LoginIntent = new Intent(this, LoginActivity.class);
		LoginIntent.putExtra("keepLive", true);
		startActivity(LoginIntent);
		// BroadCast
		Intent mIntent = new Intent();
		mIntent.setAction("android.intent.action.FinishActivity");
		mIntent.putExtra("finishAll", true);
		sendBroadcast(mIntent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void updateSendButton() {
		// Uses untrimmed length, so spaces alone enable the button, and the trimmed empty checks
		// in onClick then reject them.
		if (oldPwdEdit.getText().length() > 0
				&& newPwdEdit.getText().length() > 0
				&& newSurePwdEdit.getText().length() > 0) {
			sendBt.setEnAbled(true);
		} else {
			sendBt.setEnAbled(false);
		}
	}

	/**
	 * One instance is shared by all three fields; only afterTextChanged does any work.
	 */
	private class AllTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			updateSendButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * Initialised when the activity object is constructed, before onCreate, so initView can attach
	 * it even though it is declared last.
	 */
	private AllTextWatcher textWatcher = new AllTextWatcher();
}
