/*
 * Keeps the signed-in account's user id, access token, refresh token and expiry both in fields and
 * in the "app_token_certific" shared preferences, so the login survives restarts. sharedManager
 * builds a shared instance lazily, and its constructor loads the stored values. saveLogin writes
 * both copies, logout clears both, and isLogin treats a positive user id with a non-empty access
 * token as signed in. visitorLogin opens the sign-in screen in visitor mode for a result.
 */
package cn.garmevio.photo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.TokenBean;

/**
 * 存储登录帐号信息
 */
public class LoginManager {
    private static LoginManager _instance = null;
    private Context mContext;
    private int loginUid;
    private String access_token;
    private String refresh_token;
    private long expire_time;

    /**
     * The context from the first call is kept for all later preference access; contexts passed on
     * later calls are ignored.
     */
    public static LoginManager sharedManager(Context context) {
        if (_instance == null) {
            _instance = new LoginManager(context);
        }
        return _instance;
    }

    public LoginManager(Context context) {
        mContext = context;
        readLogin();
    }

    public boolean isLogin() {
        if (loginUid > 0 && !TextUtils.isEmpty(access_token)) {
            return true;
        }
        return false;
    }

    public boolean isMyself(int uid) {
        if (uid > 0 && uid == loginUid) {
            return true;
        }
        return false;
    }

    public int loginUid() {
        return loginUid;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public long getExpireTime() {
        return expire_time;
    }

    /**
     * Returns null unless isLogin holds, so callers get either a full token or nothing.
     */
    public TokenBean getTokenBean() {
        TokenBean bean = null;
        if (isLogin()) {
            bean = new TokenBean();
            bean.setUser_id(loginUid);
            bean.setAccess_token(access_token);
            bean.setRefresh_token(refresh_token);
            bean.setExpire_time(expire_time);
        }
        return bean;
    }

    public boolean saveLogin(TokenBean bean) {
        SharedPreferences sp = mContext.getSharedPreferences(
                "app_token_certific", 0);
        SharedPreferences.Editor edit = sp.edit();
        // Each field is assigned in memory before its check, but written to preferences only when
        // it is positive, non-null or non-zero. A bean with user id 0 therefore sets loginUid to 0
        // while the stored user_id keeps its old value until the next readLogin.
        if ((loginUid = bean.getUser_id()) > 0) {
            edit.putInt("user_id", loginUid);
        }
        if ((access_token = bean.getAccess_token()) != null) {
            edit.putString("access_token", access_token);
        }
        if ((expire_time = bean.getExpire_time()) != 0) {
            edit.putLong("expire_time", expire_time);
        }
        if ((refresh_token = bean.getRefresh_token()) != null) {
            edit.putString("refresh_token", refresh_token);
        }
        edit.commit();
        return true;
    }

    public boolean saveLogin(int userId, String access_token, String refresh_token, long expire_time) {
        boolean result = false;
        // Unlike the bean version, nothing changes unless every value is valid. For example, an
        // expire_time of 0 returns false and leaves both the fields and the stored values as they
        // were.
        if (userId > 0 && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(refresh_token) && expire_time > 0) {
            SharedPreferences sp = mContext.getSharedPreferences(
                    "app_token_certific", 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("user_id", userId);
            edit.putString("access_token", access_token);
            edit.putString("refresh_token", refresh_token);
            edit.putLong("expire_time", expire_time);
            edit.commit();

            loginUid = userId;
            this.access_token = access_token;
            this.refresh_token = refresh_token;
            this.expire_time = expire_time;
            result = true;
        }
        return result;
    }

    public void logout() {
        clearLogin();
        loginUid = 0;
        access_token = null;
        refresh_token = null;
        expire_time = 0;
    }

    /***游客登录**/
    public static void visitorLogin(final Context mContext){
        // isVisitorLogin makes LoginDoublePageActivity return RESULT_OK to the caller instead of
        // opening the main screen. The screen is started for a result with request code 100, so
        // the context passed in must be an Activity.
        Intent loginintent = new Intent(mContext, LoginDoublePageActivity.class);
        loginintent.putExtra("isVisitorLogin", true);
        ((Activity) mContext).startActivityForResult(loginintent, 100);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private boolean clearLogin() {

        SharedPreferences sp = mContext.getSharedPreferences(
                "app_token_certific", 0);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in this preferences file, not only the four login keys.
        edit.clear();
        edit.commit();
        return true;

    }

    private void readLogin() {
        SharedPreferences sp = mContext.getSharedPreferences(
                "app_token_certific", 0);
        // Missing keys fall back to 0 and null, so nothing stored reads as logged out.
        loginUid = sp.getInt("user_id", 0);
        access_token = sp.getString("access_token", null);
        refresh_token = sp.getString("refresh_token", null);
        expire_time = sp.getLong("expire_time", 0);
    }

}
