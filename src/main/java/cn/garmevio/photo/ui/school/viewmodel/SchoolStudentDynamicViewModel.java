/*
 * Requests one page of a student's dynamics over HTTP GET and reports the result to the Handler
 * passed in at construction. getStudentDynamic sends the request with the inherited mListener as
 * the success callback. The parseContent override turns a non-empty body into message 10006. A
 * network error and an empty body both go through requestFail with 10007.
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
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.school.bean.StudentDynamicBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SchoolStudentDynamicViewModel extends BaseViewModel {

    public SchoolStudentDynamicViewModel(Handler mHandler) {
        super(mHandler);
    }


    /**
     * Page size is fixed at 10 through "length", and start is sent exactly as the caller gives it.
     */
    public void getStudentDynamic(int studentId, int start) {
        Map<String, Object> params = new HashMap<>();
        params.put("student_id", studentId);
        params.put("start", start);
        params.put("length", 10);
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_STUDENT_DYNAMIC_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Uses the same code as the empty-body case in parseContent, so the receiver
                // cannot tell a network error from an empty reply.
                requestFail(10007);
            }
        }, params);
    }


    @Override
    protected void parseContent(String response, boolean isObj) {
        // TextUtils.isEmpty is true for both null and zero-length strings, so either one is
        // reported as a failure.
        if (TextUtils.isEmpty(response)) {
            requestFail(10007);
        } else {
            // The anonymous TypeToken subclass keeps the nested generic type at runtime, which
            // type erasure would otherwise lose, so the parse can build BaseDataListSet of
            // BaseDataListData of StudentDynamicBean.
            BaseDataListSet<BaseDataListData<StudentDynamicBean>> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<BaseDataListData<StudentDynamicBean>>>(){}).getType());
            Message msg = mHandler.obtainMessage();
            msg.what = 10006;
            // Only the data part of the parsed wrapper is handed on, not the wrapper itself.
            msg.obj = baseDataListSet.getData();
            mHandler.sendMessage(msg);
        }
    }
}
