/*
 * Keeps the logged-in user's access token valid and ends the session when the server rejects it.
 * checkToken refreshes the token once its expiry time has passed and otherwise asks the server for
 * the token's status. AccessTokenViewModel reports the outcome as messages to a Handler on the
 * main looper. That Handler either records the check time, refreshes the token, retries after a
 * network failure, or shows a forced re-login dialog. The retry counters are reset by every new
 * check or refresh and are used up only by retries after network failures. handleCodeErr lets
 * other requests send an error code into the same flow from any thread.
 */
package cn.garmevio.photo.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.login.viewmodel.AccessTokenViewModel;

import com.baidu.mobstat.StatService;

/**
 * token 管理：检查 token 状态、过期时刷新，被挤掉线时提示重新登录。
 * 接口由 AccessTokenViewModel 请求，结果回到主线程处理。
 */
public class AccessTokenManager {

    /**
     * Created lazily by sharedInstance with the application context.
     */
    private static AccessTokenManager _instance = null;

    // 网络失败时的重试次数
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Message what values that AccessTokenViewModel posts to mHandler, with the detailed result in
     * arg1.
     */
    public static final int MSG_TOKEN_STATUS_SUCCESS = 602;
    public static final int MSG_TOKEN_STATUS_FAIL = 603;
    public static final int MSG_REFRESH_TOKEN_FAIL = 605;

    /**
     * arg1 values of a failure message; only ERR_NETWORK leads to a retry.
     */
    private static final int ERR_RESP_CODE = -2;
    private static final int ERR_NETWORK = -4;

    /**
     * A network failure decrements the counter before testing it. From 2, the first failure leaves
     * 1 and retries, and the second leaves 0 and stops, so each check or refresh gets one retry.
     */
    private int mRefreshTokenRetryCount = MAX_RETRY_COUNT;
    private int mTokenStatusRetryCount = MAX_RETRY_COUNT;

    // 上次检查完token时间（秒）
    private long lastCheckTokenTime;

    private Context mContext;
    private AccessTokenViewModel mViewModel;

    /**
     * Runs on the main looper because its cases may open a dialog and start activities.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TOKEN_STATUS_SUCCESS:
                    if (msg.arg1 == AccessTokenViewModel.TOKEN_STATUS_GOOD) {
                        // Seconds, the same unit that saveUpdateTokenTime writes.
                        lastCheckTokenTime = System.currentTimeMillis() / 1000;
                    } else if (msg.arg1 == AccessTokenViewModel.TOKEN_STATUS_OVER_TIME) {
                        // false resets the refresh retry counter, since this starts a new refresh
                        // and is not a retry.
                        refreshToken(false);
                    } else {
                        // 弹窗提示被挤掉线
                        forceLogin();
                    }
                    break;
                case MSG_TOKEN_STATUS_FAIL:
                    // Failures other than ERR_NETWORK are dropped without a retry or a logout.
                    if (msg.arg1 == ERR_NETWORK) {
                        mTokenStatusRetryCount--;
                        if (mTokenStatusRetryCount > 0) {
                            checkTokenStatus(true);
                        }
                    }
                    break;
                case MSG_REFRESH_TOKEN_FAIL:
                    // 0: 返回的token不完整；-2: 返回错误码，都需重新登录
                    if (msg.arg1 == 0 || msg.arg1 == ERR_RESP_CODE) {
                        // An incomplete token or an error code from the refresh ends the session,
                        // because the refresh token cannot be used again.
                        forceLogin();
                    } else if (msg.arg1 == ERR_NETWORK) {
                        mRefreshTokenRetryCount--;
                        if (mRefreshTokenRetryCount > 0) {
                            refreshToken(true);
                        }
                    }
                    break;
            }
        }
    };

    private AccessTokenManager(Context context) {
        mContext = context;
        mViewModel = new AccessTokenViewModel(context, mHandler);
    }

    /**
     * Not synchronized, so the first call is expected to come from the main thread.
     */
    public static AccessTokenManager sharedInstance() {
        if (_instance == null) {
            _instance = new AccessTokenManager(MyApplication.getAppContext());
        }
        return _instance;
    }

    /**
     * 登录保存新 token 时重置检查时间
     */
    public void saveUpdateTokenTime() {
        lastCheckTokenTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 已登录时：token 过期则刷新，否则检查状态
     */
    public void checkToken() {
        if (!LoginManager.sharedManager().isLogin()) {
            return;
        }
        // Compared in seconds against the current time divided by 1000; once the expiry has
        // passed, a status check is skipped and the token is refreshed directly.
        long expireTime = LoginManager.sharedManager().getExpireTime();
        if (System.currentTimeMillis() / 1000 > expireTime) {
            refreshToken(false);
        } else {
            checkTokenStatus(false);
        }
    }

    /**
     * isFailRetry is true only when called from mHandler after a network failure, so that the
     * counter keeps counting down instead of resetting.
     */
    private void checkTokenStatus(boolean isFailRetry) {
        if (!isFailRetry) {
            mTokenStatusRetryCount = MAX_RETRY_COUNT;
        }
        mViewModel.checkTokenStatus(MyApplication.getQueue(), LoginManager.sharedManager().loginUid(),
                LoginManager.sharedManager().getAccessToken());
    }

    public void refreshToken(boolean isFailRetry) {
        if (!isFailRetry) {
            mRefreshTokenRetryCount = MAX_RETRY_COUNT;
        }
        mViewModel.refreshToken(MyApplication.getQueue(), LoginManager.sharedManager().loginUid(),
                LoginManager.sharedManager().getRefreshToken());
    }

    /**
     * 提示重新登录：确认后退出登录，打开登录页并关闭其他页面
     */
    public void forceLogin() {
        // Without a foreground activity no dialog can be shown, so the user is only logged out.
        final Activity currentContext = MyApplication.getCurrentActivity();
        if (currentContext == null) {
            LoginManager.sharedManager().logout();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(R.string.force_login_confirm);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginManager.sharedManager().logout();

                // Opens the login page from the current activity and closes that activity.
                Intent intent = new Intent(currentContext, LoginActivity.class);
                intent.putExtra("keepLive", true);
                currentContext.startActivity(intent);
                currentContext.finish();

                // Sent for any registered receivers; the finishAll extra tells them to close all
                // pages.
                Intent iBroadcast = new Intent();
                iBroadcast.setAction("android.intent.action.FinishActivity");
                iBroadcast.putExtra("finishAll", true);
                currentContext.sendBroadcast(iBroadcast);
            }
        });
        // Cannot be dismissed by back or an outside tap, so confirming is the only way out of the
        // dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 接口返回错误码时调用，可在任意线程：205 token过期刷新；216/217 需要重新登录
     */
    public void handleCodeErr(final int code) {
        // Posted to the main-looper handler, so callers on network threads can report codes and
        // the dialog still opens on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == CommonCanstants.CODE_REQUEST_BACK_TOKEN_TIME_OUT) {
                    refreshToken(false);
                } else if (code == CommonCanstants.CODE_REQUEST_BACK_REFRESHTOKEN_ERROR || code == 217) {
                    forceLogin();
                }
                // Each code is counted as its own event, for example 217 becomes "code/217",
                // including codes that cause no action above.
                StatService.onEvent(mContext, String.format("code/%d", code), null);
            }
        });
    }
}
