/*
 * Fetches a visited user's identity details together with recommendation info for one work. fetch
 * sends a GET on the application queue with visited_user_id and works_id. parseContent takes the
 * root data from the reply, maps it to UserIndentifyAndWorkInfoBean and delivers it through
 * success with code 1322. Empty replies, unmappable data and network errors all fail with code
 * 1323.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.blog.detail.UserIndentifyAndWorkInfoBean;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UserIndentifyAndWorkInfoViewModel extends BaseNoCacheViewModel {
    private static final String TAG = UserIndentifyAndWorkInfoViewModel.class.getSimpleName();
    private final String url = ApiURL.WORKS_GET_USER_INDENTIFY_AND_WORKS_RECOMMEND_INFO;
    private final String api = StringUtils.getSensorTjApi(url);
    public UserIndentifyAndWorkInfoViewModel(Handler handler) {
        super(handler);
    }
    public void fetch(String userId,int worksID){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("visited_user_id",userId);
        paramMap.put("works_id",worksID);
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, mErrorListener, paramMap);
    }
    @Override
    protected void parseContent(String content, boolean isFromCache) {
        QLog.d(TAG,content);
        // An empty body fails before any parsing and sends no SensorTj event.
        if(TextUtils.isEmpty(content)){
            fail("", 1323);
            return;
        }
        // No server status code is checked here; any reply whose root data maps to a bean counts
        // as success.
        UserIndentifyAndWorkInfoBean bean = ParseBase.otherFromJson(ParseBase.getRootData(content),UserIndentifyAndWorkInfoBean.class);
        if(bean == null){
            fail("", 1323);
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }

        // The parsed bean itself is the payload the screen receives.
        success(bean,1322);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 1323);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

}
