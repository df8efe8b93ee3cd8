/*
 * Handles two profile edits and reports both through the handler given at construction.
 * editUserHead strips a "file:" prefix, checks login, and then runs an UploadUserHeadTask. The
 * task's listener maps success to 700 with the returned head path and failure to 701. editUserInfo
 * posts only the non-empty profile fields to SPACE_EDIT_USER_INFO. Its replies send 800 on success
 * or 801 otherwise, with the server message in obj when one was parsed. Unlike the other view
 * models here, it keeps its own Context and Handler instead of extending a base class.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.tool.UploadUserHeadTask;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class EditUserViewModel {
    private static final String TAG = EditUserViewModel.class.getSimpleName();
    private UploadUserHeadTask editUserImageTask;
    private Context mContext;
    private Handler mHandler;
    private String mUserId;
    private String mAccessToken;
    public EditUserViewModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     *修改用户头像
     * @param filePath
     * @param userId
     * @param accessToken
     */
    public void editUserHead(String filePath, String userId, String accessToken) {
        this.mUserId = userId;
        this.mAccessToken = accessToken;
        // Everything up to and including the first colon is cut. Example: "file:/sdcard/a.jpg"
        // becomes "/sdcard/a.jpg".
        if(filePath.contains("file:")){
            filePath = filePath.substring(filePath.indexOf(":") + 1);
        }
        // When the user is not logged in, 701 is sent and a toast asks for a new login, before any
        // upload task is created.
        if(!LoginManager.sharedManager().isLogin()){
            requestHeadFail();
            ToastUtil.getInstance().showShort("登录信息已过期，重新登录");
            return;
        }
        // Each call builds a new task and replaces the one held in editUserImageTask.
        editUserImageTask = new UploadUserHeadTask(mContext, filePath, userId, accessToken);
        editUserImageTask.setOnImageUploadListener(new UploadUserHeadTask.OnHeadUploadListener() {
            @Override
            public void uploadHeadSuccess(String headPath) {
                requestHeadSuccess(headPath);
            }

            @Override
            public void uploadHeadFail() {
               requestHeadFail();
            }
        });
        editUserImageTask.upload();
    }

    private void requestHeadFail() {
        mHandler.sendEmptyMessage(701);
    }


    private void requestHeadSuccess(String filePath) {

        Message message = mHandler.obtainMessage();
        message.what = 700;
        message.obj = filePath;
        mHandler.sendMessage(message);
    }

    /**
     * 修改用户昵称
     * @param userId
     * @param accessToken
     * @param newNickname
     */
    public void editNickname(String userId,String accessToken,String newNickname){
        // The other fields are passed as empty strings, which editUserInfo drops, so only
        // access_token, user_id and nickname are sent.
        editUserInfo(userId,accessToken,newNickname,"","","","","","","","");
    }

    /**
     * 修改用户信息
     * @param userId
     * @param accessToken
     * @param nickname
     * @param signature
     * @param sex
     * @param locationId
     * @param locationName
     */
    public void editUserInfo(String userId, String accessToken, String nickname, String signature,
                                String sex, String locationId, String locationName,
                                String associatePhone, String associateEmail, String associateQq, String birth){
        String url = ApiURL.SPACE_EDIT_USER_INFO;
        // access_token and user_id are always sent. Each other field is added only when it is
        // non-empty, so an empty or null value leaves that field out instead of clearing it.
        Map<String,Object> params = new HashMap<>();
        params.put("access_token",accessToken);
        params.put("user_id",userId);
        if (!TextUtils.isEmpty(nickname)){
            params.put("nickname",nickname);
        }
        if (!TextUtils.isEmpty(sex)){
            params.put("sex",sex);
        }
        if (!TextUtils.isEmpty(locationName)){
            params.put("locationName",locationName);
        }
        if (!TextUtils.isEmpty(locationId)){
            params.put("location_id",locationId);
        }
        if (!TextUtils.isEmpty(signature)){
            params.put("signature",signature);
        }
        if (!TextUtils.isEmpty(associatePhone)){
            params.put("associate_phone",associatePhone);
        }
        if (!TextUtils.isEmpty(associateEmail)){
            params.put("associate_email",associateEmail);
        }
        if (!TextUtils.isEmpty(associateQq)){
            params.put("associate_qq",associateQq);
        }
        if (!TextUtils.isEmpty(birth)){
            params.put("birth",birth);
        }

        // Uses its own anonymous listeners: replies go to parseEditUserInfo, and network errors go
        // straight to the handler.
        VolleyManager.httpPost(url, MyApplication.getQueue(), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                parseEditUserInfo(s);
                            }
                        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The network error 801 carries no obj, while parse failures set obj to a
                        // string, so the handler may see obj null here.
                        mHandler.sendEmptyMessage(801);
                    }
                },params);
    }



    private void parseEditUserInfo(String json) {
        QLog.d(TAG,json);
        SimpleSet set = SimpleParse.parseJson(json);
        // An unparsable reply sends 801 with an empty string as obj.
        if (set == null) {
            requestUserInfoFail("");
            return;
        }
        if (NetWarnMsg.SUCCESS != set.getCode()) {
            requestUserInfoFail(set.getMessage());
            // The failure message is queued first; the error code is then handed to
            // AccessTokenManager.
            AccessTokenManager.sharedInstance().handleCodeErr(set.getCode());
            return;
        }
        requestUserInfoSuccess();
    }

    private void requestUserInfoFail(String jsonStr) {
        Message message = new Message();
        message.obj = jsonStr;
        message.what = 801;
        mHandler.sendMessage(message);
    }

    private void requestUserInfoSuccess() {
        mHandler.sendEmptyMessage(800);
    }
}
