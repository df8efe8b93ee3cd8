/*
 * Deletes one of the user's albums through a POST and tells the caller's Handler 1308 on success
 * or 1309 on failure. deleteAlbum takes the queue, ids and token from the caller, queues the
 * request with the inherited mListener and this class's error listener, then shows a wait dialog.
 * parseContent reads only the reply's code, and the error listener covers network failures. Both
 * paths close the dialog and report to SensorTj, except unparseable JSON, which only sends 1309.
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

public class DeleteAlbumViewModel extends BaseNoCacheViewModel {

    private Context mContext;
    private Dialog mDialog;
    private Handler mHandler;
    public static final String TAG = "DeleteAlbumViewModel";
    /**
     * Analytics key for the delete endpoint, shared by all SensorTj calls here.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_DELETE_USER_ALBUM);

    public DeleteAlbumViewModel(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * The caller supplies the queue and the access token. Nothing from the request is kept for the
     * reply, so the success message carries no data.
     */
    public void deleteAlbum(RequestQueue mQueue, String user_id, int album_id, String access_token) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("album_id", album_id);
        map.put("access_token", access_token);

        VolleyManager.httpPost(ApiURL.WORKS_DELETE_USER_ALBUM, mQueue, mListener, mErrorListener, map);
        // Shown after the request is queued; with a null mContext no dialog is created and
        // dismissDialog becomes a no-op.
        showDialog();
    }

    /**
     * Transport errors bypass parseContent; this sends 1309, closes the dialog and records a
     * network problem.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Message message = mHandler.obtainMessage(1309);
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
     * Nulls mDialog only when it is showing, so a hidden dialog stays referenced.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Success depends only on code equaling NetWarnMsg.SUCCESS; a reply without code throws and
     * lands in the catch block.
     */
    @Override
    protected void parseContent(String content, boolean isRefresh) {
        try {
            QLog.i(TAG, "onResponse:" + content);
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            if (code == NetWarnMsg.SUCCESS) {
                Message message = mHandler.obtainMessage(1308);
                mHandler.sendMessage(message);
                SensorTj.tjApiSuccess(api);
            } else {
                Message message = mHandler.obtainMessage(1309);
                mHandler.sendMessage(message);
                SensorTj.tjApiUnkown(api, "Unknown Error");
                // The server's non-success code is handed to AccessTokenManager after the failure
                // has been recorded.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON still sends 1309 but records no SensorTj event.
            Message message = mHandler.obtainMessage(1309);
            mHandler.sendMessage(message);
        }
        // Runs on every parse outcome, including the exception path.
        dismissDialog();
    }
}
