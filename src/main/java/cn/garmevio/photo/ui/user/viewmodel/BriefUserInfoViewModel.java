/*
 * Requests a user's identity info with a GET to SPACE_GET_USER_IDENTITY_INFO and reports the
 * result through the handler passed to BaseViewModel. Replies come through the inherited mListener
 * into parseContent, which parses them as BaseDataListSet<InitEditInfoData>. A success sends 804
 * with the data in obj and typeCode in arg1. Empty or unparsable replies, non-success codes and
 * network errors all send an empty 805. Successes, API failures and network errors are also
 * recorded with SensorTj.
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

public class BriefUserInfoViewModel extends BaseViewModel{
    private static final String TAG = BriefUserInfoViewModel.class.getSimpleName();

    /**不同类型的点击进去*/
    /**用户查看详情的type值*/
    public static final String TYPE_USER = "user";
    /**手机用户查看详情的type值*/
    public static final String TYPE_MOBILE = "mobile";
    /**
     * Set only by the four-argument fecth and copied into arg1 of the success message. The
     * two-argument fecth leaves it unchanged, so it is 0 until first set.
     */
    private int typeCode;
    /**不同的type用不同的code区分*/
    public static final int TYPE_USER_CODE = 0;
    public static final int TYPE_MOBILE_CODE = 1;


    private final String url = ApiURL.SPACE_GET_USER_IDENTITY_INFO;
    /**
     * Derived once from url and used as the key for every SensorTj statistics call in this class.
     */
    private final String api = StringUtils.getSensorTjApi(url);

    public BriefUserInfoViewModel(Handler handler) {
        super(handler);
    }

    /**
     * @param userId
     * @param visitedUserId
     */
    public void fecth(String userId, String visitedUserId){
        // Sends both ids and leaves typeCode untouched.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("visited_user_id",visitedUserId);
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_IDENTITY_INFO,
                MyApplication.getQueue(),mListener, mErrorListener, map);
    }

    /**
     * 查看别人的详情信息
     * @param userId 用户id
     * @param type 用户类型
     * @param areaCode 手机区号
     * @param mobile 手机号
     */
    public void fecth(String userId,String type,String areaCode,String mobile){
        Map<String,Object> params = new HashMap<>();
        params.put("type",type);
        params.put("user_id",userId);

        // Example: type "mobile" adds area_code and mobile and sets typeCode 1. Any other type,
        // including null, sets typeCode 0 and sends visited_user_id equal to userId.
        if(TYPE_MOBILE.equals(type)){
            params.put("area_code",areaCode);
            params.put("mobile",mobile);
            typeCode =TYPE_MOBILE_CODE;
        }else{
            typeCode =TYPE_USER_CODE;
            params.put("visited_user_id",userId);
        }
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_IDENTITY_INFO,
                MyApplication.getQueue(),mListener, mErrorListener, params);

    }

    @Override
    protected void parseContent(String json, boolean isCache) {
        QLog.d(TAG,json);
        // An empty reply fails without recording any statistic.
        if (TextUtils.isEmpty(json)){
            fail();
            return;
         }
        BaseDataListSet<InitEditInfoData> set = ParseBase.genericFromJson(json
                ,new TypeToken<BaseDataListSet<InitEditInfoData>>(){}.getType());

        // A null parse result also fails without a statistic, unlike the non-success code below.
        if(set == null){
            fail();
            return;
        }

        if(NetWarnMsg.SUCCESS != set.getCode()){
            fail();
            //统计
            SensorTj.tjApiFail(api,set.getCode(),set.getMessage());
            return;
        }
        //统计
        SensorTj.tjApiSuccess(api);
        success(set.getData());

    }
    private void fail(){
        mHandler.sendEmptyMessage(805);
    }

    private void success(InitEditInfoData data){
        Message message = new Message();
        message.what = 804;
        message.arg1 = typeCode;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    /**
     * Network errors send the same empty 805 as bad replies, so the handler cannot tell the two
     * apart.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail();
            //统计
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
