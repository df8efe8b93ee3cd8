/*
 * Loads a user's account-binding status with a GET to ApiURL.MEMBER_GET_USER_INFO_STATUS and hands
 * the parsed BaseDataListSet<AccountSetData> to success. The caller supplies the user id, while
 * the access token comes from LoginManager at call time. Every failure path, whether network,
 * unparseable content or a non-success code, uses MSG_REQUEST_DATA_FAIL with an empty message, so
 * the UI cannot tell them apart by message. SensorTj records every outcome except network errors.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.login.setting.AccountSetData;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LoginBindAccountViewModel extends BaseNoCacheViewModel {
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_GET_USER_INFO_STATUS);
    public static final String TAG = "LoginBindAccountViewModel";

    public LoginBindAccountViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpGet(ApiURL.MEMBER_GET_USER_INFO_STATUS, MyApplication.getQueue(),
                mListener, errorListener, params);
    }

    /**
     * Unlike the other view models here that report network errors, this one does not log them to
     * SensorTj.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            fail("",CommonCanstants.MSG_REQUEST_DATA_FAIL);
        }
    };

    @Override
    protected void parseContent(String content, boolean fromCache) {
        QLog.d(TAG,content);


        // The anonymous TypeToken subclass keeps the full generic type so Gson can build
        // AccountSetData items; a null result is treated as unparseable content.
        BaseDataListSet<AccountSetData> result = ParseBase.genericFromJson(content, new TypeToken<BaseDataListSet<AccountSetData>>() {}.getType());
        if(null == result) {
            fail("",CommonCanstants.MSG_REQUEST_DATA_FAIL);
            SensorTj.tjApiUnkown(api,"Unknown Error");
        } else {
            if (NetWarnMsg.SUCCESS != result.getCode()) {
                // The server code goes to AccessTokenManager before fail is called, and the
                // server's message is used only in the SensorTj report.
                AccessTokenManager.sharedInstance().handleCodeErr(result.getCode());
                fail("",CommonCanstants.MSG_REQUEST_DATA_FAIL);//表示接口非正常返回
                SensorTj.tjApiFail(api,result.getCode(),result.getMessage());

            } else {
                // The whole parsed set, not just its data list, is the success payload.
                success(result,CommonCanstants.MSG_REQUEST_DATA_SUCCESS);
                SensorTj.tjApiSuccess(api);
            }
        }

    }
}
