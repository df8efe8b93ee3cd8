/*
 * Keeps the logged-in user's access token usable. checkToken chooses between refreshing an expired
 * token and asking the server whether the current one is still valid; each request runs a
 * BaseNetConnectionTask on a new thread, and its callback turns the result into a Message for a
 * handler on the main looper. That handler records the check time, starts a refresh, retries after
 * network errors or shows the forced-login dialog, so the retry counters and last-check time
 * change only on the UI thread. sharedInstance keeps one instance bound to the application
 * context.
 */
package cn.garmevio.photo.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;

import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenManager {

    public final String TAG = getClass().getSimpleName() ;

    /**
     * Created on the first sharedInstance call; the public constructor can still make separate
     * instances, each with its own handler and counters.
     */
    private static AccessTokenManager _instance = null;
    private int CONNECT_TIMEOUT = 15000;


    // 网络失败时的重试次数
    private final int MAX_RETRY_COUNT = 2;

    /**
     * Decremented by the handler after each network failure, with a retry only while the result
     * stays above 0: with MAX_RETRY_COUNT 2 the first failure leaves 1 and retries, the second
     * leaves 0 and stops, so a request is tried at most twice. Reset by any call made with
     * isFailRetry false.
     */
    private int mRefreshTokenRetryCount = MAX_RETRY_COUNT;

    /**
     * Same retry rule as mRefreshTokenRetryCount, applied to the status check.
     */
    private int mTokenStatusRetryCount = MAX_RETRY_COUNT;

    private BaseNetConnectionTask mAccessStatusTask;

    private BaseNetConnectionTask mRefreshTokenTask;

    // 当前请求接口线程
    private Thread mCurrentThreadTask;

    // 上次检查完token时间
    private long lastCheckTokenTime;

    // 刷新Token成功
    public static final int MSG_REFRESH_TOKEN_SUCCESS = 100;
    // 刷新Token失败
    public static final int MSG_REFRESH_TOKEN_FAIL = 101;

    // 检查完Token状态成功
    public static final int MSG_TOKEN_STATUS_SUCCESS = 102;
    // 检查完Token状态失败
    public static final int MSG_TOKEN_STATUS_FAIL = 103;

    // 解析json错误码
    public static final int ERR_RESP_DATA = -1;
    /**
     * The refresh callback sends -1 to -4 as literals, which the handler compares with these
     * constants, so the values must stay in step.
     */
    public static final int ERR_RESP_CODE = -2;
    public static final int ERR_RESP_EXCEPTION = -3;
    public static final int ERR_NETWORK = -4;

    // 解析json成功
    public static final int ERR_NONE = 0;


    private Context mContext;

    /**
     * Callbacks arrive on the request threads; routing them through this main-looper handler keeps
     * counter updates and the dialog in forceLogin on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TOKEN_STATUS_SUCCESS:
                    // Here arg1 is the server's ret_code compared with local constants: 0 means
                    // the token is valid, -3 triggers a refresh, and any other value, such as 1,
                    // forces a new login.
                    if (msg.arg1 == ERR_NONE) {
                        // 检查完成Token成功后的时间
                        lastCheckTokenTime = System.currentTimeMillis()
                                / 1000;
                    } else if (msg.arg1 == ERR_RESP_EXCEPTION) {
                        // refresh token

                        refreshToken(false);
                    } else {
                        // 弹窗提示被挤掉线
                        forceLogin();
                    }
                    break;

                case MSG_TOKEN_STATUS_FAIL:
                    // Only network failures retry; a non-200 code or unparsable body from the
                    // status check ends with no action.
                    if (msg.arg1 == ERR_NETWORK) { // 网络问题
                        mTokenStatusRetryCount--;
                        if (mTokenStatusRetryCount > 0) {
                            checkTokenStatus(true);
                        }
                    }
                    break;

                case MSG_REFRESH_TOKEN_SUCCESS:
                    // 刷新Token成功后的时间
                    lastCheckTokenTime = System.currentTimeMillis() / 1000;
                    break;

                case MSG_REFRESH_TOKEN_FAIL:
                    // -1 (incomplete token data) and -2 (non-200 code) force a new login, -4
                    // (network) retries within the counter, and -3 (unparsable body) is dropped.
                    if (msg.arg1 == ERR_RESP_DATA || msg.arg1 == ERR_RESP_CODE) { //被挤掉线
                        // 弹窗提示被挤掉线
                        forceLogin();
                    } else if (msg.arg1 == ERR_NETWORK) { // 网络问题
                        mRefreshTokenRetryCount--;
                        if (mRefreshTokenRetryCount > 0) {
                            refreshToken(true);
                        }
                    }
                    break;
            }
        }
    };

    private BaseNetConnectionTask.INetConResultCallBack mRefreshTokenCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            try {
                JSONObject rootJson = new JSONObject(result);
                final int code = rootJson.getInt("code");
                if (code == 200) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    String access_token = dataJson.optString("access_token");
                    int user_id = dataJson.optInt("user_id");
                    int expire_time = dataJson.optInt("expire_time");
                    String refresh_token = dataJson.optString("refresh_token");

                    // The new token is accepted only if both strings are non-empty and user_id and
                    // expire_time are positive; otherwise it is reported as -1, which leads to a
                    // forced login.
                    if (!(TextUtils.isEmpty(access_token)||user_id<=0||expire_time
                            <=0||TextUtils.isEmpty(refresh_token))) {
                        LoginManager.sharedManager(mContext).saveLogin(user_id, access_token,
                                refresh_token, expire_time);
                        mHandler.sendEmptyMessage(MSG_REFRESH_TOKEN_SUCCESS);
                    }else{
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_REFRESH_TOKEN_FAIL;
                        msg.arg1 = -1;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    //被挤掉线
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_REFRESH_TOKEN_FAIL;
                    msg.arg1 = -2;
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_REFRESH_TOKEN_FAIL;
                msg.arg1 = -3;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void netConResultFail(int errCode,
                                     BaseNetConnectionTask connectTask) {
            //网络问题
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_REFRESH_TOKEN_FAIL;
            msg.arg1 = -4;
            mHandler.sendMessage(msg);
        }
    };

    private BaseNetConnectionTask.INetConResultCallBack mTokenStatusCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            Log.i(TAG, "result:" + result);
            try {
                JSONObject rootJson = new JSONObject(result);
                final int code = rootJson.getInt("code");
                if (code == 200) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    // A missing ret_code throws and is reported as ERR_RESP_EXCEPTION under
                    // MSG_TOKEN_STATUS_FAIL, which the handler ignores.
                    int ret_code = dataJson.getInt("ret_code");
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_TOKEN_STATUS_SUCCESS;
                    msg.arg1 = ret_code;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_TOKEN_STATUS_FAIL;
                    msg.arg1 = ERR_RESP_CODE;
                    mHandler.sendMessage(msg);
                    // Reports the unexpected code, for example "code=500", as an analytics event.
                    StatService.onEvent(mContext, "err/user/access_status", String.format("code=%d", code));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TOKEN_STATUS_FAIL;
                msg.arg1 = ERR_RESP_EXCEPTION;
                mHandler.sendMessage(msg);
                StatService.onEvent(mContext, "err/user/access_status", "json");
            }
        }

        @Override
        public void netConResultFail(int errCode,
                                     BaseNetConnectionTask connectTask) {
            //网络问题
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TOKEN_STATUS_FAIL;
            msg.arg1 = ERR_NETWORK;
            mHandler.sendMessage(msg);
        }
    };

    public AccessTokenManager(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the shared instance from MyApplication.getAppContext() on the first call and
     * returns that same instance afterwards.
     */
    public static AccessTokenManager sharedInstance() {
        if (_instance == null) {
            _instance = new AccessTokenManager(MyApplication.getAppContext());
        }
        return _instance;
    }

    /**
     * Does nothing unless a user id above 0 is stored. The stored expire time is compared with the
     * current time in seconds: with expire_time 1000 and a current second of 1001 the token is
     * refreshed, while at 1000 or earlier only its status is checked.
     */
    public void checkToken() {
        int user_id = LoginManager.sharedManager(mContext).loginUid();
        if(user_id > 0) {
            long expire_time = LoginManager.sharedManager(mContext).getExpireTime();
            if (System.currentTimeMillis() / 1000 > expire_time) {
                refreshToken(false);
            } else {
                checkTokenStatus(false);
            }
        }
    }

    /**
     * 检测token状态
     */
    private void checkTokenStatus(boolean isFailRetry) {
        // A fresh check restores the full retry budget; handler retries pass true so the
        // decremented count carries over.
        if (!isFailRetry) {
            mTokenStatusRetryCount = MAX_RETRY_COUNT;
        }

        int user_id = LoginManager.sharedManager(mContext).loginUid();
        String access_token = LoginManager.sharedManager(mContext)
                .getAccessToken();
        mAccessStatusTask = new BaseNetConnectionTask(mContext,
                CONNECT_TIMEOUT, 0,
                "user/access_status.php", "user_id,access_token", user_id,
                access_token);
        mAccessStatusTask.setResultCallBack(mTokenStatusCallBack);
        // Each request gets its own thread, and mCurrentThreadTask is overwritten by whichever
        // request started last.
        mCurrentThreadTask = new Thread(mAccessStatusTask);
        mCurrentThreadTask.start();
    }

    /**
     * refresh token
     */
    public void refreshToken(boolean isFailRetry) {
        // Same reset rule as checkTokenStatus.
        if (!isFailRetry) {
            mRefreshTokenRetryCount = MAX_RETRY_COUNT;
        }

        int user_id = LoginManager.sharedManager(mContext).loginUid();
        String refresh_token = LoginManager.sharedManager(mContext)
                .getRefreshToken();
        mRefreshTokenTask = new BaseNetConnectionTask(mContext,
                CONNECT_TIMEOUT, 0,
                "user/refresh_access.php", "user_id,refresh_token",
                user_id, refresh_token);
        mRefreshTokenTask.setResultCallBack(mRefreshTokenCallBack);
        mCurrentThreadTask = new Thread(mRefreshTokenTask);
        mCurrentThreadTask.start();
    }

    /**
     * Shows a non-cancelable dialog on the activity from MyApplication.getCurrentActivity, so the
     * user must confirm. Confirming logs out, opens LoginActivity with keepLive set, finishes that
     * activity and broadcasts a FinishActivity action with finishAll for other screens. It builds
     * UI, so callers in this class reach it through the main handler.
     */
    public void forceLogin() {
        final Activity currentContext = MyApplication
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(R.string.force_login_confirm);
        builder.setIcon(null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginManager.sharedManager(mContext).logout();

                Intent intent = new Intent(currentContext, LoginActivity.class);
                intent.putExtra("keepLive", true);

                currentContext.startActivity(intent);
                //结束消息盒子和个人中心
                currentContext.finish();

                Intent iBroadcast = new Intent();
                iBroadcast.setAction("android.intent.action.FinishActivity");
                iBroadcast.putExtra("finishAll", true);
                currentContext.sendBroadcast(iBroadcast);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posts to the main handler so it can be called from any thread. Codes other than the three
     * checked ones trigger nothing, yet every code is still logged as an analytics event such as
     * "code/205".
     */
    public void handleCodeErr(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 205: token过期; 216/217: 需要重新登录
                if (code == CommonCanstants.CODE_REQUEST_BACK_TOKEN_TIME_OUT) {
                    refreshToken(false);
                } else if (code == CommonCanstants.CODE_REQUEST_BACK_REFRESHTOKEN_ERROR
                        || code == 217) {
                    forceLogin();
                }
                StatService.onEvent(mContext, String.format("code/%d", code), null);
            }
        });
    }
}
