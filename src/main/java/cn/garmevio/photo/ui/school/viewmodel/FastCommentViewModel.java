/*
 * Requests the signed-in tutor's tag sets with the user id and token. parseContent sends the
 * FastCommentBean with 10014 when the reply has code 10000. A network error, an empty body, a
 * parse failure and any other code each end in requestFail(10015).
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
import cn.garmevio.photo.ui.school.bean.FastCommentBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the tutor's own tags: 10014 with the FastCommentBean, 10015 on failure.
 */
public class FastCommentViewModel extends BaseViewModel {

    public FastCommentViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void getFastComment() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        // The login values are read when the request is made, so a call after logout sends
        // whatever LoginManager returns at that moment.
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_TUTOR_SHORT_COMMENT, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestFail(10015);
            }
        }, params);
    }

    @Override
    protected void parseContent(String response, boolean isObj) {
        if (TextUtils.isEmpty(response)) {
            requestFail(10015);
            return;
        }
        // The data may be null even on code 10000; it is passed to the handler as it is.
        BaseDataListSet<FastCommentBean> baseDataListSet = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<FastCommentBean>>(){}).getType());
        if (baseDataListSet == null || baseDataListSet.getCode() != 10000) {
            requestFail(10015);
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 10014;
        msg.obj = baseDataListSet.getData();
        mHandler.sendMessage(msg);
    }
}
