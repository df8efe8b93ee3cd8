/*
 * Adds a photo to a user album or removes it by POST, with one response path serving both actions.
 * collect and cancelCollect set the cancelCollect flag and mItemId before sending. parseContent
 * and mErrorListener read that flag to choose codes 1400/1401 for adding or 1402/1403 for
 * removing, and to choose which SensorTj api key to report. The flag and item id reflect the most
 * recent call, so every response is read as the outcome of whichever action was started last.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectViewModel extends BaseNoCacheViewModel {
    private final String TAG = getClass().getSimpleName();
    /**
     * Own handler reference, set from the same constructor argument that is passed to the base
     * class.
     */
    private Handler mHandler;
    private boolean cancelCollect;
    private int mItemId;
    private final String colApi = StringUtils.getSensorTjApi(ApiURL.WORKS_CREATE_WORKS_PHOTO_TO_USER_ALBUM);
    private final String canApi = StringUtils.getSensorTjApi(ApiURL.WORKS_DELETE_USER_ALBUM_WORKS_PHOTO);

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures send only the what code, with no item id, so the receiver cannot
            // tell which photo failed.
            mHandler.sendEmptyMessage(cancelCollect ? 1403
                    : 1401);
            SensorTj.tjApiNetwork(cancelCollect ? canApi : colApi, "Network Problem");
        }
    };

    public CollectViewModel(Handler handler) {
        super(handler);
        mHandler = handler;
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        try {
            QLog.i(TAG, "onResponse:" + content);
            // Only the code field is read; a body that is not JSON or has no code throws
            // JSONException.
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            String tjApi = cancelCollect ? canApi : colApi;
            if (code == NetWarnMsg.SUCCESS) {
                Message message = mHandler.obtainMessage();
                message.what = cancelCollect ? 1402
                        : 1400;
                // arg1 carries the media id of the photo whose state changed.
                message.arg1 = mItemId;
                mHandler.sendMessage(message);
                SensorTj.tjApiSuccess(tjApi);
            } else {
                // Server failure codes are reported to SensorTj as unknown errors, not through
                // tjApiFail, and the server message is dropped.
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                mHandler.sendEmptyMessage(cancelCollect ? 1403
                        : 1401);
                SensorTj.tjApiUnkown(tjApi, "Unknown Error");
            }
        } catch (JSONException e) {
            // A parse failure sends the failure code but makes no SensorTj report.
            e.printStackTrace();
            mHandler.sendEmptyMessage(cancelCollect ? 1403
                    : 1401);
        }
    }

    public void collect(RequestQueue mQueue, int mediaId, int worksId, int albumId, String userId) {
        cancelCollect = false;
        mItemId = mediaId;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("media_id", mediaId);
        map.put("works_id", worksId);
        map.put("album_id", albumId);
        map.put("user_id", userId);
        // The access token is read from LoginManager at call time rather than passed in.
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpPost(ApiURL.WORKS_CREATE_WORKS_PHOTO_TO_USER_ALBUM, mQueue, mListener,
                mErrorListener, map);
    }

    public void cancelCollect(RequestQueue mQueue, int mediaId, String userId) {
        cancelCollect = true;
        mItemId = mediaId;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("media_id", mediaId);
        map.put("user_id", userId);
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        // Removal sends only the media and user ids, with no works or album id.
        VolleyManager.httpPost(ApiURL.WORKS_DELETE_USER_ALBUM_WORKS_PHOTO, mQueue, mListener, mErrorListener, map);
    }
}
