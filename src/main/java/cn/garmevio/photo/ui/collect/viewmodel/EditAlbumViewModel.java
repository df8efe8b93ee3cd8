/*
 * Renames an album through a POST to the update endpoint and tells the caller's Handler 1306, with
 * the new name, or 1307 on failure. editAlbum remembers the name, queues the request with the
 * inherited mListener and this class's error listener, then shows a wait dialog. parseContent
 * checks only the reply's code, and on success returns the remembered name in Message.obj. Both
 * the parse path and the network-error path close the dialog.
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

public class EditAlbumViewModel extends BaseNoCacheViewModel {

    /**
     * An instance field from getClass().getSimpleName(), so a subclass would log under its own
     * name.
     */
    public final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private Handler mHandler;
    /**
     * Name from the latest editAlbum call. Overlapping calls overwrite it, so the reply to an
     * earlier call would carry the later name.
     */
    private String mTitle;

    public EditAlbumViewModel(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * The form carries user_id, album_id, the new album_name and the caller's token; only
     * album_name is remembered for the reply.
     */
    public void editAlbum(RequestQueue mQueue, String user_id, int album_id, String album_name, String access_token) {
        this.mTitle = album_name;
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("album_id", album_id);
        map.put("album_name", album_name);
        map.put("access_token", access_token);

        VolleyManager.httpPost(ApiURL.WORKS_UPDATE_USER_ALBUM, mQueue, mListener, mErrorListener, map);
        // Shown after queuing; with a null mContext no dialog appears and dismissDialog does
        // nothing.
        showDialog();
    }

    /**
     * Although declared after editAlbum, this instance field is set before the constructor body
     * runs, and the listener reads it only when invoked.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_UPDATE_USER_ALBUM);
    /**
     * Transport failures skip parseContent; this sends 1307, closes the dialog and logs a network
     * problem.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Message message = mHandler.obtainMessage(1307);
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
     * Only a code equal to NetWarnMsg.SUCCESS counts, and the reply's data is never read.
     */
    @Override
    protected void parseContent(String content, boolean isRefresh) {
        try {
            QLog.i(TAG, "onResponse:" + content);
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            if (code == NetWarnMsg.SUCCESS) {
                Message message = mHandler.obtainMessage(1306);
                // For example, editAlbum(..., "Trips", ...) followed by a successful reply yields
                // a message with what 1306 and obj "Trips".
                message.obj = mTitle;
                mHandler.sendMessage(message);
                SensorTj.tjApiSuccess(api);
            } else {
                Message message = mHandler.obtainMessage(1307);
                mHandler.sendMessage(message);
                // The non-success code is handed to AccessTokenManager after the failure message
                // is sent.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                SensorTj.tjApiUnkown(api, "Unknown Error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON sends 1307 but records no SensorTj event.
            Message message = mHandler.obtainMessage(1307);
            mHandler.sendMessage(message);
        }
        dismissDialog();
    }
}
