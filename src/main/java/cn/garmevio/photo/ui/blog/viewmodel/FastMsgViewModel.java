/*
 * Loads the list of preset comment phrases for works, showing a cached copy first and then
 * refreshing from the server. fetchComments records the source tag and prepares the cache handle
 * keyed by URL and parameters. parseContent parses the reply and hands it to getDataSetMessage,
 * which decides what the Handler sees. A cache-side result, parsed or not, always chains into an
 * HTTP request, and only replies not marked as from cache are written back. mCacheMsg is what
 * stops the HTTP result from posting a second message.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：常用评论语MODEL
 */
public class FastMsgViewModel extends BaseCommonViewModel {

    private final String TAG = FastMsgViewModel.class.getSimpleName();
    private List<String> mCacheMsg;

    /**
     * 60*60*24*3 = 259200, passed as the lifetime when storing a fetched reply in aCache.
     */
    private final int CACHE_TIME = 60 * 60 * 24 * 3;
    /**
     * Holds the source of the latest fetchComments call. The chained FROM_HTTP call overwrites it,
     * so the parse that follows takes the HTTP branch.
     */
    private int fromTag;

    public FastMsgViewModel(Handler handler) {
        super(handler);
    }


    public void fetchComments(int fromTag) {
        String mUrl = ApiURL.COMMENT_GET_COMMENT_DEFAULT_LIST;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("topic_type", "works");
        this.fromTag = fromTag;
        // The key depends only on the URL and the fixed topic_type, so every call shares one cache
        // entry.
        cacheName = HttpURLUtils.getUrlCachaName(mUrl,paramMap);
        aCache = ACache.get(mContext,cacheName);
        switch (fromTag) {
            // Tag 1 loads from HTTP just like FROM_HTTP, but getDataSetMessage does nothing for
            // it, so no Handler message is sent.
            case 1:
                loadFromHttp(paramMap,mUrl,TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                //直接请求http
                loadFromHttp(paramMap,mUrl,TAG);

                break;
        }

    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        if(TextUtils.isEmpty(content)){
            getDataSetMessage(fromTag,false,null);
            return;
        }

        BaseDataListSet<List<String>> baseSet = ParseBase.genericFromJson(content, new TypeToken<BaseDataListSet<List<String>>>() {
        }.getType());
        if (baseSet == null) {
            getDataSetMessage(fromTag,false,null);
            return;
        }
        getDataSetMessage(fromTag,true,baseSet.getData());
        // Writing after getDataSetMessage still works when the cache branch chained a new fetch,
        // because that call rebuilds cacheName and aCache for the same key. Only non-cache replies
        // are stored, so a cached copy never renews its own lifetime.
        if(!isFromCache && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, content, CACHE_TIME);
        }
    }

    @Override
    protected void getDataSetMessage(int fromTag, boolean isParseSuc, Object obj) {
        switch (fromTag){
            case 1:
                break;
            case FROM_CACHE:
                // A failed cache parse sends nothing and leaves mCacheMsg unchanged, so the HTTP
                // result can still post.
                if(isParseSuc) {
                    mCacheMsg = (List<String>) obj;
                    Message message = mHandler.obtainMessage();
                    message.obj = obj;
                    message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    mHandler.sendMessage(message);
                }
                fetchComments(FROM_HTTP);
                break;
            case FROM_HTTP:
                if(isParseSuc){
                    // When cached phrases were already shown, the fresh list is not posted and is
                    // only stored by parseContent. mCacheMsg is never reset here, so once it is
                    // set, HTTP success and failure both send nothing.
                    if(mCacheMsg == null){
                        Message message = mHandler.obtainMessage();
                        message.obj = obj;
                        message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                }else {
                    if(mCacheMsg == null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                        mHandler.sendMessage(msg);
                    }
                }
                break;
        }
    }
}
