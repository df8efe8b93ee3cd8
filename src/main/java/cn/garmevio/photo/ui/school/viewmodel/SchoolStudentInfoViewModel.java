/*
 * Loads one student's details by id and reports the parsed data to the Handler given at
 * construction. getStudentInfo issues the GET with the inherited mListener for success. The
 * parseContent override sends message 10008 for a non-empty body. A network error and an empty or
 * null body both report 10009 through requestFail.
 */
package cn.garmevio.photo.ui.school.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.school.bean.StudentInfoBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SchoolStudentInfoViewModel extends BaseViewModel {

    public SchoolStudentInfoViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void getStudentInfo(int studentId) {
        Map<String, Object> params = new HashMap<>();
        // Only student_id is sent; there are no paging parameters, unlike the list requests.
        params.put("student_id", studentId);
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_STUDENT_INFO, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Matches the empty-body code below, so both kinds of failure reach the Handler
                // the same way.
                requestFail(10009);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        if(TextUtils.isEmpty(response)) {
            requestFail(10009);
        } else {
            // The anonymous TypeToken subclass captures BaseDataListSet of StudentInfoBean at
            // runtime, so the parse produces that generic type instead of an erased one.
            BaseDataListSet<StudentInfoBean> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<StudentInfoBean>>(){}).getType());
            Message msg = mHandler.obtainMessage();
            msg.what = 10008;
            // msg.obj carries getData() of the parsed set, and the receiver casts it back when it
            // handles what 10008.
            msg.obj = baseDataListSet.getData();
            mHandler.sendMessage(msg);
        }
    }
}
