/*
 * Requests one school's info with the school id and the login values. Built with the one-argument
 * constructor, it reports 10004 with the SchoolInfoBean, or a failure through the base
 * requestFail. Built with a BlogDetailViewModel, it ignores the bean. On success and on failure
 * alike, it then sends that view model's data with MSG_REQUEST_DATA_SUCCESS and calls its
 * fetchComments.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.BlogDetailViewModel;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a private school's page: 10004 with the SchoolInfoBean, 10005 on failure. Made for a
 * work's page (a tutor's work), it hands that page's data on with 100 once the school has answered.
 */
public class SchoolInfoViewModel extends BaseViewModel {

    public SchoolInfoViewModel(Handler mHandler) {
        super(mHandler);
    }

    /**
     * Stays null for the one-argument constructor; when set, both the success and the failure
     * paths go through sendDetail.
     */
    private BlogDetailViewModel mDetailViewModel;

    public SchoolInfoViewModel(Handler mHandler, BlogDetailViewModel detailViewModel, int worksId) {
        super(mHandler);
        mDetailViewModel = detailViewModel;
    }

    /**
     * With a detail view model, a failure still hands the page data on even though the school is
     * missing, and failCode is then dropped.
     */
    @Override
    protected void requestFail(int failCode) {
        if (mDetailViewModel != null) {
            sendDetail();
        } else {
            super.requestFail(failCode);
        }
    }

    /**
     * Sends before calling fetchComments, in the same order as CommetListViewModel, so the page
     * data reaches the handler ahead of the next comment request.
     */
    private void sendDetail() {
        Message msg = mHandler.obtainMessage();
        msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
        msg.obj = mDetailViewModel.mData;
        mHandler.sendMessage(msg);
        mDetailViewModel.fetchComments();
    }

    public void getSchoolInfo(int schoolId) {
        Map<String, Object> params = new HashMap<>();
        params.put("school_id", schoolId);
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_INFO, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10005);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        if (TextUtils.isEmpty(response)) {
            requestFail(10005);
            return;
        }
        BaseDataListSet<SchoolInfoBean> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<SchoolInfoBean>>(){}).getType());
        if (baseDataListSet == null || baseDataListSet.getCode() != 10000) {
            requestFail(10005);
            return;
        }
        // In detail mode the parsed school is not stored in the page data here; only the check
        // that the reply succeeded takes effect.
        if (mDetailViewModel != null) {
            sendDetail();
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 10004;
        msg.obj = baseDataListSet.getData();
        mHandler.sendMessage(msg);
    }
}
