/*
 * Uploads a user's head image and reports back the stored image address. upload() checks that the
 * user id is numeric, builds an UploadHeadImageTask aimed at the address from uploadUrl and runs
 * it on a new thread. The task's success or failure is passed on to OnHeadUploadListener.
 * uploadUrl is static, and SpaceImageViewModel sends its cover upload through the same host
 * choice.
 */
package cn.garmevio.photo.ui.user.tool;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.garmevio.photo.base.config.sp.ApiConfig;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;

import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.send.UploadHeadImageTask;

import org.json.JSONObject;

/**
 * 上传用户头像：在自己的线程里运行 UploadHeadImageTask，成功时回传头像地址
 */
public class UploadUserHeadTask {
    private static final String kUploadHeadUrl = "https://imgup.photo-service.example/ultra_upload_service/set_user_icon.php";

    /**
     * A user id that does not parse gets uploadHeadFail at once, on the caller's thread, before
     * any thread starts.
     */
    public interface OnHeadUploadListener {
        void uploadHeadSuccess(String headPath);

        void uploadHeadFail();
    }

    private Context mContext;
    private String mFilePath;
    private String mUserId;
    private String mAccessToken;
    private OnHeadUploadListener mListener;

    /**
     * The upload address on the configured API host (ApiConfig, release mode), as ApiURL chooses
     * its host; without one, the fixed address.
     */
    public static String uploadUrl(String fixedUrl) {
        String host = new ApiConfig().getApiUrl();
        // Outside release mode, or with an empty or null host, the fixed address is used
        // unchanged. Otherwise only the fixed address's path is appended to the configured host,
        // so its own scheme and host are replaced and any query string is dropped.
        if (!new AppStandModelConfig().isReleaseServer() || TextUtils.isEmpty(host)) {
            return fixedUrl;
        }
        return host + Uri.parse(fixedUrl).getPath();
    }

    public UploadUserHeadTask(Context context, String filePath, String userId, String accessToken) {
        this.mContext = context;
        this.mFilePath = filePath;
        this.mUserId = userId;
        this.mAccessToken = accessToken;
    }

    public void setOnImageUploadListener(OnHeadUploadListener listener) {
        this.mListener = listener;
    }

    /**
     * The listener is read when each result arrives, so it must be set before the upload ends.
     * With no listener set, every result is dropped.
     */
    public void upload() {
        int userId;
        try {
            userId = Integer.parseInt(mUserId);
        } catch (NumberFormatException e) {
            if (mListener != null) {
                mListener.uploadHeadFail();
            }
            return;
        }
        UploadHeadImageTask task = new UploadHeadImageTask(mContext, uploadUrl(kUploadHeadUrl), mFilePath, userId, mAccessToken);
        task.setImageUploadListener(new UploadHeadImageTask.OnImageUploadListener() {
            @Override
            public void uploadImageSuccess(String result, JSONObject data, ReleaseTableImage image_info) {
                if (mListener != null) {
                    // Only the image item's URL is passed on; the raw result and data JSON are
                    // not.
                    mListener.uploadHeadSuccess(image_info.getImage_item_url());
                }
            }

            @Override
            public void uploadImageFail(int failCode, String errMsg, ReleaseTableImage image_info) {
                if (mListener != null) {
                    mListener.uploadHeadFail();
                }
            }
        });
        new Thread(task).start();
    }
}
