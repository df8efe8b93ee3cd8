/*
 * Fetches two lists over HTTP GET with the signed-in user's id and access token, and turns each
 * reply into a message for the handler given at construction. Both requests share one success
 * listener, mListener, and one parser, parseContent. The flag mIssueList is set by whichever
 * request was started last, and it picks both the reply type and the failure code there. Network
 * errors skip the parser and go straight to requestFail with that list's own failure code.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.school.bean.SchoolRecommentBean;
import cn.garmevio.photo.ui.school.bean.SchoolIssueListBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the recommended schools (10024 / 10025) and the past issues page by page (10026 / 10027).
 */
public class SchoolRecommendViewModel extends BaseViewModel {

    /**
     * True after getSchoolIssueList, false after getSchoolRecommendList; it is read only when a
     * reply arrives, so it reflects the most recently started request.
     */
    private boolean mIssueList;

    public SchoolRecommendViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void getSchoolRecommendList() {
        mIssueList = false;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_RECOMMEND_SCHOOL_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10025);
            }
        }, params);
    }

    /**
     * start and length are sent to the server unchanged as the page window.
     */
    public void getSchoolIssueList(int start, int length) {
        mIssueList = true;
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("length", length);
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpGet(ApiURL.RANK_GET_SCHOOL_ISSUE_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10027);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        // An empty or null reply fails with the code of the current request: 10027 for issues,
        // 10025 for recommendations.
        if (TextUtils.isEmpty(response)) {
            requestFail(mIssueList ? 10027 : 10025);
        } else if (mIssueList) {
            // Issue replies are parsed as a list set whose data is a page wrapper of issues; a
            // null result or any code other than 10000 sends 10027 and nothing else.
            BaseDataListSet<BaseDataListData<SchoolIssueListBean>> set = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<BaseDataListData<SchoolIssueListBean>>>(){}).getType());
            if (set == null || set.getCode() != 10000) {
                requestFail(10027);
                return;
            }
            // obtainMessage takes a pooled Message already targeted at mHandler, and obj carries
            // the set's data for the receiver to cast.
            Message msg = mHandler.obtainMessage();
            msg.what = 10026;
            msg.obj = set.getData();
            mHandler.sendMessage(msg);
        } else {
            BaseDataListSet<SchoolRecommentBean> set = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<SchoolRecommentBean>>(){}).getType());
            if (set == null || set.getCode() != 10000) {
                requestFail(10025);
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 10024;
            msg.obj = set.getData();
            mHandler.sendMessage(msg);
        }
    }
}
