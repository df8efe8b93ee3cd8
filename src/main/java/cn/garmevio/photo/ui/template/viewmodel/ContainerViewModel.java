/*
 * Loads the template list for one page, either from the network or from a per-request ACache
 * entry, and reports the outcome to the owner's Handler as a success or failure message tagged by
 * source. fetch must run first, since it sets the cache name and cache that loading, parsing and
 * saving all use. Parsing runs on a new thread, which also expands each item's top and bottom
 * margins into separate spacer items before posting the list. Network content is written to the
 * cache after a successful parse.
 */
package cn.garmevio.photo.ui.template.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.template.TemplateWrap;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.data.parse.TemplateParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.template.utils.StringToPxxx;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerViewModel extends BaseViewModel {
    private static final String TAG = ContainerViewModel.class.getSimpleName();
    private ACache aCache;
    private final String url = ApiURL.RANK_GET_APP_RANK_PAGE_INFO;

    private final String api = StringUtils.getSensorTjApi(url);
    private String cacheName;
    /**
     * Cache lifetime passed to ACache.put: 12 * 60 * 60 = 43200, which is twelve hours in seconds.
     */
    private static final int saveTime = 12 * 60 * 60;
    public static final int FROM_CACHE = 2;
    public static final int FROM_HTTP = 3;
    /**
     * Source of the last fetch. The error listener reads it to pick which failure message to send.
     */
    private int fromTag = FROM_HTTP;
    private int mPageId;


    public ContainerViewModel(Handler handler) {
        super(handler);
        mContext = MyApplication.getAppContext();
    }

    public void fetch(int mPageId, int fromTag) {
        this.fromTag = fromTag;
        this.mPageId = mPageId;
        String uid = LoginManager.sharedManager().loginUid();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);//用户id
        params.put("page_id", mPageId);
        params.put("version", "2.0"); //版本
        // The cache name is built from the url and these params, so each user and page id pair
        // gets its own entry.
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);
        // Any other fromTag stores the state but loads nothing and sends no message.
        switch (fromTag) {
            case FROM_HTTP:
                loadFromHttp(params);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
        }

    }


    //从http获取数据
    private void loadFromHttp(Map<String, Object> params) {
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, mErrorListener, params, TAG);
    }

    //从缓存获取数据
    private void loadFromCache() {
        String content = aCache.getAsString(cacheName);

        // When nothing is cached, page 55 falls back to the bundled template_data.json. That
        // content is parsed as cache content, so it is never written back.
        if (TextUtils.isEmpty(content) && mPageId == 55) {
            content = FileUtil.readJsFile(mContext, "template_data.json");
            parseContent(content,true);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            getDataSetMessage(FROM_CACHE, false, null);
        } else {
            parseContent(content, true);
            File file = ACache.get(mContext).file(cacheName);
            if (file != null) {
                long lastModify = file.lastModified();
                // After parsing starts, a cache entry older than 2 * 60 * 1000 = 120000 ms also
                // sends a cache-success message with null data. That message comes from this
                // thread while the parsed result comes from the worker thread, so their order is
                // not fixed.
                if (System.currentTimeMillis() > lastModify + 2 * 60 * 1000) {//如果离缓存保存时间超过两分钟，就获取一次新数据
                    getDataSetMessage(FROM_CACHE, true, null);
                }
            }

        }
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            getDataSetMessage(fromTag, false, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * Maps the source and the outcome to one of four message codes, and attaches the data only on
     * success. A fromTag other than the two constants sends a message with what left at 0.
     */
    private void getDataSetMessage(int fromTag, boolean isSuccess, TemplateWrap data) {
        Message message = new Message();
        if (isSuccess) {
            switch (fromTag) {
                case FROM_HTTP:
                    message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    message.obj = data;
                    break;
                case FROM_CACHE:
                    message.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                    message.obj = data;
                    break;
            }
        } else {
            switch (fromTag) {
                case FROM_HTTP:
                    message.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                    break;
                case FROM_CACHE:
                    message.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;
                    break;
            }
        }

        mHandler.sendMessage(message);
    }

    @Override
    protected void parseContent(final String content
            , final boolean fromCache) {
        QLog.d(TAG, content);
        // Empty content is reported with the HTTP failure code, whatever the source.
        if (TextUtils.isEmpty(content)) {
            getDataSetMessage(FROM_HTTP, false, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // The cache and key are copied before the thread starts, so a fetch that replaces the
        // fields in the meantime cannot change where this content is saved.
        final ACache cache = aCache;
        final String key = cacheName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handlerDataAsync(content, fromCache, cache, key);
            }
        }).start();
    }

    /**
     * 异步解析模板数据
     */
    private void handlerDataAsync(String content, boolean fromCache, ACache cache, String key) {
        TemplateWrap parse = TemplateParse.parseJson(content);
        if (parse == null || parse.getList() == null || parse.getList().isEmpty()) {
            getDataSetMessage(FROM_HTTP, false, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        List<TmpInfo> list = new ArrayList<>();
        List<TmpInfo> info = parse.getList();
        // Each item becomes up to three entries: a style 0 spacer of its top size, the item
        // itself, and a spacer of its bottom size. For example, top "10px" with an empty bottom
        // gives [spacer 10, item].
        for (TmpInfo item : info) {
            int top = StringToPxxx.String2Px(item.getTop());
            int bottom = StringToPxxx.String2Px(item.getBottom());
            if (top > 0) {
                TmpInfo tmp = new TmpInfo();
                tmp.setStyle(Integer.parseInt("0"));
                tmp.setSpace(top);
                list.add(tmp);
            }
            list.add(item);
            if (bottom > 0) {
                TmpInfo tmp = new TmpInfo();
                tmp.setStyle(Integer.parseInt("0"));
                tmp.setSpace(bottom);
                list.add(tmp);
            }
        }
        SensorTj.tjApiSuccess(api);

        parse.setList(list);

        if (fromCache) {
            getDataSetMessage(FROM_CACHE, true, parse);
        } else {
            getDataSetMessage(FROM_HTTP, true, parse);
        }
        // Only network content is cached, and only after the success message has been sent.
        if (!fromCache) cache.put(key, content, saveTime);

    }


}
