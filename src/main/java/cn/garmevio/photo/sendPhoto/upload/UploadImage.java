/*
 * Sends the file at filePath as a multipart upload with the user_id and item_type "photo" form
 * fields, takes the answer post_UploadFile returns and maps its JSON onto an UploadReturn tagged
 * with the task's cid.
 */
package cn.garmevio.photo.sendPhoto.upload;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.utils.HTTPRequestManager;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one scaled image of an UploadTask through the older generation's image upload
 * (upload_service/upload.items.php on the API host). returnCode 0 and the image's item_url as
 * imageId on success; the server's code, or -1 when no answer came, otherwise.
 */
public class UploadImage implements Callable<UploadTask.UploadReturn> {
    public final static String TAG = "UploadImage";

    private static final String kUploadImageUrl = "upload_service/upload.items.php";

    private String filePath;
    private String uid;
    private String cid;

    public UploadImage(String filePath, String uid, String cid) {
        this.filePath = filePath;
        this.uid = uid;
        this.cid = cid;
    }

    @Override
    public UploadTask.UploadReturn call() throws Exception {
        UploadTask.UploadReturn uploadReturn = new UploadTask.UploadReturn();
        uploadReturn.cid = cid;
        uploadReturn.returnCode = -1;

        Map<String, Object> uidMap = new HashMap<String, Object>();
        uidMap.put("user_id", uid);
        List<Map<String, Object>> mapList = new LinkedList<Map<String, Object>>();
        mapList.add(uidMap);
        // The uid map goes through HttpURLUtils.getNameValuePair first, and item_type is added to
        // the map it returns.
        Map<String, String> param = HttpURLUtils.getNameValuePair(MyApplication.getAppContext(), mapList);
        param.put("item_type", "photo");

        File file = new File(filePath);
        Map<String, File> files = new HashMap<String, File>();
        // The file is sent under its own name as the part key.
        files.put(file.getName(), file);

        HTTPRequestManager httpManager = new HTTPRequestManager();
        httpManager.setConnectTimeout(10 * 1000);
        httpManager.setReadTimeout(60 * 1000);
        String result = httpManager.post_UploadFile(kUploadImageUrl, param, files);
        QLog.i(TAG, "upload " + filePath + ": " + result);
        // A null or empty answer returns the -1 set above.
        if (result == null || result.length() == 0) {
            return uploadReturn;
        }

        try {
            JSONObject resultJson = new JSONObject(result);
            int code = resultJson.getInt("code");
            JSONObject dataJson = resultJson.optJSONObject("data");
            String itemUrl = dataJson == null ? "" : dataJson.optString("item_url");
            if (code == 200 && itemUrl.length() > 0) {
                uploadReturn.returnCode = 0;
                uploadReturn.imageId = itemUrl;
            } else {
                // On failure, code 200 with no item_url takes data's ret_code (say 7), or -1 when
                // there is no data, while any other code, say 403, is returned as it is.
                uploadReturn.returnCode = code == 200 ? (dataJson == null ? -1 : dataJson.optInt("ret_code", -1)) : code;
            }
        } catch (JSONException e) {
            // Unparseable JSON or a missing code field keeps returnCode at -1.
            e.printStackTrace();
        }
        return uploadReturn;
    }
}
