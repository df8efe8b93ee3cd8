/*
 * Requests the logged-in user's blog settings and reports the result to the handler passed to the
 * base view model. The user id is captured at construction and fetch sends it as a GET parameter.
 * parseContent turns the reply into a settings payload or a failure, and records each outcome with
 * SensorTj.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.blog.set.Data;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class BlogSettingsViewModel extends BaseNoCacheViewModel {

    private static final String TAG = BlogSettingsViewModel.class.getSimpleName();

    private final String url = ApiURL.WORKS_GET_USER_WORKS_SETTING;
    /**
     * Derived from the request URL and shared by every SensorTj call here, so all outcomes are
     * grouped under one API name.
     */
    private final String api = StringUtils.getSensorTjApi(url);

    private String userId;

    public BlogSettingsViewModel(Handler handler) {
        super(handler);
        // Read once here, so a login change after construction does not affect later fetch calls.
        userId = LoginManager.sharedManager().loginUid();
    }

    public void fetch() {
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", userId);
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, errorListener, params);
    }

    @Override
    protected void parseContent(String content, boolean fromCache) {
        QLog.d(TAG, content);
        // An empty body, a failed parse and a non-success code all report tag 2101. Only the
        // SensorTj call differs, which separates unknown errors from codes the server reports.
        if (TextUtils.isEmpty(content)) {
            fail("", 2101);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        BaseDataListSet<Data> dataSet = (BaseDataListSet<Data>) ParseBase.genericFromJson(content, new TypeToken<BaseDataListSet<Data>>(){}.getType());
        if (dataSet == null) {
            fail("", 2101);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        if (dataSet.getCode() != NetWarnMsg.SUCCESS) {
            fail("", 2101);
            SensorTj.tjApiFail(api, dataSet.getCode(), dataSet.getMessage());
            return;
        }

        // Only the data part of the set is passed on, under tag 2100.
        success(dataSet.getData(), 2100);
        SensorTj.tjApiSuccess(api);
    }

    /**
     * Network-level failures arrive here rather than in parseContent. They also report 2101 but
     * are recorded as network problems.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            fail("", 2101);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
}
