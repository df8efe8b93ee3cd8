/*
 * Uploads a local image as a user's new icon. run URL-decodes the path, makes a scaled copy with
 * maxSize 640, passes both paths to ExifUtils.copyOrgImageToTarg, posts the copy with user_id,
 * access_token and item_type=photo, and parses the JSON reply. A code of 200 stores
 * data.new_user_icon on the ReleaseTableImage and reports success; any other outcome reports
 * failure with a code and logs a StatService event. Network exceptions and failures that
 * HTTPRequestManager reports go through mUploadCallBack to the same listener, and cancel detaches
 * both callbacks.
 */
package cn.garmevio.photo.release.send;

import android.content.Context;
import android.util.Log;

import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.HTTPRequestManager;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.ImageUtils;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 上传作品头像
 */
public class UploadHeadImageTask implements Runnable {
    public static final String TAG = "UploadHeadImageTask";

    public static interface OnImageUploadListener {
        public void uploadImageSuccess(String result, JSONObject data, ReleaseTableImage image_info);

        public void uploadImageFail(int failCode, String errMsg, ReleaseTableImage image_info);
    }

    private static final String kUploadImageUrl = "http://imgup.example/upload_service/upload_items.php";

    private Context mContext;
    private String mUploadImageUrl;
    private String filePath;
    private int user_id;
    private String access_token;

    private int maxSize;
    /**
     * Read once at the start of run, so cancel only prevents an upload that has not yet begun;
     * after that, nulling the listener silences the results.
     */
    private boolean stopThread = false;
    /**
     * Carries the local path, then the reply code and icon URL, and is handed back with every
     * listener call.
     */
    private ReleaseTableImage imageInfo;
    private HTTPRequestManager mHTTPManager;
    private OnImageUploadListener imageUploadListener;


    public UploadHeadImageTask(Context context, String url, String filePath, int userId, String access_token) {
        mUploadImageUrl = kUploadImageUrl;
        mContext = context;
        mUploadImageUrl = url;

        this.filePath = filePath;
        this.user_id = userId;
        this.access_token = access_token;

        imageInfo = new ReleaseTableImage();
        imageInfo.setImage_local_path(filePath);
        maxSize = 640;

        mHTTPManager = new HTTPRequestManager();
        // Connect timeout is 10 s and read timeout 60 s, longer than a plain post to allow for the
        // file body.
        int connTimeOut = 10 * 1000;
        mHTTPManager.setConnectTimeout(connTimeOut);
        int readTimeOut = 60 * 1000;
        mHTTPManager.setReadTimeout(readTimeOut);
        // Field initializers run before the constructor body, so mUploadCallBack is already set
        // when it is registered here.
        mHTTPManager.setFinishCallBack(mUploadCallBack);

    }

    @Override
    public void run() {
        if (!stopThread) {

            // Falls back to the undecoded path if UTF-8 decoding throws; otherwise e.g.
            // "a%20b.jpg" becomes "a b.jpg".
            String loacalPath = imageInfo.getImage_local_path();
            try {
                loacalPath = URLDecoder.decode(filePath, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String thumsPath = ImageUtils.getScaleImagePath(loacalPath, mContext, maxSize, true);
            ExifUtils.copyOrgImageToTarg(loacalPath, thumsPath);

            File thumsFile = new File(thumsPath);
            try {
                // An empty or null reply takes the "JSON" failure path with code 1; a reply
                // missing code or data makes getInt or getJSONObject throw, which the catch
                // reports as code 1 with the exception message.
                String result = upload(user_id, access_token, thumsFile);
                if (result != null && result.length() > 0) {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    JSONObject data = json.getJSONObject("data");

                    // Recorded before branching so both success and failure listeners see the
                    // server code.
                    imageInfo.setErr_code(code);

                    if (code == 200) {
                        String item_url = data.getString("new_user_icon");
                        imageInfo.setImage_item_url(item_url);
                        // Read into a local once, so a cancel that nulls the field between the
                        // check and the call cannot cause a NullPointerException.
                        OnImageUploadListener listener = imageUploadListener;
                        if (listener != null) {
                            listener.uploadImageSuccess(result, data, imageInfo);
                        }

                    } else {
                        OnImageUploadListener listener = imageUploadListener;
                        if (listener != null) {
                            listener.uploadImageFail(3, "code=" + code, imageInfo);
                        }
                        StatService.onEvent(mContext, "err/img/upload", String.format("errcode=%d", code));
                    }
                } else {
                    OnImageUploadListener listener = imageUploadListener;
                    if (listener != null) {
                        listener.uploadImageFail(1, "JSON解析异常", imageInfo);
                    }
                    StatService.onEvent(mContext, "err/img/upload", "json");
                }

            } catch (Exception e) {
                OnImageUploadListener listener = imageUploadListener;
                if (listener != null) {
                    listener.uploadImageFail(1, e.getMessage(), imageInfo);
                }
                StatService.onEvent(mContext, "err/img/upload", "json");
                e.printStackTrace();
            } finally {
                // deleteOnExit only schedules removal of the scaled copy for when the virtual
                // machine exits, not now.
                if (thumsFile != null) {
                    thumsFile.deleteOnExit();
                }
            }
        }
    }


    /**
     * Sets the stop flag, removes the HTTP finish callback and clears the listener, so no further
     * results are delivered from this task.
     */
    public void cancel() {
        stopThread = true;
        if (mHTTPManager != null) {
            mHTTPManager.setFinishCallBack(null);
        }
        setImageUploadListener(null);

    }

    /**
     * Success needs no handling here because run parses the value returned by upload.
     */
    private HTTPRequestManager.HTTPRequestFinishCallBack mUploadCallBack = new HTTPRequestManager.HTTPRequestFinishCallBack() {

        @Override
        public void httpReusetSuccess(String result, String url) {
        }

        @Override
        public void httpRequestException(Exception e) {
            if (e instanceof UnknownHostException
                    || (e instanceof SocketException)) {

                if (e instanceof SocketException) {
                    Log.i(TAG, "SocketExctption");
                }
                if (imageUploadListener != null) {
                    imageUploadListener.uploadImageFail(3, "网络连接异常", imageInfo);
                }
                String url = mUploadImageUrl;

                int pos = url.indexOf("?req=", 0);
                if (pos > 0) {
                    url = url.substring(0, pos);
                }

                StatService.onEvent(mContext, "err/connect/connect_timeout", url);

            } else if ((e instanceof ConnectTimeoutException)) {
                if (imageUploadListener != null) {
                    imageUploadListener.uploadImageFail(3, "网络连接异常", imageInfo);
                }
                String url = mUploadImageUrl;

                int pos = url.indexOf("?req=", 0);
                if (pos > 0) {
                    url = url.substring(0, pos);
                }

                StatService.onEvent(mContext, "err/connect/connect_timeout", url);
            } else if (e instanceof SocketTimeoutException) {
                if (imageUploadListener != null) {
                    imageUploadListener.uploadImageFail(3, "网络连接异常", imageInfo);
                }

                String url = mUploadImageUrl;

                int pos = url.indexOf("?req=", 0);
                if (pos > 0) {
                    url = url.substring(0, pos);
                }


                StatService.onEvent(mContext, "err/connect/socket_timeout", url);
            } else {
                if (imageUploadListener != null) {
                    imageUploadListener.uploadImageFail(1, "网络连接异常", imageInfo);
                }

                String url = mUploadImageUrl;

                int pos = url.indexOf("?req=", 0);
                if (pos > 0) {
                    url = url.substring(0, pos);
                }


                StatService.onEvent(mContext, "err/img/upload", "json");

            }
            Log.e(TAG, "httpRequestException " + e.getMessage());
        }

        @Override
        public void httpRequestFail(int errCode, String errStr) {

            if (imageUploadListener != null) {
                imageUploadListener.uploadImageFail(errCode, errStr, imageInfo);
                StatService.onEvent(mContext, "err/img/upload", String.format("errCode=%d", errCode));
            }
        }

    };

    public void setImageUploadListener(OnImageUploadListener listener) {
        this.imageUploadListener = listener;
    }


    /**
     * 上传图片
     *
     * @throws Exception
     */
    public String upload(int userId, String accessToken, File file) throws Exception {

        String resultString = null;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("user_id", userId);

        Map<String, Object> paramsMap2 = new HashMap<String, Object>();
        paramsMap2.put("access_token", accessToken);

        List<Map<String, Object>> paramsList = new LinkedList<Map<String, Object>>();
        paramsList.add(paramsMap);
        paramsList.add(paramsMap2);

        Map<String, String> params = HttpURLUtils.getNameValuePair(mContext, paramsList);
        params.put("item_type", "photo");

        Map<String, File> files = new HashMap<String, File>();
        if (file != null) {
            files.put(file.getName(), file);
            resultString = mHTTPManager.post_UploadFile(mUploadImageUrl, params, files);
        }

        return resultString;
    }


}
