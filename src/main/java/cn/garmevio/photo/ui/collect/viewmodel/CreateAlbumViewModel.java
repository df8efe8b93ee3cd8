/*
 * Submits a new user album to the server and reports the outcome to the caller's Handler as
 * messages. createAlbum builds the POST form and sends it through VolleyManager, using the
 * inherited mListener for success and this class's error listener for failure. It then shows a
 * wait dialog. parseContent turns the reply into message 1314, which carries the new album id and
 * the remembered title, or into message 1315 on failure, and records the result with SensorTj.
 * Both the parse path and the network-error path close the dialog.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAlbumViewModel extends BaseNoCacheViewModel {

    /**
     * Wait dialog for the current request; dismissDialog sets it back to null once it has closed
     * it.
     */
    private Dialog mDialog;
    private Context context;
    private Handler mHandler;
    /**
     * Title from the latest createAlbum call, returned with the new album id. A second call made
     * before the first reply arrives overwrites it.
     */
    private String mTitle;

    public CreateAlbumViewModel(Context context, Handler handler) {
        super(handler);
        this.context = context;
        mHandler = handler;
    }

    public static final String TAG = "CreateAlbumViewModel";
    /**
     * Analytics key derived from the create endpoint, used for every SensorTj report in this
     * class.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_CREATE_USER_ALBUM);

    /**
     * Form fields: album_name and description both take title, status and user_id pass through
     * unchanged, and the access token is read from LoginManager at call time.
     */
    public void createAlbum(String title, String des, int status, String user_id) {
        mTitle = title;

        Map<String, Object> map = new HashMap<>();
        map.put("description", title);
        map.put("status", status);
        map.put("album_name", title);
        map.put("user_id", user_id);
        map.put("access_token", LoginManager.sharedManager().getAccessToken());

        VolleyManager.httpPost(ApiURL.WORKS_CREATE_USER_ALBUM, MyApplication.getQueue(), mListener, mErrorListener, map);
        // The dialog is shown after the request is queued. With a null context no dialog is
        // created, and the later dismiss calls do nothing.
        showDialog();
    }

    /**
     * Only a code equal to NetWarnMsg.SUCCESS leads on to data.album_id; any other code, or JSON
     * lacking code, data or album_id, ends in message 1315.
     */
    @Override
    protected void parseContent(String content, boolean isRefresh) {
        try {
            QLog.i(TAG, "onResponse:" + content);
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            if (code == NetWarnMsg.SUCCESS) {
                // Throws JSONException if data or album_id is missing, which jumps to the catch
                // block and message 1315.
                int albumId = jsonObject.getJSONObject("data").getInt("album_id");
                Message message = mHandler.obtainMessage(1314);
                Bundle bundle = new Bundle();
                // The album id travels under the key topicId: album_id 42 arrives as
                // getInt("topicId") == 42, with the title beside it.
                bundle.putInt("topicId", albumId);
                bundle.putString("title", mTitle);
                message.setData(bundle);
                mHandler.sendMessage(message);
                SensorTj.tjApiSuccess(api);
            } else {
                Message message = mHandler.obtainMessage(1315);
                mHandler.sendMessage(message);
                // After the failure message is sent, the non-success code is also handed to
                // AccessTokenManager for its own handling.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                SensorTj.tjApiUnkown(api, "Unknown Error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON sends the failure message but records no SensorTj event.
            Message message = mHandler.obtainMessage(1315);
            mHandler.sendMessage(message);
        }
        // Runs after every parse outcome, including the JSON exception.
        dismissDialog();
    }

    /**
     * Transport failures never reach parseContent; this sends 1315, closes the dialog and logs a
     * network problem.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Message message = mHandler.obtainMessage(1315);
            mHandler.sendMessage(message);
            dismissDialog();
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    private void showDialog() {
        if (context != null) {
            mDialog = DialogUtils.getWaitDialog(context, "\u6b63\u5728\u63d0\u4ea4");
            mDialog.show();
        }
    }

    /**
     * Clears mDialog only when it is showing; a dialog that exists but is hidden stays referenced.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
