/*
 * POSTs the user id and visited user id to SPACE_GET_USER_PROFILE and reports back through the
 * handler. A success sends 820 with InitEditInfoData in obj; every failure sends an empty 821. The
 * inherited mListener feeds parseContent. Each failure path also records a SensorTj statistic,
 * except the empty-reply path.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DetailUserInfoViewModel extends BaseViewModel{
    private static final String TAG = DetailUserInfoViewModel.class.getSimpleName();
    private final String url = ApiURL.SPACE_GET_USER_PROFILE;
    private final String api = StringUtils.getSensorTjApi(url);

    public DetailUserInfoViewModel(Handler handler) {
        super(handler);
    }

    /**
     * @param userId        用户id
     * @param visitedUserId 被访问用户id
     */
    public void fecth(String userId, String visitedUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("visited_user_id", visitedUserId);
        VolleyManager.httpPost(ApiURL.SPACE_GET_USER_PROFILE, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    @Override
    protected void parseContent(String json, boolean isCache) {
        QLog.d(TAG, json);
        // An empty reply fails without any statistic.
        if (TextUtils.isEmpty(json)) {
            fail();
            return;
        }
        BaseDataListSet<InitEditInfoData> set = ParseBase.genericFromJson(json, new TypeToken<BaseDataListSet<InitEditInfoData>>() {
        }.getType());
        // A reply that cannot be parsed is recorded as an unknown error, since there is no server
        // code to report.
        if (set == null) {
            fail();
            //统计
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // Unlike BriefUserInfoViewModel, a success code with null data also fails here, and is
        // reported with the server's code and message.
        if (set.getData() == null || NetWarnMsg.SUCCESS != set.getCode()) {
            fail();
            //统计
            SensorTj.tjApiFail(api, set.getCode(), set.getMessage());
            return;
        }
        //统计
        SensorTj.tjApiSuccess(api);
        success(set.getData());
    }

    private void fail() {
        mHandler.sendEmptyMessage(821);
    }

    private void success(InitEditInfoData data) {
        Message message = new Message();
        message.what = 820;
        message.obj = data;
        mHandler.sendMessage(message);
    }


    /**
     * Network errors send the same empty 821 as parse failures.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail();
            //统计
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
}
