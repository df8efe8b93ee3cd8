/*
 * A single screen for publishing a photo work. It collects the chosen images, cover, title,
 * summary, category, keywords and camera data, and also holds place and background-music values.
 * It starts in one of three modes taken from the intent action: an activity entry, editing an
 * existing work, or a normal entry that may restore a saved draft. Background threads (the draft
 * loader, location lookup and the submit task) hand results back to the UI thread through the
 * weak-referencing StaticHanlder or through posted Runnables. When the user saves or publishes,
 * saveDB copies all field state into a WorksTaskTable plus one WorksImageTable row per image.
 * Publishing then hands the task to UploadTaskManager and closes the screen.
 */
package cn.garmevio.photo.ui.send;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.data.model.ExifInfoBean;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.set.Data;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.data.model.send.SortItemTag;
import cn.garmevio.photo.ui.DelayedResponseTool;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.PickFolderActivity;
import cn.garmevio.photo.ui.send.adapter.BlogKeyWordAdapter;
import cn.garmevio.photo.ui.send.adapter.RvCategoryAdapter;
import cn.garmevio.photo.ui.send.db.CameraHistoryUtils;
import cn.garmevio.photo.ui.send.db.WorksDBManager;
import cn.garmevio.photo.ui.send.fruzzysearch.CharacterParser;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.ui.send.uploadblog.utils.ImageUtil;
import cn.garmevio.photo.ui.send.utils.ConvertCameraHistoryUtils;
import cn.garmevio.photo.ui.send.utils.ConvertWorkInfoUtils;
import cn.garmevio.photo.ui.send.utils.ShottingToolManager;
import cn.garmevio.photo.ui.send.view.PreTypeLayout;
import cn.garmevio.photo.ui.send.view.RecommendLayout;
import cn.garmevio.photo.ui.send.view.TagListLayout;
import cn.garmevio.photo.ui.send.viewmodel.BlogSettingsViewModel;
import cn.garmevio.photo.ui.send.viewmodel.BlogSortViewModel;
import cn.garmevio.photo.ui.send.viewmodel.LocationTask;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.ExifUtils;
import cn.garmevio.photo.utils.ImageUtils;
import cn.garmevio.photo.utils.KeyBoradStateBugUtil;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.KeyBordEditText;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 发布作品
 */
public class SendBlogActivity extends BaseActivity implements View.OnClickListener, RecommendLayout.ActivityItemClickListener,
        IConfigResponseListener, RvCategoryAdapter.OnCategorySelectListener, PreTypeLayout.OnCategoryHistorySelectListener,
        TagListLayout.OnTagListClickListener {

    /**
     * Log tag passed to QLog.d by the intentFromMain and intentFromActive entry paths.
     */
    private static final String TAG = "SendBlogActivity";
    private Context mContext; // 上下文对象

    /**
     * These three values are matched against the launching intent's action in processIntent. Any
     * other non-empty action is stored in intentAction but still takes the normal branch.
     */
    public static final String ACTION_ACTIVE = "action_active"; // 活动进入
    public static final String ACTION_EDIT = "action_edit"; // 编辑时进入
    public static final String ACTION_NORMAL = "action_normal"; //
    /**
     * Holds the current mode. It starts as ACTION_NORMAL and is overwritten only when the intent
     * carries a non-empty action. Later it decides which network and dialog rules apply, whether
     * saveDB writes edit-only fields, and where the screen goes after submitting.
     */
    private String intentAction = ACTION_NORMAL;

    // 组件
    private ImageView back; // 返回按钮
    private TextView mReleaseBtn; // 发表按钮
    private ScrollView mReleaseScrollView; // 最外层的scrollView
    private RelativeLayout mImageCoverLatyout; // 作品选图封面布局
    private SimpleDraweeView mImageCover; // 作品封面
    private TextView mSummaryImageCount; // 显示上传图片的数量
    private ImageView mAddImage; // 工具条添加图片按钮
    private EditText mWorkTitleEidt; // 作品标题
    private EditText mWorkSummaryEidt; // 作品简介
    private PreTypeLayout mPtlPreTypeContainer;
    private RecyclerView mSortGridView; // 分类GridView
    /**
     * Backing list for the keyword flow layout. It is shared with mKeyWordAdapter, so every change
     * must be followed by notifyDataChanged to redraw the tags.
     */
    private List<String> mKeyWordList = new ArrayList<>();
    private RvCategoryAdapter mSortAdapter; // 分类adapter
    private ImageView mIvTypeArrows;
    private TagFlowLayout mWorksKeyWordRv; // 作品关键字RecyclerView
    private TextView mWorksKeyWord_tv; // 添加关键字
    private RelativeLayout mEdLayout; // 关键字编辑布局
    private KeyBordEditText mEditText; // 关键字编辑框

    private BlogKeyWordAdapter mKeyWordAdapter; // 关键字适配器

    // 标签
    private TagListLayout mTagListLayout;

    private BlogSettingsViewModel viewModel;

    private BlogSortViewModel blogSortViewModel;

    private RelativeLayout mKeyWordRl;

    private View mLayout; // activity下的view
    private LayoutInflater mInflater; // 引自mLayout的LayoutInflater

    // 上传图片
    public static final String IN_SELECTED_PHOTOS = "in_selected_photos"; // 上一个界面传过来的被选中的图片
    /**
     * Extra key under which the submitted task's cid is returned to the caller with RESULT_OK in
     * the non-edit modes.
     */
    public static final String OUT_UPLOAD_TASK_CID = "out_upload_task_cid";
    /**
     * Extra key carrying a label name in activity mode. When it is present, paddingKeyWordData
     * uses it as the only keyword.
     */
    public static final String IN_LABEL_NAME = "in_label_name";
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, and it has
     * cases for REQ_PICK_FOLDER, REQ_EDIT_IMG, REQ_EDIT_SHOTTING_TOOL, REQ_EDIT_TEXT and REQ_BGM.
     */
    private static final int REQ_PICK_FOLDER = 1; // 请求选择文件夹
    private static final int REQ_POI_LOCATION = 2; // 位置信息请求
    private static final int REQ_EDIT_SHOTTING_TOOL = 3; // 编辑拍摄工具
    private static final int REQ_EDIT_TEXT = 4; // 修改文本
    private static final int REQ_EDIT_SORT = 5;
    private static final int REQ_EDIT_IMG = 6; // 编辑照片
    private static final int REQ_BGM = 7;

    /**
     * Current text values. The TextWatchers and result handlers update them, and saveDB copies
     * them into the upload task.
     */
    private String work_title; // 作品标题
    private String work_summary; // 作品简介
    /**
     * The category pair must be set together; clickSendBlog rejects publishing unless the name is
     * non-empty and the id is greater than zero.
     */
    private String work_catagroy; // 作品分类
    private int work_catagroy_id; // 作品类型id
    /**
     * All keywords joined with commas, e.g. ["sea","sky"] becomes "sea,sky". It is rebuilt from
     * mKeyWordList after every add or delete.
     */
    private String work_keyword; // 作品关键字
    /**
     * Cached size of mSelectedImageList, resynced after each place that replaces the list.
     * getCoverImage also checks it before falling back to the first image.
     */
    private int mImageSelectCount = 0; // 选择图片的数量
    private WorksInfo mWorksInfo; // 编辑的worksinfo
    /**
     * Images of the work in display order. The entry flagged isImage_cover is the cover; if none
     * is flagged, the first entry is used.
     */
    private ArrayList<LocalPhotoItem> mSelectedImageList = new ArrayList<>();;

    /**
     * Boolean extra. When true in normal mode, the draft is restored from the database on a
     * background thread instead of reading photos from the intent.
     */
    public static final String IN_IS_GET_DB = "in_is_get_db";
    /**
     * Created while the activity is constructed on the main thread, so posts and messages sent to
     * it from worker threads run on the UI thread.
     */
    private StaticHanlder mHandler = new StaticHanlder(SendBlogActivity.this);
    /**
     * Guard for initCurrentReleaseTask. Once it is set, later publish taps return at once, so one
     * screen can queue at most one upload task.
     */
    private boolean hasSubmit; // 是否已提交

    private WorksTaskTable mUploadWorksTask; // 作品上传任务
    /**
     * Client-side id that ties the WorksTaskTable to its WorksImageTable rows. It is generated
     * with UUID.randomUUID() at the first point that needs one if no draft supplied it.
     */
    private String mCid; // 发布任务的cid
    private String mCompetitionTitle;

    private CameraBean mShottingTool; // 作品拍摄工具
    /**
     * Camera brand and model ids known from an edited work. When both are positive, onCallback
     * looks up the camera by id instead of by EXIF names.
     */
    private int mBrandId;
    private int mTypeId;
    /**
     * Sharing flags restored from a draft and written back by saveDB unchanged; nothing on this
     * screen toggles them.
     */
    private boolean isSharedWeiXin = false;
    private boolean isSharedSina = false;
    private boolean isSharedQzone = false;


    /**
     * Background music link, stored from EditRichLinkActivity's "out_link" result. saveDB writes
     * an empty string when it is empty.
     */
    private String mBgMusic;

    private TextView mAddTv;

    /**
     * mUserPlace is the device location delivered by LocationTask. mWorksPlace is the place
     * attached to the work. Both are passed to POISearchActivity when set.
     */
    private PocoPlaceParams mUserPlace;
    // 作品位置
    private PocoPlaceParams mWorksPlace;

    /**
     * Cursor range captured in the keyword editor's afterTextChanged so the over-length input can
     * be removed and the cursor put back.
     */
    private int selectionStart;

    private int selectionEnd;


    /**
     * Static nested Handler that holds the activity only through a WeakReference. Queued messages
     * therefore do not keep a finished activity alive, and they are dropped once it is collected.
     */
    private static class StaticHanlder extends Handler {

        WeakReference<SendBlogActivity> weakReference;

        public StaticHanlder(SendBlogActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // A null referent means the activity has been collected, so the message is ignored.
            SendBlogActivity activity = weakReference.get();
            if(activity == null) {
                return;
            }
            super.handleMessage(msg);
            // Each message code fixes what obj carries: Data for 2100, SortItemTag list for 1334
            // (with arg1 passed as topSize), CameraBean for MSG_CAMERA_INFO and PocoPlaceParams
            // for LOCATION_SUCCESS.
            switch (msg.what) {
                case 2100:
                    activity.getSuccess(msg);
                    break;
                case 2101:
                    activity.getFail();
                    break;
                case 1334:
                    int topSize = msg.arg1;
                    ArrayList<SortItemTag> tags = (ArrayList<SortItemTag>) msg.obj;
                    activity.sortSuccess(topSize, tags);
                    break;
                case ShottingToolManager.MSG_CAMERA_INFO:
                    activity.initCameraInfo(msg);
                    break;
                // The located place is only stored. It is used later as the "user_place_params"
                // extra when opening POISearchActivity.
                case POISearchActivity.LOCATION_SUCCESS:
                    activity.mUserPlace = (PocoPlaceParams) msg.obj;
                    break;
            }
        }
    }

    /**
     * A null or empty tag list leaves the adapter's current data untouched instead of clearing the
     * grid.
     */
    private void sortSuccess(int topSize, ArrayList<SortItemTag> tags) {
        if (tags != null && tags.size() > 0) {
            mSortAdapter.setDatas(tags, topSize);
        }
    }

    /**
     * Fills the tag list with the Data carried by message 2100.
     */
    private void getSuccess(Message msg) {
        Data data = (Data) msg.obj;
        mTagListLayout.setDatas(data);
    }

    private void getFail() {
    }

    private LocationTask mLocationTask;

    /**
     * initView must run before processIntent, because processIntent ends in paddingData, which
     * writes to views. The sort model, location thread and delayed token check are started after
     * both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        processIntent();

        // Category data is loaded through the sort view model, which takes mHandler, so its
        // results can return on the UI thread.
        blogSortViewModel = new BlogSortViewModel(this, mHandler);
        blogSortViewModel.loadFromCache();

        mLocationTask = new LocationTask(mContext, mHandler);

        // Location lookup runs on its own thread and receives mHandler, the path by which the
        // place can come back as LOCATION_SUCCESS.
        new Thread(mLocationTask).start();


        // Token check is posted to run 1000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AccessTokenManager.sharedInstance().checkToken();
            }
        }, 1000);
    }

    /**
     * Picks the entry path from the intent action, then fills the views. In the draft-restore
     * path, paddingData runs here with whatever is loaded so far and again once the database
     * thread finishes.
     */
    private void processIntent(){
        if (!TextUtils.isEmpty(getIntent().getAction())){
            intentAction = getIntent().getAction();
        }
        if (ACTION_ACTIVE.equals(intentAction)) {
            intentFromActive();
        } else if (intentAction.equals(ACTION_EDIT)) {
            intentFromEdit();

            // 读取配置文件
            ConfigFileFactory.Builder builder = new ConfigFileFactory.Builder(this);
            // In edit mode the camera config file is read with this activity as listener, so
            // onCallback can resolve the stored brand and model ids into a CameraBean.
            builder.setWhichConfigFile(0).
                    setResponseListener(this).build().readConfigFile();

        } else {
            intentFromMain();
        }
        // Shared final step for all three entry paths.
        paddingData();
    }

    /**
     * Config-file callback. Known ids (mBrandId and mTypeId both positive) take priority.
     * Otherwise EXIF brand and model names are used if both are non-empty. With neither, no lookup
     * is made, and any result arrives later as MSG_CAMERA_INFO.
     */
    @Override
    public void onCallback(String cameraParamsMD5) {
        if (mBrandId > 0 && mTypeId > 0) {
            ShottingToolManager.getCameraBeanById(cameraParamsMD5, mBrandId, mTypeId, mHandler);
        } else if(mExifCameraBean != null && !TextUtils.isEmpty(mExifCameraBean.getCamera_brand_name()) &&
                !TextUtils.isEmpty(mExifCameraBean.getCamera_model_name())){
            ShottingToolManager.getCameraBeanByName(cameraParamsMD5, mExifCameraBean.getCamera_brand_name(), mExifCameraBean.getCamera_model_name(), mHandler);
        }
    }

    // 提取的相机参数
    private CameraBean mExifCameraBean;

    /**
     * Handles a camera lookup result. Outside edit mode, the current camera is also written to
     * camera history. A null result keeps the previous mShottingTool in both modes.
     */
    private void initCameraInfo(Message msg) {
        CameraBean cameraBean = (CameraBean) msg.obj;
        if (!ACTION_EDIT.equals(intentAction)){
            if (cameraBean != null){
                mShottingTool = cameraBean;
            }
            // History gets whatever mShottingTool holds at this point, so a null result re-records
            // the previous camera.
            CameraHistoryUtils.getInstance(MyApplication.getInstances().getDaoSession().getCameraHistoryDao())
                    .insert(ConvertCameraHistoryUtils.convert2History(mShottingTool));
        }else{
            if (cameraBean != null){
                mShottingTool = cameraBean;
            }
        }
        // 填充显示
        setShottingToolTV();
    }

    // 编辑请求
    private void intentFromEdit() {
        // Edit mode: every form value is taken from the WorksInfo passed as "worksInfo" through
        // ConvertWorkInfoUtils. The camera bean is rebuilt from the work's brand and model ids and
        // names.
        mWorksInfo = (WorksInfo) getIntent().getSerializableExtra("worksInfo");
        ConvertWorkInfoUtils convertWorkInfoUtils = ConvertWorkInfoUtils.getInstance();
        mSelectedImageList = convertWorkInfoUtils.getImageList(mWorksInfo);
        mImageSelectCount = mSelectedImageList == null ? 0 : mSelectedImageList.size();
        work_title = convertWorkInfoUtils.getTitle(mWorksInfo);
        work_summary = convertWorkInfoUtils.getSummary(mWorksInfo);
        work_catagroy = convertWorkInfoUtils.getCatagroyName(mWorksInfo);
        work_catagroy_id = convertWorkInfoUtils.getCatagroyId(mWorksInfo);
        work_keyword = convertWorkInfoUtils.getKeyword(mWorksInfo);
        mBgMusic = convertWorkInfoUtils.getBgm(mWorksInfo);
        mWorksPlace = convertWorkInfoUtils.getLocation(mWorksInfo);
        mBrandId = convertWorkInfoUtils.getBrandId(mWorksInfo);
        mTypeId = convertWorkInfoUtils.getTypeId(mWorksInfo);
        // The first three constructor arguments are null; only ids and names are filled from the
        // work.
        CameraBean bean = new CameraBean(null, null, null,
        mWorksInfo.getCameraBrandId(), mWorksInfo.getCameraModelId(),
                mWorksInfo.getCameraBrandName(), mWorksInfo.getCameraModelName());
        mShottingTool = bean;
    }

    /**
     * Normal entry. It either restores the last draft from the database or takes the photos handed
     * over by the previous screen and scans them for camera EXIF data.
     */
    private void intentFromMain() {
        QLog.d(TAG, "intentFromMain()");
        Intent intent = getIntent();
        boolean isGetDB = intent.getBooleanExtra(IN_IS_GET_DB, false); // 是否要从数据库恢复写作任务内容
        if (isGetDB) { // 1. 从数据库中获取上次写作任务数据
            new Thread(loadDBTask).start();
        } else { // 2. 来自图片上传界面的请求
            // Photos chosen on the previous screen arrive as a serialized ArrayList under
            // IN_SELECTED_PHOTOS.
            mSelectedImageList = (ArrayList<LocalPhotoItem>) getIntent().getSerializableExtra(IN_SELECTED_PHOTOS);
            mImageSelectCount = mSelectedImageList == null ? 0 : mSelectedImageList.size();
            // Posted to the handler, so the EXIF scan runs on the UI thread after onCreate has
            // returned rather than inside it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 获取拍摄工具
                    for (int i = 0; i < mSelectedImageList.size(); i++) {
                        // Images are checked in order, and the first one whose EXIF has a
                        // non-empty brand wins. Images with no EXIF or an empty brand are skipped.
                        ExifInfoBean exifBean = ExifUtils.getExifBean(mSelectedImageList.get(i).getImage_local_path());
                        if (exifBean != null) {
                            String brand = exifBean.getBrand();
                            String type = exifBean.getType();
                            mExifCameraBean = new CameraBean();
                            if (!TextUtils.isEmpty(brand)) {
                                mExifCameraBean.setCamera_brand_name(brand);
                                if (!TextUtils.isEmpty(type)) {
                                    mExifCameraBean.setCamera_model_name(type);
                                }
                                // Ids of -1 mark the bean as named only. Since mBrandId and
                                // mTypeId stay 0 here, onCallback will look it up by brand and
                                // model name.
                                mExifCameraBean.setBrand_id(-1);
                                mExifCameraBean.setType_id(-1);
                                mShottingTool = mExifCameraBean;

                                ConfigFileFactory.Builder builder = new ConfigFileFactory.Builder(SendBlogActivity.this);
                                builder.setWhichConfigFile(0).
                                        setResponseListener(SendBlogActivity.this).build().readConfigFile();
                                // Stops after the first image with a brand, so at most one config
                                // read is started.
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    // 来自活动
    private void intentFromActive() {
        // Activity entry takes the photos and the label name. It reads nothing from the database
        // and starts no EXIF scan.
        QLog.d(TAG, "intentFromAcative()");
        Intent intent = getIntent();
        mSelectedImageList = (ArrayList<LocalPhotoItem>) intent.getSerializableExtra(IN_SELECTED_PHOTOS);
        mImageSelectCount = mSelectedImageList == null ? 0 : mSelectedImageList.size();
        mCompetitionTitle = intent.getStringExtra(IN_LABEL_NAME);
    }

    // 从数据库中恢复数据的线程
    private Runnable loadDBTask = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread. It loads the logged-in user's draft with works type 1, or
            // creates an empty task with a fresh UUID cid when none exists.
            mUploadWorksTask = WorksDBManager.getInstance().getDraftTaskFromDB(LoginManager.sharedManager().loginUid(), 1);
            if (null == mUploadWorksTask) {
                mUploadWorksTask = new WorksTaskTable();
                mUploadWorksTask.setWorks_type(1);
                mUploadWorksTask.setCid(UUID.randomUUID().toString());
            }
            // The task is non-null at this point, so mCid comes from the task's cid.
            mCid = mUploadWorksTask == null ? UUID.randomUUID().toString() : mUploadWorksTask.getCid();
            ArrayList<WorksImageTable> worksImageList = WorksDBManager.getInstance().getImagesFromDB(mCid);
            worksImageList = worksImageList == null ? new ArrayList<WorksImageTable>() : worksImageList;
            // Rebuilds LocalPhotoItem entries from the comma-separated path string, taking title
            // and cover flag from the matching image rows.
            mSelectedImageList = getSelectedImgList(mUploadWorksTask.getImage_local_path_arr(), worksImageList);
            mImageSelectCount = mSelectedImageList == null ? 0 : mSelectedImageList.size();

            work_title = mUploadWorksTask.getTitle();
            work_summary = mUploadWorksTask.getContent();
            work_catagroy = mUploadWorksTask.getCategory_name();
            work_catagroy_id = mUploadWorksTask.getCategory_id();
            // Restoring the chosen category touches a view, so it is posted to the UI thread
            // instead of being set from this worker thread.
            if (!TextUtils.isEmpty(work_catagroy)) {
                final SortItemTag restoredTag = new SortItemTag(work_catagroy, work_catagroy_id);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPtlPreTypeContainer.setDatas(restoredTag);
                    }
                });
            }
            work_keyword = mUploadWorksTask.getTags();
            isSharedQzone = mUploadWorksTask.getIsSharedQzone();
            isSharedSina = mUploadWorksTask.getIsSharedSina();
            isSharedWeiXin = mUploadWorksTask.getIsSharedWechat();
            // Nullable stored ids are mapped to 0 before being passed as int.
            setShottingTool(mUploadWorksTask.getCamera_brand_cn(), mUploadWorksTask.getCamera_brand_en(),
                    mUploadWorksTask.getCamera_type(), mUploadWorksTask.getCamera_brand_id() == null ? 0:mUploadWorksTask.getCamera_brand_id(),
                    mUploadWorksTask.getCamera_type_id() == null ? 0:mUploadWorksTask.getCamera_type_id());
            // Nullable stored coordinates are mapped to 0 before being passed as double.
            setPlaceParams(mUploadWorksTask.getLocation_addr(),
                    mUploadWorksTask.getXcoordinate() == null ? 0:mUploadWorksTask.getXcoordinate(),
                    mUploadWorksTask.getYcoordinate() == null ? 0:mUploadWorksTask.getYcoordinate(),
                    mUploadWorksTask.getLocation_name(),
                    mUploadWorksTask.getLocation_type());
            // The second paddingData run, posted so it fills the views on the UI thread once all
            // fields are restored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    paddingData();

                }
            });
        }
    };

    @Override
    public void onResume() {
        setPageName("release.PocoWorksReleaseActivity");
        super.onResume();
    }

    /**
     * Overwrites all five fields on the existing camera bean, creating one first if none exists.
     * Fields not passed here, such as the camera brand and model names, keep their old values.
     */
    private void setShottingTool(String brand_cn, String brand_en, String type,
                                 int brand_id, int type_id) {
        if (mShottingTool == null){
            mShottingTool = new CameraBean();
        }
        mShottingTool.setBrand_cn(brand_cn);
        mShottingTool.setBrand_en(brand_en);
        mShottingTool.setType(type);
        mShottingTool.setBrand_id(brand_id);
        mShottingTool.setType_id(type_id);
    }

    /**
     * Same update-or-create pattern as setShottingTool, for the work's place.
     */
    private void setPlaceParams(String title, double latitude, double longitude, String full_place_name, String poi_type) {
        if (mWorksPlace == null) {
            mWorksPlace = new PocoPlaceParams();
        }
        mWorksPlace.setTitle(title);
        mWorksPlace.setLatitude(latitude);
        mWorksPlace.setLongitude(longitude);
        mWorksPlace.setFullPlaceName(full_place_name);
        mWorksPlace.setPoiType(poi_type);
    }

    /**
     * Inflates the layout and wires the views. Before any image is loaded, editReleaseImageCount
     * runs with count 0, which hides the cover image while the list is empty.
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mLayout = mInflater.inflate(R.layout.activity_send_blog, null);
        setContentView(mLayout);

        back = (ImageView) mLayout.findViewById(R.id.back_btn);
        back.setImageResource(R.drawable.poco_edit_summary_cancel_selector);
        back.setOnClickListener(this);

        mReleaseBtn = (TextView) mLayout.findViewById(R.id.right_btn); // 发表btn
        TextView titleName = (TextView) mLayout.findViewById(R.id.title_tv);
        titleName.setText("发作品");
        mReleaseBtn.setText(R.string.send_photo);
        mReleaseBtn.setOnClickListener(this);

        mReleaseScrollView = (ScrollView) mLayout.findViewById(R.id.poco_release_scrollview);
        mImageCoverLatyout = (RelativeLayout) mReleaseScrollView.findViewById(R.id.poco_release_cover_image_layout);
        mImageCoverLatyout.setVisibility(View.VISIBLE);
        mImageCover = (SimpleDraweeView) mReleaseScrollView.findViewById(R.id.poco_eidt_cover_image);
        mImageCoverLatyout.setOnClickListener(this);
        mSummaryImageCount = (TextView) mReleaseScrollView.findViewById(R.id.poco_release_images_count);
        editReleaseImageCount(mImageSelectCount, null, false);
        mAddImage = (ImageView) mReleaseScrollView.findViewById(R.id.poco_release_image_adding_btn);
        mAddImage.setOnClickListener(this);

        mWorkTitleEidt = (EditText) mReleaseScrollView.findViewById(R.id.poco_release_worktitle_edit);
        mTvTitleCount = (TextView) findViewById(R.id.tv_title_count);
        // Counter limits passed to the watchers: 50 for the title and 500 for the summary. They
        // only set the denominator shown in the counter text.
        mWorkTitleEidt.addTextChangedListener(new TextCountTextWatcher(mTvTitleCount, 50));

        mWorkSummaryEidt = (EditText) mReleaseScrollView.findViewById(R.id.poco_release_work_summary_eidt);
        mTvContentCount = (TextView) findViewById(R.id.tv_content_count);
        mWorkSummaryEidt.addTextChangedListener(new TextCountTextWatcher(mTvContentCount, 500));

        mPtlPreTypeContainer = (PreTypeLayout) findViewById(R.id.ptl_pre_type_container);
        mPtlPreTypeContainer.setOnCategoryHistorySelectListener(this);

        mIvTypeArrows = (ImageView) findViewById(R.id.iv_arrows);
        mIvTypeArrows.setOnClickListener(this);

        mSortGridView = (RecyclerView) findViewById(R.id.poco_release_work_sort_list);
        // Categories are shown as a grid with 5 columns.
        mSortGridView.setLayoutManager(new GridLayoutManager(this,5));

        mSortAdapter = new RvCategoryAdapter(mContext, this);
        mSortGridView.setAdapter(mSortAdapter);
        // The category grid starts expanded only when the history container reports no saved
        // category.
        if(!mPtlPreTypeContainer.hasHistory()){
            mSortGridView.setVisibility(View.VISIBLE);
            mIvTypeArrows.setImageResource(R.drawable.icon_type_up_arrows);
        }

        mKeyWordRl = (RelativeLayout) findViewById(R.id.poco_release_keyword_wraplayout);
        mWorksKeyWord_tv = (TextView) mReleaseScrollView.findViewById(R.id.poco_release_keyword_add);
        mWorksKeyWord_tv.setOnClickListener(this);

        mWorksKeyWordRv = (TagFlowLayout) mReleaseScrollView.findViewById(R.id.poco_release_keyword_recyclerview);
        // Tapping a tag removes it at that position; returning true marks the click as handled.
        mWorksKeyWordRv.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                delTheKeyWord(position);
                return true;
            }
        });

        // The adapter wraps mKeyWordList itself, so later add and remove calls on the list are
        // what it displays after notifyDataChanged.
        mKeyWordAdapter = new BlogKeyWordAdapter(mKeyWordList, 1);

        mWorksKeyWordRv.setAdapter(mKeyWordAdapter);

        mEditText = (KeyBordEditText) findViewById(R.id.send_blog_letter_editor);


        addEditTextListener();

        mTagListLayout = (TagListLayout) findViewById(R.id.tll_tagList);

        mTagListLayout.setmListener(this);

        // Settings fetch results are delivered to mHandler, where message 2100 fills the tag list.
        viewModel = new BlogSettingsViewModel(mHandler);
        viewModel.fetch();

        mEdLayout = (RelativeLayout) findViewById(R.id.send_blog_edit_layout);
        mAddTv = (TextView) findViewById(R.id.send_blog_letter_send_btn);
        mAddTv.setOnClickListener(this);


    }

    /**
     * 添加监听
     */
    private void addEditTextListener() {
        // 做限制
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the length reported by StringUtils for the whole input exceeds 40, a toast
                // is shown and the text from one before the cursor to the selection end is
                // removed. Typing one more character at the end of a full field deletes just that
                // character.
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                int keywordLength = StringUtils.getStringLength(mEditText.getText().toString());
                if(keywordLength > 40){
                    ToastUtil.getInstance().showShort("标签不能超过20个字");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // The edited text is set back and the cursor restored to the captured end
                    // position.
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });
        // 点击关闭键盘
        mEditText.setOnImeCallBackListenter(new KeyBordEditText.OnImeCallBackListenter() {
            // Closing the input method from the editor hides the custom keyword area and clears
            // its text.
            @Override
            public void onImeBack() {

                dissEditText();//收起输入框
            }
        });
        // 点击输入法确定按钮响应的事件
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done, or an Enter key-down all submit the typed keyword. Other actions
                // return false so default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String newKeyword = mEditText.getText().toString();
                    UmengUtils.photosUserdefined(SendBlogActivity.this);
                    addKeyWorks(newKeyword);
                    return true;
                }
                return false;
            }
        });

        // 键盘状体监听
        KeyBoradStateBugUtil.assistActivity(this).setKeyBoradStateListener(new KeyBoradStateBugUtil.KeyBoradStateListener() {
            @Override
            public void stateChange(boolean visible) {
                // Listener can fire before the views exist.
                if (mEditText == null) return;
                if (visible) { // 键盘显示
                    // Scroll distance that brings the keyword row just above the edit area. For
                    // example, a keyword row bottom of 900, scroll view top of 120 and edit layout
                    // top of 700 give 320.
                    int offset = mKeyWordRl.getBottom() + mReleaseScrollView.getTop() - mEdLayout.getTop();
                    if (mEdLayout.getVisibility() == View.VISIBLE) { // 自定义键盘区域显示
                        mReleaseScrollView.smoothScrollTo(0, offset);
                    }
                } else {    // 键盘隐藏
                    // When the keyboard hides while the editor is visible, the whole custom edit
                    // area is hidden with it.
                    if (mEditText.getVisibility() == View.VISIBLE) { // 输入框显示，则隐藏之
                        mEdLayout.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    // 将数据填充
    private void paddingData() {

        // Fills the cover, counter, title, summary, keywords and camera from the fields. Nothing
        // is filled when the list is null or empty, so a restore with no images leaves the form
        // blank.
        if (mSelectedImageList != null) {
            this.mImageSelectCount = mSelectedImageList.size();

            if (this.mImageSelectCount > 0) {
                // Non-null here because the list is non-empty. A network path is loaded as is;
                // otherwise the thumbnail path is used with the file prefix.
                LocalPhotoItem image = getCoverImage();

                if (image.getImage_net_path() != null) {
                    editReleaseImageCount(mImageSelectCount, image.getImage_net_path(), true);
                } else {
                    editReleaseImageCount(mImageSelectCount, image.getImage_thumb_path(), false);
                }

                if (!TextUtils.isEmpty(work_title)) {
                    mWorkTitleEidt.setText(work_title);
                }

                if (!TextUtils.isEmpty(work_summary)) {
                    mWorkSummaryEidt.setText(work_summary);
                }

                if (!TextUtils.isEmpty(work_catagroy)) {
                }

                paddingKeyWordData();
                setShottingToolTV();
            }
        }

    }

    /**
     * Without a competition label, stored keywords are split and appended. With a label, that
     * label replaces the keyword string and is added as the single tag.
     */
    private void paddingKeyWordData() {
        if (TextUtils.isEmpty(mCompetitionTitle)) {
            List<String> keyWorksData = keyWordStrToList(work_keyword);
            if (keyWorksData == null)
                return;
            mKeyWordList.addAll(keyWorksData);
        } else {
            // The label becomes the full keyword string, so any earlier work_keyword value is
            // dropped.
            work_keyword = mCompetitionTitle;
            mKeyWordList.add(mCompetitionTitle);
        }

        mKeyWordAdapter.notifyDataChanged();

    }

    /**
     * Removes the tag at the tapped position, then rebuilds the comma string so saveDB stores the
     * shortened list.
     */
    private void delTheKeyWord(int position) {
        mKeyWordList.remove(position);
        mKeyWordAdapter.notifyDataChanged();
        work_keyword = keyWordListToStr(mKeyWordList);
        work_keyword.trim();
    }

    // 用于拆分以逗号分隔的关键词字符串列表，并转为list
    private List<String> keyWordStrToList(String keyWords) {
        // Returns null for null or empty input, which callers treat as no keywords. Java's split
        // drops trailing empty parts, so "a,b," gives [a, b], while "a,,b" keeps an empty middle
        // entry.
        if (TextUtils.isEmpty(keyWords))
            return null;

        List<String> data = new ArrayList<>();
        String[] strData = keyWords.split(",");
        for (int i = 0; i < strData.length; i++) {
            data.add(strData[i]);
        }
        return data;
    }

    // 用于将list转换成逗号分隔的字符串
    private String keyWordListToStr(List<String> list) {

        // Joins with commas and no trailing separator: [a, b, c] gives "a,b,c", and an empty list
        // gives "".
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                buffer.append(list.get(i));
            } else {
                buffer.append("," + list.get(i));
            }
        }
        return buffer.toString();
    }

    /**
     * 展示结尾编辑区域
     */
    private void showEditText() {
        // Shows the custom keyword area and opens the keyboard on its editor.
        mEdLayout.setVisibility(View.VISIBLE);
        mEditText.requestLayout();
        KeyboardUtil.showKeyboard(mEditText);
    }

    /**
     * 收起编辑区域
     */
    private void dissEditText() {
        // Clears the editor before hiding, so the next open starts empty.
        mEditText.setText("");
        mEdLayout.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(mEditText);
    }

    // 添加关键字
    private boolean addKeyWorks(String keyStr) {

        // Checks run in a fixed order: count, empty, duplicate, then punctuation. The first
        // failure shows a toast and returns false. A list that already holds 10 tags refuses any
        // new one.
        if (mKeyWordList.size() > 9) {
            Toast.makeText(mContext, "最多添加10个标签", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only leading and trailing whitespace is removed; the trimmed text is what gets compared
        // and stored.
        String addKeyWorks = keyStr.trim();// 去掉空格
        // 判断是否为空
        if (TextUtils.isEmpty(addKeyWorks)) {
            Toast.makeText(mContext, "标签不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 标签不能重复
        for (int i = 0; i < mKeyWordList.size(); i++) {
            // Comparison is exact and case-sensitive, so "Sky" and "sky" count as different tags.
            if (addKeyWorks.equals(mKeyWordList.get(i))) {
                Toast.makeText(mContext, "标签不能重复", Toast.LENGTH_SHORT).show();

                return false;
            }
        }

        // 过滤标点符号
        if (addKeyWorks.contains(" ") || addKeyWorks.contains(",")
                || addKeyWorks.contains("，") || addKeyWorks.contains(";")
                || addKeyWorks.contains("；") || addKeyWorks.contains("#")
                || addKeyWorks.contains("@") || addKeyWorks.contains("：")
                || addKeyWorks.contains(":")) {
            // Reached when the trimmed text still contains a space, comma, semicolon, colon, '#'
            // or '@', in either ASCII or full-width form for comma, semicolon and colon.
            Toast.makeText(mContext, "标签不能输入标点符号", Toast.LENGTH_SHORT).show();
            return false;
        }

        // On success the tag is appended, the comma string rebuilt and the edit area closed. Only
        // this path returns true.
        mEditText.setText("");
        mKeyWordList.add(addKeyWorks);
        mKeyWordAdapter.notifyDataChanged();
        work_keyword = keyWordListToStr(mKeyWordList);
        work_keyword.trim();

        dissEditText();

        return true;
    }

    // 获取用来展示的图片
    private LocalPhotoItem getCoverImage() {
        // Returns the first image flagged as cover, or else the first image, or null for a missing
        // or empty list.
        int num = mSelectedImageList != null ? mSelectedImageList.size() : 0;
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                LocalPhotoItem photo = mSelectedImageList.get(i);
                if (photo.isImage_cover()) {
                    return photo;
                }
            }

            if (mImageSelectCount > 0) {
                return mSelectedImageList.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    // 展示拍摄工具
    private void setShottingToolTV() {
        if(mShottingTool != null){
            String brand_cn = mShottingTool.getBrand_cn();
            String type = mShottingTool.getType();
            if(brand_cn == null){
                brand_cn = mShottingTool.getBrand_en();
            }
            if (!TextUtils.isEmpty(brand_cn) && !TextUtils.isEmpty(type)){
                if (!brand_cn.equals("null") && !type.equals("null")){

                }
            }else if (!TextUtils.isEmpty(mShottingTool.getCamera_brand_name())){
                String cameraModelName = mShottingTool.getCamera_model_name();
                if (!TextUtils.isEmpty(cameraModelName)){
                }
            }
        }
    }

    /**
     * Counter views for the summary and title, assigned in initView and updated by
     * TextCountTextWatcher.
     */
    private TextView mTvContentCount;
    private TextView mTvTitleCount;

    /**
     * 修改上传的图片的相关数据
     *
     * @param countNum
     * @param path
     * @param isNetPath
     */
    private void editReleaseImageCount(int countNum, String path, boolean isNetPath) {
        // Updates the count label and the cover preview. A null path falls back to the first
        // image's local path, and an empty list hides the cover.
        if (mSummaryImageCount != null) {
            mSummaryImageCount.setText("共" + countNum + "张照片");
        }
        if (mSelectedImageList != null && mSelectedImageList.size() > 0) {
            mImageCover.setVisibility(View.VISIBLE);
            if (null == path) {
                path = mSelectedImageList.get(0).getImage_local_path();
            }

            // 本地图片需要加上file://前缀
            String tempPath = !isNetPath ? "file://" + path : path;

            // Sets an 80 dp square size and a gray placeholder on the shared loader before the
            // load call.
            ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.gray_E5E5E5)
                    .setImageSize(Screen.dip2px(mContext, 80), Screen.dip2px(mContext, 80));
            ImageLoader.getInstance().glideLoad(mContext,tempPath,null,"custom_options",mImageCover);
        } else {
            mImageCover.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyword editor is closed when KeyboardUtil decides the touch
        // should hide input. Touches on the add button are exempt, so tapping add still reads the
        // typed text before the editor is cleared.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击任何区域都需要收回键盘
            if (KeyboardUtil.isClickOnView(mAddTv, ev)) {

                return super.dispatchTouchEvent(ev);
            }else if (KeyboardUtil.isShouldHideInput(getCurrentFocus(), ev)) {
                dissEditText();
            }

            return super.dispatchTouchEvent(ev);

        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Non-down events go straight to the window and fall back to this activity's
            // onTouchEvent when nothing consumes them.
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through the same confirm flow as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // Click dispatch by view id. Several branches open a sub-screen with a result code and a
        // left slide-in transition.
        switch (v.getId()) {
            case R.id.back_btn: // 返回按钮
                onBack();
                break;
            case R.id.poco_release_background_music_line: // 背景音乐
                musicClick();
                break;
            case R.id.poco_release_shoting_location_line: // 拍摄地点
                Intent shotingLocationIntent = new Intent(mContext, POISearchActivity.class);
                // Both places are optional extras; the search screen receives only those already
                // known.
                if (mUserPlace != null) {
                    shotingLocationIntent.putExtra("user_place_params", mUserPlace);
                }
                if (mWorksPlace != null) {
                    shotingLocationIntent.putExtra("works_place_params", mWorksPlace);
                }
                startActivityForResult(shotingLocationIntent, REQ_POI_LOCATION);
                super.overridePendingTransition(R.anim.push_left_in, 0);
                break;
            case R.id.poco_release_shoting_tool_line: // 拍摄工具
                Intent shottingToolIntent = new Intent(mContext, ShottingToolActivity.class);
                startActivityForResult(shottingToolIntent, REQ_EDIT_SHOTTING_TOOL);
                super.overridePendingTransition(R.anim.push_left_in, 0);
                break;
            case R.id.poco_release_cover_image_layout:// 修改封面
                // The cover editor opens only when there is at least one image.
                if (mSelectedImageList == null || mSelectedImageList.size() == 0) {
                    return;
                }
                DelayedResponseTool.delayedResponse(mImageCover);

                Intent coverImageIntent = new Intent(mContext, EditImageOrderActivity.class);
                coverImageIntent.putExtra("in_select_photos", mSelectedImageList);
                startActivityForResult(coverImageIntent, REQ_EDIT_IMG);
                super.overridePendingTransition(R.anim.push_left_in, 0);
                break;
            case R.id.poco_release_image_adding_btn: // 添加图片
                // The current selection is passed in so the picker can start from it; the new list
                // comes back as "out_select_photos".
                Intent intent = new Intent(mContext, PickFolderActivity.class);
                intent.setAction("action_from_send");
                intent.putExtra("in_select_photos", mSelectedImageList);
                startActivityForResult(intent, REQ_PICK_FOLDER);
                super.overridePendingTransition(R.anim.push_left_in, 0);
                break;
            case R.id.right_btn://发送
                clickSendBlog();
                break;
            case R.id.send_blog_letter_send_btn: // 添加按钮
                // The raw editor text is read here. When addKeyWorks accepts it, the same text is
                // also added to the tag list as a custom tag.
                String newWord = mEditText.getText().toString();
                if(addKeyWorks(newWord)){
                    mTagListLayout.setCustomTag(newWord);
                }
                break;
            // 作品关键字
            case R.id.poco_release_keyword_add: // 添加关键字
                showEditText(); // 打开自定义输入框
                break;
            case R.id.iv_arrows:
                categoryListControl();
                break;
            default:
                break;
        }
    }

    /**
     * 控制分类列表显示出来还是隐藏
     */
    private void categoryListControl() {
        // Toggles the category grid and swaps the arrow icon to match: up when the grid is shown,
        // down when it is hidden.
        if (mSortGridView.getVisibility() == View.VISIBLE) {
            mSortGridView.setVisibility(View.GONE);
            mIvTypeArrows.setImageResource(R.drawable.icon_type_down_arrows);
        } else {
            mSortGridView.setVisibility(View.VISIBLE);
            mIvTypeArrows.setImageResource(R.drawable.icon_type_up_arrows);
        }
    }

    /**
     * A grid pick toggles the grid, stores the category, marks it selected in the adapter and
     * shows it in the history container.
     */
    @Override
    public void onCategorySelect(SortItemTag item, int position) {
        categoryListControl();
        work_catagroy = item.getItemName();
        work_catagroy_id = item.getCategoryId();
        mSortAdapter.setSelect(position, true);
        mPtlPreTypeContainer.setDatas(item);
    }

    /**
     * Picking from history only stores the category; the grid is not changed.
     */
    @Override
    public void onCategoryHistorySelect(SortItemTag item) {
        work_catagroy = item.getItemName();
        work_catagroy_id = item.getCategoryId();
    }

    /**
     * Opens the link editor in music mode with the current link; the result returns through
     * REQ_BGM.
     */
    private void musicClick() {
        Intent intent = new Intent();
        intent.setClass(this, EditRichLinkActivity.class);
        intent.putExtra("music", mBgMusic);
        intent.setAction("action_music");
        startActivityForResult(intent, REQ_BGM);
    }

    // 点击发送
    private void clickSendBlog() {
        // 判断图片是否选择
        if (mSelectedImageList == null || mSelectedImageList.size() == 0) {
            // 请添加需要上传的图片
            Toast.makeText(mContext, "上传图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks run in order: at least one image, a non-empty trimmed title, then a category with
        // both name and positive id. The first failure shows a toast and stops.
        if (TextUtils.isEmpty(work_title)){
            Toast.makeText(mContext,"作品标题不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断分类是否选择
        if (TextUtils.isEmpty(work_catagroy) || work_catagroy_id <= 0) {

            Toast.makeText(mContext, "请选择作品分类", Toast.LENGTH_SHORT).show();
            return;
        }

        // 从活动或编辑进入，直接发表
        if (ACTION_ACTIVE.equals(intentAction) || intentAction.equals(ACTION_EDIT)){
            // Activity and edit modes just stop when the network check fails; no draft is offered.
            if (!NetWorkHelper.checkNetState(mContext)) {
                return;
            }
        }else{
            // Normal mode offers to save a draft when the network check fails.
            if (!NetWorkHelper.checkNetState(mContext)) {
                showSaveDraftDialog("请检查当前的网络设置，是否先保存草稿？");
                return;
            }
        }

        // Statistics calls, including one for the image count and one only when the summary field
        // has text, are made before the task is built.
        UmengUtils.publishPhotos(this,mSelectedImageList.size());
        if (!TextUtils.isEmpty(mWorkSummaryEidt.getText())){
            UmengUtils.photosDescription(this);
        }
        UmengUtils.photosPublish(this);
        initCurrentReleaseTask();
    }

    // 点击退出
    private void onBack() {
        // With no images there is nothing to keep, so draft records for the cid are cleared and
        // the screen closes without asking. A cid is generated first if none exists.
        if (mSelectedImageList == null || mSelectedImageList.size() <= 0) {
            UmengUtils.photosBack(this);
            mCid = mCid == null ? UUID.randomUUID().toString() : mCid;
            clearDB();
            finish();
            overridePendingTransition(0, R.anim.pop_bottom_out);
            return;
        }
        // Edit mode asks only whether to leave. The other modes ask whether to save a draft.
        if (ACTION_EDIT.equals(intentAction)) {
            showCloseDialog("是否退出编辑");
        } else {
            showSaveDraftDialog("是否保存当前操作？");
        }
    }

    /**
     * 提示是否继续上传
     */
    private void showWifiDialog() {

        DialogUtils.confirmDialog(mContext, "您当前的网络为2G/3G,建议先保存草稿在WIFI网络下发布，是否保存草稿？", "保存草稿", "继续上传", new DialogUtils.ConfirmDialog() {
            @Override
            public void onDialogDissmiss() {

            }

            @Override
            public void onOKClick(Dialog dialog) {
                // 草稿
                dialog.dismiss();
                mUploadWorksTask = mUploadWorksTask == null ? new WorksTaskTable() : mUploadWorksTask;
                mCid = mCid == null ? UUID.randomUUID().toString() : mCid;
                mUploadWorksTask.setCid(mCid);
                mUploadWorksTask.setState(0);
                mUploadWorksTask.setWorks_type(1);
                saveDB();
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);

            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
                initCurrentReleaseTask();
            }
        }).show();
    }

    /**
     * 提示是否继续上传
     */
    private void showWifiDialogByActive() {

        DialogUtils.confirmDialog(mContext, "您当前的网络为2G/3G,建议在WIFI网络下发布", "取消发布", "继续上传", new DialogUtils.ConfirmDialog() {
            @Override
            public void onDialogDissmiss() {

            }

            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
                initCurrentReleaseTask();
            }
        }).show();
    }

    /**
     * 提示更新草稿
     */
    private void showSaveDraftDialog(String message) {
        // Save stores the task with state 0 as a draft before finishing; don't-save clears the
        // cid's records and finishes.
        DialogUtils.confirmDialog(mContext, message, "保存", "不保存", new DialogUtils.ConfirmDialog() {
            @Override
            public void onDialogDissmiss() {

            }

            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                // 草稿
                mUploadWorksTask = mUploadWorksTask == null ? new WorksTaskTable() : mUploadWorksTask;
                // Ensures the draft is keyed by a cid even when the screen started without one.
                mCid = mCid == null ? UUID.randomUUID().toString() : mCid;
                mUploadWorksTask.setCid(mCid);
                mUploadWorksTask.setState(0);
                // saveDB writes only for a logged-in user, so a logged-out user's draft is not
                // stored.
                saveDB();

                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
                // clearDB needs a cid, so one is generated if none was assigned.
                mCid = mCid == null ? UUID.randomUUID().toString() : mCid;
                clearDB();
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);

            }
        }).show();
    }

    /**
     * One watcher class serves both text fields. The counter view's id decides which field it
     * updates, and the counter shows raw length against the limit, e.g. 12 characters in the title
     * show "12/50".
     */
    private class TextCountTextWatcher implements TextWatcher {

        private TextView mTvShowView;
        private int maxCount;

        public TextCountTextWatcher(TextView textView, int max) {
            this.mTvShowView = textView;
            this.maxCount = max;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter id picks the target field: the content counter feeds the summary and the
            // title counter feeds the title.
            switch (mTvShowView.getId()) {
                case R.id.tv_content_count:
                    work_summary = s.toString();
                    work_summary.trim();
                    break;
                case R.id.tv_title_count:
                    work_title = s.toString();
                    // The trimmed title is stored, so a title of only spaces stays empty and fails
                    // the publish check.
                    work_title = work_title.trim();
                    break;

            }

            // The count is taken from the untrimmed text.
            mTvShowView.setText(s.length() + "/" + maxCount);
        }
    }

    /**
     * 提示是否取消发送
     */
    private void showCancleSend() {

        DialogUtils.confirmDialog(mContext, "取消发送图片？", "是", "否", new DialogUtils.ConfirmDialog() {
            @Override
            public void onDialogDissmiss() {

            }

            @Override
            public void onOKClick(Dialog dialog) {

                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();

    }

    // 发表任务
    private void initCurrentReleaseTask() {
        // Builds and queues the upload task once. Database work runs on a new thread, and the
        // upload start and navigation are posted back to the UI thread.
        if (hasSubmit)
            return;
        hasSubmit = true;

        new Thread(new Runnable() {

            @Override
            public void run() {

                if (mCid == null) {
                    mCid = UUID.randomUUID().toString();
                }

                if (mUploadWorksTask == null) {
                    mUploadWorksTask = new WorksTaskTable();
                }

                // State 1 marks the task as submitted, unlike state 0 used for drafts.
                mUploadWorksTask.setWorks_type(1);
                mUploadWorksTask.setCid(mCid);
                mUploadWorksTask.setState(1);
                saveDB();

                // Stores the chosen category through PreTypeLayout.writeSp, so it can appear in
                // that container's category history later.
                mPtlPreTypeContainer.writeSp(new SortItemTag(work_catagroy, work_catagroy_id));

                hasSubmit = true;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The task must be saved before it is queued; saveDB has written it and
                        // its image rows above.
                        UploadTaskManager.sharedManager().addTask(mUploadWorksTask); // 添加这次要发布的作品
                        UploadTaskManager.sharedManager().startUpload(); // 开始上传
                        // 如果是编辑作品的跳转，在发布任务提交后，重新跳转到首页
                        if (ACTION_EDIT.equals(intentAction)){
                            // After editing, the main screen is opened with the new task's cid.
                            // Other modes return the cid to the caller as a RESULT_OK result.
                            Intent intent = new Intent(SendBlogActivity.this, FragmentMainActivity.class);
                            intent.setAction("action_send_active");
                            intent.putExtra("in_upload_task_cid", mCid);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra(OUT_UPLOAD_TASK_CID, mCid);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        overridePendingTransition(0, R.anim.pop_bottom_out);
                    }
                });
            }
        }).start();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each sub-screen result by request code. Only REQ_PICK_FOLDER accepts data without
        // checking for RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PICK_FOLDER: // 图片选择
                // A returned intent replaces the whole selection; a null list counts as zero
                // images.
                if (data != null) {
                    mSelectedImageList = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(
                            "out_select_photos");
                    mImageSelectCount = mSelectedImageList == null ? 0 : mSelectedImageList.size();
                    LocalPhotoItem coverImage = getCoverImage();
                    if (coverImage != null && coverImage.getImage_net_path() != null) {
                        editReleaseImageCount(mImageSelectCount, coverImage.getImage_net_path(), true);
                    } else {
                        // Cover preview source falls back from network path to thumbnail to local
                        // path, and is null when there is no cover image.
                        String cover_path = coverImage != null ? coverImage.getImage_thumb_path() != null ? coverImage.getImage_thumb_path()
                                : coverImage.getImage_local_path() : null;
                        editReleaseImageCount(mImageSelectCount, cover_path, false);
                    }

                    if (mImageSelectCount > 0) {
                        // Camera info is read again from the first image's EXIF. It replaces
                        // mShottingTool with a new bean that has ids of -1 and no model.
                        ExifInfoBean exifBean = ExifUtils.getExifBean(mSelectedImageList.get(0).getImage_local_path());
                        if(exifBean != null){
                            mShottingTool = new CameraBean();
                            String brand = exifBean.getBrand();
                            // A brand that CharacterParser detects as Chinese is kept as brand_cn,
                            // with CharacterParser.getSelling's result as brand_en. Any other
                            // brand goes to brand_en only.
                            if(CharacterParser.isChines(brand)){
                                setShottingTool(brand,CharacterParser.getSelling(brand), null, -1, -1);
                            }else{
                                setShottingTool(null, brand, null, -1, -1);
                            }
                        }
                    }
                }
                break;
            case REQ_EDIT_IMG://编辑照片
                if (resultCode == RESULT_OK && data != null) {
                    // The edited order and cover come back under the same key that was sent.
                    mSelectedImageList = (ArrayList<LocalPhotoItem>) data.getSerializableExtra("in_select_photos");
                    this.mImageSelectCount = mSelectedImageList.size();

                    if (this.mImageSelectCount > 0) {
                        LocalPhotoItem coverImage = getCoverImage();
                        if (coverImage.getImage_net_path() != null) {
                            editReleaseImageCount(mImageSelectCount, coverImage.getImage_net_path(), true);
                        } else {
                            String cover_path = coverImage.getImage_thumb_path();
                            if(cover_path == null){
                                cover_path = coverImage.getImage_local_path();
                            }
                            editReleaseImageCount(mImageSelectCount, cover_path, false);
                        }
                    } else {
                        // An empty result sets the counter to 0 and hides the cover.
                        editReleaseImageCount(0, null, false);
                    }
                }
                break;
            case REQ_EDIT_SHOTTING_TOOL:
                if (resultCode == RESULT_OK && data != null) {
                    // The picked camera replaces the current one, even if the extra is missing.
                    mShottingTool = (CameraBean) data.getSerializableExtra("out_camera_info");
                    if (mShottingTool != null) {
                        String brand = mShottingTool.getBrand_cn();
                        String type = mShottingTool.getType();
                        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(type)){

                        }
                        //是否为历史记录
                        if (!data.getBooleanExtra("is_history", false)) {
                            // Only cameras not picked from history are added to history, so a
                            // history pick is not inserted again.
                            CameraHistoryUtils.getInstance(MyApplication.getInstances().getDaoSession().getCameraHistoryDao())
                                    .insert(ConvertCameraHistoryUtils.convert2History(mShottingTool));
                        }
                    }
                }
                break;
            case REQ_EDIT_TEXT:
                if (resultCode == RESULT_OK && data != null) {
                    String outContent = data.getStringExtra("out_content");
                    String outTitle = data.getStringExtra("out_title");
                    // The target field is chosen by which label text out_title contains: the title
                    // label updates the title, and the summary label updates the summary.
                    if (outTitle.contains("标题")) { // 标题
                        mWorkTitleEidt.setText(outContent);
                        work_title = outContent;
                        work_title = work_title.trim();
                    } else if (outTitle.contains("简介")) { // 简介
                        mWorkSummaryEidt.setText(outContent);
                        work_summary = outContent;
                        work_summary.trim();
                    }
                }
                break;
            case REQ_BGM: // 音频
                resultChooseMusic(resultCode, data); // 编辑音乐
                break;
        }
    }

    /**
     * Only a RESULT_OK result with data changes the music link; a cancel keeps the old value.
     */
    private void resultChooseMusic(int resultCode, Intent data) {
        // 界面结果
        if (resultCode == RESULT_OK && data != null) {
            mBgMusic = data.getStringExtra("out_link");
        }
    }

    // 将目前操作的数据填充到数据库管理类中，为保存到数据库做好准备
    private void saveDB() {
        // Copies all form state into mUploadWorksTask and rewrites the cid's image rows. The whole
        // method does nothing when no user is logged in. Callers must have set mCid and
        // mUploadWorksTask first.
        if (LoginManager.sharedManager().isLogin()) {
            // 通用属性
            mUploadWorksTask.setWorks_type(1);
            mUploadWorksTask.setUser_id(LoginManager.sharedManager().loginUid());
            mUploadWorksTask.setCategory_name(work_catagroy);
            mUploadWorksTask.setCategory_id(work_catagroy_id);
            mUploadWorksTask.setTitle(work_title);
            mUploadWorksTask.setTags(work_keyword);
            mUploadWorksTask.setContent(work_summary);
            mUploadWorksTask.setIsSharedQzone(isSharedQzone);
            mUploadWorksTask.setIsSharedSina(isSharedSina);
            mUploadWorksTask.setIsSharedWechat(isSharedWeiXin);

            // Camera fields are copied only when a camera is set; otherwise any values already on
            // the task stay.
            if (mShottingTool != null) {
                mUploadWorksTask.setCamera_brand_cn(mShottingTool.getBrand_cn());
                mUploadWorksTask.setCamera_brand_en(mShottingTool.getBrand_en());
                mUploadWorksTask.setCamera_type(mShottingTool.getType());
                mUploadWorksTask.setCamera_brand_id(mShottingTool.getBrand_id());
                mUploadWorksTask.setCamera_type_id(mShottingTool.getType_id());
                mUploadWorksTask.setCamera_brand_name(mShottingTool.getCamera_brand_name());
                mUploadWorksTask.setCamera_model_name(mShottingTool.getCamera_model_name());
            }
            // Missing place strings are stored as empty strings. Longitude goes to the X
            // coordinate and latitude to the Y coordinate.
            if (mWorksPlace != null) {
                if (!TextUtils.isEmpty(mWorksPlace.getTitle())) {
                    mUploadWorksTask.setLocation_addr(mWorksPlace.getTitle());
                } else {
                    mUploadWorksTask.setLocation_addr("");
                }
                //自定义位置信息
                if (!TextUtils.isEmpty(mWorksPlace.getFullPlaceName())) {
                    mUploadWorksTask.setLocation_name(mWorksPlace.getFullPlaceName());
                } else {
                    mUploadWorksTask.setLocation_name("");
                }
                if (!TextUtils.isEmpty(mWorksPlace.getPoiType())) {
                    mUploadWorksTask.setLocation_type(mWorksPlace.getPoiType());
                } else {
                    mUploadWorksTask.setLocation_type("");
                }
                mUploadWorksTask.setXcoordinate(mWorksPlace.getLongitude());
                mUploadWorksTask.setYcoordinate(mWorksPlace.getLatitude());
            } else if (intentAction.equals(ACTION_EDIT)){
                mUploadWorksTask.setLocation_addr("");
                mUploadWorksTask.setLocation_name("");
                mUploadWorksTask.setLocation_type("");
                mUploadWorksTask.setXcoordinate(0.0);
                mUploadWorksTask.setYcoordinate(0.0);
            }

            if (!TextUtils.isEmpty(mBgMusic)) {
                mUploadWorksTask.setBackground_music(mBgMusic);
            } else {
                mUploadWorksTask.setBackground_music("");
            }

            // Collects one entry per image for the comma-joined path string, plus a row for each
            // image whose local path has not been seen yet.
            ArrayList<String> list = new ArrayList<>();
            ArrayList<WorksImageTable> worksImages = new ArrayList<>();
            for (int i = 0; i < mSelectedImageList.size(); i++) {
                LocalPhotoItem image = mSelectedImageList.get(i);

                // The duplicate check runs before this image's own path is added, so only earlier
                // entries count.
                Boolean containsImg = list.contains(image.getImage_local_path()); // 是否有该图片
                if (image.getImage_net_path() != null) {
                    list.add(image.getImage_net_path());
                } else {
                    list.add(image.getImage_local_path());
                }
                // Network covers store id, sized URL and file URL. Local covers store the original
                // path plus a generated 200 px thumbnail path.
                if (image.isImage_cover()) {
                    if (image.getImage_net_path() != null) {
                        mUploadWorksTask.setCover_img_id(image.getImage_net_id());
                        // The "http:" prefix is added to the stored network path before it is
                        // sized.
                        mUploadWorksTask.setCover_img_url(ImgUrlSizeUtil.getS64("http:"+image.getImage_net_path()));
                        mUploadWorksTask.setCover_img_file_url(image.getImage_net_path());
                    } else {
                        mUploadWorksTask.setCover_img_path(image.getImage_local_path());
                        String coverPath = createCoverImagePath(image.getImage_local_path(), mCid);
                        mUploadWorksTask.setCover_thumb_path(coverPath);
                    }
                }
                // Images whose local path already appeared earlier get no second row.
                if (containsImg) {
                } else {

                    WorksImageTable worksImageInfo = new WorksImageTable();

                    worksImageInfo.setCid(mCid);
                    if (image.getImage_net_path() != null) {
                        worksImageInfo.setMedia_id(image.getImage_net_id());
                        worksImageInfo.setImage_item_id(image.getImage_net_id());
                        worksImageInfo.setImage_width(image.getImage_width());
                        worksImageInfo.setImage_height(image.getImage_height());
                        worksImageInfo.setImage_item_url(image.getImage_net_path());
                        // Image rows for network images are given state 2.
                        worksImageInfo.setImage_state(2);
                    } else {
                        worksImageInfo.setImage_local_path(image.getImage_local_path());
                    }
                    worksImageInfo.setImage_cover(image.isImage_cover());
                    worksImageInfo.setImage_title(image.getImage_title());

                    worksImages.add(worksImageInfo);
                }
            }

            // Network path if present, else local path, joined with commas in display order, e.g.
            // "/a.jpg,/b.jpg".
            String img_paths = StringUtils.join(list, ",");
            mUploadWorksTask.setImage_local_path_arr(img_paths);
            // Edit mode also records post type 1 with the work's id and link.
            if (intentAction.equals(ACTION_EDIT)) {
                mUploadWorksTask.setPost_type(1);
                mUploadWorksTask.setWorks_id(mWorksInfo.getWorksId());
                mUploadWorksTask.setWorks_url(mWorksInfo.getLink());
            }

            // 数据库管理类
            WorksDBManager.getInstance().deleteWorksImage(mCid);
            // The cid's old image rows are deleted just before this loop and then re-saved, so
            // images removed on this screen do not survive in the database.
            for (WorksImageTable item : worksImages) {
                WorksDBManager.getInstance().saveOrUpdateWorksImage(mCid, item);
            }
            // The task row is written after its image rows.
            WorksDBManager.getInstance().saveOrUpdateWorksTask(mUploadWorksTask);
        }
    }

    /**
     * 页面关闭时，需要删除数据表记录
     */
    private void clearDB() {
        // Deletes the stored records for this user and cid.
        WorksDBManager.getInstance().clearDB(mContext, LoginManager.sharedManager().loginUid(), mCid);
    }

    /**
     * 生成缩略图路径
     *
     * @param localPath 原始图片路径
     * @return 返回缩略图路径
     */
    private String createCoverImagePath(String localPath, String cid) {
        // Makes a cover thumbnail that fits within 200 x 200 pixels and saves it as JPEG at
        // quality 80. The original path is returned if decoding or saving fails.
        Bitmap coverBitmap = ImageUtils.readZoomBitmapToMemory(localPath, 200, 200);
        if (coverBitmap != null) {
            String dir = ImageUtil.getBlogImgFilePath(mContext, cid);
            File originFile = new File(localPath);
            // The thumbnail goes in the cid's image folder, named after the source file, e.g.
            // "a.jpg" becomes "cover_a.jpg".
            File outputFile = new File(dir, "cover_" + originFile.getName());
            String path = ImageUtil.saveBitmap(coverBitmap, outputFile, Bitmap.CompressFormat.JPEG, 80);
            if (path == null) {
                return localPath;
            }
            return path;
        }
        return localPath;
    }


    /**
     * 获取草稿列表/图片
     *
     * @param list
     * @return
     */
    private ArrayList<LocalPhotoItem> getSelectedImgList(String path, ArrayList<WorksImageTable> list) {

        // An empty path string gives an empty list, not null.
        if (TextUtils.isEmpty(path)) {
            return new ArrayList<>();
        }
        // One LocalPhotoItem is created per comma-separated entry, keeping the saved order.
        String[] paths = path.split(",");
        ArrayList<LocalPhotoItem> selectedList = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            LocalPhotoItem info = new LocalPhotoItem();
            path = paths[i];
            info.setImage_local_path(path);
            // Title and cover flag come from the first row whose local path equals the entry;
            // entries without a match keep the defaults.
            for (WorksImageTable item : list) {
                if (item.getImage_local_path().equals(path)) {
                    info.setImage_title(item.getImage_title());
                    info.setImage_cover(item.getImage_cover());
                    break;
                }
            }
            selectedList.add(info);
        }

        return selectedList;
    }

    @Override
    public void itemClick(RecommendTagItem item, String tagValue, String tagName) {
        // Recommended tag clicks go through addKeyWorks, so they obey the same count, duplicate
        // and punctuation rules.
        addKeyWorks(tagValue);
    }

    @Override
    public void onTagSelect(String tagValue) {
        // Tag list selections follow the same validation as typed keywords.
        addKeyWorks(tagValue);
    }

    private void showCloseDialog(String string) {
        // Leaving from edit mode saves nothing: "yes" finishes the screen and "no" only closes the
        // dialog.
        DialogUtils.confirmDialog(this, string, "是", "否", new DialogUtils.ConfirmDialog() {
            @Override
            public void onDialogDissmiss() {

            }

            @Override
            public void onOKClick(Dialog dialog) {

                dialog.dismiss();
                finish();
                overridePendingTransition(0, R.anim.pop_bottom_out);

            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

}
