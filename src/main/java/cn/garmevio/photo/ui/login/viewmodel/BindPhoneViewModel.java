/*
 * Submits a phone-binding request with a verification code to ApiURL.MEMBER_BIND_MOBILE and
 * reports the outcome through the inherited fail and success calls. fetch builds the request from
 * the logged-in user's id and token and adds a password only for a plain bind. bindPhone posts for
 * an account the caller names. Both share errorListener for transport errors and parseContent for
 * the response text. So both paths end with the same codes, 300 on success and 301 on failure, and
 * the same SensorTj reporting keyed by the api field.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneViewModel extends BaseNoCacheViewModel {
    /**
     * Key for every SensorTj report in this class, derived once from the bind endpoint.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_BIND_MOBILE);
    public static final String BIND_TYPE_BIND = "bind";//绑定
    public static final String CHANGE_BIND_TYPE_BIND = "change_bind";//更换绑定

    public BindPhoneViewModel(Handler handler) {
        super(handler);
    }

    /**
     * The user id and token are read from LoginManager at call time, so this is for the logged-in
     * user. Example: mBindType "change_bind" with pwd "abc" sends no password field, and "bind"
     * with an empty pwd sends none either.
     */
    public void fetch(String code,String pwd,String mBindType,String mPhoneNumber,int areaCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("mobile",mPhoneNumber);
        params.put("verify_code", code);
        params.put("bind_type", mBindType);
        //如果 bind_type== CHANGE_BIND_TYPE_BIND 时 不提交密码字段
        if(BIND_TYPE_BIND.equals(mBindType)&&!TextUtils.isEmpty(pwd)) {
            params.put("password",pwd);
        }
        params.put("area_code", areaCode);
        VolleyManager.httpPost(ApiURL.MEMBER_BIND_MOBILE, MyApplication.getQueue(),
                mListener, errorListener,params);
    }

    /**
     * Posts to the same endpoint as fetch, for the account given rather than the logged-in one,
     * and sends no bind_type or password.
     */
    public void bindPhone(String user_id,String accessToken,String code,String mPhoneNumber,int areaCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("access_token",accessToken);
        params.put("mobile",mPhoneNumber);
        params.put("verify_code", code);
        params.put("area_code", areaCode);
        VolleyManager.httpPost(ApiURL.MEMBER_BIND_MOBILE, MyApplication.getQueue(),
                mListener, errorListener,params);
    }

    /**
     * Any Volley error fails with 301 and an empty message, then is recorded as a network problem.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            fail("",301);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    @Override
    protected void parseContent(String content, boolean fromCache) {
        SimpleSet result = SimpleParse.parseJson(content);
        // A null parse result is treated as unparseable content and logged as unknown.
        if(null == result) {
            fail("",301);
            SensorTj.tjApiUnkown(api,"Unknown Error");
        } else {
            if (NetWarnMsg.SUCCESS != result.getCode()) {
                // The server's own message is passed on for display, and the code also goes to
                // AccessTokenManager.handleCodeErr before being logged as a failure.
                fail(result.getMessage(),301);
                AccessTokenManager.sharedInstance().handleCodeErr(result.getCode());
                SensorTj.tjApiFail(api,result.getCode(),result.getMessage());

            } else {
                // Success carries no payload and, unlike the other view models here, is not
                // reported to SensorTj.
                success("",300);
            }
        }
    }
}
