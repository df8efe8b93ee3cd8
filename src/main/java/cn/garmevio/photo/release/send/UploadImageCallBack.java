/*
 * Uploads one image as a Callable: call() scales the local image to at most maxSize, posts the
 * scaled file through upload() and the HTTPRequestManager, parses the JSON reply and returns the
 * same ReleaseTableImage with its err_code set and, on success, its thumb path, item URL and item
 * id filled in. mUploadCallBack is registered on the manager in the constructor; it records HTTP
 * failures and exceptions on that same imageInfo and reports them to StatService. cancel() sets a
 * flag that call() reads only once, at its start, and detaches the callback.
 */
package cn.garmevio.photo.release.send;

import android.content.Context;
import android.util.Log;

import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.ui.user.tool.UploadUserHeadTask;
import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.HTTPRequestManager;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.ImageUtils;
import cn.garmevio.photo.utils.PocoUtils;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Each instance handles a single image and changes it in place; every path of call() that returns
 * an image returns the object passed to the constructor.
 */
public class UploadImageCallBack implements Callable<ReleaseTableImage> {

    public static final String TAG = "UploadImageTask";

    private static final String kUploadImageUrl = "https://imgup.upload.example/upload_service/upload.items.php";
    /**
     * Built once, from kUploadImageUrl, while the field initializers run; the same string is used
     * for the post and, with its query cut off, for stat events.
     */
    private String mUploadImageUrl = UploadUserHeadTask.uploadUrl(kUploadImageUrl);
    private Context mContext;
    private ReleaseTableImage imageInfo;
    private HTTPRequestManager mHTTPManager;

    private int user_id;
    private String access_token;
    /** 是否停止线程*/
    private boolean stopThread;
    private int maxSize;//最大压缩尺寸

    public UploadImageCallBack(Context mContext, ReleaseTableImage imageInfo, int user_id, String access_token){
        this.imageInfo = imageInfo;
        this.mContext = mContext;
        this.user_id = user_id;
        this.access_token = access_token;
        // The limit is fixed per instance: 640 where PocoUtils.isLowDevice reports true, otherwise
        // 1024.
        if(PocoUtils.isLowDevice(mContext)){
            maxSize = 640;
        }else{
            maxSize = 1024;
        }
        Log.i(TAG, "max size" + maxSize);
        mHTTPManager = new HTTPRequestManager();
        // Both timeouts are in milliseconds: 10 * 1000 = 10000 for connecting and 60 * 1000 =
        // 60000 for reading.
        int connectTimeout = 10 * 1000;
        mHTTPManager.setConnectTimeout(connectTimeout);
        int readTimeout = 60 * 1000;
        mHTTPManager.setReadTimeout(readTimeout);
        // mUploadCallBack is declared further down but is already non-null here, because field
        // initializers run before the constructor body.
        mHTTPManager.setFinishCallBack(mUploadCallBack);
    }
    /**
     * 停止线程
     */
    public void cancel(){
        // call() checks this flag only before scaling starts, so a cancel that comes after that
        // point does not stop a running upload.
        stopThread = true;
        if (mHTTPManager != null) {
            mHTTPManager.setFinishCallBack(null);//取消线程，设置回调为空
        }
    }
    @Override
    public ReleaseTableImage call() throws Exception {
        // A null image yields null; a cancelled task yields the image untouched, with no err_code
        // set.
        if(imageInfo == null){
            return null;
        }
        if (stopThread) {
            return imageInfo;
        }
        String loacalPath = imageInfo.getImage_local_path();
        // The scaled copy is what gets uploaded; on success its path becomes the image's thumb
        // path.
        String thumsPath = ImageUtils.getScaleImagePath(loacalPath, mContext, maxSize,true);
        ExifUtils.copyOrgImageToTarg(loacalPath, thumsPath);
        File thumsFile = new File(thumsPath);
        try {
            // An empty or null result means the manager gave back no body, and it is handled as
            // err_code 1.
            String result = upload(user_id, access_token, thumsFile);
            if (result != null && result.length() > 0) {
                JSONObject resultJson = new JSONObject(result);
                int code = resultJson.getInt("code");
                // "data" is read before the code is checked, so a non-200 reply without a "data"
                // object throws, reaches the catch and ends with err_code 1 rather than 3.
                JSONObject dataJson = resultJson.getJSONObject("data");
                // Example: {"code":200,"data":{"item_url":"u","item_id":"7"}} sets err_code 200,
                // item URL "u" and item id "7".
                if (code == 200) {
                    //成功
                    imageInfo.setErr_code(code);
                    imageInfo.setImage_thumb_path(thumsPath);
                    imageInfo.setImage_item_url(dataJson.getString("item_url"));
                    imageInfo.setImage_item_id(dataJson.getString("item_id"));
                    return imageInfo;
                }else {
                    //失败
                    if(imageInfo != null){
                        // Any server code other than 200 is stored as 3; the server's own code
                        // goes only into the stat event.
                        imageInfo.setErr_code(3);
                    }
                    StatService.onEvent(mContext, "err/img/upload", String.format("errcode=%d", code));
                    return imageInfo;
                }
            }else {
                //失败
                if(imageInfo != null){
                    imageInfo.setErr_code(1);
                }
                StatService.onEvent(mContext, "err/img/upload", "json");
                return imageInfo;
            }
        } catch (Exception e) {
            if(imageInfo != null){
                imageInfo.setErr_code(1);
            }
            StatService.onEvent(mContext, "err/img/upload", "json");
            e.printStackTrace();
            return imageInfo;
        }finally {
            if (thumsFile != null) {
                // deleteOnExit only marks the file for deletion when the VM exits, so the thumb
                // path stored on success stays readable afterwards.
                thumsFile.deleteOnExit();
            }
        }
    }
    /** url上传图片
     * @param user_id 用户ID
     * @param imageFile 上传文件
     */
    public String upload(int user_id, String access_token, File imageFile) throws Exception {
        // Returns null when imageFile is null; call() always passes a File, so a null result there
        // comes from post_UploadFile.
        String imgUrl = null;
        //参数
        Map<String, Object> intmap = new HashMap<String, Object>();
        intmap.put("user_id", user_id);
        Map<String, Object> accesstokenmap = new HashMap<String, Object>();
        accesstokenmap.put("access_token",access_token);
        List<Map<String,Object>> maplist = new LinkedList<>();
        maplist.add(intmap);
        maplist.add(accesstokenmap);

        // Each value goes in its own single-entry map, and the list is turned into the string
        // parameters; item_type is then added to the map that comes back.
        Map<String, String> param = HttpURLUtils.getNameValuePair(mContext,maplist);
        param.put("item_type","photo");
        //文件
        Map<String, File> files = new HashMap<String, File>();
        if (imageFile != null) {
            // The form part is keyed by the file's own name.
            files.put(imageFile.getName(), imageFile);
            imgUrl = mHTTPManager.post_UploadFile(mUploadImageUrl, param, files);
        }
        return imgUrl;
    }

    private HTTPRequestManager.HTTPRequestFinishCallBack mUploadCallBack =
            new HTTPRequestManager.HTTPRequestFinishCallBack() {

                @Override
                public void httpRequestFail(int errId, String errMsg) {
                    // errId is stored as it is, so err_code can end up holding values other than
                    // 1, 3 and 200.
                    StatService.onEvent(mContext, "err/img/upload", String.format("errCode=%d", errId));
                    if (imageInfo != null) {
                        imageInfo.setErr_code(errId);
                    }

                }
                @Override
                public void httpReusetSuccess(String result, String url) {

                }
                @Override
                public void httpRequestException(Exception e) {
                    // ConnectException and other SocketException subclasses also take this branch,
                    // and an unknown host is reported under the connect-timeout event name as
                    // well.
                    if (e instanceof  UnknownHostException || e instanceof SocketException) {
                        if (e instanceof  SocketException) {
                            Log.i(TAG, "SocketExctption");
                        }
                        if (imageInfo != null) {
                            imageInfo.setErr_code(3);
                        }

                        // Cuts the query off the URL for the event, e.g. "a/b.php?req=x" gives
                        // "a/b.php"; when "?req=" is absent or at position 0 the full URL is kept.
                        int index = mUploadImageUrl.indexOf("?req=", 0);
                        String statEvenUrl = mUploadImageUrl;
                        if (index > 0) {
                            statEvenUrl = mUploadImageUrl.substring(0, index);
                        }
                        //上报连接超时错误
                        StatService.onEvent(mContext, "err/connect/connect_timeout", statEvenUrl);
                    }else if (e instanceof ConnectTimeoutException) {
                        if (imageInfo != null) {
                            imageInfo.setErr_code(3);
                        }

                        int index = mUploadImageUrl.indexOf("?req=", 0);
                        String statEvenUrl = mUploadImageUrl;
                        if (index > 0) {
                            statEvenUrl = mUploadImageUrl.substring(0, index);
                        }
                        // 上报连接超时错误
                        StatService.onEvent(mContext, "err/connect/connect_timeout", statEvenUrl);
                    } else if (e instanceof SocketTimeoutException) {
                        if (imageInfo != null) {
                            imageInfo.setErr_code(3);
                        }

                        int index = mUploadImageUrl.indexOf("?req=", 0);
                        String statEvenUrl = mUploadImageUrl;
                        if (index > 0) {
                            statEvenUrl = mUploadImageUrl.substring(0, index);
                        }
                        // 上报读超时
                        StatService.onEvent(mContext, "err/connect/socket_timeout", statEvenUrl);

                    } else {
                        // Any other exception gets err_code 1 and is reported under the same label
                        // as a bad reply.
                        if (imageInfo != null) {
                            imageInfo.setErr_code(1);
                        }
                        int index = mUploadImageUrl.indexOf("?req=", 0);
                        String statEvenUrl = mUploadImageUrl;
                        if (index > 0) {
                            statEvenUrl = mUploadImageUrl.substring(0, index);
                        }
                        // 上报上传错误
                        StatService.onEvent(mContext, "err/img/upload", "json");
                    }

                    Log.e(TAG, "httpRequestException " +e.getMessage());
                }
            };

}
