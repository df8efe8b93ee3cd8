/*
 * Checks an account and password pair by posting both to MEMBER_CHECK_ACCOUNT_PASSWORD. The reply
 * is read as a SimpleSet code and message. A success calls success("", 100); a null parse, a
 * non-success code or a network error calls fail with 101, and each outcome is reported to
 * SensorTj.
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
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ResetBindPhoneViewModel extends BaseNoCacheViewModel {

    /**
     * This key is used only for SensorTj reporting; the request goes to the raw ApiURL constant.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_CHECK_ACCOUNT_PASSWORD);

    public ResetBindPhoneViewModel(Handler handler) {
        super(handler);
    }

    /**
     * The answer arrives at the base class's mListener, which hands the body to parseContent.
     */
    public void fetch(String account, String password) {
        Map<String,Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        VolleyManager.httpPost(ApiURL.MEMBER_CHECK_ACCOUNT_PASSWORD, MyApplication.getQueue(), mListener,
                errorListener,
                params);
    }

    /**
     * Only the server-error branch passes a message to fail; a parse failure passes an empty
     * string.
     */
    @Override
    protected void parseContent(String content, boolean isCache) {
        SimpleSet simpleSet = SimpleParse.parseJson(content);
        if (simpleSet == null) {
            fail("", 101);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        } else if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 101);
            SensorTj.tjApiFail(api, simpleSet.getCode(), simpleSet.getMessage());
        } else {
            SensorTj.tjApiSuccess(api);
            success("", 100);
        }
    }

    /**
     * A transport error takes the same fail("", 101) path as an unparseable reply.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 101);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
}
