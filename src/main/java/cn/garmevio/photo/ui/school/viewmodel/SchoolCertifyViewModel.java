/*
 * Posts a student's answer to a school certificate, sending the student id, the status string and
 * the login values. parseContent sends 10019 with the reply's data on code 10000. Every other
 * outcome (a network error, an empty or unparsable body, or another code) goes through
 * requestFail(10020).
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a student's school certificate: 10019 once the server took it.
 */
public class SchoolCertifyViewModel extends BaseViewModel {

    public SchoolCertifyViewModel(Handler mHandler) {
        super(mHandler);
    }

    /**
     * status is sent exactly as given, with no check on its value.
     */
    public void confirmSchoolCertificate(int studentId, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("student_id", studentId);
        params.put("status", status);
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpPost(ApiURL.SCHOOL_CONFIRM_SCHOOL_CERTIFICATE, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10020);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        if (TextUtils.isEmpty(response)) {
            requestFail(10020);
            return;
        }
        // The data is parsed into a plain Object, so its shape is not checked here.
        BaseDataListSet<Object> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<Object>>(){}).getType());
        if (baseDataListSet == null || baseDataListSet.getCode() != 10000) {
            requestFail(10020);
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 10019;
        msg.obj = baseDataListSet.getData();
        mHandler.sendMessage(msg);
    }
}
