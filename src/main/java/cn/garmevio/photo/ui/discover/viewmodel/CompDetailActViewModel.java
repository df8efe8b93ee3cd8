/*
 * Loads a tag's works list in two orderings, hot and newest, and hands each result to the caller's
 * Handler as a Message. fetchHot and fetchNew differ only in the type string they send and the
 * listener pair they pass, and each pair carries a fixed TYPE_ constant so replies map back to the
 * right message codes. Every outcome is also reported to SensorTj under one shared api name. All
 * requests carry TAG, so stop cancels both orderings on the shared queue.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CompDetailActViewModel {

    private final static String TAG = CompDetailActViewModel.class.getSimpleName();

    /**
     * Internal ids that pick the what codes in failGetData and successGetData; they never leave
     * this class.
     */
    private final int TYPE_HOT = 1;
    private final int TYPE_NEW = 2;

    /**
     * The name under which every success or failure of both orderings is reported.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_GET_TAG_WORKS_LIST);

    /**
     * Receives every result Message; it must be non-null, since both the failure and the success
     * paths call sendMessage on it.
     */
    private Handler mHanlder;


    private Response.Listener<String> mNewListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            parseJSON(TYPE_NEW, s);
        }
    };


    private com.android.volley.Response.ErrorListener mNewErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            failGetData(TYPE_NEW);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };


    private Response.Listener<String> mHotListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            parseJSON(TYPE_HOT, s);
        }
    };


    private com.android.volley.Response.ErrorListener mHotErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            failGetData(TYPE_HOT);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };


    public CompDetailActViewModel(Handler handler) {
        this.mHanlder = handler;
    }


    public void fetchHot(String tagId, int start, int length, String timePoint) {
        fetch(mHotListener, mHotErrorListener, "hot", tagId, start, length, timePoint);
    }


    public void fetchNew(String tagId, int start, int length, String timePoint) {
        fetch(mNewListener, mNewErrorListener, "newest", tagId, start, length, timePoint);
    }


    /**
     * Builds the POST body; works_type is always 0 here, and time_point is sent exactly as given.
     */
    private void fetch(Response.Listener<String> listener,
                       Response.ErrorListener errorListener,
                       String type, String tagId,
                       int start, int length, String timePoint) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("tag_id", tagId);
        map.put("start", start);
        map.put("length", length);
        map.put("works_type", 0);
        map.put("time_point", timePoint);

        VolleyManager.httpPost(ApiURL.WORKS_GET_TAG_WORKS_LIST, MyApplication.getQueue(), listener, errorListener, map, TAG);
    }


    /**
     * Unwraps the root data, then deserialises it as a list of WorksInfo; a reply that parses but
     * has no list counts as a failure, just like a network error.
     */
    private void parseJSON(int type, String s) {
        QLog.d(TAG, "json=" + s);
        String json = ParseBase.getRootData(s);
        BaseDataListData<WorksInfo> baseData = (BaseDataListData<WorksInfo>) ParseBase
                .genericFromJson(json, new TypeToken<BaseDataListData<WorksInfo>>() {
                }.getType());
        if (baseData != null && baseData.getList() != null) {
            SensorTj.tjApiSuccess(api);
            successGetData(type, baseData, baseData.isHasMore());
        } else {
            failGetData(type);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }
    }


    /**
     * what is 1303 for hot and 1301 for new, and the Message carries no payload.
     */
    private void failGetData(int type) {
        Message message = new Message();
        switch (type) {
            case TYPE_HOT:
                message.what = 1303;
                break;

            case TYPE_NEW:
                message.what = 1301;
                break;
        }
        mHanlder.sendMessage(message);
    }


    /**
     * what is 1302 for hot and 1300 for new; arg1 is 1 when the server reports more pages and 0
     * otherwise, and obj holds the whole parsed list data.
     */
    private void successGetData(int type, BaseDataListData<WorksInfo> baseData, boolean hasMore) {
        Message message = new Message();
        switch (type) {
            case TYPE_HOT:
                message.what = 1302;
                break;

            case TYPE_NEW:
                message.what = 1300;
                break;
        }

        if (hasMore) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        message.obj = baseData;
        mHanlder.sendMessage(message);
    }


    /**
     * Both orderings are tagged with TAG, so this cancels all of them at once.
     */
    public void stop() {
        MyApplication.getQueue().cancelAll(TAG);
    }
}
