/*
 * Screen for resetting a forgotten password. It collects a phone number with its zone, a
 * verification code and a new password, checks them, and passes them to GetBackPassWordViewModel.
 * Text watchers on all three inputs keep the reset button enabled only while every field is
 * non-empty after trimming. A click shows the loading dialog and calls fetch. The view model
 * reports back through StaticHandler, whose message leads either to a server-message toast or to a
 * success dialog that removes this view. Blur and reset calls from the login module are passed on
 * to each input.
 */
package cn.garmevio.photo.ui.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.listener.BlurInvalidateListener;
import cn.garmevio.photo.ui.login.listener.OnInputResetListener;
import cn.garmevio.photo.ui.login.listener.OnToHelpPageListener;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;
import cn.garmevio.photo.ui.login.viewmodel.GetBackPassWordViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.edittext.VerifyEditLayout;

import java.lang.ref.WeakReference;

public class ForgetPasswordView extends BaseNeedLoadLayout implements BlurInvalidateListener, View.OnClickListener, OnInputResetListener {


	private PhoneNumInputView mPhoneNumInputView;
	private VerifyEditLayout mVerifyEditLayout;
	private PassEditLayout mPassEditLayout;
	private Button mBtnResetPw;

	/**
	 * Created in the constructor after initView and handed to the view model, so results arrive as
	 * messages on this handler rather than as direct calls.
	 */
	private StaticHandler mHanlder;
	private OnToHelpPageListener mListener;
	private GetBackPassWordViewModel getPwdViewModel;
	/**
	 * Built lazily on the first successful reset and reused for any later success.
	 */
	private Dialog resetPwdSuccessDg;

	public ForgetPasswordView(Context context) {
		this(context, null);
	}

	public ForgetPasswordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ForgetPasswordView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		// The no-argument Handler constructor binds to the looper of the thread running this
		// constructor, normally the UI thread inflating the view, so handleMessage can touch views
		// directly.
		mHanlder = new StaticHandler(this);
		getPwdViewModel = new GetBackPassWordViewModel(mHanlder);
	}

	/**
	 * Holds the view only weakly so a pending message does not keep a detached view alive; if the
	 * view has been collected, the message is dropped.
	 */
	private static class StaticHandler extends Handler {

		private WeakReference<ForgetPasswordView> weakReference;

		public StaticHandler(ForgetPasswordView forgotPasswordView) {
			weakReference = new WeakReference<>(forgotPasswordView);
		}

		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ForgetPasswordView forgetPasswordView = weakReference.get();
			if (forgetPasswordView != null) {
				// 258: reset succeeded, 259: reset failed with a server message
				switch (msg.what) {
					case 258:
						forgetPasswordView.requestGetbackSuccess();
						break;
					case 259:
						forgetPasswordView.requestGetbackFail((String) msg.obj);
						break;
				}
			}

		}
	}

	private void requestGetbackFail(String msg) {
		// Both outcomes dismiss the loading dialog shown by onClickGetback before reporting.
		dismissLoginDialog();
		ServerMsgToast.show(msg);
	}

	private void requestGetbackSuccess() {
		dismissLoginDialog();
		if (resetPwdSuccessDg == null) {
			resetPwdSuccessDg = DialogUtils.promptDialog(getContext(), "密码重置成功，请用新密码重新登录", "确认", new DialogUtils.ConfirmDialog() {
				@Override public void onOKClick(Dialog dialog) {
					// Confirming pops this screen through the shared view manager, the same path
					// the back button takes.
					LoginModuleViewManager.getInstance().removeView();
				}

				@Override public void onCancleClick(Dialog dialog) {

				}

				@Override public void onDialogDissmiss() {

				}
			});
		}
		resetPwdSuccessDg.show();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.login_module_view_forgot_password, this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.tv_help).setOnClickListener(this);
		mBtnResetPw = findViewById(R.id.btn_reset_pw);
		mPhoneNumInputView = findViewById(R.id.phone_num_input);
		mPassEditLayout = findViewById(R.id.password_edit);
		mVerifyEditLayout = findViewById(R.id.verify_edit);
		mVerifyEditLayout.bindDataView(mPhoneNumInputView);
		mVerifyEditLayout.setType(1);
		mVerifyEditLayout.setEnableRuleEt(mPhoneNumInputView.getEtPhone());
		// Each field gets its own watcher instance, but every instance rechecks all three fields,
		// so editing any one of them refreshes the button state.
		mVerifyEditLayout.addTextWatcher(new ResetPwTextWatcher());
		mPhoneNumInputView.addTextWatcher(new ResetPwTextWatcher());
		mPassEditLayout.addTextWatcher(new ResetPwTextWatcher());
		mBtnResetPw.setOnClickListener(this);
		mPassEditLayout.setHin(getContext().getString(R.string.reset_pw_hint));
	}

	public void setZoneNum(int zoneNum) {
		mPhoneNumInputView.setZoneNum(zoneNum);
	}

	@Override public void setBlurringView(View blurringView) {
		mPhoneNumInputView.setBlurringView(blurringView);
		mVerifyEditLayout.setBlurringView(blurringView);
		mPassEditLayout.setBlurringView(blurringView);
	}

	@Override public void onInvalidate() {
		mPhoneNumInputView.invalidateBlur();
		mVerifyEditLayout.invalidateBlur();
		mPassEditLayout.invalidateBlur();
	}

	public void setOnToHelpPageListener(OnToHelpPageListener listener) {
		this.mListener = listener;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				hideKeyBoard();
				LoginModuleViewManager.getInstance().removeView();
				break;
			case R.id.btn_reset_pw:
				hideKeyBoard();
				onClickGetback();
				break;
			case R.id.tv_help:
				hideKeyBoard();
				if (mListener != null) {
					mListener.onToHelpPageListener();
				}
				break;
		}
	}

	private void hideKeyBoard() {
		KeyboardUtil.hideKeyboard(this);
	}

	private void onClickGetback() {
		// Only the phone number is trimmed here; the code and password are sent as typed, although
		// the watcher trims all three when deciding whether the button is enabled.
		String phone = mPhoneNumInputView.getText().toString().trim();
		String verifyCode = mVerifyEditLayout.getText().toString();
		String pwd = mPassEditLayout.getText().toString();
		// Checks run in order and stop at the first failure. An empty field fails silently, a bad
		// format shows a toast, and the loading dialog appears only once all three pass.
		if (!checkEditPhone(phone)) return;
		if (!checkVerifyCode(verifyCode)) return;
		if (!checkPwd(pwd)) return;
		showLoginDialog();
		getPwdViewModel.fetch(mPhoneNumInputView.getZoneNum(),phone,verifyCode,pwd);
	}


	private boolean checkEditPhone(String phone) {
		if (TextUtils.isEmpty(phone)) return false;
		if (!RegUtils.isMobile(phone)) {
			ToastUtil.getInstance().showShort("手机号格式不正确");
			return false;
		}
		return true;
	}

	private boolean checkVerifyCode(String code) {
		if (TextUtils.isEmpty(code)) return false;
		if (!RegUtils.isNumber(code)) {
			ToastUtil.getInstance().showShort("验证码格式不正确");
			return false;
		}
		return true;
	}

	private boolean checkPwd(String pwd) {
		// The digits-and-letters rule is checked before the general format rule, so a password
		// failing both shows only the first toast.
		if (TextUtils.isEmpty(pwd)) return false;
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

	@Override public void onInputReset() {
		mPhoneNumInputView.reset();
		mVerifyEditLayout.reset();
		mPassEditLayout.reset();
	}

	private void updateVerifySendButton() {
		// While the code countdown runs, the send button is left alone; otherwise it is reset on
		// every text change.
		if (mVerifyEditLayout.isCountDowning()) return;
		mVerifyEditLayout.resetSendBtn();
	}

	private class ResetPwTextWatcher implements TextWatcher {

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override public void afterTextChanged(Editable s) {
			String phone = mPhoneNumInputView.getText().toString().trim();
			String code = mVerifyEditLayout.getText().toString().trim();
			String pwd = mPassEditLayout.getText().toString().trim();
			// For example, a phone field holding only spaces trims to empty and keeps the button
			// disabled even when the code and password are filled.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd)) {
				mBtnResetPw.setEnabled(true);
			} else {
				mBtnResetPw.setEnabled(false);
			}
			updateVerifySendButton();

		}
	}
}
