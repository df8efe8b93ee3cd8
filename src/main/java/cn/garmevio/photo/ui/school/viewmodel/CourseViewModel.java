/*
 * Loads the course categories or one category's courses through the inherited mListener and
 * parseContent. mCourseList records which request was started last, and parseContent uses it both
 * to pick the type the body is parsed into and to choose the failure code. Calls should therefore
 * run one at a time, because a reply is read as the type of the latest request. Success sends
 * 10018 with the categories or 10020 with the course data.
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
import cn.garmevio.photo.ui.school.bean.CategoryBean;
import cn.garmevio.photo.ui.school.bean.CourseListBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the course categories (10018 / 10019) and a category's courses (10020 / 10021).
 */
public class CourseViewModel extends BaseViewModel {

    /**
     * True after getCourseList and false after getCourseCategroy; it is set before the request
     * goes out, so the reply is read with the matching type.
     */
    private boolean mCourseList;

    public CourseViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void getCourseCategroy() {
        mCourseList = false;
        Map<String, Object> params = new HashMap<>();
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_COURSE_CATEGORY_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10019);
            }
        }, params);
    }

    public void getCourseList(int categoryId, int start, int length) {
        mCourseList = true;
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("start", start);
        params.put("length", length);
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_COURSE_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10021);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        // An empty body fails with the code of the last request started: 10021 for a course list,
        // 10019 for categories.
        if (TextUtils.isEmpty(response)) {
            requestFail(mCourseList ? 10021 : 10019);
        } else if (mCourseList) {
            // The course reply's data is read as a BaseDataListData of CourseListBean, while the
            // category reply's data is read as a CategoryBean.
            BaseDataListSet<BaseDataListData<CourseListBean>> set = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<BaseDataListData<CourseListBean>>>(){}).getType());
            if (set == null || set.getCode() != 10000) {
                requestFail(10021);
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 10020;
            msg.obj = set.getData();
            mHandler.sendMessage(msg);
        } else {
            BaseDataListSet<CategoryBean> set = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<CategoryBean>>(){}).getType());
            if (set == null || set.getCode() != 10000) {
                requestFail(10019);
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 10018;
            msg.obj = set.getData();
            mHandler.sendMessage(msg);
        }
    }
}
