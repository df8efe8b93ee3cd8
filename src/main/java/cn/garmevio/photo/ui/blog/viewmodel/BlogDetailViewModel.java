/*
 * Requests a work's detail with optional filters, caches the raw reply, and turns server error
 * codes into a message for the page. A good reply becomes a new WrapDetail in mData, which the
 * follow-up view models read and fill; they then call fetchComments to load comments and hot
 * comments with the same handler and load mode. fecth must run first, since it sets mActId and
 * fromTag, which the later steps reuse.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailData;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.reply.viewmodel.FetchCommentViewModel;
import cn.garmevio.photo.ui.school.viewmodel.CommetListViewModel;
import cn.garmevio.photo.ui.school.viewmodel.SchoolInfoViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one work's detail and then chains the requests of its page: school info for school tutors,
 * otherwise the quick comment list, then the work's comments and hot comments.
 */
public class BlogDetailViewModel extends BaseCommonViewModel {
    private static final String TAG = "BlogDetailViewModel";
    public WrapDetail mData;
    private int fromTag; //调用接口的方式
    private final int CACHE_TIME = 60 * 60 * 24 * 3; // 缓存时间 单位秒 三天

    public BlogDetailViewModel(Handler handler) {
        super(handler);
    }
    private int mActId;
    /**
     * Only works_id is always sent. Login credentials are added when logged in, paging only with a
     * non-empty type, category when market is non-empty, school_id when not 0, and the two status
     * filters when not -1. The cache name is built from the url and these params.
     */
    public void fecth(int id, String type, int start, int length , String market, int schoolId, int commentType, int mIsTutorRecommend, int loadType) {
        String url = ApiURL.WORKS_GET_WORKS_INFO;
        fromTag = loadType;
        mActId = id;
        Map<String, Object> params = new HashMap<>();
        params.put("works_id", id);

        if(LoginManager.sharedManager().isLogin()){
            params.put("user_id", LoginManager.sharedManager().loginUid());
            params.put("access_token", LoginManager.sharedManager().getAccessToken());
        }

        if(!TextUtils.isEmpty(type)){
            params.put("type", type);
            params.put("start", start);
            params.put("length", length);
        }

        if(!TextUtils.isEmpty(market)) params.put("category", market);
        if(schoolId!=0) params.put("school_id", schoolId);
        if(commentType!=-1) params.put("comment_status", commentType);
        if(mIsTutorRecommend!=-1) params.put("is_tutor_recommend", mIsTutorRecommend);
        // 缓存名
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        // 获取缓存名
        aCache = ACache.get(mContext, cacheName);

        // 加载解析
        switch (loadType) {
            // Load type 1 also goes over the network, because duplicate case labels can't compile,
            // so FROM_HTTP and FROM_CACHE differ from 1.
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
        if(TextUtils.isEmpty(content)){
            getDataSetMessage(fromTag, false, null);
            return;
        }

        try {
            JSONObject obj = new JSONObject(content);
            String code = obj.getString("code");
            // Codes are compared as strings by first digit: "404" or "500" take the error path,
            // while "200" goes on. Error replies are cached too and sent as what 1321 with the
            // server message, skipping the detail parse.
            if(code.startsWith("4") || code.startsWith("5")){ //4xxx 5xx
                // 缓存数据
                if (!isFromCache && !TextUtils.isEmpty(cacheName)) {
                    aCache.put(cacheName, content, CACHE_TIME);
                }
                String message = obj.getString("message");
                Message msg = Message.obtain();
                msg.what = 1321;
                msg.obj = message;
                mHandler.sendMessage(msg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseDataListSet<BlogDetailData> set = (BaseDataListSet<BlogDetailData>) ParseBase.genericFromJson(
                content, new TypeToken<BaseDataListSet<BlogDetailData>>(){}.getType());

        // Missing data or works info counts as a failure.
        if(set== null || set.getData() == null || set.getData().getWorksInfo() == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }else{
            // A new WrapDetail replaces the old one on each good reply, copying the work, the next
            // works, and the page count and pointer.
            mData = new WrapDetail();
            mData.setWorksInfo(set.getData().getWorksInfo());
            mData.setNextWorks(set.getData().getNextWorks());
            mData.setNextWorksInfo(set.getData().getNextWorksInfo());
            mData.setWorksPageCount(set.getData().getWorksPageCount());
            mData.setNowWorksPagePointer( set.getData().getNowWorksPagePointer() );
        }

        /**
         * 拉取学校信息
         */
        if(set.getData().getWorksInfo().getUser_identity_info() != null
                && set.getData().getWorksInfo().getUser_identity_info().getIsSchoolTutor()==1){
            // An author flagged as school tutor (value 1) gets their school's info loaded; a null
            // identity info or any other value loads the quick comment list instead.
            SchoolInfoViewModel schoolInfoViewModel = new SchoolInfoViewModel(mHandler,this,mActId);
            schoolInfoViewModel.getSchoolInfo(set.getData().getWorksInfo().getUser_identity_info().getTutorSchoolId());
        }else {
            /**
             * 拉取点评列表
             */
            CommetListViewModel commetListViewModel = new CommetListViewModel(mHandler,this);
            commetListViewModel.getFastComment(mActId);
        }
        // 缓存数据
        if (!isFromCache && !TextUtils.isEmpty(cacheName)) {
            // The cache write runs after the follow-up requests start and, like the error path,
            // skips replies read from cache.
            aCache.put(cacheName, content, CACHE_TIME);
        }
    }

    /**
     * 拉取评论区与热门评论（100，arg1 1 与 2，两者都到才显示作品）: started by the school info or
     * comment list step once it has answered, so the work is shown with its school comment.
     */
    public void fetchComments() {
        // fromTag makes the comments load the same way the detail did, from the network or from
        // cache.
        new BlogDetailCommentsViewModel(mHandler, this).fetchComments(mActId, fromTag);
        new FetchCommentViewModel(mHandler, this).getHotComment(mActId, "works", null);
    }
}
