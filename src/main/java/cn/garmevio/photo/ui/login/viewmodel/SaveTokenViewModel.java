/*
 * Collects the logged-in user's id and access token from LoginManager, a device identifier from
 * DeviceIdentify.PUID, and the app version into a parameter map, with os fixed to android. A
 * response listener logs the returned body, and the error listener ignores failures.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lurencun.android.system.DeviceIdentify;

import java.util.HashMap;
import java.util.Map;

public class SaveTokenViewModel {

    private static final String TAG = SaveTokenViewModel.class.getSimpleName();

    /**
     * The empty body means any transport failure is dropped without a message or log.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    /**
     * The same DeviceIdentify.PUID value is used for both the token and mobile_id fields.
     */
    public void fetch() {
        Map params = new HashMap<String, Object>();
        String userId = LoginManager.sharedManager().loginUid();
        String mobileId = DeviceIdentify.PUID();
        String token = DeviceIdentify.PUID();
        String version = AppInfomationUtils.getVersion(MyApplication.getAppContext(), true);
        String accessToken = LoginManager.sharedManager().getAccessToken();
        params.put("access_token", accessToken);
        params.put("user_id", userId);
        params.put("token", token);
        params.put("mobile_id", mobileId);
        params.put("os", "android");
        params.put("version", version);
    }

    /**
     * Only logs the body under TAG; the reply is not parsed and no state changes.
     */
    private Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String content) {
            QLog.d(TAG, "save token=" + content);
        }
    };
}
