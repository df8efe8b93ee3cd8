/*
 * Requests a user's profile by user id and access token, parses the JSON reply into
 * InitEditInfoData and reports the outcome to the caller's Handler. Any of these ends in an empty
 * message with what 803: a network error, empty text, an unparsable reply, missing data or a
 * non-success code. A good reply first goes through dealIndividualCity, which may overwrite the
 * location name. It is then sent as what 802 with the data in obj.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * 获取用户个人信息协议
 */

public class InitEditInfoViewModel extends BaseViewModel {
    private static final String TAG = InitEditInfoViewModel.class.getSimpleName();

    public InitEditInfoViewModel(Handler mHandler) {
        super(mHandler);
    }

    /**
     * Every Volley error, whatever its cause, is reported the same way as a bad reply.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            fail();
        }
    };

    /**
     * Sends a GET with user_id and access_token, using the inherited mListener as the success
     * listener; the method returns before any reply arrives.
     */
    public void fecth(String user_id, String access_token) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_INFO, MyApplication.getQueue(), mListener, mErrorListener, params);
    }

    @Override
    protected void parseContent(String content, boolean isRefresh) {
        QLog.d(TAG, content);
        // Checked first so empty text never reaches the Gson-based parser.
        if (TextUtils.isEmpty(content)) {
            fail();
            return;
        }
        Type type = new TypeToken<BaseDataListSet<InitEditInfoData>>() {
        }.getType();
        BaseDataListSet<InitEditInfoData> set = (BaseDataListSet<InitEditInfoData>) ParseBase.genericFromJson(content, type);
        // All three checks are needed because success() and dealIndividualCity dereference the
        // data, and a parsed reply with any other code also counts as failure.
        if (set == null || set.getData() == null || NetWarnMsg.SUCCESS != set.getCode()) {
            fail();
            return;
        }
        success(set.getData());
    }

    private void fail() {
        mHandler.sendEmptyMessage(803);
    }

    private void success(InitEditInfoData data) {
        Message msg = new Message();
        // Runs before the message is sent, so the handler already receives the adjusted location
        // name in obj.
        dealIndividualCity(data);
        msg.what = 802;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    /**
     * 直辖市按省份ID设置地区名称
     */
    private void dealIndividualCity(InitEditInfoData data) {
        if (data.getLocation() == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getLocation().getProvinceId())) {
            return;
        }

        // The id must be numeric text; Long.parseLong throws NumberFormatException otherwise, and
        // nothing here catches it. Only ids 101001 to 101004 replace the name, for example 101003
        // sets 上海市, while any other id leaves the location name untouched.
        long idProvice = Long.parseLong(data.getLocation().getProvinceId().toString());
        if (101001 == idProvice) {
            // 北京
            data.setLocationName("北京市");
        } else if (101002 == idProvice) {
            // 天津
            data.setLocationName("天津市");
        } else if (101003 == idProvice) {
            // 上海
            data.setLocationName("上海市");
        } else if (101004 == idProvice) {
            // 重庆
            data.setLocationName("重庆市");
        }
    }
}
