/*
 * Keeps the signed-in session (user id, access and refresh tokens, expiry, nickname, avatar and a
 * login-by-Poco flag) in memory and mirrors it in the "local_login_info" SharedPreferences file.
 * The single instance loads the stored values once, when it is built, through readLogin. saveLogin
 * checks its input, writes the file, updates the fields, resets the token refresh time in
 * AccessTokenManager and registers push with XiaoMiPushHelper. logout unregisters push, wipes the
 * file and blanks the fields. The static helpers send users who are not logged in to
 * LoginActivity.
 */
package cn.garmevio.photo.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.TokenBean;
import cn.garmevio.photo.push.XiaoMiPushHelper;
import cn.garmevio.photo.utils.ToastUtil;

public class LoginManager {

    /**
     * Request code that visitorLogin passes to startActivityForResult; the calling Activity
     * compares it in onActivityResult.
     */
    public static final int REQ_LOGIN = 0x29a;

    private Context mContext;

    /**
     * Set only by saveLogin; refreshTokenInfo passes the current value back in unchanged.
     */
    private boolean mLoginByPoco;

    private String mLoginUid;

    private String mAccessToken;
    private String mRefreshToken;
    private long mExpireTime;
    private String mNickName;
    private String mAvater;

    /**
     * Created on first use by sharedManager.
     */
    private static LoginManager _instance;

    /**
     * These strings are the stored key names, so renaming one leaves data saved under the old name
     * unread.
     */
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_ACCESS_TOKEN = "key_access_token";
    private static final String KEY_REFRESH_TOKEN = "key_refresh_token";
    private static final String KEY_EXPIRE_TIEM = "key_expire_tiem";
    private static final String KEY_LOGIN_BY_POCO = "key_login_by_poco";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_AVATER = "key_avater";

    /**
     * The first call builds the instance, which reads the stored session; every later call returns
     * that same object.
     */
    public static LoginManager sharedManager()
    {
        if(_instance == null)
        {
            _instance = new LoginManager();
        }

        return _instance;
    }

    private LoginManager()
    {
        // Holds the application context rather than an Activity for as long as the instance lives.
        mContext = MyApplication.getAppContext();
        // A missing key reads as "", 0 or false, so a fresh install starts logged out.
        readLogin();
    }

    /**
     * Only the user id and access token are checked; expiry and refresh token are not. After
     * logout both are "", so this returns false.
     */
    public boolean isLogin()
    {
        if(TextUtils.isEmpty(mLoginUid))
            return false;
        if(TextUtils.isEmpty(mAccessToken))
            return false;

        return true;
    }

    /**
     * A null or empty id is never "myself", even though a logged-out user's id is also "".
     */
    public boolean isMyself(String user_id)
    {
        if(TextUtils.isEmpty(user_id))
            return false;
        return user_id.equals(mLoginUid);
    }

    public String loginUid()
    {
        return mLoginUid;
    }
    public String getAccessToken() {return mAccessToken;}
    public String getRefreshToken() {return mRefreshToken;}
    public long   getExpireTime(){return mExpireTime;}
    public String getNickName(){return mNickName;}
    public String getAvater(){return mAvater;}

    /**
     * Stores the nickname without checking it; commit writes synchronously before it returns.
     */
    public void setNickName(String nick)
    {
        SharedPreferences sp = mContext.getSharedPreferences("local_login_info", 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(KEY_NICK_NAME, nick);
        mNickName = nick;

        editor.commit();

    }

    public void setAvater(String avater)
    {
        SharedPreferences sp = mContext.getSharedPreferences("local_login_info", 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(KEY_AVATER, avater);
        mAvater = avater;

        editor.commit();

    }

    public boolean isLoginByPoco(){return  mLoginByPoco;}
    /**
     * Returns a new snapshot of the session, or null when isLogin is false, so callers must handle
     * null.
     */
    public TokenBean getTokenBean()
    {
        if(isLogin())
        {
            TokenBean bean = new TokenBean();
            bean.setUser_id(""+mLoginUid);
            bean.setAccess_token(mAccessToken);
            bean.setRefresh_token(mRefreshToken);
            bean.setExpire_time(mExpireTime);
            return bean;
        }
        return null;
    }

    /**
     * Keeps the current flag, nickname and avatar and replaces only the user and tokens;
     * saveLogin's boolean is dropped, so rejected input changes nothing and reports nothing.
     */
    public void refreshTokenInfo(String userid,String access_token,String refresh_token,long expire_time)
    {
        saveLogin(userid,access_token,refresh_token,expire_time,mLoginByPoco,mNickName,mAvater);
    }

    /**
     * Returns false, touching neither file nor fields, when userid is empty, expire_time is 0 or
     * less, or either token is empty; for example expire_time 0 is rejected.
     */
    public boolean saveLogin(String userid,String access_token,String refresh_token,long expire_time,boolean isLoginByPoco,String nickName,String avater)
    {
        if(TextUtils.isEmpty(userid))
            return false;
        if(expire_time <= 0)
            return false;
        if(TextUtils.isEmpty(access_token) || TextUtils.isEmpty(refresh_token))
            return false;

        SharedPreferences sp = mContext.getSharedPreferences("local_login_info", 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(KEY_USER_ID, userid);
        editor.putString(KEY_ACCESS_TOKEN, access_token);
        editor.putString(KEY_REFRESH_TOKEN, refresh_token);
        editor.putLong(KEY_EXPIRE_TIEM, expire_time);
        editor.putBoolean(KEY_LOGIN_BY_POCO,isLoginByPoco);
        editor.putString(KEY_NICK_NAME,nickName);
        editor.putString(KEY_AVATER,avater);

        // The file is committed before the in-memory fields change.
        editor.commit();

        mLoginUid = userid;
        mAccessToken = access_token;
        mRefreshToken = refresh_token;
        mExpireTime = expire_time;
        mLoginByPoco = isLoginByPoco;
        mAvater = avater;
        mNickName = nickName;
        
        /** 重置用于刷新token的时间 */
        AccessTokenManager.sharedInstance().saveUpdateTokenTime();
        /** 小米注册 */
        XiaoMiPushHelper.register(mContext);

        return true;
    }

    /**
     * 退出登录
     */
    public void logout()
    {
        // clearLogin unregisters push and clears every key in the file, nickname and avatar
        // included.
        clearLogin();
        // Resets to the same defaults readLogin gives for an empty file, so memory matches what a
        // restart would load.
        mLoginUid = "";
        mAccessToken = "";
        mRefreshToken = "";
        mExpireTime = 0;
        mNickName = "";
        mAvater = "";
        mLoginByPoco = false;
    }

    /**
     * Returns true when logged in; otherwise shows a toast, opens the login screen and returns
     * false so the caller can stop.
     */
    public static boolean checkIsLogin(Context context){
        if(LoginManager.sharedManager().isLogin())
        {
            return true;
        }
        ToastUtil.getInstance().showShort("请先登录!");
        visitorLogin(context);
        return false;
    }

    /**
     * context must be an Activity; the casts below throw ClassCastException otherwise.
     */
    public static void visitorLogin(Context context) {
        Intent loginIntent = new Intent(context , LoginActivity.class);
        loginIntent.putExtra("isVisitorLogin", true);
        ToastUtil.getInstance().showShort(context.getString(R.string.need_login));
        ((Activity)context).startActivityForResult(loginIntent, LoginManager.REQ_LOGIN);
        ((Activity)context).overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    private boolean clearLogin()
    {
        XiaoMiPushHelper.unregister(mContext);

        SharedPreferences sp = mContext.getSharedPreferences("local_login_info", 0);
        SharedPreferences.Editor editor = sp.edit();

        // clear removes every key in the file; apply writes it asynchronously.
        editor.clear();
        editor.apply();

        return true;
    }

    private void readLogin()
    {
        SharedPreferences sp = mContext.getSharedPreferences("local_login_info", 0);

        mLoginUid = sp.getString(KEY_USER_ID, "");
        mAccessToken = sp.getString(KEY_ACCESS_TOKEN, "");
        mRefreshToken = sp.getString(KEY_REFRESH_TOKEN,"");
        mAvater = sp.getString(KEY_AVATER,"");
        mNickName = sp.getString(KEY_NICK_NAME,"");
        // An expiry of 0 means no saved session.
        mExpireTime = sp.getLong(KEY_EXPIRE_TIEM, 0);
        mLoginByPoco = sp.getBoolean(KEY_LOGIN_BY_POCO,false);
    }
}
