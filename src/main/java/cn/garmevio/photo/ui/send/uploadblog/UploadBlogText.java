/*
 * Publishes a work's text and metadata to the server as a Runnable. The Builder gathers the fields
 * with defaults and the constructor copies them. run() checks the network, packs the fields into
 * one map, encodes that map as a single "req" form field and posts it to the create or the update
 * URL depending on post_type. The asynchronous HTTP callback hands the body to parseResponse,
 * which reports the outcome on the caller's Handler: MSG_UPLOADTXT_SUCCESS with a
 * SendTextResponse, or MSG_UPLOADTXT_FAIL through handleFail with the cid as obj and a negative
 * status code in arg2. Analytics events are logged alongside the outcomes.
 */
package cn.garmevio.photo.ui.send.uploadblog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.send.SendTextResponse;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;

import com.baidu.mobstat.StatService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文字
 */

public class UploadBlogText implements Runnable {
    /**
     * Endpoints chosen in run(): the update URL when post_type is 1 and the create URL otherwise.
     * Both fields are public and non-final, so a caller can replace them before run() reads them.
     */
    public String CREATE_BLOG_URL = ApiURL.WORKS_CREATE_WORKS;
    public String UPDATE_BLOG_URL = ApiURL.WORKS_UPDATE_WORKS;

    public static final String TAG = "UploadBlogText";
    /**
     * Receives every success and failure message. It must be non-null, because handleFail and
     * parseResponse call obtainMessage on it without a check.
     */
    private Handler mHandler;
    private String cid;
    private String user_id;
    private String access_token;
    private String title;
    private String content;
    private String photo_data;
    private String category_name;
    private String item_id;
    private String tags;
    /**
     * Sent as longitude (x) and latitude (y). The Builder defaults both to 0.
     */
    private double xcoordinate;
    private double ycoordinate;
    private String location_name;
    private String location_type;
    private String location_addr;
    private String camera_brand_cn;
    private String camera_brand_en;
    private String camera_type;
    private int category_id;
    private String camera_brand_name;
    private String camera_model_name;
    /**
     * -1 means not chosen. run() leaves camera_brand_id and camera_model_id out of the request
     * while they hold -1, which is the Builder's default.
     */
    private int camera_brand_id;
    private int camera_model_id;
    private int cover_img_id;
    private boolean is_sync_weibo;
    private int copyright;
    private String works_blog_data;
    private String bg_music;
    private int post_type;//0是新增作品 1是修改作品
    /**
     * Copied from the Builder only when post_type is 1, otherwise left at 0. It must be positive
     * for an edit request to carry works_id and for a successful edit to be reported.
     */
    private int works_id;
    /**
     * On a successful edit, the URL sent back in SendTextResponse is this Builder value, not
     * anything read from the server response.
     */
    private String works_url;
    private Context mContext;
    private int works_type;    // 作品类型：0=图文作品；1=图集；2=帖子

    @Override
    public void run() {
        // 网络检测--->参数准备--->网络请求--->解析Json--->结果分发处理
        // 网络检测
        if (!NetWorkHelper.checkNetState(mContext)) {
            // -100 is also the code error() sends for connection failures, so the receiver cannot
            // tell "no network" from a failed request by arg2 alone.
            handleFail(-100);
            return;
        }
        // 参数准备
        Map<String, Object> map = new HashMap<String, Object>();
        // user_id must be a decimal integer string. Integer.parseInt throws NumberFormatException
        // on null or other text, run() does not catch it, and then no fail message reaches
        // mHandler.
        map.put("user_id", Integer.parseInt(user_id));
        map.put("access_token", access_token);
        map.put("title", title);
        map.put("category", category_id);
        map.put("cover_image", cover_img_id);
        map.put("works_type", works_type);
        map.put("description", content);  //新增作品内容des
        map.put("tag_names", tags);
        // item_id is sent as image_sort only for works_type 1; other types omit the key.
        if (works_type == 1) {
            map.put("image_sort", item_id);
        }
        // y maps to latitude and x to longitude, so the Builder's setXcoordinate and
        // setYcoordinate must be given longitude and latitude respectively.
        map.put("latitude", ycoordinate);//新增位置y轴
        map.put("longitude", xcoordinate);//新增位置x轴
        map.put("shoot_location", location_name);//新增位置
        map.put("poi_type", location_type);  //POI值
        map.put("detail_location", location_addr); //详细位置
        // Camera strings are sent only when non-empty, and TextUtils.isEmpty treats null as empty
        // too. Because the Builder defaults them to "", unset ones are omitted rather than sent
        // blank.
        if (!TextUtils.isEmpty(camera_brand_cn)) {
            map.put("camera_brand_cn", camera_brand_cn);
        }
        if (!TextUtils.isEmpty(camera_brand_en)) {
            map.put("camera_brand_en", camera_brand_en);
        }
        if (!TextUtils.isEmpty(camera_type)) {
            map.put("camera_type", camera_type);
        }
        if (!TextUtils.isEmpty(camera_brand_name)) {
            map.put("camera_brand_name", camera_brand_name);
        }
        if (!TextUtils.isEmpty(camera_model_name)) {
            map.put("camera_model_name", camera_model_name);
        }
        if (camera_brand_id != -1) {
            map.put("camera_brand_id", camera_brand_id);
        }
        if (camera_model_id != -1) {
            map.put("camera_model_id", camera_model_id);
        }
        map.put("works_photo_data", photo_data);
        // The server receives the boolean as 1 or 0.
        map.put("is_sync_weibo", is_sync_weibo ? 1 : 0);
        map.put("copyright", copyright);
        map.put("works_type", works_type);

        //转图文
        if (works_type == 2) {
            // works_blog_data is added only for works_type 2; for other types it is never sent,
            // even if set.
            map.put("works_blog_data", works_blog_data);
        }

        //二次编辑
        if (post_type == 1) {
            // An edit without a positive works_id is still posted to the update URL, just without
            // the works_id key.
            if (works_id > 0) {
                map.put("works_id", works_id);
            }
        }
        //新增背景音乐
        map.put("bg_music", bg_music);

        //网络请求
        String encoding = HttpURLUtils.createPostPair(map, false).getValue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("req", encoding);

        // Any post_type other than 1, including the default 0, goes to the create URL.
        String path = (post_type == 1) ? UPDATE_BLOG_URL : CREATE_BLOG_URL;

        // Timeouts are 60 s to connect and 2 minutes each to read and write. The call is
        // asynchronous, so run() returns before any result, and results reach mHandler only
        // through these callbacks.
        OkHttpUtils.post().url(path).params(params).build().connTimeOut(60 * 1000).readTimeOut(2 * 60 * 1000).writeTimeOut(2 * 60 * 1000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                UmengUtils.errUpload(mContext, "txt_upload", "connect_fail", null, null);
                // Every transport error becomes a -100 failure message via error().
                error(e);
            }

            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }
        });
    }

    /**
     * Logs the stack trace and sends -100. Timeouts and all other exceptions get the same code,
     * since both branches are identical.
     */
    private void error(Exception e) {
        e.printStackTrace();
        if (e instanceof TimeoutException) {
            handleFail(-100);
        } else {
            handleFail(-100);
        }
    }

    /**
     * 解析服务器返回json
     */
    private void parseResponse(String response) {
        // A null or empty body is reported as -301, the same code used when parsing hits a
        // NullPointerException.
        if (TextUtils.isEmpty(response)) {
            handleFail(-301);
            UmengUtils.errUpload(mContext, "txt_upload", "json_invalid", null, null);
            StatService.onEvent(mContext, "err/act/publish", "content is null");
            if (post_type == 0) {
                SensorTj.tjApiUnkown("works/create_works", "content is null");
            } else {
                SensorTj.tjApiUnkown("works/update_works", "content is null");
            }
            return;
        }
        try {
            QLog.i(TAG, "onResponse:" + response);
            JSONObject json = new JSONObject(response);
            // getInt and getString throw JSONException when "code" or "message" is missing, which
            // sends the flow to the -103 branch.
            int code = json.getInt("code");
            String message = json.getString("message");
            // 成功
            if (code == 10000) {
                // For a new work, data must contain works_id, works_url, works_clock_days and
                // is_daily_first_works. If any is missing, the JSONException turns a server
                // success into a -103 failure.
                if (post_type == 0) {
                    JSONObject data = json.getJSONObject("data");
                    // This local String shadows the int field works_id, which stays 0 for new
                    // works.
                    String works_id = data.getString("works_id");
                    String works_url = data.getString("works_url");
                    int works_clock_days = data.getInt("works_clock_days");
                    int is_daily_first_works = data.getInt("is_daily_first_works");
                    StatService.onEvent(mContext, "success/act/publish", "发作品成功");
                    Message m = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADTXT_SUCCESS);
                    SendTextResponse sendTextResponse = new SendTextResponse();
                    sendTextResponse.setCid(cid);
                    sendTextResponse.setWorkId(works_id);
                    sendTextResponse.setWorkUrl(works_url);
                    sendTextResponse.setWorksClockDays(works_clock_days);
                    // 1 becomes true; 0 or any other number becomes false.
                    sendTextResponse.setDailyFirstWorks(is_daily_first_works == 1 ? true : false);
                    m.obj = sendTextResponse;
                    mHandler.sendMessage(m);
                    SensorTj.tjApiSuccess("works/create_works");
                } else {
                    // An edit reports success from local state only and does not read the server's
                    // data object. The work id is the field formatted as text (works_id 12 gives
                    // "12"), and the URL is the one passed to the Builder.
                    if (post_type == 1 && works_id > 0) {
                        Message m = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADTXT_SUCCESS);
                        SendTextResponse sendTextResponse = new SendTextResponse();
                        sendTextResponse.setCid(cid);
                        sendTextResponse.setWorkId(String.format("%d", works_id));
                        sendTextResponse.setWorkUrl(works_url);
                        m.obj = sendTextResponse;
                        mHandler.sendMessage(m);
                        SensorTj.tjApiSuccess("works/update_works");
                    }
                }
            }
            // 失败
            else {
                // DES:40000-50000 的错误码有提示
                if (code >= 40000 && code < 50000) {
                    ToastUtil.getInstance().showShort(message);
                }
                // -300 marks a server-side rejection, distinct from -100 (transport), -103 (bad
                // JSON) and -301 (empty body or null during parsing).
                handleFail(-300);
                AccessTokenManager.sharedInstance().handleCodeErr(code);
                UmengUtils.errUpload(mContext, "txt_upload", "connect_fail", code + "", message);
                if (post_type == 0) {
                    SensorTj.tjApiFail("works/create_works", code, message);
                } else {
                    if (post_type == 1 && works_id > 0) {
                        SensorTj.tjApiFail("works/update_works", code, message);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // -103 means the body was not valid JSON, or a required key was absent or had the
            // wrong type.
            handleFail(-103);
            UmengUtils.errUpload(mContext, "txt_upload", "json_invalid", "-103", "上传文字json解析错误");
        } catch (NullPointerException e) {
            e.printStackTrace();
            // A NullPointerException raised while handling the parsed response is reported with
            // the same -301 as an empty body.
            handleFail(-301);
            UmengUtils.errUpload(mContext, "txt_upload", "json_invalid", "-301", "上传文字json解析空字符串");
            if (post_type == 0) {
                SensorTj.tjApiException("works/create_works", e);
            } else {
                SensorTj.tjApiException("works/update_works", e);
            }
        }
    }

    /**
     * Sends MSG_UPLOADTXT_FAIL with the task's cid in obj and the status code in arg2; arg1 keeps
     * its default of 0.
     */
    private void handleFail(int msg) {
        Message m = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADTXT_FAIL);
        m.obj = cid;
        m.arg2 = msg;
        mHandler.sendMessage(m);
    }

    /**
     * Copies the Builder's values. works_id and works_url are taken only for post_type 1, so for a
     * new work they stay 0 and null whatever the Builder holds.
     */
    public UploadBlogText(Context context, Builder builder) {
        this.mContext = context;
        this.mHandler = builder.handler;
        this.cid = builder.cid;
        this.user_id = builder.user_id;
        this.access_token = builder.access_token;
        this.title = builder.title;
        this.content = builder.content;
        this.category_name = builder.category_name;
        this.item_id = builder.item_id;
        this.tags = builder.tags;
        this.xcoordinate = builder.xcoordinate;
        this.ycoordinate = builder.ycoordinate;
        this.location_name = builder.location_name;
        this.location_type = builder.location_type;
        this.location_addr = builder.location_addr;
        this.camera_brand_cn = builder.camera_brand_cn;
        this.camera_brand_en = builder.camera_brand_en;
        this.camera_type = builder.camera_type;
        this.camera_brand_id = builder.camera_brand_id;
        this.camera_model_id = builder.camera_model_id;
        this.camera_brand_name = builder.camera_brand_name;
        this.camera_model_name = builder.camera_model_name;
        this.photo_data = builder.photo_data;
        this.category_id = builder.category_id;
        this.cover_img_id = builder.cover_img_id;
        this.is_sync_weibo = builder.is_sync_weibo;
        this.copyright = builder.copyright;
        this.works_type = builder.works_type;
        this.works_blog_data = builder.works_blog_data;
        this.bg_music = builder.bg_music;
        this.post_type = builder.post_type;
        if (post_type == 1) {
            this.works_id = builder.works_id;
            this.works_url = builder.works_url;
        }
    }

    /**
     * Collects the upload fields through chained setters that each return this. build() then
     * creates the UploadBlogText with the application context.
     */
    public static class Builder {
        private Handler handler;
        private String cid;
        private String user_id;
        private String access_token;
        private String title;
        private String content;
        private String photo_data;
        private String category_name;
        private String item_id;
        private String tags;
        private double xcoordinate;
        private double ycoordinate;
        private String location_name;
        private String location_type;
        private String location_addr;
        private String camera_brand_cn;
        private String camera_brand_en;
        private String camera_type;
        private int category_id;
        private String camera_brand_name;
        private String camera_model_name;
        private int camera_brand_id;
        private int camera_model_id;
        private int cover_img_id;
        private boolean is_sync_weibo;
        private int copyright;
        private int works_type;
        private String works_blog_data;
        private String bg_music;
        private int post_type;
        private int works_id;
        private String works_url;

        /**
         * Defaults: text fields become "", coordinates 0, camera ids -1 (meaning omit) and
         * post_type 0 (create). cid, user_id, access_token, photo_data, works_blog_data and
         * bg_music start as null and should be set before run(); user_id in particular must parse
         * as an int.
         */
        public Builder(Handler handler) {
            this.handler = handler;
            title = "";
            content = "";
            category_name = "";
            item_id = "";
            tags = "";
            xcoordinate = 0;
            ycoordinate = 0;
            location_name = "";
            location_type = "";
            location_addr = "";
            camera_brand_cn = "";
            camera_brand_en = "";
            camera_type = "";
            camera_brand_id = -1;
            camera_model_id = -1;
            camera_brand_name = "";
            camera_model_name = "";
            post_type = 0;
            works_url = "";
        }

        public Builder setCategoryId(int category_id) {
            this.category_id = category_id;
            return this;

        }

        public Builder setPhotoData(String photo_data) {
            this.photo_data = photo_data;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setUserId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder setAccessToken(String access_token) {
            this.access_token = access_token;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCategoryName(String category_name) {
            this.category_name = category_name;
            return this;
        }

        public Builder setItemId(String item_id) {
            this.item_id = item_id;
            return this;
        }

        public Builder setTags(String tags) {
            this.tags = tags;
            return this;
        }

        public Builder setXcoordinate(double xcoordinate) {
            this.xcoordinate = xcoordinate;
            return this;
        }

        public Builder setYcoordinate(double ycoordinate) {
            this.ycoordinate = ycoordinate;
            return this;
        }

        public Builder setLocation_name(String location_name) {
            this.location_name = location_name;
            return this;
        }

        public Builder setLocation_type(String location_type) {
            this.location_type = location_type;
            return this;
        }

        public Builder setLocation_addr(String location_addr) {
            this.location_addr = location_addr;
            return this;
        }

        public Builder setCamera_brand_cn(String camera_brand_cn) {
            this.camera_brand_cn = camera_brand_cn;
            return this;
        }

        public Builder setCamera_brand_en(String camera_brand_en) {
            this.camera_brand_en = camera_brand_en;
            return this;
        }

        public Builder setCamera_type(String camera_type) {
            this.camera_type = camera_type;
            return this;
        }

        public Builder setCamera_brand_id(int camera_brand_id) {
            this.camera_brand_id = camera_brand_id;
            return this;
        }

        public Builder setCamera_model_id(int camera_model_id) {
            this.camera_model_id = camera_model_id;
            return this;
        }

        public Builder setCamera_brand_name(String camera_brand_name) {
            this.camera_brand_name = camera_brand_name;
            return this;
        }

        public Builder setCamera_model_name(String camera_model_name) {
            this.camera_model_name = camera_model_name;
            return this;
        }

        public Builder setCover_img_id(int cover_img_id) {
            this.cover_img_id = cover_img_id;
            return this;
        }

        public Builder setIs_sync_weibo(boolean is_sync_weibo) {
            this.is_sync_weibo = is_sync_weibo;
            return this;
        }

        public Builder setCopyright(int copyright) {
            this.copyright = copyright;
            return this;
        }

        public Builder setWorks_type(int works_type) {
            this.works_type = works_type;
            return this;
        }

        public Builder setWorks_blog_data(String works_blog_data) {
            this.works_blog_data = works_blog_data;
            return this;
        }

        public Builder setBgMusic(String bg_music) {
            this.bg_music = bg_music;
            return this;
        }

        public Builder setPost_type(int post_type) {
            this.post_type = post_type;
            return this;
        }

        public Builder setWorksId(int works_id) {
            this.works_id = works_id;
            return this;
        }

        public Builder setWorksUrl(String works_url) {
            this.works_url = works_url;
            return this;
        }

        /**
         * build() only constructs the object; nothing is sent until run() is called on it.
         */
        public UploadBlogText build() {
            return new UploadBlogText(MyApplication.getAppContext(), this);
        }
    }
}
