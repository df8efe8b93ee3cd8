/*
 * Runs one publish task for a stored works record. It loads the task's images from the database,
 * requests upload authorisation for images not yet uploaded, and submits each upload to a
 * single-thread pool. Once every image result is in without a failure, it builds the text payload
 * and submits it to a second pool. Upload tasks report back through a Handler bound to the looper
 * of the thread that constructed this object, so progress counters, database updates and listener
 * callbacks happen on that thread. Meanwhile run() prepares a looper on its own thread and blocks
 * in Looper.loop() until handleTaskSuccess or handleTaskFail quits it, and then both pools are
 * shut down.
 */
package cn.garmevio.photo.ui.send.uploadblog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.img.ImgFile;
import cn.garmevio.photo.data.model.img.ImgFileData;
import cn.garmevio.photo.data.model.send.SendTextResponse;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.send.db.UpLoadRichItemBean;
import cn.garmevio.photo.ui.send.db.WorksDBManager;
import cn.garmevio.photo.ui.send.uploadblog.listener.UploadBlogTaskListener;
import cn.garmevio.photo.ui.send.utils.CopyrightUtil;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.UmengUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发作品任务实现类，负责处理单个发作品任务的图片上传、发作品文本上传流程，
 * 以及发作品任务的数据库操作。
 */
public class UploadBlogTask implements Runnable {

    public static final String TAG = "UploadBlogTask";

    /**
     * Task states stored on the works record: run() sets in-progress (2) at start, and the
     * handlers set fail (3) or success (4); the fail value is also written as an image state when
     * an image upload fails.
     */
    public static final int STATE_UPLOAD_DRAFT = 0;
    public static final int STATE_UPLOAD_READY = 1;
    public static final int STATE_UPLOAD_ING = 2;
    public static final int STATE_UPLOAD_FAIL = 3;
    public static final int STATE_UPLOAD_SUCCESS = 4;
    /**
     * Value 5 also serves as the Handler message code for single-image progress, kept apart from
     * the 1000 to 1005 message codes below.
     */
    public static final int STATE_UPLOAD_IMAGE_PROCESS = 5;
    /**
     * Bound in the constructor to the constructing thread's looper and passed to every upload task
     * built here, so all results arrive through handleMessage on that thread.
     */
    private Handler mHandler;
    /**
     * Works record being published; it is updated in place and saved through WorksDBManager at
     * each state change.
     */
    private WorksTaskTable mTableMain;
    /**
     * Images loaded from the database for cid in initUploadTask; never null after that call,
     * because a null result is replaced by an empty list.
     */
    private List<WorksImageTable> mTableImages;
    /**
     * Task id copied from the record at construction; used as the key for every image and task
     * database call.
     */
    private String cid;

    /**
     * Looper prepared in run(); quitting it in handleTaskSuccess or handleTaskFail ends run(). It
     * stays null if the task fails before Looper.prepare, so no quit is attempted then.
     */
    private Looper mLooper;
    /**
     * Sub-code of the most recent image or text failure, fed into getErrDesc; it starts as the
     * network code, which is what a failure with no sub-code of its own (parameter or
     * authorisation error) carries.
     */
    private int mSubErrType = UPLOAD_SUB_ERR_NETWORK;
    /**
     * 图片上传并行数量，可以继续调节并行数量
     */
    private final int UPLOAD_IMG_THREAD_SIZE = 2;
    /**
     * Single-thread executor, so image uploads run one at a time in the order uploadBlogImage
     * submits them.
     */
    private ExecutorService imageThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Separate single-thread executor for the text upload, so it never queues behind image
     * uploads.
     */
    private ExecutorService textThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Maps each image's local path to true (uploaded) or false (failed); written by the handler
     * and read by hasFailInAllImgRequest. A second result for the same path overwrites the first,
     * so the map can hold fewer entries than finishImgRequestCnt counts.
     */
    private Map<String, Boolean> finishImgUpload = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**已返回结果（成功或失败）的图片上传请求数*/
    private int finishImgRequestCnt = 0;
    /**
     * Message codes sent through mHandler; obj carries the image path, the ImageItem, the cid or
     * the SendTextResponse, and on failure arg1 and arg2 carry the error code and sub-code.
     */
    public static final int MSG_UPLOADIMG_START = 1000;
    public static final int MSG_UPLOADIMG_SUCCESS = 1001;
    public static final int MSG_UPLOADIMG_FAIL = 1002;
    public static final int MSG_UPLOADTXT_START = 1003;
    public static final int MSG_UPLOADTXT_SUCCESS = 1004;
    public static final int MSG_UPLOADTXT_FAIL = 1005;
    /**总共需要上传几张图片(包括已经上传的)*/
    private int imgCount= 0;
    /**当前已上传成功的张数*/
    private int currentUploadCnt = 0;
    /**总共实际准备上传几张图片(不包括已经上传的)*/
    private int actualImgUploadCnt = 0;
    /**上传作品文本时的错误码和描述*/
    public static final int UPLOAD_ERR_NONE                         = 0;  //上传成功
    /**
     * Top-level error codes stored as the record's err_code by handleTaskFail; getErrDesc picks
     * the message text from these.
     */
    public static final int UPLOAD_ERR_UPLOADIMG              = -1;  //上传图片失败
    public static final int UPLOAD_ERR_UPLOADTXT				= -2;  //上传文本失败
    public static final int UPLOAD_ERR_ARGUMENT                = -3;  //参数错误
    public static final int UPLOAD_ERR_IMGAUTH              = -4; //获取图片授权错误
    /**
     * Sub-codes received in arg2 of failure messages; only the network, JSON, return-code and
     * return-data values get their own wording in getErrDesc, and any other sub-code is shown as a
     * number.
     */
    public static final int UPLOAD_SUB_ERR_NETWORK      = -100; //网络不给力
    public static final int UPLOAD_SUB_ERR_ARGUMENT     = -101; //参数错误
    public static final int UPLOAD_SUB_ERR_DB                      = -102; //数据库操作失败
    public static final int UPLOAD_SUB_ERR_JSON              = -103; //json数据解析失败
    public static final int UPLOAD_SUB_ERR_OTHER              = -104; //其它错误
    public static final int UPLOAD_SUB_ERR_SCALE_IMAGE      = -202; //图片压缩错误
    public static final int UPLOAD_SUB_ERR_IMAGE_SIZE      = -204; //通知获取授权的图片尺寸不足
    public static final int UPLOAD_SUB_ERR_IMAGE_FILE_NO_EXISTS      = -205; //图片文件不存在
    public static final int UPLOAD_SUB_ERR_RETURN_CODE   = -300; //返回数据code错误
    public static final int UPLOAD_SUB_ERR_IMAGE_AUTH      = -200; //图片授权错误
    public static final int UPLOAD_SUB_ERR_IMAGE_TYPE       = -201; //图片类型不符合要求
    public static final int UPLOAD_SUB_ERR_BIG_IMAGE       = -203; //非法大图
    public static final int UPLOAD_SUB_ERR_RETURN_DATA  = -301; //返回数据data错误
    public static final int UPLOAD_SUB_ERR_QINIU_JSON_PARSE  = -206; //解析qiniu返回的json失败


    // 错误码
    /// 未知错误, 上传目标文件成功，但云存储服务器无响应。
    public static final int UnknownError = 10000;

    /// 网络错误, 通常是由于域名不可用，服务器不可用，没网络时发生。
    public static final int NetworkError = -1;

    /// 无效的上传凭证。
    public static final int InvalidToken = -5;

    /// 上传内容为空。
    public static final int ZeroSizeFile = -6;

    /// 指定上传 key 为无效的 UTF8 编码。
    public static final int InvalidArgument = -4;

    /// 图片有误。
    public static final int InvalidFile = -3;

    /// 上传被取消。
    public static final int Cancelled = -2;

    /// 本地 I/O 错误。
    public static final int LocalIOError = -7;

    /// 服务返回的数据无法解析，可能被劫持。
    public static final int MaliciousResponseError = -8;

    /// 没有可用的上传服务器，所有备用服务器都在冻结期。服务器不可用或者没网络时发生。
    public static final int NoUsableHostError = -9;

    /// 系统调用错误。
    public static final int UnexpectedSysCallError = -10;

    /// crc32 错误。
    public static final int Crc32NotMatch = -406;
    /**保存当前处理中的图片ID以判断单张图是否真正交处理完成*/
    private String mHoldProcessImgId;

    private UploadBlogTaskListener mListener;
    /**
     * The constructing thread must have a Looper, since Looper.myLooper() is handed to the
     * Handler; handleMessage then runs on that thread, not on the thread executing run().
     */
    public UploadBlogTask(Context context, WorksTaskTable data) {
        super();
        this.mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UPLOADIMG_START: {
                        String imgPath = (String) msg.obj;
                        handleUploadImageStart(imgPath);
                        break;
                    }
                    // Image success: the item's fields are stored first, then the result is
                    // counted; only the last outstanding result decides between sending the text
                    // and failing the task.
                    case MSG_UPLOADIMG_SUCCESS: {
                        UploadBlogImage.ImageItem item = (UploadBlogImage.ImageItem) msg.obj;
                        handleUploadImageFinish(item.getLocalPath(), item);
                        finishImgUpload.put(item.getLocalPath(),true);
                        // Incremented only here and in the failure case, so it reaches
                        // actualImgUploadCnt exactly when every submitted upload has replied once.
                        finishImgRequestCnt++;
                        // Example: three uploads submitted; after the third reply the count is 3
                        // and the decision is made. If any earlier reply was a failure, the task
                        // fails instead of sending the text.
                        if(isAllImgRequestFinish()){
                            if(!hasFailInAllImgRequest()){
                                String userId = mTableMain.getUser_id();
                                String atk = LoginManager.sharedManager().getAccessToken();
                                uploadBlogText(userId, atk);
                            }else{
                                handleTaskFail(cid,UPLOAD_ERR_UPLOADIMG); //上传图片失败
                            }
                        }

                        break;
                    }
                    // Image failure: the sub-code is recorded for the error text and the path is
                    // marked false. The task is marked failed only after every outstanding upload
                    // has replied, so each image's own state is saved first.
                    case MSG_UPLOADIMG_FAIL: {
                        String path = (String) msg.obj;
                        int errCode = msg.arg1;
                        int subErrCode = msg.arg2;
                        handleUploadImageFail(path, errCode,subErrCode);
                        finishImgUpload.put(path,false);
                        finishImgRequestCnt++;
                        // 等所有图片请求都完成后再提示失败
                        if(isAllImgRequestFinish()) {
                            if(hasFailInAllImgRequest()) {
                                handleTaskFail(cid,UPLOAD_ERR_UPLOADIMG); //上传图片失败
                            }
                        }
                        break;
                    }
                    case MSG_UPLOADTXT_START: {
                        String taskCid = (String) msg.obj;
                        handleUploadTextStart(taskCid);
                        break;
                    }
                    // Text success: handleUploadTextFinish saves the works id and url when the cid
                    // matches. Then handleTaskSuccess saves the full response, notifies the
                    // listener and quits the run() looper.
                    case MSG_UPLOADTXT_SUCCESS: {
                        SendTextResponse data = (SendTextResponse) msg.obj;
                        handleUploadTextFinish(data);
                        handleTaskSuccess(data);
                        break;
                    }
                    // Text failure: the sub-code recorded by handleUploadTextFail feeds the
                    // description built in handleTaskFail, which also ends the run() loop.
                    case MSG_UPLOADTXT_FAIL: {
                        String taskCid = (String) msg.obj;
                        int errCode = msg.arg1;
                        int subErrCode = msg.arg2;
                        handleUploadTextFail(taskCid, errCode,subErrCode);
                        handleTaskFail(cid,UPLOAD_ERR_UPLOADTXT); //上传文本失败
                        break;
                    }
                    // Progress updates use the state constant 5 as their message code.
                    case STATE_UPLOAD_IMAGE_PROCESS: {
                        handleUploadImageProcess(msg);
                        break;
                    }
                }
            }
        };
        // cid is read once here; later changes to the record's cid are not seen by this task.
        this.mContext = context;
        this.mTableMain = data;
        cid = mTableMain.getCid();
    }

    private Context mContext;

    /**
     * Must be set before run() starts, or the start callback in handleTaskStart is not delivered;
     * every callback checks for null first.
     */
    public void setListenr(UploadBlogTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    public void run() {
        // The record is marked in progress and saved before the image check, so an empty task
        // passes through the in-progress state before ending as a parameter failure.
        initUploadTask(cid);
        handleTaskStart(cid);
        // Returns before Looper.prepare, so mLooper is still null and handleTaskFail has nothing
        // to quit.
        if (mTableImages == null || mTableImages.size() == 0) {
            handleTaskFail(cid,UPLOAD_ERR_ARGUMENT); //参数错误
            return;
        }

/********************** 下面是图片上传步骤 *******************************/
        //looper set
        Looper.prepare();
        // Stored so the handlers, running on the constructing thread, can quit this loop.
        mLooper = Looper.myLooper();
        // Counters are reset before any upload is submitted, so no result message is counted
        // against stale values.
        finishImgUpload.clear();
        finishImgRequestCnt = 0;
        currentUploadCnt = 0;

        //---------------step  获取图片七牛Token
        ArrayList<WorksImageTable> needs = new ArrayList<>();
        // An image with a remote url and a positive item id already exists on the server, and an
        // image without a local path has nothing to send; neither needs authorisation.
        for (WorksImageTable one : mTableImages) {
            if (isImageUploaded(one)
                    || TextUtils.isEmpty(one.getImage_local_path())) {
                continue;
            }
            needs.add(one);
        }
        int needCount = needs.size();

        if (needCount > 0) {
            // Blocking network call on this thread; it yields null on a request, HTTP or parsing
            // failure.
            ImgFileData data = requestImgAuth(needs);
            //初始化字段：七牛云的token、授权信息、file_url、media_id
            if (data == null || data.getData() == null || data.getUrl().isEmpty()
                    || data.getData().size() != needs.size()) {
                handleTaskFail(cid, UPLOAD_ERR_IMGAUTH); //获取图片授权错误
                return;
            }
            // Authorisation fields are saved to the database image by image before any upload
            // starts, so the stored rows keep them even if a later step fails.
            for (int i = 0; i < needCount; i++) {
                WorksImageTable tableImg = needs.get(i);
                tableImg.setUpload_url(data.getUrl());
                tableImg.setQiNiuYunToken(data.getQiniuUploadToken());
                tableImg.setAuth_sign(((ImgFile) data.getData().get(i)).getSign());
                tableImg.setAuth_time(((ImgFile) data.getData().get(i)).getTime());
                tableImg.setAuth_userid(((ImgFile) data.getData().get(i)).getUserid());
                tableImg.setAuth_filename(((ImgFile) data.getData().get(i)).getFilename());
                tableImg.setQiniuFileName(((ImgFile) data.getData().get(i)).getQiniuFileName());
                tableImg.setFile_url(((ImgFile) data.getData().get(i)).getFileUrl());
                tableImg.setMedia_id(((ImgFile) data.getData().get(i)).getMediaId());
                WorksDBManager.getInstance().saveOrUpdateWorksImage(cid, tableImg);
            }
        }
        //---------------step  上传图片文件
        String userId = mTableMain.getUser_id();
        String atk = LoginManager.sharedManager().getAccessToken();
        // Returns how many uploads were submitted; this overwrites the value uploadBlogImage
        // assigned internally, and both are counted with the same isImageUploaded test.
        actualImgUploadCnt = uploadBlogImage(userId, atk);
        //没有需要上传的图片时直接上传作品文本
        if(actualImgUploadCnt == 0) {
            // With no submitted upload, no image message will arrive to start the text step, and
            // isAllImgRequestFinish is false when the count is zero, so the text is sent directly
            // here.
            uploadBlogText(userId,atk);
        }
        // Blocks until handleTaskSuccess or handleTaskFail quits this looper; the pools are shut
        // down only after that.
        Looper.loop();
        imageThreadPool.shutdown();
        textThreadPool.shutdown();
    }

    /**
     * Loads the images and fixes imgCount, the total including images already uploaded, which
     * every progress callback uses as its denominator.
     */
    private void initUploadTask(String cid) {
        mTableImages = WorksDBManager.getInstance().getUploadImages(cid);
        if (mTableImages == null) {
            mTableImages = new ArrayList<>();
        }
        imgCount = mTableImages.size();
    }

    /**
     * Posts the user id, access token, two fixed type fields and a JSON array of lower-cased file
     * names as one "req" parameter, and returns the data part of the parsed reply.
     */
    private ImgFileData requestImgAuth(ArrayList<WorksImageTable> tableImages) {
        String url = ApiURL.GET_POCOYUN_AUTH;
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("user_id", LoginManager.sharedManager().loginUid());
        pairs.put("access_token", LoginManager.sharedManager().getAccessToken());
        pairs.put("img_type", 2);
        pairs.put("identify", 2);
        // [
        //   {"name":"xxx.jpg"},
        //   {"name":"xx.jpg"}
        // ]
        String nameArray = creatFileNameArray(tableImages);
        pairs.put("file_name", nameArray);
        final Map.Entry<String, String> pair = HttpURLUtils.createPostPair(pairs);
        String value = pair.getValue();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("req", value);
        // Executed synchronously with 60-second connect, read and write timeouts, so run() waits
        // here.
        try {
            //发送请求
            Response response = OkHttpUtils.post().url(url).params(maps).build()
                    .connTimeOut(60000L)
                    .readTimeOut(60000L)
                    .writeTimeOut(60000L)
                    .execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                QLog.d(TAG, "yun auth=" + result);
                BaseDataListSet<ImgFileData> callBackObj = null;
                Gson gson = new Gson();
                try {
                    callBackObj = gson.fromJson(result, new TypeToken<BaseDataListSet<ImgFileData>>() {
                    }.getType());
                    // Any code other than 10000 is handed to AccessTokenManager and reported, but
                    // the data is still returned and left to the caller's checks.
                    if (callBackObj != null && callBackObj.getCode() != 10000) {
                        AccessTokenManager.sharedInstance().handleCodeErr(callBackObj.getCode());
                        UmengUtils.errUpload(mContext, "img_auth", "error_code", "" + callBackObj.getCode(), "获取授权返回码错误:" + result);
                    }
                } catch (JsonSyntaxException e) {
                    UmengUtils.errUpload(mContext, "img_auth", "json_parse_error", "", "获取授权接口数据解析错误:" + result);
                    e.printStackTrace();
                }
                return callBackObj.getData();
            } else {
                // A non-2xx reply closes the body, is reported, and raises an IOException that the
                // catch below turns into a null return.
                response.body().close();
                UmengUtils.errUpload(mContext, "img_auth", "json_parse_error", "", "获取授权接口请求失败:");
                throw new IOException("" + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a JSON array of name objects, lower-casing each file name and skipping images without
     * a local path; a JSONException stops the loop and returns what was built so far.
     */
    private String creatFileNameArray(List<WorksImageTable> tableImages) {
        JSONArray array = new JSONArray();
        try {
            for (WorksImageTable img : tableImages) {
                if (TextUtils.isEmpty(img.getImage_local_path())) {
                    continue;
                }
                String filename = FileUtil.getFileNameEnd(img.getImage_local_path());
                JSONObject object = new JSONObject();
                object.put("name", filename.toLowerCase());
                array.put(object);
            }
        } catch (JSONException e) {
            UmengUtils.errUpload(mContext, "img_auth", "creatFileNameArray", "", "图片文件名获取出错");
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Submits one UploadBlogImage per image not yet uploaded and returns the number submitted.
     * Already-uploaded images are not resent: their state is corrected to 2 if needed and they
     * count toward currentUploadCnt, so progress starts from them. Example: five images with two
     * uploaded give currentUploadCnt 2 and a return value of 3.
     */
    private int uploadBlogImage(String userId, String atk) {
        QLog.d(TAG, "uploadBlogImage START");
        int pendingCnt = 0;
        for (WorksImageTable one : mTableImages) {
            if (isImageUploaded(one) == false) {
                pendingCnt++;
            }
        }
        // Set before any task is submitted, so a result that arrives while this loop is still
        // running is compared against the final count.
        actualImgUploadCnt = pendingCnt;
        int uploadingCnt = 0;
        for (WorksImageTable one : mTableImages) {
            if (isImageUploaded(one) == false) {
                String fileName = FileUtil.getFileNameEnd(one.getImage_local_path());
                UploadBlogImage task = new UploadBlogImage.Builder(mHandler)
                        .setUserId(userId)
                        .setAccessToken(atk)
                        .setLocalPath(one.getImage_local_path())
                        .setFileName(fileName)
                        .setQiNiuFileName(one.getQiniuFileName())
                        .setCid(cid).build();
                // Each task reports start, progress, success or failure back through mHandler.
                imageThreadPool.execute(task);
                uploadingCnt++;
            } else {
                // 图片状态 2：已上传
                if (one.getImage_state() != 2) {
                    one.setImage_state(2);
                    WorksDBManager.getInstance().updateUploadImageState(cid, one.getImage_local_path(), one);
                }
                //已上传的不开启异步任务了
                currentUploadCnt++;
            }
        }
        return  uploadingCnt;
    }

    /**
     * Builds the payload from the record and the current image list, then runs UploadBlogText on
     * the text pool; its outcome arrives as MSG_UPLOADTXT_SUCCESS or MSG_UPLOADTXT_FAIL. It is
     * called from run() when no upload was needed, or from the handler once every image has
     * succeeded, so the images' server ids are filled in by then.
     */
    private void uploadBlogText(String userId, String atk) {
        // Resets the single-image progress shown by the listener to 0 before the text step.
        setIMGProcess(0);
        int workType = mTableMain.getWorks_type();
        String worksBlogData = createWorksBlogData(workType);
        String worksPhotoData = createWorksPhotoData(workType);
        String postImgSort = createImageSort(workType);
        QLog.i(TAG, worksBlogData);
        QLog.i(TAG, worksPhotoData);
        UploadBlogText.Builder builder = new UploadBlogText.Builder(mHandler)
                .setUserId(userId).setAccessToken(atk)
                .setCid(cid).setWorks_type(mTableMain.getWorks_type())
                .setTitle(mTableMain.getTitle()).setContent(mTableMain.getContent())
                .setItemId(postImgSort)
                .setTags(mTableMain.getTags()).setCategoryName(mTableMain.getCategory_name())
                .setXcoordinate(mTableMain.getXcoordinate() == null ? 0 : mTableMain.getXcoordinate())
                .setYcoordinate(mTableMain.getYcoordinate() == null ? 0 : mTableMain.getYcoordinate())
                .setLocation_type(mTableMain.getLocation_type())
                .setLocation_name(mTableMain.getLocation_name())
                .setLocation_addr(mTableMain.getLocation_addr())
                .setCamera_type(TextUtils.isEmpty(mTableMain.getCamera_type()) ? "" : mTableMain.getCamera_type())
                .setCamera_brand_cn(TextUtils.isEmpty(mTableMain.getCamera_brand_cn()) ? "" : mTableMain.getCamera_brand_cn())
                .setCamera_brand_en(TextUtils.isEmpty(mTableMain.getCamera_brand_en()) ? "" : mTableMain.getCamera_brand_en())
                .setCamera_brand_id(mTableMain.getCamera_brand_id())
                .setCamera_model_id(mTableMain.getCamera_type_id())//相机型号id
                .setCamera_brand_name(mTableMain.getCamera_brand_name())//相机品牌名
                .setCamera_model_name(mTableMain.getCamera_model_name())
                .setPhotoData(worksPhotoData)
                .setCategoryId(mTableMain.getCategory_id())
                .setCover_img_id(mTableMain.getCover_img_id())
                .setIs_sync_weibo(mTableMain.getIsSharedSina())
                .setCopyright(CopyrightUtil.getNumber(mTableMain.getCopyRight()))
                .setWorks_type(mTableMain.getWorks_type())
                .setBgMusic(mTableMain.getBackground_music())
                .setWorks_blog_data(worksBlogData)
                // 增加post_type
                .setPost_type(mTableMain.getPost_type());
        // Post type 1 edits an existing work, so the saved works id and url are sent along; other
        // types leave them out.
        if (mTableMain.getPost_type() == 1) {
            // 编辑作品
            builder.setWorksId(mTableMain.getWorks_id());
            builder.setWorksUrl(mTableMain.getWorks_url());
        }
        UploadBlogText task = builder.build();
        textThreadPool.execute(task);
    }

    /**
     * Converts the stored rich-text list into the server's block format. Each item becomes a
     * general block whose data holds, in order, an image or video element, a text element when
     * text is present, and a link element when a link url is present. Work type 1 and empty stored
     * data both give an empty string.
     */
    private String createWorksBlogData(int workType) {
        if (workType == 1) {
            return "";
        }
        String blogdata = this.mTableMain.getWorks_blog_data();
        if (TextUtils.isEmpty(blogdata)) {
            return "";
        }
        Gson gson = new Gson();
        List<UpLoadRichItemBean> list = gson.fromJson(blogdata, new TypeToken<List<UpLoadRichItemBean>>() {
        }.getType());
        JSONArray array = new JSONArray();
        for (UpLoadRichItemBean item : list) {
            JSONObject itemJson = new JSONObject();
            try {
                itemJson.put("type", "general");
                JSONArray data = new JSONArray();
                if (item.getType().equals("image")) {
                    JSONObject img = new JSONObject();
                    img.put("type", "image");
                    // A positive net id means the image is already on the server; otherwise the id
                    // comes from the image's database row, and if no row exists the image element
                    // is sent without media_id.
                    boolean isNetExist = item.getImage_net_id() > 0;
                    if (isNetExist) {
                        img.put("media_id", item.getImage_net_id());//图片id
                    } else {
                        WorksImageTable tableImage = WorksDBManager.getInstance().getImageFromDB(
                                this.mTableMain.getCid(), item.getImage_local_path());
                        if (tableImage != null) {
                            img.put("media_id", tableImage.getImage_item_id());
                        }
                    }
                    data.put(img);
                } else if (item.getType().equals("video")) {
                    JSONObject video = new JSONObject();
                    video.put("type", "video");
                    video.put("url", item.getVideoLink());
                    video.put("video_cover", item.getVideoPreviewUrl());
                    data.put(video);
                }
                if (!TextUtils.isEmpty(item.getText())) {
                    JSONObject text = new JSONObject();
                    text.put("type", "text");
                    text.put("content", item.getText());
                    data.put(text);
                }
                if (!TextUtils.isEmpty(item.getLinkUrl())) {
                    JSONObject link = new JSONObject();
                    link.put("type", "link");
                    link.put("url", item.getLinkUrl());
                    link.put("content", item.getLinkIntro());
                    data.put(link);
                }
                itemJson.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
                UmengUtils.errUpload(mContext, "txt_upload", "createWorksBlogData", "", "创建博文的json内容出错");
            }
            array.put(itemJson);
        }
        return array.toString();
    }

    /**
     * Builds the photo list. For work type 1 it follows the comma-separated path order stored on
     * the record and uses each image's media_id. For other types it follows the image items in the
     * stored rich text and uses image_item_id, then appends the cover image if none of the matched
     * images was the cover. Empty rich text gives "[]".
     */
    private String createWorksPhotoData(int workType) {
        if (workType == 1) {
            JSONArray array = new JSONArray();
            String[] paths = StringUtils.split(mTableMain.getImage_local_path_arr(), ",");
            for (String path : paths) {
                for (WorksImageTable one : mTableImages) {
                    // A path may match either the local path or the uploaded url; the first
                    // matching image is used, and a path with no match is skipped.
                    if (path.equals(one.getImage_local_path()) || path.equals(one.getImage_item_url())) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("media_id", one.getMedia_id());
                            object.put("description", one.getImage_title());
                            object.put("width", one.getImage_width());
                            object.put("height", one.getImage_height());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UmengUtils.errUpload(mContext, "txt_upload", "createWorksBlogData", "", "创建作品的json内容出错");
                        }
                        array.put(object);
                        break;
                    }
                }
            }
            return array.toString();
        }
        //添加信息板上的内容
        String blogdata = this.mTableMain.getWorks_blog_data();
        if (TextUtils.isEmpty(blogdata)) {
            return "[]";
        }
        Gson gson = new Gson();
        List<UpLoadRichItemBean> list = gson.fromJson(blogdata, new TypeToken<List<UpLoadRichItemBean>>() {
        }.getType());
        JSONArray array = new JSONArray();
        boolean hasFound = false;
        for (UpLoadRichItemBean item : list) {
            if (item.getType().equals("image")) {
                String item_path = item.getImage_local_path();
                int item_id = item.getImage_net_id();
                String item_url = item.getImage_net_path();
                // An item counts as remote only with both a positive id and a url, and is then
                // matched by item id. Otherwise it is matched by local path if it has one, and an
                // item with neither is skipped.
                boolean is_net_url = (item_id > 0) && (!TextUtils.isEmpty(item_url));
                boolean is_local_path = !is_net_url && !TextUtils.isEmpty(item_path);
                for (WorksImageTable one : mTableImages) {
                    //网络的比较媒体id
                    boolean isFind = ((is_local_path && !TextUtils.isEmpty(one.getImage_local_path()) && item_path.equals(one.getImage_local_path()))
                            || (is_net_url && (item_id == one.getImage_item_id()))
                    );
                    if (!isFind) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put("media_id", one.getImage_item_id());
                        object.put("description", one.getImage_title());
                        object.put("width", one.getImage_width());
                        object.put("height", one.getImage_height());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                    //确定所选图片是否为封面
                    if (one.getImage_cover()) {
                        hasFound = true;
                    }
                    break;
                }
            }
        }
        //如果博文图片中没有封面图片，且全局已标识时会来取
        if (hasFound == false) {
            // Example: the rich text matches images A and B, and only image C is flagged as cover;
            // C is then appended after A and B. If no image is flagged, nothing is added.
            for (WorksImageTable one : mTableImages) {
                if (one.getImage_cover()) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("media_id", one.getImage_item_id());
                        object.put("description", one.getImage_title());
                        object.put("width", one.getImage_width());
                        object.put("height", one.getImage_height());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                    //确定所选图片
                    break;
                }
            }
        }
        return array.toString();
    }

    /**
     * 按图片路径顺序拼接对应的媒体id，以逗号分隔；路径可为本地路径或作品图片url
     */
    private String createImageSort(int workType) {
        // Only work type 1 produces ids; every other type sends an empty string. Example: paths a,
        // b, c with media ids 11, none and 13 give "11,13", since zero or unmatched ids are
        // dropped without leaving an empty slot.
        String sort = "";
        if (workType == 1) {
            StringBuilder mediaIds = new StringBuilder();
            String[] paths = StringUtils.split(mTableMain.getImage_local_path_arr(), ",");
            int pathSize = paths.length;
            for (int i = 0; i < pathSize; i++) {
                String path = paths[i];
                int media_id = 0;
                for (WorksImageTable one : mTableImages) {
                    if (path.equals(one.getImage_local_path()) || path.equals(one.getImage_item_url())) {
                        media_id = one.getMedia_id();
                        break;
                    }
                }
                if (media_id > 0) {
                    if (mediaIds.length() > 0) {
                        mediaIds.append(",");
                    }
                    mediaIds.append(String.format("%d", media_id));
                }
            }
            sort = mediaIds.toString();
        }
        return sort;
    }

    /**
     * Chooses the user-facing text from the record's err_code, which handleTaskFail stores before
     * calling this, and from the given sub-code. Post type 0 uses publish wording and other types
     * use modify wording; a null record or a zero err_code gives an empty string. Example:
     * err_code -1 with sub-code -103 gives the image data-error text ending in -103.
     */
    private String getErrDesc(WorksTaskTable mTable, int subErrCode) {
        String result = "";
        if (mTable == null) {
            return result;
        }
        int errCode = mTable.getErr_code();
        if (errCode == 0) {
            return result;
        }
        boolean isModifyError = mTable.getPost_type() != 0;
        if (isModifyError == false) {
            if (errCode == UPLOAD_ERR_UPLOADIMG) {
                if (subErrCode == UPLOAD_SUB_ERR_NETWORK) {
                    result = "传图失败，网络不给力";
                } else {
                    if (subErrCode == UPLOAD_SUB_ERR_JSON || subErrCode == UPLOAD_SUB_ERR_RETURN_CODE
                            || subErrCode == UPLOAD_SUB_ERR_RETURN_DATA) {
                        result = "传图失败，数据错误：" + subErrCode;
                    } else {
                        result = "传图失败，错误码：" + subErrCode;
                    }
                }
            } else if (errCode == UPLOAD_ERR_UPLOADTXT) {
                if (subErrCode == UPLOAD_SUB_ERR_NETWORK) {
                    result = "发作品失败，网络不给力";
                } else if (subErrCode == UPLOAD_SUB_ERR_JSON || subErrCode == UPLOAD_SUB_ERR_RETURN_CODE
                        || subErrCode == UPLOAD_SUB_ERR_RETURN_DATA) {
                    result = "发作品失败，数据错误：" + subErrCode;
                } else {
                    result = "发作品失败" + subErrCode;
                }
            } else if (errCode == UPLOAD_ERR_ARGUMENT) {
                result = "发作品失败，参数错误";
            } else if (errCode == UPLOAD_ERR_IMGAUTH) {
                result = "发作品失败，获取图片授权错误";
            } else {
                // Codes outside the four known ones are shown by err_code rather than by sub-code.
                result = "修改作品失败,错误码：" + errCode;
            }
            return result;
        }
        //获取修改作品错误描述
        if (errCode == UPLOAD_ERR_UPLOADIMG) {
            if (subErrCode == UPLOAD_SUB_ERR_NETWORK) {
                result = "传图失败，网络不给力";
            } else {
                if (subErrCode == UPLOAD_SUB_ERR_JSON || subErrCode == UPLOAD_SUB_ERR_RETURN_CODE
                        || subErrCode == UPLOAD_SUB_ERR_RETURN_DATA) {
                    result = "传图失败，数据错误：" + subErrCode;
                } else {
                    result = "传图失败，错误码：" + subErrCode;
                }
            }
        } else if (errCode == UPLOAD_ERR_UPLOADTXT) {
            if (subErrCode == UPLOAD_SUB_ERR_NETWORK) {
                result = "修改作品失败，网络不给力";
            } else if (subErrCode == UPLOAD_SUB_ERR_JSON || subErrCode == UPLOAD_SUB_ERR_RETURN_CODE
                    || subErrCode == UPLOAD_SUB_ERR_RETURN_DATA) {
                QLog.i("修改作品失败，数据错误", "getErrDesc: " + subErrCode);
                result = "修改作品失败，数据错误：" + subErrCode;
            } else {
                result = "修改作品失败,错误码：" + subErrCode;
            }
        } else if (errCode == UPLOAD_ERR_ARGUMENT) {
            result = "修改作品失败，参数错误";
        } else if (errCode == UPLOAD_ERR_IMGAUTH) {
            result = "修改作品失败，获取图片授权错误";
        } else {
            result = "修改作品失败,错误码：" + errCode;
        }
        return result;
    }

    /**
     * An image counts as uploaded only with a non-empty remote url and a positive item id; either
     * one alone is not enough.
     */
    private boolean isImageUploaded(WorksImageTable mTable) {
        if (TextUtils.isEmpty(mTable.getImage_item_url())) {
            return false;
        }
        return mTable.getImage_item_id() > 0;
    }

    /**
     * Returns true for an empty list; each image is checked with isImageUploaded.
     */
    private boolean isAllImageUploaded() {
        boolean result = true;
        for (WorksImageTable one : mTableImages) {
            if (isImageUploaded(one) == false) {
                result = false;
            }
        }
        return result;
    }

    private int imageUploadedCount() {
        int cnt = 0;
        for (WorksImageTable one : mTableImages) {
            if (isImageUploaded(one)) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * 判断作品中选择图片的所有图片请求（上传、其它任何的后台处理）是否已经全部完成
     */
    private boolean isAllImgRequestFinish() {
        // False while no upload was submitted, so the zero-upload case is handled by run() sending
        // the text directly, never by the handler.
        return actualImgUploadCnt > 0 && (finishImgRequestCnt == actualImgUploadCnt);
    }

    /**
     * 判断作品中选择图片的所有图片请求（上传、其它任何的后台处理）是否出现过失败的情况
     */
    private boolean hasFailInAllImgRequest() {
        // Any false value means at least one upload failed; an empty map gives false.
        Iterator iterator = finishImgUpload.values().iterator();
        boolean hasFail = false;
        while (iterator.hasNext()) {
            if(!(boolean) iterator.next()){
                hasFail = true;
                break;
            }
        }
        return hasFail;
    }

    /****************************** 事件处理 *******************************/
    private void handleTaskStart(String cid) {
        // Reports how many images are already uploaded out of the total, for example 2 of 5, so
        // the listener can show progress from that point.
        mTableMain.setState(STATE_UPLOAD_ING);
        WorksDBManager.getInstance().saveOrUpdateWorksTask(mTableMain);
        if (mListener != null) {
            int imgFinishCount = imageUploadedCount();
            mListener.onStartUploadBlogTask(mTableMain, imgFinishCount, this.imgCount);
        }
    }

    private void handleTaskSuccess(SendTextResponse response) {
        // Raises the single-image progress to 100% before the record is saved.
        setIMGProcess(1); //发图成功后，将居中的图片进度提示设置为100%
        // The response's work id string is parsed as an int; a non-numeric value throws
        // NumberFormatException here.
        int works_id = Integer.parseInt(response.getWorkId());
        String works_url = response.getWorkUrl();
        mTableMain.setWorks_id(works_id);
        mTableMain.setWorks_url(works_url);
        mTableMain.setWorksClockDays(response.getWorksClockDays());
        mTableMain.setIsDailyFirstWorks(response.isDailyFirstWorks());
        mTableMain.setState(STATE_UPLOAD_SUCCESS);
        //成功后清空错误信息
        mTableMain.setErr_code(0);
        // The previous error code and description are cleared together, so a retried task that
        // succeeds shows no old failure.
        mTableMain.setErr_desc("");
        WorksDBManager.getInstance().saveOrUpdateWorksTask(mTableMain);
        if (mListener != null) {
            mListener.onFinishUploadBlogTask(mTableMain);
        }
        // Ends Looper.loop() in run(), which then shuts down both pools.
        if (mLooper != null) {
            mLooper.quit();
        }
    }

    private void handleTaskFail(String cid, int errCode) {
        // err_code must be set before getErrDesc runs, because getErrDesc reads it from the
        // record; the sub-code used is the last one stored by an image or text failure handler.
        mTableMain.setState(STATE_UPLOAD_FAIL);
        mTableMain.setErr_code(errCode);
        mTableMain.setErr_desc(getErrDesc(mTableMain, mSubErrType));
        WorksDBManager.getInstance().saveOrUpdateWorksTask(mTableMain);
        QLog.i(TAG, String.format("uploadBlog fail %d", errCode));
        if (mListener != null) {
            mListener.onFailUploadBlogTask(mTableMain);
        }
        // mLooper is null when the failure happens before Looper.prepare in run().
        if (mLooper != null) {
            mLooper.quit();
        }
    }

    /**
     * Marks the first image with the given local path as uploading (state 1), in memory and in the
     * database.
     */
    private void handleUploadImageStart(String path) {
        QLog.i(TAG, "handleStartUploadImage " + path);
        for (WorksImageTable one : mTableImages) {
            if (path.equals(one.getImage_local_path())) {
                // 图片状态 1：上传中
                one.setImage_state(1);
                WorksDBManager.getInstance().updateUploadImageState(cid, one.getImage_local_path(), one);
                break;
            }
        }
    }

    /**
     * Forwards progress for one image at a time: the first id seen is held, and only its updates
     * reach the listener until resetHoldProcess clears it, so progress from other images does not
     * make the shown value jump.
     */
    private void handleUploadImageProcess(Message msg){
        if(mListener == null){
            return;
        }
        String id = msg.getData().getString("hold_process_img_id");
        double process = msg.getData().getDouble("upload_process");
        if (TextUtils.isEmpty(mHoldProcessImgId)) {
            mHoldProcessImgId = id;
            mListener.onSingleImgProcess(process);
        } else if (mHoldProcessImgId.equals(id)) {
            mListener.onSingleImgProcess(process);
        }
    }

    /**
     * 重置单张图的处理进度，即上传图片成功、失败或处理成功、失败都重置
     */
    private void resetHoldProcess(String holdImgId){
        // Clears the held id only if it matches the finished one and then reports 100% for it; a
        // non-matching call changes nothing.
        if(!TextUtils.isEmpty(mHoldProcessImgId) && mHoldProcessImgId.equals(holdImgId)){
            if(mListener == null){
                return;
            }
            mHoldProcessImgId = "";
            mListener.onSingleImgProcess(1.0);
        }
    }

    /**
     * Sends a fixed progress value, 0 or 1, to the listener.
     */
    private void setIMGProcess(int p) {
        if(mListener == null){
            return;
        }
        mListener.onSingleImgProcess(p);
    }

    /**
     * Copies the server's item id, url and size into the matching image, marks it state 2 and
     * saves it. If that image is the cover, the cover url, id and file url are copied onto the
     * works record and saved, so the text upload can send the cover id.
     */
    private void handleUploadImageFinish(String path, UploadBlogImage.ImageItem item) {
        QLog.i(TAG, "handleFinishUploadImage " + path);
        QLog.i(TAG, "image_item_url:" + item.getItemUrl());
        QLog.i(TAG, "image_item_id:" + item.getItemId());
        for (WorksImageTable one : mTableImages) {
            if (path.equals(one.getImage_local_path())) {
                one.setImage_item_id(item.getItemId());
                one.setImage_item_url(item.getItemUrl());
                one.setImage_height(item.getHeight());
                one.setImage_width(item.getWidth());
                // 图片状态 2：已上传
                one.setImage_state(2);
                WorksDBManager.getInstance().saveOrUpdateWorksImage(cid, one);
                if (one.getImage_cover()) {
                    mTableMain.setCover_img_url(item.getItemUrl());
                    mTableMain.setCover_img_id(item.getItemId());
                    mTableMain.setCover_img_file_url(item.getItemFileUrl());
                    WorksDBManager.getInstance().saveOrUpdateWorksTask(mTableMain);
                }
                break;
            }
        }
        resetHoldProcess(path);//调用这句时会默认将进度设置为100;
        // currentUploadCnt already includes images uploaded before this run, so with two done
        // earlier the first new upload reports 3 of 5.
        currentUploadCnt++;
        if (mListener != null) {
            mListener.onProcessUploadBlogTask(mTableMain, currentUploadCnt, imgCount);
        }
    }

    /**
     * Records the sub-code for the eventual error text and marks every image with this local path
     * as failed (state 3); unlike the success path, the loop does not stop at the first match.
     */
    private void handleUploadImageFail(String path, int errCode, int subErrCode) {
        QLog.i(TAG, "handleFailUploadImage " + path + " errCode:" + errCode);
        this.mSubErrType = subErrCode;
        for (WorksImageTable one : mTableImages) {
            if (path.equals(one.getImage_local_path())) {
                one.setImage_state(STATE_UPLOAD_FAIL);
                WorksDBManager.getInstance().updateUploadImageState(cid, one.getImage_local_path(), one);
            }
        }
    }

    private void handleUploadTextStart(String cid) {
    }

    /**
     * Stores the works id, and the url if present, only when the reply belongs to this task's cid
     * and the id is positive; the id string is parsed before that check.
     */
    private void handleUploadTextFinish(SendTextResponse res) {
        String resCid = res.getCid();
        int works_id = Integer.parseInt(res.getWorkId());
        String works_url = res.getWorkUrl();
        if (resCid.equals(mTableMain.getCid()) && works_id > 0) {
            mTableMain.setWorks_id(works_id);
            if(!TextUtils.isEmpty(works_url)){
                mTableMain.setWorks_url(works_url);
            }
            mTableMain.setState(STATE_UPLOAD_SUCCESS);
            WorksDBManager.getInstance().saveOrUpdateWorksTask(mTableMain);
        }
    }

    /**
     * Stores the sub-code for getErrDesc and marks the record failed if the cid matches;
     * handleTaskFail then adds the error code and description.
     */
    private void handleUploadTextFail(String cid, int errCode, int subErrCode) {
        this.mSubErrType = subErrCode;
        if (cid.equals(mTableMain.getCid())) {
            mTableMain.setState(STATE_UPLOAD_FAIL);
            WorksDBManager.getInstance().saveOrUpdateWorksTask(mTableMain);
        }
    }

}
