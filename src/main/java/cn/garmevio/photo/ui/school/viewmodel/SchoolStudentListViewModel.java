/*
 * Pages through a school's student list and reports each page to the Handler supplied at
 * construction. getStudentList sends school_id and start with a fixed length of 20, and the
 * inherited mListener takes the success reply. The parseContent override posts message 10010 with
 * the parsed data. Both a network error and an empty body report 10011 through requestFail.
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
import cn.garmevio.photo.ui.school.bean.StudentListBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SchoolStudentListViewModel extends BaseViewModel {

    public SchoolStudentListViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void getStudentList(int schoolId, int start) {
        Map<String, Object> params = new HashMap<>();
        params.put("school_id", schoolId);
        params.put("start", start);
        // This page size is 20, while the dynamics list uses 10; start is passed through
        // unchanged.
        params.put("length", 20);
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_STUDENT_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Shares code 10011 with the empty-response branch of parseContent.
                requestFail(10011);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        // A null body and a zero-length body are both treated as failures.
        if(TextUtils.isEmpty(response)) {
            requestFail(10011);
        } else {
            // The TypeToken subclass keeps BaseDataListSet of StudentListBean at runtime, so the
            // parse returns a typed wrapper rather than raw maps.
            BaseDataListSet<StudentListBean> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<StudentListBean>>(){}).getType());
            Message msg = mHandler.obtainMessage();
            msg.what = 10010;
            msg.obj = baseDataListSet.getData();
            // The Handler gets what 10010 with getData() as obj, on whatever thread owns the
            // Handler's looper.
            mHandler.sendMessage(msg);
        }
    }
}
