/*
 * Submits a forgotten-password reset by posting area code, phone number, verification code and new
 * password with no login token. The reply becomes success code 258 or failure code 259.
 * parseContent separates three failure cases. A wrong verification code passes on the server's
 * message, an invalid phone uses a fixed local message, and any other failure passes an empty
 * message and is reported to SensorTj.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GetBackPassWordViewModel extends BaseNoCacheViewModel {
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_SET_FORGET_PASSWORD);
    private static final String TAG = "GetBackPassWordViewModel";

    public GetBackPassWordViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(int areaCode,String mPhoneNumber,String verifyCode,String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("area_code", areaCode);
        params.put("mobile",mPhoneNumber);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        VolleyManager.httpPost(ApiURL.MEMBER_SET_FORGET_PASSWORD, MyApplication.getQueue(),
                mListener, errorListener, params);
    }

    /**
     * Network errors fail with 259 and an empty message, the same as an unexpected server code.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            fail("", 259);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    @Override
    protected void parseContent(String content, boolean fromCache) {
        QLog.d(TAG,content);
        SimpleSet result = SimpleParse.parseJson(content);
        if(null == result) {
            fail("", 259);
            SensorTj.tjApiUnkown(api,"Unknown Error");
        } else {
            // The two specific codes are checked before the generic SUCCESS test, so they skip
            // tjApiFail and show a targeted message instead.
            if (NetWarnMsg.VERIFY_CODE_ERROR == result.getCode()){
                fail(result.getMessage(), 259);

            } else if(NetWarnMsg.PHONE_ERROR == result.getCode()) {
                fail("手机或邮箱不合法", 259);

            }else if (NetWarnMsg.SUCCESS != result.getCode()) {
                fail("", 259);
                SensorTj.tjApiFail(api,result.getCode(),result.getMessage());

            } else {
                success("", 258);
                SensorTj.tjApiSuccess(api);
            }
        }

    }
}
