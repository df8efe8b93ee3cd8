/*
 * Fetches a one-tap login token through PhoneNumberAuthHelper as soon as the view is built.
 * initAuth registers a TokenResultListener, checks the network environment and, if it is
 * supported, asks for a login token. Results are posted to the UI thread, where success stores
 * mAuthToken and failure shows a toast and notifies IOneKeyLoginListener. Because this runs in the
 * constructor, an unsupported environment is remembered in mEnvUnavailable and replayed when a
 * listener is set later.
 */
package cn.garmevio.photo.ui.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyLoginView extends RelativeLayout implements View.OnClickListener {



	/************************************** view declare*****************************************/
	private TextView mTvPhoneNum;
	private TextView mTvOneKeyLogin;

	private TokenResultListener mTokenListener;
	private PhoneNumberAuthHelper mAlicomAuthHelper;
	private Dialog mLoadingDialog;
	private String mAuthToken;
	private IOneKeyLoginListener mListener;
	/**
	 * Set when checkEnvAvailable fails during construction, before any listener can exist.
	 */
	private boolean mEnvUnavailable;
	private static final int SERVICE_TYPE_LOGIN = 2;
	private static final String TAG = "OneKeyLoginView";


	public OneKeyLoginView(Context context) {
		this(context, null);
	}

	public OneKeyLoginView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OneKeyLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.login_module_view_one_key, this);
		mTvPhoneNum = findViewById(R.id.tv_phone_num);
		mTvOneKeyLogin = findViewById(R.id.tv_one_key_login);
		mTvOneKeyLogin.setOnClickListener(this);
		// Not cancelable by the user; both token callbacks dismiss it.
		mLoadingDialog = DialogUtils.getWaitDialog(context, "请稍等...");
		mLoadingDialog.setCancelable(false);
		initAuth(context);
	}

	private void initAuth(Context context) {
		String secretInfo = "YOUR_AUTH_SDK_INFO";
		mTokenListener = new TokenResultListener() {

			@Override
			public void onTokenSuccess(final String ret) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "onTokenSuccess");
						mLoadingDialog.dismiss();
						TokenRet tokenRet = null;
						// Parsing errors are only printed, leaving tokenRet null so no token is
						// stored.
						try {
							tokenRet = JSON.parseObject(ret, TokenRet.class);
						} catch (Exception  e) {
							e.printStackTrace();
						}
						// The token is kept only when the parsed code equals this literal; any
						// other code leaves mAuthToken unchanged and does not notify the listener.
						if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
							Log.i(TAG, "获取token成功");
							mAuthToken = tokenRet.getToken();
						}
					}
				});
			}

			@Override
			public void onTokenFailed(final String s) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mLoadingDialog.dismiss();
						ToastUtil.getInstance().showShort(s);
						if (mListener != null) {
							mListener.onOnkeyLoginFail();
						}

					}
				});
			}
		};

		mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, (TokenResultListener) mTokenListener);
		mAlicomAuthHelper.setAuthListener((TokenResultListener) mTokenListener); // 设置监听

		mAlicomAuthHelper.setLoggerEnable(true);
		mAlicomAuthHelper.setAuthSDKInfo(secretInfo);
		if (mAlicomAuthHelper.checkEnvAvailable()) {
			// The request is asynchronous; its answer comes back through mTokenListener.
			mAlicomAuthHelper.getLoginToken(context, 5000);
		} else {
			ToastUtil.getInstance().showShort("终端网络环境不支持号码认证");
			mEnvUnavailable = true;
			// When reached from the constructor, mListener is still null here, which is why the
			// flag above is kept for the setter to replay.
			if (mListener != null) {
				mListener.onOnkeyLoginFail();
			}
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_one_key_login:
				if (TextUtils.isEmpty(mAuthToken)){
					ToastUtil.getInstance().showShort("无法获取一键登录token");
				}
				break;
		}
	}

	public void setOnOneKeyLoginListener(IOneKeyLoginListener listener) {
		this.mListener = listener;
		// Replays the environment failure recorded during construction, since the notice in
		// initAuth had no listener to reach.
		if (mEnvUnavailable && listener != null) {
			listener.onOnkeyLoginFail();
		}
	}

	public interface IOneKeyLoginListener {
		void onOneKeyLoginSuccess();
		void onOnkeyLoginFail();
	}

}
