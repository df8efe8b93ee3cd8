/*
 * Sends login, third-party binding, old-account binding and unbinding requests as HTTP POSTs
 * through VolleyManager, and reports each outcome to the caller's Handler as a Message with a
 * numeric `what` code. There are four response/error listener pairs: one for all login paths, one
 * for third-party binding, one shared by both old-account bind paths, and one for unbinding. Each
 * pair parses the JSON, picks a success or failure code, and reports the result to SensorTj. The
 * platform of the request is kept in a field when the request is made. The listener reads it back
 * when the answer arrives, so only one request of each kind should be in flight per instance.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.model.login.LoginData;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginViewModel {

    /**
     * Set by every login entry point before its request is posted, and read later by
     * parseLoginJSON and saveUserInfoInCache. A second login started before the first answer
     * arrives replaces it, so the earlier reply is reported with the newer platform.
     */
    private String mLoginPlatform;

    /**
     * Set by bindThird, bindOld, bindOldByPhone and cancelBindThird. It is sent back as msg.obj on
     * the 304 and 306 success messages.
     */
    private String mBindingPlatform;

    /** 登录平台  platform*/
    public static final String PLATFORM_POCO = "poco";
    public static final String PLATFORM_EMAIL = "email";
    public static final String PLATFORM_PHONE = "phone";
    public static final String PLATFORM_SINA = "weibo";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WEIXIN = "weixin";

    /**
     * Values for the login_type request field. In this class only LOGIN_TYPE_ID_OR_EMAIL is sent,
     * by loginByAccount; the others reach the server only when callers pass them to loginByPhone
     * or bindOldByPhone.
     */
    public static final String LOGIN_TYPE_ID_OR_EMAIL = "id_or_email";
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    public static final String LOGIN_TYPE_MOBILE_VERIFY = "mobile_verify";

    private final String TAG = getClass().getSimpleName();

    /**
     * Every result is delivered through this handler, and it is never null-checked, so the
     * constructor must receive a non-null Handler.
     */
    private Handler mHandler;

    /**
     * These keys are used only for SensorTj reporting; the requests themselves go to the raw
     * ApiURL constants. loginByThird posts to MEMBER_LOGIN_BY_THIRD, but it shares mLoginListener,
     * so its outcome is reported under loginApi.
     */
    private final String loginApi = StringUtils.getSensorTjApi(ApiURL.MEMBER_LOGIN);
    private final String thirdApi = StringUtils.getSensorTjApi(ApiURL.MEMBER_BIND_BY_THIRD);
    private final String bindUserApi = StringUtils.getSensorTjApi(ApiURL.MEMBER_BIND_USER);
    private final String unbindApi = StringUtils.getSensorTjApi(ApiURL.MEMBER_UNBIND_PARTNER);

    public LoginViewModel(Handler handler) {
        mHandler = handler;
    }

    /** ----------  poco|email|phone登录 start ----------*/

    public void loginByPhone(String platform, String login_type, String area_code, String mobile, String password) {
        // Records the platform, then posts login_type, area_code, mobile and password to
        // MEMBER_LOGIN. This is the only login path that uses the seven-argument httpPost
        // overload.
        mLoginPlatform = platform;
        String url = ApiURL.MEMBER_LOGIN;
        Map<String,Object> params = new HashMap<>();
        params.put("login_type", login_type);
        params.put("area_code", area_code);
        params.put("mobile", mobile);
        params.put("password", password);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mLoginListener, mErrorLoginListener,
                params, null, false);
    }

    /** 邮箱或id | 密码登录  loginByAccount(poco)*/
    public void loginByAccount(String platform, String mobileOrId, String password) {
        // The login_type is fixed to id_or_email here, so callers supply only the id-or-email
        // value and the password.
        mLoginPlatform = platform;
        String url = ApiURL.MEMBER_LOGIN;
        Map<String,Object> params = new HashMap<>();
        params.put("id_or_email", mobileOrId);
        params.put("password", password);
        params.put("login_type", LOGIN_TYPE_ID_OR_EMAIL);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mLoginListener, mErrorLoginListener,
                params, null, false);
    }

    /** 账号|邮箱 | 密码登录*/
    public void login(String platform, String mobileEmail, String password) {
        // Sends the credential under the key account and adds no login_type field, unlike the
        // other two password logins.
        mLoginPlatform = platform;
        String url = ApiURL.MEMBER_LOGIN;
        Map<String,Object> params = new HashMap<>();
        params.put("account", mobileEmail);
        params.put("password", password);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mLoginListener, mErrorLoginListener,
                params, null, false);
    }

    /**
     * All four request senders (loginByPhone, loginByAccount, login and loginByThird) deliver
     * their body here, so every login answer is handled by parseLoginJSON.
     */
    private Response.Listener<String> mLoginListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String content) {
            parseLoginJSON(content);
        }
    };

    /**
     * A transport failure sends 251 with a fixed message and reports it as a network problem under
     * loginApi.
     */
    private Response.ErrorListener mErrorLoginListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            pocoLoginFail("网络不给力，请稍后重试");
            volleyError.printStackTrace();
            QLog.d(TAG, "erro");
            SensorTj.tjApiNetwork(loginApi, "Network Problem");
        }
    };

    /** ----------  poco|email|phone登录 end----------*/

    /**
      *   ----------  新浪微博登录  start ----------
      */

    /** 新浪微博登录, 无unionid */
    public void loginBySina(String platform, String openid, String access_token, long expires_in) {
        // Passing empty unionid and refresh token makes loginByThird's isEmpty checks leave both
        // keys out of the request.
        loginByThird(platform, openid, access_token, expires_in, "", "");
    }

    /**
     *   ----------  新浪微博登录  end ----------
     */

    /**
      *   ----------  qq登录  start ----------
      */

    /** qq 登录*/
    public void loginByQQ(String platform, String openid, String access_token, long expires_in) {
        QLog.d(TAG, "QQ opneID=" + openid);
        loginByThird(platform, openid, access_token, expires_in, "", "");
    }

    /**
       *   ----------  qq登录  end ----------
       */

    /**
     *   ----------  微信登录  start ----------
     */

    /** 微信登录 */
    public void loginByWeixin(String platform, String openid, String access_token, long expires_in, String unionid, String partner_refresh_token) {
        // This is the only login wrapper that forwards a unionid and a partner refresh token.
        loginByThird(platform, openid, access_token, expires_in, unionid, partner_refresh_token);
    }

    private void loginByThird(String platform, String openid, String access_token, long expires_in, String unionid, String partner_refresh_token) {
        // The long expires_in is autoboxed into the Object map. This path uses the five-argument
        // httpPost overload, unlike the password logins.
        mLoginPlatform = platform;
        String url = ApiURL.MEMBER_LOGIN_BY_THIRD;

        QLog.d(TAG, "partner_type="+platform+"   openid="+openid+"   expires_in="+expires_in+"   unionid="+unionid);


        Map<String,Object> params = new HashMap<>();
        params.put("partner_type", platform);
        params.put("openid", openid);
        params.put("third_access_token", access_token);
        params.put("expires_in", expires_in);
        // TextUtils.isEmpty is true for both null and "", so either value omits the key rather
        // than sending an empty field.
        if (!TextUtils.isEmpty(unionid)) {
            params.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(partner_refresh_token)) { //仅在传入时提交
            params.put("partner_refresh_token", partner_refresh_token);
        }

        VolleyManager.httpPost(url, MyApplication.getQueue(), mLoginListener,
                mErrorLoginListener,
                params);
    }

    /**
     *   ----------  微信登录  end   ----------
     */

    private void parseLoginJSON(String s) {
        QLog.i(TAG, "onResponse");
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so ParseBase can
        // build a BaseDataListSet of LoginData; the cast back is unchecked.
        Type type = new TypeToken<BaseDataListSet<LoginData>>() {}.getType();

        BaseDataListSet<LoginData> loginSet = (BaseDataListSet<LoginData>) ParseBase.genericFromJson(s, type);

        // A null result means the body could not be parsed. The user sees the network-style
        // message, but the event is reported as unknown rather than as a network failure.
        if (loginSet == null) {
            pocoLoginFail("网络不给力");
            SensorTj.tjApiUnkown(loginApi, "Unknown Error");
        } else {
            // Any code other than NetWarnMsg.SUCCESS forwards the server's own message through 251
            // and reports that code.
            if (NetWarnMsg.SUCCESS != loginSet.getCode()) {
                pocoLoginFail(loginSet.getMessage());
                SensorTj.tjApiFail(loginApi, loginSet.getCode(), loginSet.getMessage());
            } else {
                LoginData loginData = loginSet.getData();

                // Success sends 250 with a Bundle in msg.obj holding login_platform, new_partner
                // and the Serializable login_data. Unlike the bind-old path, nothing is saved to
                // LoginManager here.
                Message msg = mHandler.obtainMessage(250);
                Bundle bundle = new Bundle();
                bundle.putString("login_platform", mLoginPlatform);
                bundle.putBoolean("new_partner", loginData.isNewPartner());
                bundle.putSerializable("login_data", loginData);
                msg.obj = bundle;
                mHandler.sendMessage(msg);
                SensorTj.tjApiSuccess(loginApi);

            }
        }
    }

    /**
     * Every login failure ends here as message 251, with the error text as msg.obj.
     */
    private void pocoLoginFail(String errorMsg) {
        Message msg = mHandler.obtainMessage(251);
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    /**
     *  第三平台绑定
     */

    /**
     *  新浪微博绑定
     *  @param userId 用户ID
     *  @param token 用户token
     *  @param partnerType 第三方平台标记
     *  @param expiresTime 过期时间
     *  @param openId 第三方ID
     *  @param thirdToken 第三方token
     */
    public void bindBySina(String userId, String token, String partnerType, long expiresTime, String openId, String thirdToken) {
        // The empty unionid and refresh token are dropped by the isEmpty checks in bindThird.
        bindThird(userId, token, partnerType, openId, "", expiresTime, thirdToken, "");
    }


    /**
     *  QQ绑定
     *  @param userId 用户ID
     *  @param token 用户token
     *  @param partnerType 第三方平台标记
     *  @param expiresTime 过期时间
     *  @param openId 第三方ID
     *  @param thirdToken 第三方token
     */
    public void bindByQQ(String userId, String token, String partnerType, long expiresTime, String openId, String thirdToken) {
        bindThird(userId, token, partnerType, openId, "", expiresTime, thirdToken, "");
    }

    /**
     *  微信绑定
     *  @param userId 用户ID
     *  @param token 用户token
     *  @param partnerType 第三方平台标记
     *  @param openId 第三方ID
     *  @param unionId default ""
     *  @param expiresTime 过期时间
     *  @param thirdToken 第三方token
     *  @param partnerRefresh 第三方refresh token
     */
    public void bindByWeixin(String userId, String token, String partnerType, String openId, String unionId, long expiresTime, String thirdToken, String partnerRefresh) {
        // This is the only bind wrapper that passes a unionid and a refresh token through.
        bindThird(userId, token, partnerType, openId, unionId, expiresTime, thirdToken, partnerRefresh);
    }


    /**
     * The app user's own id and token go under user_id and access_token; the partner's token goes
     * under third_access_token. The partner refresh token is sent as refresh_token here, whereas
     * loginByThird sends it as partner_refresh_token.
     */
    public void bindThird(String userId, String token, String partnerType, String openId, String unionid, long expiresIn, String thirdToken, String partnerRefreshToken) {
        mBindingPlatform = partnerType;
        String url = ApiURL.MEMBER_BIND_BY_THIRD;

        Map<String,Object> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("access_token", token);

        param.put("partner_type", partnerType);
        param.put("openid", openId);
        if (!TextUtils.isEmpty(unionid)) {
            param.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(partnerRefreshToken)) {
            param.put("refresh_token", partnerRefreshToken);
        }
        param.put("expires_in", expiresIn);
        param.put("third_access_token", thirdToken);


        VolleyManager.httpPost(url, MyApplication.getQueue(), mBindListener,
                mErrorBindListener,
                param);
    }

    /**
     * Handles the reply to bindThird only; a SimpleSet carries just a code and a message.
     */
    private Response.Listener<String> mBindListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            QLog.d(TAG, "绑定=" + response);

            // A null parse result sends 305 with an empty string, so the handler has no server
            // text to show in that case.
            SimpleSet simpleSet = SimpleParse.parseJson(response);

            if (simpleSet == null) {
                thirdLoginFail("");
                SensorTj.tjApiUnkown(thirdApi, "Unknown Error");
            } else {
                if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
                    thirdLoginFail(simpleSet.getMessage());
                    SensorTj.tjApiFail(thirdApi, simpleSet.getCode(), simpleSet.getMessage());
                } else {
                    //绑定成功
                    Message msg = mHandler.obtainMessage(304);
                    // The handler gets the platform saved when the request was made, not one taken
                    // from the response.
                    msg.obj = mBindingPlatform;
                    mHandler.sendMessage(msg);
                    SensorTj.tjApiSuccess(thirdApi);
                }
            }
        }
    };

    /**
     * A transport failure is reported the same way as an unparseable reply, except that SensorTj
     * records it as a network problem.
     */
    private Response.ErrorListener mErrorBindListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();
            thirdLoginFail("");
            SensorTj.tjApiNetwork(thirdApi, "Network Problem");
        }
    };

    /**
     * Every bind failure, parse, server or network, arrives as 305 with a String obj that may be
     * empty.
     */
    private void thirdLoginFail(String errorMsg){
        Message msg = mHandler.obtainMessage(305);
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }


    /**
     *   ----------  绑定旧POCO账号  ----------
     */

    /** 新浪微博账号绑定旧POCO账号*/
    public void bindOldByWeibo(String account, String password) {
        // These three wrappers fix partner_type to a platform constant. Unlike bindOldByPhone,
        // they send no user_id or access_token, only account, partner_type and password.
        bindOld(PLATFORM_SINA, account, password);
    }

    /** QQ账号绑定旧POCO账号*/
    public void bindOldByQQ(String account, String password) {
        bindOld(PLATFORM_QQ, account, password);
    }

    /** 微信账号绑定旧POCO账号*/
    public void bindOldByWeixin(String account, String password) {
        bindOld(PLATFORM_WEIXIN, account, password);
    }

    private void bindOld(String partnerType, String account, String password) {
        // Recorded so that the bind-old reply can be matched to a platform, although the success
        // message 254 carries no obj.
        mBindingPlatform = partnerType;

        String url = ApiURL.MEMBER_BIND_USER;
        Map<String,Object> params = new HashMap<>();
        params.put("account", account);
        params.put("partner_type", partnerType);
        params.put("password", password);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mBindOldPocoListener,
                mErrorBindOldPocoListener,
                params);
    }

    /**
     * Shared by bindOld and bindOldByPhone. The reply has the same shape as a login reply, and on
     * success the returned credentials are stored through saveUserInfoInCache before 254 is sent
     * with no obj.
     */
    private Response.Listener<String> mBindOldPocoListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            QLog.i(TAG, "onResponse");
            Type type = new TypeToken<BaseDataListSet<LoginData>>() {}.getType();

            BaseDataListSet<LoginData> loginSet = (BaseDataListSet<LoginData>) ParseBase.genericFromJson(s, type);
            if (loginSet == null) {
                bindOldPocoFail("网络不给力");
                SensorTj.tjApiUnkown(bindUserApi, "Unknown Error");
            } else {
                if (NetWarnMsg.SUCCESS != loginSet.getCode()) {
                    bindOldPocoFail(loginSet.getMessage());
                    SensorTj.tjApiFail(bindUserApi, loginSet.getCode(), loginSet.getMessage());
                } else {
                    SensorTj.tjApiSuccess(bindUserApi);
                    LoginData loginData = loginSet.getData();
                    saveUserInfoInCache(loginData);
                    Message msg = mHandler.obtainMessage(254);
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * A network error gives the same user message as an unparseable reply, but it is reported to
     * SensorTj as a network problem.
     */
    private Response.ErrorListener mErrorBindOldPocoListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            bindOldPocoFail("网络不给力");
            SensorTj.tjApiNetwork(bindUserApi, "Network Problem");
        }
    };

    /** 手机号绑定旧POCO账号*/
    public void bindOldByPhone(String mUserId, String mToken, String partnerType, String loginType, String mobile, int areaCode, String password) {
        // The area code is sent as an int here, while loginByPhone sends it as a String; any
        // conversion is left to the request layer.
        mBindingPlatform = partnerType;
        String url = ApiURL.MEMBER_BIND_USER;
        Map<String,Object> params = new HashMap<>();
        params.put("user_id", mUserId);
        params.put("access_token", mToken);
        params.put("partner_type", partnerType);
        params.put("login_type", loginType);
        params.put("mobile", mobile);
        params.put("area_code", areaCode);
        params.put("password", password);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mBindOldPocoListener,
                mErrorBindOldPocoListener,
                params);
    }

    /**
     * Sends 255. The handler receives errorMsg as msg.obj, because that is the later of the two
     * assignments.
     */
    private void bindOldPocoFail(String errorMsg) {
        Message msg = mHandler.obtainMessage(255);
        msg.obj = mBindingPlatform;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    /**
     * A null LoginData returns without saving. The fifth saveLogin argument is true only when
     * mLoginPlatform is poco or email. Since only the login methods set mLoginPlatform, after a
     * bind-old call it still holds the last login platform on this instance; if no login was made
     * it is null, which takes the false branch.
     */
    private void saveUserInfoInCache(LoginData loginData) {
        if (loginData == null)
            return;
        if (PLATFORM_POCO.equals(mLoginPlatform) || PLATFORM_EMAIL.equals(mLoginPlatform)) {//POCO或邮箱注册登录
            LoginManager.sharedManager().saveLogin(loginData.getUserId(), loginData.getAccessToken(), loginData.getRefreshToken(),
                    loginData.getExpireTime(), true, loginData.getNickName(), loginData.getAvatar());

        } else {//第三方登录
            LoginManager.sharedManager().saveLogin(loginData.getUserId(), loginData.getAccessToken(), loginData.getRefreshToken(),
                    loginData.getExpireTime(), false, loginData.getNickName(), loginData.getAvatar());

        }
    }

    /**
     *   ---------- 取消绑定第三方账号 ----------
     */

    /** 取消绑定 weibo*/
    public void cancelBindWeibo(String userId, String partnerType, String token) {
        // The three cancel wrappers all forward the caller's partnerType unchanged, so the method
        // name does not fix the platform sent.
        cancelBindThird(userId, partnerType, token);
    }

    /** 取消绑定 qq*/
    public void cancelBindQQ(String userId, String partnerType, String token) {
        cancelBindThird(userId, partnerType, token);
    }

    /** 取消绑定 weixin*/
    public void cancelBindWeixin(String userId, String partnerType, String token) {
        cancelBindThird(userId, partnerType, token);
    }

    /**
     *  poco账号解绑第三方账号
     *  @param userId 用户ID
     *  @param platform 第三方平台标记
     *  @param token 用户token
     */
    private void cancelBindThird(String userId, String platform, String token) {
        // Posts user_id, access_token and partner_type to MEMBER_UNBIND_PARTNER; the reply arrives
        // at mCancelBindListener.
        mBindingPlatform = platform;
        String url = ApiURL.MEMBER_UNBIND_PARTNER;
        Map<String,Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("access_token", token);
        params.put("partner_type", platform);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mCancelBindListener,
                mErrorCancelBindListener,
                params);
    }

    /**
     * Success sends 306 with the stored platform. A null parse or a non-success code sends 307,
     * with an empty or server message.
     */
    private Response.Listener<String> mCancelBindListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            SimpleSet simpleSet = SimpleParse.parseJson(response);

            if (simpleSet == null) {
                cancelBindThirdFail("");
                SensorTj.tjApiUnkown(unbindApi, "Unknown Error");
            } else {
                if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
                    cancelBindThirdFail(simpleSet.getMessage());
                    SensorTj.tjApiFail(unbindApi, simpleSet.getCode(), simpleSet.getMessage());
                } else {
                    //解绑成功
                    Message msg = mHandler.obtainMessage(306);
                    msg.obj = mBindingPlatform;
                    mHandler.sendMessage(msg);
                    SensorTj.tjApiSuccess(unbindApi);
                }
            }
        }
    };

    private Response.ErrorListener mErrorCancelBindListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network failure sends 307 with an empty message and, unlike the other error
            // listeners, prints no stack trace.
            cancelBindThirdFail("");
            SensorTj.tjApiNetwork(unbindApi, "Network Problem");
        }
    };

    /**
     * Every unbind failure arrives as 307 with a String obj.
     */
    private void cancelBindThirdFail(String errorMsg) {
        Message msg = mHandler.obtainMessage(307);
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }
}
