/*
 * Builds the publish form from the coordinates, text, image URLs, uid and mmk given to the
 * constructor, posts it with HTTPRequestManager and records the answer in an UploadReturn tagged
 * with the task's cid. The result starts at returnCode -1, the finish callback overwrites it, and
 * call returns the object once doPost returns.
 */
package cn.garmevio.photo.sendPhoto.upload;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.utils.HTTPRequestManager;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the blog of an UploadTask, its text and the joined image URLs, through the older
 * generation's act/publish.php (uid as user_id, mmk as access_token). returnCode 0 and the new
 * work's art_id as blogId on success. act/publish.php has no fields for
 * atNames and atUids, so they are not sent.
 */
public class UploadBlog implements Callable<UploadTask.UploadReturn> {
    public final static String TAG = "UploadBlog";

    private String imgUrl;
    private String text;
    private String xcoordinate;
    private String ycoordinate;
    private String uid;
    private String mmk;
    private String cid;

    public UploadBlog(String imgUrl, String text, String xcoordinate, String ycoordinate,
            String uid, String mmk, String cid, String atNames, String atUids) {
        this.imgUrl = imgUrl;
        this.text = text;
        this.xcoordinate = xcoordinate;
        this.ycoordinate = ycoordinate;
        this.uid = uid;
        this.mmk = mmk;
        this.cid = cid;
    }

    @Override
    public UploadTask.UploadReturn call() throws Exception {
        final UploadTask.UploadReturn uploadReturn = new UploadTask.UploadReturn();
        uploadReturn.cid = cid;
        uploadReturn.returnCode = -1;

        // keys and values are paired by index, and each pair goes into its own one-entry map; the
        // list keeps this order for getTokenURL_NameValuePair_SendWorks.
        String[] keys = {"xcoordinate", "ycoordinate", "content", "img_url", "user_id", "access_token"};
        Object[] values = {xcoordinate, ycoordinate, text, imgUrl, uid, mmk};
        List<Map<String, Object>> mapList = new LinkedList<Map<String, Object>>();
        for (int i = 0; i < keys.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(keys[i], values[i]);
            mapList.add(map);
        }

        HTTPRequestManager httpManager = new HTTPRequestManager();
        httpManager.setConnectTimeout(10 * 1000);
        httpManager.setReadTimeout(30 * 1000);
        httpManager.setFinishCallBack(new HTTPRequestManager.HTTPRequestFinishCallBack() {
            @Override
            public void httpReusetSuccess(String result, String url) {
                QLog.i(TAG, "publish: " + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    // A top-level code other than 200, for example 500, becomes the returnCode as
                    // it is.
                    if (code != 200) {
                        uploadReturn.returnCode = code;
                        return;
                    }
                    JSONObject dataJson = resultJson.getJSONObject("data");
                    // publish_code is read first, then ret_code, then -1 when neither exists.
                    int publishCode = dataJson.optInt("publish_code", dataJson.optInt("ret_code", -1));
                    long artId = dataJson.optLong("art_id");
                    // Success needs both a zero publish code and a positive art_id: data
                    // {"publish_code":0,"art_id":123} gives returnCode 0 and blogId "123", while
                    // {"publish_code":4} gives returnCode 4.
                    if (publishCode == 0 && artId > 0) {
                        uploadReturn.returnCode = 0;
                        uploadReturn.blogId = String.valueOf(artId);
                    } else {
                        uploadReturn.returnCode = publishCode;
                    }
                } catch (JSONException e) {
                    // Unparseable JSON, or a missing code or data field, leaves returnCode at -1.
                    e.printStackTrace();
                }
            }

            @Override
            public void httpRequestFail(int state, String responseStr) {
                // A failed request reports its state as the returnCode.
                uploadReturn.returnCode = state;
            }

            @Override
            public void httpRequestException(Exception e) {
                // An exception in the request leaves returnCode at -1.
                e.printStackTrace();
            }
        });
        httpManager.doPost(ConstantsNetConnectParams.NET_URL.URL_UPLOAD_BLOG,
                HttpURLUtils.getTokenURL_NameValuePair_SendWorks(MyApplication.getAppContext(), mapList));
        return uploadReturn;
    }
}
