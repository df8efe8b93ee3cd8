/*
 * Uploads one local image for a blog post as a Runnable and reports each stage to a Handler. run
 * checks the arguments and loads the database row for cid and localPath, which holds the upload
 * token, upload host, media id and final file URL. It then checks the image type, compresses
 * images other than GIF through native code and checks the file size. Last, it hands the file to
 * the Qiniu UploadManager, whose callbacks send progress, success and failure messages. A failure
 * message carries localPath in obj and a numeric error code in arg2.
 */
package cn.garmevio.photo.ui.send.uploadblog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.imagecore.ImageUtils;
import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.img.ImgFileData;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.send.db.WorksDBManager;
import cn.garmevio.photo.ui.send.uploadblog.utils.ImageUtil;
import cn.garmevio.photo.ui.send.uploadblog.utils.NativeImageUtils;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.MediaFile;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.utils.SyncProcessListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadBlogImage implements Runnable, SyncProcessListener {

    /**
     * Log tag used with both QLog and android.util.Log.
     */
    public static final String TAG = "UploadBlogImage";

    /**
     * Passed to error() so the failure is reported under the "img_upload" category instead of
     * "img_auth".
     */
    public static final int IMG_UPLOAD_ERROR = 1;
    public static final int AUTHOR_ERROR = 0;
    /**
     * Bundle key for the progress value in STATE_UPLOAD_IMAGE_PROCESS messages. HOLD_IMG_ID is the
     * key for the localPath of the image that is moving.
     */
    public static final String UPLOAD_PROCESS = "upload_process";
    public static final String HOLD_IMG_ID = "hold_process_img_id";
    /**
     * Receives every start, progress, success and failure message, so it must not be null before
     * run is called.
     */
    private Handler mHandler;
    private String user_id;
    private String access_token;
    private String filename;
    private String localPath;
    private String cid;
    private File imgFile;
    private int maxWidth;
    private int maxHeight;
    private Context mContext;
    /**
     * Filled in run from the database row and read later in the Qiniu completion callback as the
     * item URL.
     */
    private String netFileUrl;

    public static final int STATE_UPLOADIMG_READY = 0;//准备
    public static final int STATE_UPLOADIMG_ING = 1;//正在添加图片中
    public static final int STATE_UPLOADIMG_SUCCESS = 2;//图片添加成功
    public static final int STATE_UPLOADIMG_FAIL = 3;//图片添加失败

    /**
     * Set in run. syncPostFileToQiNiu reads its upload URL to build the zone, so run must load it
     * before the upload starts.
     */
    private WorksImageTable mTableImage;

    private UploadManager mUploadManager;
    private Configuration mConfiguration;
    /**
     * Used as the object key when the file is put to Qiniu.
     */
    private String qiNiuFileName;//七牛文件名称

    public UploadBlogImage(Context mContext, Builder builder) {
        // 初始化
        this.mContext = mContext;
        this.mHandler = builder.handler;
        this.user_id = builder.user_id;
        this.access_token = builder.access_token;
        this.localPath = builder.localPath;
        this.filename = builder.filename;
        this.qiNiuFileName = builder.qiNiuFileName;
        this.cid = builder.cid;
        // Low devices get a 1024-pixel bound on each side, and other devices get 2048.
        if (PocoUtils.isLowDevice(mContext)) {
            maxWidth = 1024;
            maxHeight = 1024;
        } else {
            maxWidth = 2048;
            maxHeight = 2048;
        }
    }

    /**
     * 运行任务
     */
    @Override
    public void run() {
        //step1. 检查参数是否合法
        final int argsCode = checkArgs();
        // Any non-zero code from checkArgs (-1 to -5) fails the whole task with -101. The specific
        // code goes only into the report text.
        if (argsCode != 0) {
            handleFail(-101);
            UmengUtils.errUpload(mContext, "img_auth", "code", "-101", "参数错误：" + argsCode);
            QLog.d(TAG, "fail_for_argument:" + argsCode);
            return;
        }
        //step2. 根据cid和本地路径读取数据库中是否有相对应的数据.
        mTableImage = WorksDBManager.getInstance().getImageFromDB(cid, localPath);
        if (mTableImage == null) {
            //没有找到数据.直接返回错误
            handleFail(-102);
            UmengUtils.errUpload(mContext, "img_auth", "code", "-102", "数据库错误");
            QLog.d(TAG, "fail_for_db:" + argsCode);
            return;
        }
        // The start message goes out only after arguments and database row are valid, so an early
        // -101 or -102 failure arrives with no start message.
        beforeStart();
        String PocoSid = mTableImage.getAuth_sign();
        String PocoId = mTableImage.getAuth_time();
        String PocoTime = mTableImage.getAuth_userid();
        String PocoName = mTableImage.getAuth_filename();

        int mediaId = mTableImage.getMedia_id();
        String uploadUrl = mTableImage.getUpload_url();

        String qiNiuYunToken = mTableImage.getQiNiuYunToken();
        netFileUrl = mTableImage.getFile_url();
        // The type is checked on the original file, before any compression, so only JPEG, PNG and
        // GIF get past here.
        if (!isSupportImageType(localPath)) {
            handleFail(-201);
            UmengUtils.errUpload(mContext, "img_upload", "code", "-201", "图片类型错误");
            return;
        }

        String uploadImgFile = localPath;

        // GIF files are uploaded unchanged. Other types go through native compression, which falls
        // back to the original path on failure, so the upload still goes ahead with the
        // uncompressed file.
        if (isGif(localPath)) {
            //gif不做压缩
            uploadImgFile = localPath;
        } else {
            uploadImgFile = jniCompressImage(localPath);
        }
        imgFile = new File(uploadImgFile);
        long fileSize = 0;
        // If reading the size throws, fileSize stays 0 and an existing file then fails with -204.
        try {
            fileSize = FileUtil.getFileSize(imgFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Existence is checked before size, so a file that vanished reports -205 rather than -204.
        if (!imgFile.exists()) {
            handleFail(-205);
            UmengUtils.errUpload(mContext, "img_upload", "code", "-205", null);
            return;
        }

        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A file of exactly that size passes,
        // and one byte more fails with -203.
        if (fileSize > 10 * 1024 * 1024) {
            QLog.d(TAG, "fileSize is bad=" + fileSize);
            handleFail(-203);
            UmengUtils.errUpload(mContext, "img_upload", "code", "-203", null);
            return;
        }
        if (fileSize <= 0) {
            QLog.d(TAG, "fileSize is bad=" + fileSize);
            handleFail(-204);
            UmengUtils.errUpload(mContext, "img_upload", "code", "-204", "文件size不正常");
            return;
        }
        //step3. 上传图片到七牛云
        syncPostFileToQiNiu(qiNiuYunToken, mediaId);
    }

    /**
     * 从网络获取pocoyun鉴权信息
     *
     * @return
     */
    private ImgFileData requestAuth() {
        // Builds a "req" form field whose value is the JSON made by HttpURLUtils from the user,
        // token, type flags and a one-element file name array.
        String url = ApiURL.GET_POCOYUN_AUTH;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("img_type", 2);
        params.put("identify", 2);
        params.put("file_name", creatFileNameArray(filename));
        String json = HttpURLUtils.createPostPair(params).getValue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("req", json);
        try {
            // Blocking call with 60-second connect, read and write timeouts.
            Response response = OkHttpUtils.post().url(url).params(postParam).build()
                    .connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(60 * 1000)
                    .execute();

            // On an unsuccessful HTTP status the body is still parsed as the usual list envelope
            // to report its code and message, then an IOException is thrown. The outer catch turns
            // that into error(AUTHOR_ERROR, ...).
            if (!response.isSuccessful()) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseDataListSet<ImgFileData>>() {
                }.getType();

                BaseDataListSet<ImgFileData> dataListSet = gson.fromJson(response.body().string(), type);
                UmengUtils.errUpload(mContext, "img_auth", "connect_fail", "" + dataListSet.getCode(), dataListSet.getMessage());
                throw new IOException(response + "");
            }
            String respStr = response.body().string();
            QLog.d(TAG, "yun auth=" + respStr);
            BaseDataListSet<ImgFileData> dataListSet = null;
            Gson gson = new Gson();
            Type type = new TypeToken<BaseDataListSet<ImgFileData>>() {
            }.getType();
            // A JSON syntax error is reported here, and dataListSet stays null at the return
            // below.
            try {
                dataListSet = gson.fromJson(respStr, type);
            } catch (JsonSyntaxException e) {
                StatService.onEvent(mContext, "err/v2/img/upload", "fail_for_image_auth_json");
                e.printStackTrace();
                UmengUtils.errUpload(mContext, "img_auth", "json_invalid", null, null);
            }
            return dataListSet.getData();
        } catch (Exception e) {
            e.printStackTrace();
            error(AUTHOR_ERROR, e);
            UmengUtils.errUpload(mContext, "img_auth", "exception", null, null);
        }
        return null;
    }

    /**
     * Produces a one-element array holding an object whose "name" is the lower-cased file name. A
     * null fileName throws from toLowerCase, which this catch does not handle.
     */
    private String creatFileNameArray(String fileName) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("name", fileName.toLowerCase());//转换小写
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        return array.toString();
    }

    /**
     * post 方式提交文件给云平台
     *
     * @param url
     * @param sign
     * @param time
     * @param userId
     */
    private void syncPostFile(String url, String sign, String time, String userId, String fileName, int mediaId) {
        // Sends the signing fields as form parameters next to the multipart "file" part, and
        // reports progress through this object's inProgress.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("time", time);
            params.put("filename", fileName);
            params.put("userid", userId);
            params.put("sign", sign);

            // The multipart part name is the filename field rather than the fileName parameter.
            // Read and write timeouts are three minutes, for large image bodies.
            Response response = OkHttpUtils.post().addFile("file", filename, imgFile).url(url).params(params)
                    .setProcessListener(this).build().connTimeOut(60 * 1000).readTimeOut(3 * 60 * 1000).writeTimeOut(3 * 60 * 1000)
                    .execute();

            // A non-2xx reply is expected to carry a JSON body with "code" and "msg". If it
            // doesn't, the JSONObject constructor throws and the catch below still reports a
            // failure.
            if (!response.isSuccessful()) {

                JSONObject json = new JSONObject(response.body().string());
                int code = json.optInt("code");
                String yunMsg = json.optString("msg");
                UmengUtils.errUpload(mContext, "img_upload", "connect_fail", "" + code, yunMsg);
                throw new IOException(response + "");
            }
            // A successful reply is handed on to parseYunResponse, which decides success or
            // failure from the JSON "code".
            parseYunResponse(response.body().string(), mediaId);
        } catch (Exception e) {
            e.printStackTrace();
            error(IMG_UPLOAD_ERROR, e);
        }
    }

    private void syncPostFileToQiNiu(String qiNiuYunToken, int mediaId) {
        // Configuration and UploadManager are built lazily and reused if this instance uploads
        // again.
        if (mConfiguration == null) {
            // The upload host is the one the auth reply named (the image cloud's, or its stand-in).
            mConfiguration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{mTableImage.getUpload_url().replaceFirst("^https?://", "")}))
                    .connectTimeout(10)           // 链接超时
                    .responseTimeout(60)          // 服务器响应超时
                    .build();
        }
        if (mUploadManager == null) {
            mUploadManager = new UploadManager(mConfiguration);
        }
        // No extra params, no explicit MIME type, CRC checking turned on, and no cancellation
        // signal.
        UploadOptions uploadOptions = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i(TAG, "progress: " + percent);
                        //发送消息显示进度条处理
                        Message message = mHandler.obtainMessage(UploadBlogTask.STATE_UPLOAD_IMAGE_PROCESS);
                        Bundle b = new Bundle();
                        b.putString(HOLD_IMG_ID, localPath);
                        b.putDouble(UPLOAD_PROCESS, percent);
                        message.setData(b);
                        mHandler.sendMessage(message);
                    }
                }, null
        );
        // The key is qiNiuFileName and the token comes from the database row.
        mUploadManager.put(imgFile, qiNiuFileName, qiNiuYunToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsondata) {
                        // Only a response for which respInfo.isOK() is true counts as success. The
                        // JSON must then contain integer "width" and "height", or getInt throws
                        // and the image fails with -206.
                        if (respInfo.isOK()) {
                            try {
                                Log.i(TAG, "jsondata:" + jsondata.toString());
                                Log.i(TAG, "respInfo:" + respInfo.toString());
                                Log.i(TAG, "上传成功");
                                int width = jsondata.getInt("width");
                                int height = jsondata.getInt("height");
                                // Both the item URL and file URL come from the stored netFileUrl,
                                // and the id is the stored media id. Only the dimensions come from
                                // the Qiniu reply.
                                ImageItem item = new ImageItem();
                                item.setLocalPath(localPath);
                                item.setItemUrl(netFileUrl);
                                item.setItemId(mediaId);
                                item.setHeight(height);
                                item.setWidth(width);
                                item.setItemFileUrl(netFileUrl);
                                Message msg = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADIMG_SUCCESS);
                                msg.obj = item;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                if (jsondata != null) {
                                    LogUtil.e(jsondata.toString());
                                }
                                Log.e(TAG, "上传失败");
                                UploadBlogImage.this.handleFail(-206);
                                UmengUtils.errUpload(mContext, "img_upload", "qiNiu_json_parse_error", "", "七牛云json解析错误");
                            }

                        } else {
                            LogUtil.e(respInfo.toString());
                            if (jsondata != null) {
                                LogUtil.e(jsondata.toString());
                            }
                            Log.e(TAG, "上传失败");
                            // Qiniu's own status code is passed on as the failure code, so callers
                            // may see codes outside this class's negative set.
                            UploadBlogImage.this.handleFail(respInfo.statusCode);
                            UmengUtils.errUpload(mContext, "img_upload", "qiNiu_error", "" + respInfo.statusCode, "七牛云上传失败");
                        }
                    }

                }, uploadOptions);
    }

    private void parseYunResponse(String respFromYun, int mediaId) {
        QLog.d(TAG, "send Img=" + respFromYun);

        // An empty body is treated like bad data and fails with -301.
        if (TextUtils.isEmpty(respFromYun)) {
            handleFail(-301);
            UmengUtils.errUpload(mContext, "img_upload", "json_invalid",  null,  null);
            StatService.onEvent(mContext, "err/v2/img/upload", "content is null");
            SensorTj.tjApiUnkown("img/upload", "content is null");
            UmengUtils.errUpload(mContext, "img_upload", "json_invalid", null, null);
            return;
        }
        try {
            JSONObject json = new JSONObject(respFromYun);
            int code = json.optInt("code");
            String msg = json.optString("msg");
            // Code 0 is success only if mediaId is positive, the URL is non-empty and both
            // dimensions are positive. For example, x=800 with y=0 still fails with -301.
            if (code == 0) {
                String itemUrl = json.optString("url");
                // The second URL is derived from the returned one by ImgUrlSizeUtil rather than
                // read from the reply.
                String fileItemUrl = ImgUrlSizeUtil.fileUrlFromOriginalUrl(itemUrl);
                int width = json.optInt("x");
                int height = json.optInt("y");

                if (mediaId > 0 && !TextUtils.isEmpty(itemUrl) && width > 0 && height > 0) {
                    ImageItem item = new ImageItem();
                    item.setLocalPath(localPath);
                    item.setItemUrl(itemUrl);
                    item.setItemId(mediaId);
                    item.setHeight(height);
                    item.setWidth(width);
                    item.setItemFileUrl(fileItemUrl);
                    Message msg1 = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADIMG_SUCCESS);
                    msg1.obj = item;
                    mHandler.sendMessage(msg1);
                    StatService.onEvent(mContext, "success/img/upload", "upload image success");

                    SensorTj.tjApiSuccess("img/upload");
                } else {
                    handleFail(-301);
                    UmengUtils.errUpload(mContext, "img_upload", "code", "-301", "接口返回的数据错误");
                    StatService.onEvent(mContext, "err/v2/img/upload", "item_id or item_url error");
                    SensorTj.tjApiUnkown("img/upload", "item_id or item_url error");
                    UmengUtils.errUpload(mContext, "img_upload", "typecode", "" + code, msg);
                }
            } else {
                // Server codes from 40000 to 49999 show the server's message as a toast. Any
                // non-zero code, for example 40012 or 50001, then fails with -300.
                if (code >= 40000 && code < 50000) {
                    ToastUtil.getInstance().showShort(msg);
                }

                handleFail(-300);
                StatService.onEvent(mContext, "err/v2/img/upload", String.format("errcode=%d", code));
                SensorTj.tjApiFail("img/upload", code, msg);
                UmengUtils.errUpload(mContext, "img_upload", "connect_fail", "" + code, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            handleFail(-103);

            StatService.onEvent(mContext, "err/v2/img/upload", "json");
            SensorTj.tjApiException("img/upload", e);
            UmengUtils.errUpload(mContext, "img_upload", "json_invalid", null, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            handleFail(-301);
            StatService.onEvent(mContext, "err/v2/img/upload", "NullPointerException");
            SensorTj.tjApiException("img/upload", e);
            UmengUtils.errUpload(mContext, "img_upload", "exception", null, null);
        }
    }

    /**
     * Callback from the OkHttp upload. The float progress is widened to double so the Bundle
     * matches the Qiniu progress messages.
     */
    @Override
    public void inProgress(float progress) {
        Message message = mHandler.obtainMessage(UploadBlogTask.STATE_UPLOAD_IMAGE_PROCESS);
        Bundle b = new Bundle();
        b.putString(HOLD_IMG_ID, localPath);
        b.putDouble(UPLOAD_PROCESS, progress);
        message.setData(b);
        mHandler.sendMessage(message);
    }

    /**
     * 开始执行前。更新该图片的状态
     */
    private void beforeStart() {
        // obj carries localPath so the receiver can tell which image started.
        Message message = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADIMG_START);
        message.obj = localPath;
        mHandler.sendMessage(message);
    }

    /**
     * The exception type only changes the reported reason (timeout, no network, or connect
     * failure). Every branch sends the same -100 failure code.
     */
    private void error(int errorType, Exception e) {
        if (e instanceof TimeoutException) {
            UmengUtils.errUpload(mContext, errorType == AUTHOR_ERROR ? "img_auth" : "img_upload", "time_out", null, null);
            handleFail(-100);
        } else if (e instanceof IllegalStateException) {
            UmengUtils.errUpload(mContext, errorType == AUTHOR_ERROR ? "img_auth" : "img_upload", "no_network", null, null);
            handleFail(-100);
        } else {
            UmengUtils.errUpload(mContext, errorType == AUTHOR_ERROR ? "img_auth" : "img_upload", "connect_fail", null, null);
            handleFail(-100);
        }
    }

    /**
     * 检查参数
     *
     * @return
     */
    private int checkArgs() {
        //检查user_id access_token
        if (TextUtils.isEmpty(user_id)) {
            return -1;
        }
        if (TextUtils.isEmpty(access_token)) {
            return -2;
        }
        if (TextUtils.isEmpty(localPath)) {
            return -3;
        }
        // The file must exist on disk here, even though the path is resolved again later.
        File file = new File(localPath);
        if (!file.exists()) {
            return -4;
        }
        if (TextUtils.isEmpty(cid)) {
            return -5;
        }
        return 0;
    }

    private String compressImage(String imagePath) {
        // Writes into the same per-cid blog image directory that the native path uses.
        String compressPath = ImageUtil.getBlogImgFilePath(mContext, cid);
        File sourceFile = new File(imagePath);

        Bitmap.CompressFormat outputFormat;
        // 33: png
        if (getMediaFileType(imagePath).fileType == 33) {
            outputFormat = Bitmap.CompressFormat.PNG;
        } else {
            outputFormat = Bitmap.CompressFormat.JPEG;
        }

        try {
            // Scales to at most 2048 by 2048 at quality 95, whatever the device class.
            File scaledImg = new Compressor(mContext)
                    .setMaxWidth(2048)
                    .setMaxHeight(2048)
                    .setQuality(95)
                    .setCompressFormat(outputFormat)
                    .setDestinationDirectoryPath(compressPath)
                    .compressToFile(sourceFile);

            String compressImageFile = scaledImg.getAbsolutePath();
            // EXIF is copied only for JPEG output, because PNG output carries no EXIF block.
            if (outputFormat == Bitmap.CompressFormat.JPEG) {
                ExifUtils.copyOrgImageToTarg(imagePath, compressImageFile);
            }
            return compressImageFile;
        } catch (IOException e) {
            e.printStackTrace();
            StatService.onEvent(mContext, "log/v2/img/scale", "image was not scaled ,upload original");
        }

        return imagePath;
    }

    /**
     * Writes to the cid's blog image directory under the source file name, prefixed with a hash of
     * the source path so same-named files from different folders stay apart. Returns the source path
     * when decoding fails or compressBitmap returns non-zero. An exception after compression
     * succeeds keeps compressedPath.
     */
    private String jniCompressImage(String imagePath) {
        String smallImgPath = imagePath;
        String compressedPath = null;
        try {
            String compressPath = ImageUtil.getBlogImgFilePath(mContext, cid);
            File file = new File(imagePath);
            String fileName = file.getName();
            compressedPath = new File(compressPath,
                    Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + fileName).getAbsolutePath();

            Bitmap bitmap = NativeImageUtils.readBitmap(imagePath);
            // A null bitmap is turned into an exception so the catch below logs it, while
            // smallImgPath still holds the source path.
            if (bitmap == null) {
                SensorTj.tjHandImageFail("NativeImageUtils.readBitmap", fileName);
                throw new NullPointerException("NativeImageUtils.readBitmap return null");
            } else {
                SensorTj.tjHandImageSuccess("NativeImageUtils.readBitmap");
            }

            int state = NativeImageUtils.compressBitmap(bitmap, compressedPath);
            // Only state 0 counts as success. Any other value returns the source path right away.
            if (state == 0) {
                smallImgPath = compressedPath;
            } else {
                SensorTj.tjHandImageFail("NativeImageUtils.compressBitmap", fileName);
                return imagePath;
            }

            // A non-zero flag means the source is JPEG.
            int jpegFlag = ImageUtils.CheckIfJpg(imagePath);

            if (jpegFlag != 0)//是jpg就copy EXIF 信息
            {
                // The return value of the EXIF copy becomes the uploaded path, so whatever
                // copyOrgImageToTarg returns is what gets size-checked and sent.
                smallImgPath = ExifUtils.copyOrgImageToTarg(imagePath, compressedPath);
            }

            SensorTj.tjHandImageSuccess("NativeImageUtils.compressBitmap");
        } catch (Exception e) {
            e.printStackTrace();
            SensorTj.log("jniCompressImage", e.toString());
        }
        return smallImgPath;
    }

    /**
     * 失败后处理
     */
    private void handleFail(int errorCode) {
        // obj carries localPath so the receiver knows which image failed. The code goes in arg2,
        // and arg1 is left unset.
        Message msg = mHandler.obtainMessage(UploadBlogTask.MSG_UPLOADIMG_FAIL);
        msg.obj = localPath;
        msg.arg2 = errorCode;
        mHandler.sendMessage(msg);
    }

    private boolean isSupportImageType(String imagePath) {
        MediaFile.MediaFileType mediaFileType = getMediaFileType(imagePath);

        // A type that neither MediaFile nor content sniffing recognises is rejected.
        if (mediaFileType == null) {
            return false;
        }
        // 31: jpeg, 33: png, 32: gif
        if (mediaFileType.fileType == 31 || mediaFileType.fileType == 33
                || mediaFileType.fileType == 32) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same detection as isSupportImageType, so the GIF decision agrees with the type
     * check in run.
     */
    private boolean isGif(String imagePath) {
        MediaFile.MediaFileType mediaFileType = getMediaFileType(imagePath);

        if (mediaFileType == null) {
            return false;
        }
        if (mediaFileType.fileType == 32) {
            return true;
        }
        return false;
    }

    private MediaFile.MediaFileType getMediaFileType(String imagePath) {
        // When MediaFile cannot classify the path, FileUtil.getImageType supplies "jpg", "png" or
        // "gif", which are mapped to the same numeric types. Any other answer leaves the result
        // null.
        MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(imagePath);
        if (mediaFileType == null) {
            String imgType = FileUtil.getImageType(imagePath);
            if (imgType.equals("jpg")) {
                mediaFileType = new MediaFile.MediaFileType(31, "image/jpeg");
            } else if (imgType.equals("png")) {
                mediaFileType = new MediaFile.MediaFileType(33, "image/png");
            } else if (imgType.equals("gif")) {
                mediaFileType = new MediaFile.MediaFileType(32, "image/gif");
            }
        }
        return mediaFileType;
    }

    /**
     * Collects the task's inputs. checkArgs later checks user_id, access_token, localPath and cid.
     * filename and qiNiuFileName are not checked there.
     */
    public static class Builder {
        private String user_id;
        private String access_token;
        private String localPath;
        private String filename;
        private String qiNiuFileName;
        private String cid;
        private Handler handler;

        /**
         * The Handler is the only argument the constructor requires, since every outcome is
         * delivered through it.
         */
        public Builder(Handler handler) {
            this.handler = handler;
        }

        public Builder setUserId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder setAccessToken(String access_token) {
            this.access_token = access_token;
            return this;
        }

        public Builder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder setFileName(String filename) {
            this.filename = filename;
            return this;
        }

        /**
         * The value becomes the object key in the Qiniu put.
         */
        public Builder setQiNiuFileName(String filename) {
            this.qiNiuFileName = filename;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * Uses the application context rather than a caller's Context, so the task holds no
         * reference to a screen.
         */
        public UploadBlogImage build() {
            return new UploadBlogImage(MyApplication.getAppContext(), this);
        }
    }

    /**
     * Success payload sent as msg.obj with MSG_UPLOADIMG_SUCCESS. localPath links it back to the
     * image that was queued.
     */
    public static class ImageItem {
        private String localPath;//本地路径
        private String itemUrl;
        private int itemId;//image_id
        private int width;
        private int height;
        /**
         * On the Qiniu path this equals itemUrl. On the parseYunResponse path it is derived from
         * itemUrl by ImgUrlSizeUtil.
         */
        private String itemFileUrl;

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getItemFileUrl() {
            return itemFileUrl;
        }

        public void setItemFileUrl(String itemFileUrl) {
            this.itemFileUrl = itemFileUrl;
        }
    }

    private int MAX_RETRY = 3;//最大重试次数3
    private long RETRY_WAIT_TIME = 10000;
}
