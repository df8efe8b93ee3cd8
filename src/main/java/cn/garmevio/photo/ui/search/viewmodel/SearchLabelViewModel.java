/*
 * Fetches one page of search tags for a keyword with an HTTP GET and reports the outcome to the
 * Handler given at construction. fetch builds the query map, loadFromHttp queues it on the shared
 * Volley queue under TAG, and the outcome arrives either in mErrorListener or in parseContent, the
 * base-class hook for response text. Each outcome sends one Message: success carries the parsed
 * BaseDataListData in obj, and failure carries no obj. Each outcome also records an analytics
 * event through SensorTj under the api name.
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
import cn.garmevio.photo.data.model.search.label.SearchLabelInfo;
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

public class SearchLabelViewModel extends BaseViewModel
{
    private static final String TAG = SearchLabelViewModel.class.getSimpleName();

    /**
     * The endpoint is fixed for this class, and api is derived from it once so that every SensorTj
     * event is reported under the same name.
     */
    private final String url = ApiURL.WORKS_GET_WORKS_TAG_LIST;
    private final String api = StringUtils.getSensorTjApi(url);

    public SearchLabelViewModel(Handler handler)
    {
        super(handler);
    }

    /**
     * The values are not checked: keyword goes into the map as given, null included, and start and
     * length are passed through as the paging offset and page size.
     */
    public void fetch(String keyword, int start, int length)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", keyword);
        map.put("start", start);
        map.put("length", length);
        loadFromHttp(map);
    }

    private void loadFromHttp(Map<String, Object> map)
    {
        // TAG is the simple class name, so it is shared by every instance of this class, and
        // stop() cancels their pending requests together.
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
            // On a network failure the handler gets only the fail code, with nothing in obj.
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * Maps a result code to a new Message. Only the success case attaches dataSet, and any code
     * other than success is sent as a failure, so the handler always receives exactly one of the
     * two codes.
     */
    private void getDataSetMessage(int tag, BaseDataListData<SearchLabelInfo> dataSet)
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
        // A null or empty body is reported as an unknown error rather than a network problem, and
        // parsing is skipped.
        if (TextUtils.isEmpty(responseStr))
        {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson can
        // build BaseDataListData<SearchLabelInfo> instead of raw maps.
        Type type = new TypeToken<BaseDataListData<SearchLabelInfo>>()
        {
        }.getType();
        // Only the part that ParseBase.getRootData extracts is parsed, not the whole response
        // string.
        BaseDataListData<SearchLabelInfo> dataSet = ParseBase.<BaseDataListData<SearchLabelInfo>>genericFromJson(ParseBase.getRootData(responseStr), type);
        // Both a missing result and a missing list count as failure. A non-null but empty list
        // still counts as success, so the handler must handle zero items.
        if (dataSet == null || dataSet.getList() == null)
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
}
