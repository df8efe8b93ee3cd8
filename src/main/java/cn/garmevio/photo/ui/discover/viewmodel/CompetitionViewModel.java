/*
 * Loads pages of the online activity list filtered by end_status, caches the first page for three
 * days, and separately fetches the list of service cities. fetch records the page start and the
 * fromTag, then the base class load path calls parseContent, which decodes the list and sends a
 * Message through the overridden getDataSetMessage. getServiceCity posts an empty body and sends
 * its parsed city list on the same Handler, leaving the Message's what at 0. Requests from fetch
 * carry TAG; the city request does not.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.discover.bean.ServiceCityBean;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 功能描述:活动列表 viewmodel
 */
public class CompetitionViewModel extends BaseCommonViewModel {
    private final String url = ApiURL.ACTIVITY_GET_ONLINE_ACTIVITY_LIST;
    private static final String TAG = CompetitionViewModel.class.getSimpleName();
    private final int saveTime = 3 * 24 * 60 * 60;
    private int fromTag;
    /**
     * -1 until the first fetch; after that it holds the start of the latest request, which decides
     * whether a reply gets cached.
     */
    private int start = -1;

    public CompetitionViewModel(Handler messageHandler) {
        super(messageHandler);
    }

    /**
     * A start of 0 means a fresh first page, so the Volley cache is cleared before the request;
     * for example fetch(0, 20, FROM_HTTP, s) clears it and later caches the reply, while fetch(20,
     * 20, FROM_HTTP, s) does neither.
     */
    public void fetch(int start, int length, int fromTag, String status) {
        if (start == 0)
            clearVolleyCache();
        this.fromTag = fromTag;
        Map<String, Object> param = new HashMap<>();
        param.put("start", start);
        param.put("length", length);
        param.put("end_status", status);
        this.start = start;
        // The key comes from the URL plus all three params, so each status, page start and page
        // size gets its own entry.
        cacheName = HttpURLUtils.getUrlCachaName(url, param);
        aCache = ACache.get(mContext, cacheName);
        // 3: load from network, 2: load from cache
        switch (fromTag) {
            case FROM_HTTP:
                loadFromHttp(param, url, TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
        }
    }

    @Override
    protected void parseContent(String value, boolean fromCache) {
        QLog.d(TAG, value);
        if (TextUtils.isEmpty(value)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }

        BaseDataListData<CompInfo> dataSet = (BaseDataListData<CompInfo>) ParseBase.genericFromJson(
                ParseBase.getRootData(value), new TypeToken<BaseDataListData<CompInfo>>() {
                }.getType());
        // A body whose list is missing is a failure, just like an empty body.
        if (dataSet == null || dataSet.getList() == null) {
            getDataSetMessage(fromTag, false, null);
        } else {
            getDataSetMessage(fromTag, true, dataSet);
            // Only page 0 from the network is stored, so a cache read can only return a first
            // page.
            if (!fromCache && start == 0) {
                aCache.put(cacheName, value, saveTime);
            }
        }
    }

    @Override
    protected void getDataSetMessage(int HttpTag, boolean networkCound, Object outData) {
        Message message = new Message();
        if (networkCound) {
            switch (HttpTag) {
                case FROM_HTTP:
                    SensorTj.tjApiSuccess(api);
                    message.what = 9000;
                    message.obj = outData;
                    break;
                case FROM_CACHE:
                    message.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                    message.obj = outData;
                    break;
            }
        } else {
            switch (HttpTag) {
                case FROM_HTTP:
                    SensorTj.tjApiUnkown(api, "Unknown Error");
                    message.what = 9001;
                    break;
                case FROM_CACHE:
                    message.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;
                    break;
            }
        }
        mHandler.sendMessage(message);
    }

    /**
     * Cancels the tagged fetch requests and clears the Volley cache; the untagged service-city
     * request is not cancelled here.
     */
    public void stop() {
        MyApplication.getQueue().cancelAll(TAG);
        clearVolleyCache();
    }

    public int getStart() {
        return start;
    }


    /**
     * Errors are only printed, so on failure the Handler receives no message.
     */
    public void getServiceCity() {

        String serviceCityUrl = ApiURL.ACTIVITY_GET_YUEYUE_SERVICE_CITY;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                QLog.d(TAG, "response=" + response);
                Message message = new Message();
                message.obj = parseServiceCity(response);
                mHandler.sendMessage(message);
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        };


        Map<String, Object> param = new HashMap<>();
        VolleyManager.httpPost(serviceCityUrl, MyApplication.getQueue(), listener, errorListener, param);

    }


    /**
     * Parses the whole response body into ServiceCityBean and returns only its data list, or null
     * for a reply that is not JSON.
     */
    private List<ServiceCityBean.DataBean> parseServiceCity(String s) {
        Gson gson = new Gson();
        ServiceCityBean serviceCityBean;
        try {
            serviceCityBean = gson.fromJson(s, ServiceCityBean.class);
        } catch (JsonParseException e) {
            return null;
        }
        // Returns whatever data list the parsed bean holds, which may itself be null.
        return serviceCityBean.getData();
    }
}
