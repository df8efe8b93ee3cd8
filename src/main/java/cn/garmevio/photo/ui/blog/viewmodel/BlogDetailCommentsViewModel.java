/*
 * Fetches the first page of a work's layered comments, five at most, and writes them into the
 * WrapDetail held by the BlogDetailViewModel that created it. Results are posted on the shared
 * handler as a success with arg1 TOPIC_COMMENT_TAG and the whole detail as obj, so the page
 * receives detail and comments together. Replies from the network are cached for three days.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class BlogDetailCommentsViewModel extends BaseCommonViewModel{
    public static final int TOPIC_COMMENT_TAG = 1; //评论区找回的数据

    private int fromTag;//调用接口的方式
    private final String TAG = BlogDetailViewModel.class.getSimpleName();
    /**
     * Three days in seconds: 60*60*24*3 = 259200.
     */
    private final int CACHE_TIME = 60 * 60 * 24 * 3; // 缓存时间 单位秒 三天
    private BlogDetailViewModel viewModel;

    public BlogDetailCommentsViewModel(Handler handler, BlogDetailViewModel viewModel) {
        super(handler);
        this.viewModel = viewModel;
    }

    /**
     * mId is the works id and type the load mode. The cache entry is opened before loading so
     * parseContent can write to it.
     */
    public void fetchComments(int mId, int type) {


        //取评论区域接口
        String url = ApiURL.COMMENT_GET_TOPIC_COMMENT_LIST;
        String topic_type = "works";
        int topic_id = mId;
        int start=0;
        int length=5;
        String commentType="layer";
        Map<String, Object> params = new HashMap<>();
        params.put("topic_type", topic_type);
        params.put("topic_id", topic_id);
        params.put("start", start);
        params.put("length", length);
        params.put("type", commentType);

        fromTag = type;
        // 缓存名
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        // 获取缓存名
        aCache = ACache.get(mContext, cacheName);

        // Load type 1 also goes over the network. Since duplicate case labels don't compile,
        // FROM_HTTP and FROM_CACHE are not 1. Any other value loads nothing.
        switch (type) {
            case 1:
            case FROM_HTTP:
                loadFromHttp(params, url, TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
        }
    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        QLog.d(TAG,content);
        // An empty reply reports failure with the stored load mode.
        if(TextUtils.isEmpty(content)){
            getDataSetMessage(fromTag, false, null);
            return;
        }

        //解析评论区域数据
        BaseDataListSet<BaseDataListData<FirstLayerReplyList>> set = (BaseDataListSet<BaseDataListData<FirstLayerReplyList>>) ParseBase.genericFromJson(
                content, new TypeToken<BaseDataListSet<BaseDataListData<FirstLayerReplyList>>>(){}.getType());

        // Relies on the parent's mData, which BlogDetailViewModel sets before it starts this
        // fetch. If parsing yields null, the old comments stay and success is still posted.
        if(set != null) {
            viewModel.mData.setLayerReplyItem((set.getData()).getList());
        }

        Message msg = new Message();
        SensorTj.tjApiSuccess(api);
        msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
        msg.arg1 = TOPIC_COMMENT_TAG;
        msg.obj = viewModel.mData;
        mHandler.sendMessage(msg);

        // 缓存数据
        if (!isFromCache && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, content, CACHE_TIME);
        }
    }
}
