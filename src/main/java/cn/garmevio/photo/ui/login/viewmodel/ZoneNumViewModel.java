/*
 * Loads the country and region dialling codes with a GET request and reports the parsed result
 * through the caller's Handler. Only a complete, successful response sends a message; a bad
 * response or a failed request sends nothing at all.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.zonenum.ZoneNumSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 国家和地区区号：成功时 100，obj 为 ZoneNumSet
 */
public class ZoneNumViewModel {

    private Context mContext;
    private Handler mHandler;

    public ZoneNumViewModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * The request sends an empty parameter map, and the response arrives in the listener below,
     * not as a return value.
     */
    public void fetch() {
        VolleyManager.httpGet(ApiURL.MEMBER_GET_AREA_CODE, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The TypeToken keeps the generic type BaseDataListSet<ZoneNumSet> for the parser,
                // which erasure would otherwise lose.
                BaseDataListSet<ZoneNumSet> set = ParseBase.genericFromJson(response,
                        new TypeToken<BaseDataListSet<ZoneNumSet>>() {}.getType());
                // Any missing level, whether the set, a non-success code, the data, the item list
                // or the section map, ends the call in silence, so the handler never receives
                // partial data.
                if (set == null || set.getCode() != NetWarnMsg.SUCCESS || set.getData() == null
                        || set.getData().getZoneNumItemList() == null || set.getData().getSectionMap() == null) {
                    return;
                }
                // obtainMessage takes the message from the handler's pool and targets it at that
                // handler.
                Message msg = mHandler.obtainMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS);
                msg.obj = set.getData();
                mHandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new HashMap<String, Object>());
    }
}
