/*
 * Sends the logged-in user id and the app version string as GET parameters to the activation
 * endpoint. Successful responses go to the mListener inherited from BaseViewModel, and
 * parseContent does nothing with them. Errors reach errorListener, whose body is empty.
 */
package cn.garmevio.photo.ui.app;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.AppInfomationUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 *    激活app
 */
public class ActivateAppViewModel extends BaseViewModel {

    public void fecth() {
        String userId = LoginManager.sharedManager().loginUid(); //用户ID
        String osVersion = AppInfomationUtils.getVersion(MyApplication.getAppContext(), true);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("os_version", osVersion);
        // The request is queued on the application-wide Volley queue, so fecth returns before any
        // response arrives.
        VolleyManager.httpGet(ApiURL.BASIC_ACTIVATE_APP, MyApplication.getQueue(), mListener, errorListener, map);
    }

    @Override
    protected void parseContent(String result, boolean is) {

    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };
}
