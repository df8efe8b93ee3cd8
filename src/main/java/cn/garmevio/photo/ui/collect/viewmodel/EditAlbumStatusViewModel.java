/*
 * Changes an album's status through a POST to the update endpoint and tells the caller's Handler
 * 1316 on success or 1317 on failure. editAlbum queues the request with the inherited mListener
 * and this class's error listener, then shows a wait dialog; parseContent and the error listener
 * each close it. Only the reply's code is examined, so the success message carries no payload. It
 * shares its endpoint and analytics key with EditAlbumViewModel, which sends album_name in place
 * of status.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAlbumStatusViewModel extends BaseNoCacheViewModel {

    /**
     * An instance field taken from getClass().getSimpleName(), so a subclass would log under its
     * own name.
     */
    public final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private Handler mHandler;
    /**
     * Analytics key for the update endpoint, used by every SensorTj call in this class.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_UPDATE_USER_ALBUM);

    public EditAlbumStatusViewModel(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * status is sent as the given string, unconverted, while album_id goes into the form map as an
     * Integer.
     */
    public void editAlbum(RequestQueue mQueue, String user_id, int album_id, String status, String access_token) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("album_id", album_id);
        map.put("status", status);
        map.put("access_token", access_token);

        VolleyManager.httpPost(ApiURL.WORKS_UPDATE_USER_ALBUM, mQueue, mListener, mErrorListener, map);
        // Shown after queuing; a null mContext means no dialog, and the later dismiss calls do
        // nothing.
        showDialog();
    }

    /**
     * Transport failures skip parseContent; this sends 1317, closes the dialog and logs a network
     * problem.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Message message = mHandler.obtainMessage(1317);
            mHandler.sendMessage(message);
            dismissDialog();
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    private void showDialog() {
        if (mContext != null) {
            mDialog = DialogUtils.getWaitDialog(mContext, "\u6b63\u5728\u63d0\u4ea4");
            mDialog.show();
        }
    }

    /**
     * Clears mDialog only when it is showing; a hidden dialog stays referenced.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * A code equal to NetWarnMsg.SUCCESS gives 1316; any other code, or a reply without code,
     * gives 1317.
     */
    @Override
    protected void parseContent(String content, boolean isRefresh) {
        try {
            QLog.i(TAG, "onResponse:" + content);
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            if (code == NetWarnMsg.SUCCESS) {
                Message message = mHandler.obtainMessage(1316);
                mHandler.sendMessage(message);
                SensorTj.tjApiSuccess(api);
            } else {
                Message message = mHandler.obtainMessage(1317);
                mHandler.sendMessage(message);
                // After the failure message, the non-success code goes to AccessTokenManager for
                // its own handling.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                SensorTj.tjApiUnkown(api, "Unknown Error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON sends 1317 without any SensorTj record.
            Message message = mHandler.obtainMessage(1317);
            mHandler.sendMessage(message);
        }
        dismissDialog();
    }

}
