/*
 * Loads a topic's comments and hands the results back as Handler messages, not return values.
 * fetchComment reads the first-layer list over the network and fetchCommentFromCache re-reads a
 * stored copy; both end in parseContent, which posts 1000 with the data or 1001 on failure.
 * getHotComment posts the hot list either inside the BlogDetailViewModel's shared mData or as a
 * plain list, depending on whether that view model was supplied. getTopicReply pages second-level
 * replies into a LoadMoreReplyBean, moving its start and time point forward as it goes, and posts
 * 1008 or 1009 with the row position. The success and error paths are also reported through
 * SensorTj under the api tag.
 */
package cn.garmevio.photo.ui.reply.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.model.reply.list.HotReplyList;
import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.data.model.reply.other.LoadMoreReplyBean;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.BlogDetailViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表相关请求类
 */

public class FetchCommentViewModel extends BaseViewModel {

    private static final String TAG = "FetchCommentViewModel";
    /**
     * 热门评论
     */
    public static final int HOT_TOPIC_COMMENT_TAG = 2;
    //cache time
    private final int CACHE_TIME = 259200;
    //神策
    private final String api = StringUtils.getSensorTjApi(ApiURL.COMMENT_GET_TOPIC_COMMENT_LIST);

    /**
     * Shared by fetchComment only: any Volley failure becomes message 1001, the same code
     * parseContent uses for a bad or failed response, so the receiver cannot tell a network error
     * from a server error.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mHandler.sendEmptyMessage(1001);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * Stays null when the one-argument constructor is used, which sends getHotComment down its
     * 1006 branch instead of writing into the shared mData.
     */
    private BlogDetailViewModel viewModel;

    public FetchCommentViewModel(Handler handler) {
        super(handler);
    }

    public FetchCommentViewModel(Handler handler, BlogDetailViewModel viewModel) {
        super(handler);
        this.viewModel = viewModel;
    }
    /**
     * 获取所有评论列表
     * @param topic_id 话题id
     * @param topic_type 话题类型
     * @param start 起始评论
     * @param length 获取条数
     */
    public void fetchComment(int topic_id, String topic_type, int start, int length){
        Map<String, Object> params = new HashMap<>();
        params.put("topic_type", topic_type);
        params.put("topic_id", topic_id);
        params.put("start", start);
        params.put("length", length);
        params.put("type", "layer");
        // user_id is sent only for a logged-in user, so the same topic can yield different
        // parameter maps, and so different cache names, before and after login.
        if(LoginManager.sharedManager().isLogin()){
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        // Only the first page gets a cache name. For example, start 0 records a name, while start
        // 20 sets mCacheName to null for that request.
        mCacheName = start == 0 ? HttpURLUtils.getUrlCachaName(ApiURL.COMMENT_GET_TOPIC_COMMENT_LIST, params) : null;
        VolleyManager.httpGet(ApiURL.COMMENT_GET_TOPIC_COMMENT_LIST, MyApplication.getQueue(), mListener, mErrorListener, params);
    }

    /**
     * 加载缓存的评论列表
     */
    public void fetchCommentFromCache(int topic_id, String topic_type, final int start, int length){
        // mCacheName is set before the background read starts, so the shared field already names
        // the entry being loaded.
        mCacheName =  getCacheName(topic_id, topic_type, start, length);
        final String cacheName = mCacheName;
        // When no cache file exists, nothing is posted at all, so the caller receives neither 1000
        // nor 1001.
        if(ACache.get(mContext).file(cacheName) != null){
            // parseContent runs on this worker thread, and its results reach the UI only through
            // mHandler messages. An empty cached string is skipped without posting anything.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String content = ACache.get(mContext).getAsString(cacheName);
                    if(!TextUtils.isEmpty(content)){
                        parseContent(content, true);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * 获取缓存名
     */
    public static String getCacheName(int topic_id, String topic_type, int start, int length){
        Map<String, Object> params = new HashMap<>();
        params.put("topic_type", topic_type);
        params.put("topic_id", topic_id);
        params.put("start", start);
        params.put("length", length);
        params.put("type", "layer");
        return HttpURLUtils.getUrlCachaName(ApiURL.COMMENT_GET_TOPIC_COMMENT_LIST, params);
    }

    @Override
    protected void parseContent(String response, boolean isCache) {
        QLog.d(TAG, response);
        // The unchecked cast is needed because genericFromJson is given a runtime Type built by
        // TypeToken for the nested generic list.
        BaseDataListSet<BaseDataListData<FirstLayerReplyList>> baseSet = (BaseDataListSet<BaseDataListData<FirstLayerReplyList>>) ParseBase.genericFromJson(response, new TypeToken<BaseDataListSet<BaseDataListData<FirstLayerReplyList>>>(){}.getType());
        // A null result means the JSON could not be mapped. That case is reported as unknown,
        // separately from a server code that is not SUCCESS.
        if(baseSet == null){
            requestFail(isCache);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        if(baseSet.getCode() != NetWarnMsg.SUCCESS){
            requestFail(isCache);
            SensorTj.tjApiFail(api, baseSet.getCode(), baseSet.getMessage());
            return;
        }

        BaseDataListData<FirstLayerReplyList> data = baseSet.getData();
        // The posted data object still holds the whole page, including its paging fields, for the
        // handler to unpack.
        Message message = mHandler.obtainMessage(1000);
        message.obj = data;
        mHandler.sendMessage(message);
        SensorTj.tjApiSuccess(api);
    }

    /**
     * isCache is accepted but not used, so cache and network failures post the same 1001.
     */
    private void requestFail(boolean isCache){
        mHandler.sendEmptyMessage(1001);
    }

    /**
     * 请求热门评论
     * @param topic_id
     * @param topic_desc
     */
    public void getHotComment(int topic_id,String topic_desc,String limit){
        Map<String, Object> params = new HashMap<>();
        params.put("topic_type", topic_desc);
        params.put("topic_id", topic_id);
        if (!TextUtils.isEmpty(limit)){
            params.put("type", limit);
        }
        if(LoginManager.sharedManager().isLogin()){
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        VolleyManager.httpGet(ApiURL.COMMENT_GET_TOPIC_COMMENT_HOT_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseDataListSet<HotReplyList> baseSet = (BaseDataListSet<HotReplyList>) ParseBase.genericFromJson(response, new TypeToken<BaseDataListSet<HotReplyList>>(){}.getType());
                // With a viewModel, the hot list is written into its shared mData, and mData
                // itself is posted with arg1 set to HOT_TOPIC_COMMENT_TAG so the receiver can tell
                // this result from other successes.
                if(viewModel != null){
                    if(baseSet != null){
                        HotReplyList hotReplyList = baseSet.getData();
                        if (hotReplyList!=null){
                            viewModel.mData.setHotReplyItem(hotReplyList.getTotal_list());
                        }
                    }
                    // This message is sent even when parsing returned null; mData is then posted
                    // with its hot items unchanged.
                    Message message = mHandler.obtainMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS);
                    message.arg1 = HOT_TOPIC_COMMENT_TAG;
                    message.obj =  viewModel.mData;
                    mHandler.sendMessage(message);
                }else{
                    Message message = mHandler.obtainMessage(1006);
                    HotReplyList hotReplyList = baseSet == null ? null : baseSet.getData();
                    // A fresh list is built so the handler always gets a non-null list, which is
                    // empty when nothing was parsed.
                    List hotList = new ArrayList<>();
                    if (hotReplyList!=null){
                        hotList.addAll(hotReplyList.getTotal_list());
                    }
                    message.obj = hotList;
                    mHandler.sendMessage(message);
                }

                SensorTj.tjApiSuccess(api);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The hot-list error has its own code, 1007, so it does not trigger the main
                // list's 1001 handling.
                mHandler.sendEmptyMessage(1007);
            }
        }, params);
    }

    /**
     * 加载更多回复
     * @param topic_id
     * @param topic_desc
     */
    public void getTopicReply(final String topic_id, final String topic_desc, final int position, final LoadMoreReplyBean loadMoreReplyBean){
        // The bean carries the paging state between calls. It must not be null, because its parent
        // id, start and time point are read here and updated in the callbacks.
        Map<String, Object> params = new HashMap<>();
        params.put("topic_type", topic_desc);
        params.put("topic_id", topic_id);
        params.put("parent_comment_id", loadMoreReplyBean.getParentCommentId());
        params.put("start", loadMoreReplyBean.getStart());
        // The page size of 6 must stay equal to the step added to start on success, or pages would
        // overlap or be skipped.
        params.put("length", 6);
        params.put("time_point", loadMoreReplyBean.getTimePoint());
        if(LoginManager.sharedManager().isLogin()){
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        VolleyManager.httpGet(ApiURL.COMMENT_GET_TOPIC_COMMENT_REPLY_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseDataListSet<BaseDataListData<SecondReplyList>> baseSet = (BaseDataListSet<BaseDataListData<SecondReplyList>>) ParseBase.genericFromJson(response, new TypeToken<BaseDataListSet<BaseDataListData<SecondReplyList>>>(){}.getType());
                // A null or empty page leaves the bean unchanged and posts no message, so the row
                // keeps its current button state.
                if(baseSet == null || baseSet.getData() == null || baseSet.getData().getList() == null || baseSet.getData().getList().size() <= 0){
                } else {
                    /** 加载更多 */
                    BaseDataListData<SecondReplyList> data = baseSet.getData();
                    // Start moves forward by one page, for example from 0 to 6. The server's time
                    // point is stored so the next request pages from the same moment.
                    loadMoreReplyBean.setStart(loadMoreReplyBean.getStart() + 6);
                    loadMoreReplyBean.setTimePoint(data.getTimePoint());
                    List<SecondReplyList> secondReplyLists = data.getList();
                    // The first page becomes the bean's list; later pages are appended to it. The
                    // message still carries only the new page.
                    List<SecondReplyList> replyLists = loadMoreReplyBean.getSecondReplyList();
                    if (replyLists == null) {
                        loadMoreReplyBean.setSecondReplyList(secondReplyLists);
                    } else {
                        replyLists.addAll(secondReplyLists);
                    }
                    // 1 means more replies can be loaded, and 3 means the row shows collapse.
                    if(data.isHasMore()){
                        /** 加载更多 */
                        loadMoreReplyBean.setBtnStatus(1);
                    } else {
                        /** 收起 */
                        loadMoreReplyBean.setBtnStatus(3);
                    }
                    Message message = mHandler.obtainMessage(1008);
                    message.obj = secondReplyLists;
                    // position lets the handler update the adapter row that owns this bean.
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the button falls back to 0 if nothing has been loaded yet, or to 1 so a
                // partly loaded row can be retried.
                if(loadMoreReplyBean.getSecondReplyList() == null){
                    loadMoreReplyBean.setBtnStatus(0);
                } else {
                    loadMoreReplyBean.setBtnStatus(1);
                }
                Message message = mHandler.obtainMessage(1009);
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        }, params);
    }

}
