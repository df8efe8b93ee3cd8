/*
 * Fetches one page of the logged-in user's albums with a GET and parses the reply as a
 * BaseDataListData of UserAlbumBean. requestData records the page start, then queues the request
 * with the inherited mListener and this class's error listener; no dialog is shown. parseContent
 * passes a parsed list to the inherited success method under MSG_REQUEST_DATA_SUCCESS, or calls
 * fail with MSG_REQUEST_DATA_FAIL. Network errors send the same failure code as an empty message.
 * getStart returns the start of the most recent request.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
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
import cn.garmevio.photo.base.common.CommonCanstants;

public class SelectAlbumViewModel extends BaseNoCacheViewModel {
    private static final String TAG = "SelectAlbumViewModel";
    /**
     * Start offset from the latest requestData call; a newer call can overwrite it before an older
     * reply arrives.
     */
    private int mStart;

    /**
     * Callback that reports a chosen album by its id.
     */
    public interface OnSelectAlbumListener {

        void onSelectAlbum(int id);
    }


    public SelectAlbumViewModel(Handler handler) {
        super(handler);
    }


    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_GET_USER_ALBUM_LIST);

    /**
     * The logged-in uid fills both user_id and visited_user_id, so the list requested is the
     * user's own albums.
     */
    public void requestData(boolean isLoadmore, int start, int length) {
        String uid = LoginManager.sharedManager().loginUid();
        mStart = start;

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("visited_user_id", uid);
        map.put("start", start);
        map.put("length", length);
        VolleyManager.httpGet(ApiURL.WORKS_GET_USER_ALBUM_LIST, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // mHandler is inherited; a transport failure sends only the failure code, with no
            // payload, and records a network problem.
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    @Override
    protected void parseContent(String content, boolean isRefresh) {
        QLog.i(TAG, "onResponse:" + content);
        // The TypeToken keeps the generic element type, so the parse yields UserAlbumBean items;
        // the cast to BaseDataListData is unchecked.
        BaseDataListData<UserAlbumBean> result = (BaseDataListData<UserAlbumBean>) ParseBase.genericFromJson(ParseBase.getRootData(content), new TypeToken<BaseDataListData<UserAlbumBean>>() {
        }.getType());
        // An empty list still counts as success; only a null result or a null list fails, and fail
        // is given an empty message.
        if (result != null && result.getList() != null) {
            success(result, CommonCanstants.MSG_REQUEST_DATA_SUCCESS);
            SensorTj.tjApiSuccess(api);
        } else {
            fail("", CommonCanstants.MSG_REQUEST_DATA_FAIL);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }
    }

    public int getStart() {
        return mStart;
    }
}
