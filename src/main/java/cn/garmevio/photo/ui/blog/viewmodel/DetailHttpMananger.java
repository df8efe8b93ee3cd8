/*
 * Loads one works item and then its first comments, merges both into a WrapDetail, caches that
 * object and reports to the Handler. fecth resets the shared mData and cache key, then requestWork
 * fetches works info. A valid result goes to requestWorksSuccess on an io thread, which may set a
 * rich HTML URL, stores the works info and calls requestReply. Both reply outcomes, and any
 * exception in that io step, end in success(), which caches mData and sends
 * MSG_REQUEST_DATA_SUCCESS. MSG_REQUEST_DATA_FAIL is sent only when the works request fails.
 * fecthCache and clearCache read or remove a cached entry under a key built from the same URL and
 * parameters.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailData;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailSet;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.data.model.reply.list.ReplyListSet;
import cn.garmevio.photo.data.model.reply.list.RootReply;
import cn.garmevio.photo.data.parse.BlogDetailParser;
import cn.garmevio.photo.data.parse.ReplyParse;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DetailHttpMananger {
    private static final String TAG = DetailHttpMananger.class.getSimpleName();
    private Handler mHandler;
    /**
     * Cache key for the current fetch, set by fecth and read by updateCache; while it is empty,
     * results are sent but never cached.
     */
    private String mCacheName;
    /**
     * Shared between the works callback, the io step and the reply callback, which fill it in that
     * order; fecth replaces it with a new object rather than clearing it.
     */
    private WrapDetail mData;
    /**
     * Read later by requestReply as topic_id, so the reply request always uses the id of the
     * latest fecth call.
     */
    private int mActId;

    public DetailHttpMananger(Handler handler) {
        mHandler = handler;
        mData = new WrapDetail();
    }

    public void fecth(int actId, String userId) {
        mActId = actId;
        // A fresh WrapDetail keeps comments or works info from an earlier fetch out of this
        // result, and leaves the object already sent for that fetch unchanged.
        mData = new WrapDetail();
        mCacheName = getCacheName(actId, userId);
        requestWork(actId, userId);
    }

    private void requestWork(int actId, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("works_id", actId);
        paramsMap.put("user_id", userId);

        VolleyManager.httpGet(ApiURL.WORKS_GET_WORKS_INFO, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BlogDetailSet bean = BlogDetailParser.parseJson(response);
                // All three levels must be present, because requestWorksSuccess reads
                // getWorksInfo() without a null check; a partial response is treated like a
                // network error.
                if (bean != null && bean.getData() != null && bean.getData().getWorksInfo() != null) {
                    requestWorksSuccess(bean.getData());
                } else {
                    requestWorkFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestWorkFail();

            }
        }, paramsMap);
    }

    private void requestWorkFail() {
        fail();
    }

    /**
     * 请求回复
     *
     * @param data
     */
    @SuppressLint("CheckResult")
    private void requestWorksSuccess(BlogDetailData data) {
        // Both subscribeOn and observeOn use io, so accept and the follow-up reply request run off
        // the calling thread; the returned Disposable is not kept, hence the CheckResult
        // suppression.
        Flowable.just(data).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<BlogDetailData>() {
            @Override
            public void accept(BlogDetailData blogDetailData) throws Exception {
                // Only works of type 2 get a rich HTML URL, built from the works id with
                // app_blog=1, for example works id 42 gives works_detail?works_id=42&app_blog=1 on
                // the host chosen by the release-server setting.
                if (blogDetailData.getWorksInfo().getWorksType() == 2) {
                    String worksId = String.valueOf(blogDetailData.getWorksInfo().getWorksId());
                    String url;
                    AppStandModelConfig appStandModelConfig = new AppStandModelConfig();
                    boolean isRelease = appStandModelConfig.isReleaseServer();
                    if (isRelease) {
                        url = "http://wap.release.example/works/works_detail?works_id=" + worksId + "&app_blog=1";

                    } else {
                        url = "http://m.test.example/works/works_detail?works_id=" + worksId + "&app_blog=1";
                    }
                    blogDetailData.getWorksInfo().setRichHtml(url);

                }

                mData.setWorksInfo(blogDetailData.getWorksInfo());
                requestReply();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An exception thrown in accept lands here and is still reported as success,
                // carrying whatever mData holds at that point.
                requestReplyFail();
            }
        });
    }

    private void requestReply() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("topic_type", "works");
        paramsMap.put("topic_id", mActId);
        // start 0 and length 5 ask for only the first five comments, while the total count is
        // taken separately in requestReplySuccess.
        paramsMap.put("start", 0);
        paramsMap.put("length", 5);
        paramsMap.put("type", "Level");

        VolleyManager.httpGet(ApiURL.COMMENT_GET_TOPIC_COMMENT_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                QLog.d(TAG, "reply=" + response);
                RootReply rootReply = ReplyParse.parseJson(response);
                if (rootReply != null && rootReply.getData() != null && rootReply.getData().getList() != null) {
                    requestReplySuccess(rootReply);
                } else {
                    requestReplyFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestReplyFail();
            }
        }, paramsMap);
    }

    private void requestReplyFail() {
        // A failed or unusable reply response still counts as success, so the works info alone is
        // cached and sent, with cmtInfo left unset.
        success();
    }

    private void requestReplySuccess(RootReply rootReply) {
        ReplyListSet data = rootReply.getData();
        // The server total replaces the works' comment count, so the count covers all comments
        // even though at most five are listed.
        int total = data.getTotal();
        mData.setCmtInfo(data.getList());
        if (mData.getWorksInfo() != null) {
            mData.getWorksInfo().setCommentCount(total);
        }

        success();
    }


    /**
     * 更新缓存并把数据发送给Handler
     */
    private void success() {
        // The cache is written before the message is sent, so a cache read triggered by that
        // message already finds this result.
        updateCache();
        Message msg = mHandler.obtainMessage();
        msg.obj = mData;
        msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
        mHandler.sendMessage(msg);
    }

    private void fail() {
        mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
    }

    /**
     * 获取缓存
     *
     * @param actId
     * @param userId
     */
    public void fecthCache(int actId, String userId) {
        ACache cache = ACache.get(MyApplication.getAppContext());
        // Reads synchronously on the calling thread and touches neither mData nor mCacheName; a
        // missing entry gives null and MSG_LOAD_CACHE_FAIL.
        WrapDetail data = (WrapDetail) (cache.getAsObject(getCacheName(actId, userId)));
        if (data == null) {
            mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.obj = data;
            msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
            mHandler.sendMessage(msg);
        }
    }

    private void updateCache() {
        if (!TextUtils.isEmpty(mCacheName)) {
            ACache cache = ACache.get(MyApplication.getAppContext());
            cache.put(mCacheName, mData);
        }
    }

    /**
     * 删除缓存
     */
    public void clearCache(int actId, String userId) {
        ACache cache = ACache.get(MyApplication.getAppContext());
        // The key is rebuilt from the arguments, so this can remove entries for any works/user
        // pair, not just the current fetch.
        cache.remove(getCacheName(actId, userId));
    }

    /**
     * 获取缓存名字
     *
     * @param actId
     * @param userId
     * @return
     */
    private String getCacheName(int actId, String userId) {
        // Uses the same URL and parameters as the works request, giving one cache entry per
        // works/user pair; GetBlogDetailViewModel.getCacheName builds its key the same way.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("works_id", actId);
        paramsMap.put("user_id", userId);
        return HttpURLUtils.getUrlCachaName(ApiURL.WORKS_GET_WORKS_INFO, paramsMap);
    }
}
