/*
 * Every failure path sends the same 1001 message with no obj, so the handler cannot tell them
 * apart. These paths are: expired login, a non-numeric id, a failed upload, a network error, and
 * an unparsable or non-success save response. The upload runs on its own thread; the save is a
 * Volley POST started from the upload's success callback.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.send.UploadHeadImageTask;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.tool.UploadUserHeadTask;
import cn.garmevio.photo.utils.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 空间封面：上传图片（与头像同一条上传路径），再把图片地址存为用户的封面（space/edit_user_info 的
 * cover）。成功发 1002，obj 是封面地址；失败发 1001。
 */
public class SpaceImageViewModel {
    private static final String kUploadImageUrl = "https://imgup.example/upload_service/upload_items.php";

    private Context mContext;
    private Handler mHandler;

    public SpaceImageViewModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public void fecth(String filePath, final String userId, final String accessToken) {
        // Cuts everything up to the first colon. For example, "file:/storage/a.jpg" becomes
        // "/storage/a.jpg".
        if (filePath.contains("file:")) {
            filePath = filePath.substring(filePath.indexOf(":") + 1);
        }
        // Login is checked before the id. An expired login shows a toast as well as sending the
        // fail message.
        if (!LoginManager.sharedManager().isLogin()) {
            requestFail();
            ToastUtil.getInstance().showShort("登录信息已过期，重新登录");
            return;
        }
        int uid;
        try {
            // A non-numeric id fails with no toast.
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            requestFail();
            return;
        }
        // The upload address goes through the same host choice as the head upload, but starts from
        // this class's own fixed address.
        UploadHeadImageTask task = new UploadHeadImageTask(mContext, UploadUserHeadTask.uploadUrl(kUploadImageUrl), filePath, uid, accessToken);
        task.setImageUploadListener(new UploadHeadImageTask.OnImageUploadListener() {
            @Override
            public void uploadImageSuccess(String result, JSONObject data, ReleaseTableImage image_info) {
                // A successful upload goes straight on to saveCover. Success (1002) is reported
                // only after the save succeeds, not after the upload.
                saveCover(userId, accessToken, image_info.getImage_item_url());
            }

            @Override
            public void uploadImageFail(int failCode, String errMsg, ReleaseTableImage image_info) {
                requestFail();
            }
        });
        new Thread(task).start();
    }

    private void saveCover(String userId, String accessToken, final String coverUrl) {
        Map<String, Object> params = new HashMap<>();
        // The user id is sent as the original string, not the parsed number.
        params.put("access_token", accessToken);
        params.put("user_id", userId);
        params.put("cover", coverUrl);
        VolleyManager.httpPost(ApiURL.SPACE_EDIT_USER_INFO, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                SimpleSet set = SimpleParse.parseJson(json);
                // The save fails on an unparsable response or on any code other than
                // NetWarnMsg.SUCCESS. When a code was parsed, it is first passed to
                // AccessTokenManager.handleCodeErr.
                if (set == null || NetWarnMsg.SUCCESS != set.getCode()) {
                    if (set != null) {
                        AccessTokenManager.sharedInstance().handleCodeErr(set.getCode());
                    }
                    requestFail();
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 1002;
                // The cover address reported is the uploaded image URL, not a value read from the
                // save response.
                message.obj = coverUrl;
                mHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestFail();
            }
        }, params);
    }

    private void requestFail() {
        mHandler.sendEmptyMessage(1001);
    }
}
