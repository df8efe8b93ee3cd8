/*
 * Registers an account with a mobile number, verification code and password by posting to
 * MEMBER_REGISTER through VolleyManager. The response listener comes from BaseNoCacheViewModel,
 * and parseContent overrides its hook to read the reply as login data. A successful reply is saved
 * to LoginManager before success is signalled with 100; every failure path calls fail with 101.
 * Each outcome is also reported to SensorTj under one key.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.login.LoginData;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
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
 * 注册
 */

public class RegisterViewModel extends BaseNoCacheViewModel {

    private static final String TAG = RegisterViewModel.class.getSimpleName();
    /**
     * This is the SensorTj reporting key for the register endpoint; the request itself uses the
     * raw ApiURL constant.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_REGISTER);


    public RegisterViewModel(Handler handler) {
        super(handler);
    }

    /**
     * The country code is put into the map as an int under area_code. The inherited mListener
     * handles the answer, and the local errorListener handles transport failures.
     */
    public void fetch(int countryCode, String mobile, String vCode, String password) {
        Map<String,Object> params = new HashMap<>();
        params.put("area_code", countryCode);
        params.put("mobile", mobile);
        params.put("verify_code", vCode);
        params.put("password", password);
        VolleyManager.httpPost(ApiURL.MEMBER_REGISTER, MyApplication.getQueue(), mListener,
                errorListener,
                params);
    }

    /**
     * A null parse, a non-success code and a success with no data all fail with 101. Only the
     * server-error branch carries the server's message; the others pass an empty string.
     */
    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, "register response");
        Type type = new TypeToken<BaseDataListSet<LoginData>>() {}.getType();

        BaseDataListSet<LoginData> loginSet = (BaseDataListSet<LoginData>) ParseBase.genericFromJson(content, type);

        if (loginSet == null) {
            fail("", 101);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        } else {
            if (NetWarnMsg.SUCCESS != loginSet.getCode()) {
                fail(loginSet.getMessage(), 101);
                SensorTj.tjApiFail(api, loginSet.getCode(), loginSet.getMessage());
            } else {
                // This check is what keeps saveUserInfoInCache from dereferencing null, since that
                // method has no null guard of its own.
                if (loginSet.getData() == null) {
                    fail("", 101);
                    SensorTj.tjApiUnkown(api, "Unknown Error");
                } else {
                    // The login is stored before success(…, 100), so the saved credentials are
                    // written before the success path is signalled.
                    SensorTj.tjApiSuccess(api);
                    LoginData loginData = loginSet.getData();
                    saveUserInfoInCache(loginData);
                    success(loginData, 100);
                }

            }
        }
    }

    private void saveUserInfoInCache(LoginData loginData) {
        // The fifth argument is always true here, the same value LoginViewModel uses for poco and
        // email logins.
        LoginManager.sharedManager().saveLogin(loginData.getUserId(), loginData.getAccessToken(), loginData.getRefreshToken(),
                loginData.getExpireTime(), true, loginData.getNickName(), loginData.getAvatar());
    }

    /**
     * A network failure gives the same fail("", 101) as an unparseable reply and differs only in
     * how it is reported to SensorTj.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            fail("", 101);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
}
