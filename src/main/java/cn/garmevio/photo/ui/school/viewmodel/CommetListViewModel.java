/*
 * Fetches a work's school comments and stores them in the shared data of the BlogDetailViewModel
 * given at construction. Success, a refused reply and a network error all end in sendDetail.
 * sendDetail sends that data with MSG_REQUEST_DATA_SUCCESS and then calls the detail view model's
 * fetchComments, so on every path the page data is handed on exactly once.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.BlogDetailViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.CommentListBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the school comments of a work into the work's page data, then hands that data on with
 * 100, whether the comments came or not.
 */
public class CommetListViewModel extends BaseViewModel {
    private final BlogDetailViewModel mDetailViewModel;

    public CommetListViewModel(Handler mHandler, BlogDetailViewModel detailViewModel) {
        super(mHandler);
        mDetailViewModel = detailViewModel;
    }

    public void getFastComment(int worksId) {
        Map<String, Object> params = new HashMap<>();
        params.put("works_id", worksId);
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_WORKS_COMMENT_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                sendDetail();
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        BaseDataListSet<CommentListBean> set = ParseBase.genericFromJson(response,
                new TypeToken<BaseDataListSet<CommentListBean>>(){}.getType());
        // The list is stored only when the reply has code 10000 and the detail data exists;
        // otherwise the data is handed on without it.
        if (set != null && set.getCode() == 10000 && mDetailViewModel.mData != null) {
            mDetailViewModel.mData.setCommentListBean(set.getData());
        }
        sendDetail();
    }

    /**
     * The data is sent before fetchComments starts, so the handler receives the page with whatever
     * school comments were stored, and it receives null when the detail data is not loaded.
     */
    private void sendDetail() {
        Message msg = mHandler.obtainMessage();
        msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
        msg.obj = mDetailViewModel.mData;
        mHandler.sendMessage(msg);
        mDetailViewModel.fetchComments();
    }
}
