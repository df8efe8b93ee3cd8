/*
 * Fetches the API host from the server and stores it in ApiConfig. updateApiUrl posts an empty
 * parameter map, and the Volley success callback passes the body to parseJson. parseJson writes
 * the host only when the response code equals NetWarnMsg.SUCCESS and data.api_url is non-empty.
 * Network errors and malformed JSON are printed and otherwise ignored, so the stored host stays
 * unchanged.
 */
package cn.garmevio.photo.ui.app;

import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.ApiConfig;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      获取接口域名
 */
public class ApiConfigManager {

    private static final String TAG = ApiConfigManager.class.getSimpleName();

    private ApiConfig apiConfig = new ApiConfig();

    private ApiConfigManager() {

    }

    /**
     * The JVM initializes Holder on the first getInstance call, so the single instance is created
     * lazily and exactly once.
     */
    private static class Holder {
        private static final ApiConfigManager INSTANCE = new ApiConfigManager();
    }

    public static final ApiConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 更新本地保存的所有接口host
     */
    public void updateApiUrl() {
        Map<String, Object> params = new HashMap<>();
        VolleyManager.httpPost(ApiURL.BASIC_GET_API_CONFIG, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                QLog.d(TAG, "response=" + response);
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }, params);
    }

    /**
     * 解析json，并更新本地保存的接口host
     *
     * @param response json字符串
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code != NetWarnMsg.SUCCESS) {
                // A non-success code leaves the previously stored host in place.
                return;
            }
            // getJSONObject and getString throw JSONException when the key is missing, and the
            // catch below absorbs it.
            JSONObject data = jsonObject.getJSONObject("data");

            String apiUrl = data.getString("api_url");

            // An empty api_url is ignored, so a blank value never overwrites the stored host.
            if (TextUtils.isEmpty(apiUrl)) {
                return;
            }

            QLog.d(TAG, "api url=" + apiUrl);
            apiConfig.updateApiUrl(apiUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
