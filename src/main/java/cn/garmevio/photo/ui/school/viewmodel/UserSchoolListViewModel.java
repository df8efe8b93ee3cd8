/*
 * Fetches the list of schools tied to a given user and reports it to the Handler passed in at
 * construction. getUserSchoolList sends the user id as visited_user_id, with the inherited
 * mListener taking the success reply. The parseContent override posts message 10022 with the
 * parsed data. A network error and an empty body both report 10023 through requestFail.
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
import cn.garmevio.photo.ui.school.bean.UserSchoolListBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class UserSchoolListViewModel extends BaseViewModel {


    public UserSchoolListViewModel(Handler mHandler) {
        super(mHandler);
    }

    /**
     * The id is a String here, unlike the int ids of the other requests, and it goes under the key
     * visited_user_id.
     */
    public void getUserSchoolList(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", userId);
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_USER_SCHOOL_LIST, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same code as the empty-body branch, so the two failures look alike to the
                // receiver.
                requestFail(10023);
            }
        }, params);
    }


    @Override
    protected void parseContent(String response, boolean isObj) {
        // TextUtils.isEmpty covers both null and "".
        if(TextUtils.isEmpty(response)) {
            requestFail(10023);
        } else {
            // The TypeToken subclass preserves BaseDataListSet of UserSchoolListBean at runtime
            // for the generic parse.
            BaseDataListSet<UserSchoolListBean> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<UserSchoolListBean>>(){}).getType());
            Message msg = mHandler.obtainMessage();
            msg.what = 10022;
            // Only the data portion of the wrapper goes to the Handler, under what 10022.
            msg.obj = baseDataListSet.getData();
            mHandler.sendMessage(msg);
        }
    }
}
