/*
 * Requests one page of the works a visited user has collected and delivers a BaseDataListData of
 * WorksInfo to the Handler as 830, or 831 on failure. fecth sends a GET on the application queue.
 * parseContent parses the full response envelope and checks both its data and its code. Each
 * outcome is also reported to SensorTj.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人首页 收藏作品viewModel
 **/
public class CollectWorksViewModel extends BaseNoCacheViewModel {
    private static final String TAG = CollectWorksViewModel.class.getSimpleName();
    private final String api = StringUtils.getSensorTjApi(ApiURL.SPACE_GET_USER_WORKS_COLLECT_LIST);
    /**
     * Network errors send 831 with an empty message.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 831);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public CollectWorksViewModel(Handler handler) {
        super(handler);
    }

    public void fecth(String userId, String visitedUserId, int start, int length) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);
        map.put("visited_user_id", visitedUserId);
        map.put("start", start);
        map.put("length", length);
        // works_type is fixed at 0, as in the article list request.
        map.put("works_type",0);
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_WORKS_COLLECT_LIST, MyApplication.getQueue()
                , mListener, mErrorListener, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);
        // An empty or null body fails before parsing.
        if (TextUtils.isEmpty(content)) {
            fail("", 831);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // The whole body is parsed, including code and message, unlike the article list, which
        // parses only the data part.
        BaseDataListSet<BaseDataListData<WorksInfo>> mSet = (BaseDataListSet<BaseDataListData<WorksInfo>>) ParseBase.genericFromJson(content,
                new TypeToken<BaseDataListSet<BaseDataListData<WorksInfo>>>(){}.getType());
        if (null == mSet) {
            fail("", 831);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // Both conditions are required: a success code with null data still fails as 831 and is
        // reported through tjApiFail.
        if (null != mSet.getData() && NetWarnMsg.SUCCESS == mSet.getCode()) {
            success(mSet.getData(), 830);
            SensorTj.tjApiSuccess(api);
        }else {
            // The server message goes to SensorTj only; the 831 message carries an empty string.
            fail("", 831);
            SensorTj.tjApiFail(api, mSet.getCode(), mSet.getMessage());
        }
    }

}
