/*
 * Searches users by keyword with an HTTP GET and sends the result to the Handler given at
 * construction. fetch records the requested offset for getStart and builds the query map, and
 * loadFromHttp queues it under TAG. The outcome reaches either mErrorListener or the parseContent
 * hook, and each outcome sends one success or fail Message and records a SensorTj event.
 */
package cn.garmevio.photo.ui.search.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.search.SearchUserItem;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

public class SearchUserViewModel extends BaseViewModel
{
    private static final String TAG = SearchUserViewModel.class.getSimpleName();

    private final String url = ApiURL.SEARCH_GET_USER_LIST;
    /**
     * Holds the offset of the most recent fetch, and stays 0 before the first one.
     */
    private int start = 0;
    /**
     * Derived once from the fixed endpoint, so all analytics events for this class share one API
     * name.
     */
    private final String api = StringUtils.getSensorTjApi(url);

    public SearchUserViewModel(Handler handler)
    {
        super(handler);
    }

    /**
     * 获取数据
     *
     * @param uid      用户id
     * @param keyword  搜索内容
     * @param start    起始位置
     * @param limit    条数
     */
    public void fetch(String uid, String keyword, int start, int limit)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        // Leading and trailing spaces are removed, so " cat " is sent as "cat". A null keyword
        // throws a NullPointerException here, before any request is made.
        map.put("keyword", keyword.trim());
        map.put("start", start);
        map.put("length", limit);
        // The offset is stored before the request is sent, so getStart reports the requested page
        // even if that request later fails.
        this.start = start;
        loadFromHttp(map);
    }

    private void loadFromHttp(Map<String, Object> map)
    {
        // TAG, the simple class name, tags the request so that stop() can cancel every pending
        // request from any instance of this class.
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, mErrorListener, map, TAG);
    }

    public void stop()
    {
        // Cancelled requests deliver neither listener, so no 100/101 follows a stop.
        MyApplication.getQueue().cancelAll(TAG);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * Only the success code attaches dataSet. Both the fail code and any unknown code are
     * delivered as a failure with no obj.
     */
    private void getDataSetMessage(int tag, BaseDataListData<SearchUserItem> dataSet)
    {
        Message msg = new Message();
        switch (tag)
        {
            case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                msg.obj = dataSet;
                mHandler.sendMessage(msg);
                break;
            case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                mHandler.sendMessage(msg);
                break;
            default:
                msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void parseContent(String responseStr, boolean isFromCache)
    {
        QLog.d(TAG, responseStr);
        // A null or empty body fails without being parsed, and it is recorded as an unknown error.
        if (TextUtils.isEmpty(responseStr))
        {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        // The anonymous TypeToken subclass keeps the generic type at runtime so that Gson can
        // build BaseDataListData<SearchUserItem>.
        Type type = new TypeToken<BaseDataListData<SearchUserItem>>()
        {
        }.getType();
        BaseDataListData<SearchUserItem> dataSet = ParseBase.<BaseDataListData<SearchUserItem>>genericFromJson(ParseBase.getRootData(responseStr), type);
        // Only a missing result counts as failure. A result whose list is null is still delivered
        // as success, so the handler must check the list itself.
        if (dataSet == null)
        {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        else
        {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS, dataSet);
            SensorTj.tjApiSuccess(api);
            return;
        }
    }

    public int getStart()
    {
        return start;
    }

}
