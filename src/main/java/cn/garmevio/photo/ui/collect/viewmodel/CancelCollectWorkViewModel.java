/*
 * Sends a POST that removes a work from the user's collection and reports to the caller's Handler
 * as 912 on success or 913 on any failure. fecth queues the request on the application queue.
 * Network errors reach mErrorListener, and parseContent checks the code field of the body. Each
 * outcome is also reported to SensorTj.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CancelCollectWorkViewModel extends BaseNoCacheViewModel {
    private static final String TAG = CancelCollectWorkViewModel.class.getSimpleName();
    /**
     * SensorTj key derived once from the cancel endpoint.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.SPACE_CANCEL_USER_COLLECT_OF_WORKS);

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures carry an empty message.
            fail("", 913);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public CancelCollectWorkViewModel(Handler handler) {
        super(handler);
    }

    public void fecth(String userId, String accessToken, int worksId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);
        map.put("works_id", worksId);
        map.put("access_token", accessToken);
        // The same user_id, works_id and access_token form as the add request, but posted to the
        // cancel endpoint.
        VolleyManager.httpPost(ApiURL.SPACE_CANCEL_USER_COLLECT_OF_WORKS, MyApplication.getQueue()
                , mListener, mErrorListener, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);
        SimpleSet mSet = ParseBase.infoFromJson(content, SimpleSet.class);
        // Unparsable bodies become an unknown error sent as 913.
        if(mSet == null){
            fail("", 913);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }else if(NetWarnMsg.SUCCESS == mSet.getCode()){
            success();
            SensorTj.tjApiSuccess(api);
        }else {
            fail(mSet.getMessage(), 913);
            // Non-success codes pass the server message in the 913 message and hand the code to
            // AccessTokenManager.
            AccessTokenManager.sharedInstance().handleCodeErr(mSet.getCode());
            SensorTj.tjApiFail(api, mSet.getCode(), mSet.getMessage());
        }
    }

    private void success(){
        mHandler.sendEmptyMessage(912);
    }


}
