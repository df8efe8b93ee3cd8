/*
 * Abstract base activity for full-screen photo browsing. It builds an ImageWatcher pager over
 * mShowImgUrls, keeps a clamped current index, and offers share, report, save, EXIF and
 * collect-to-album actions through popups. Subclasses fill the per-image lists and implement the
 * abstract hooks for the bars, the description, the share and report data and the activity id.
 * Network results come back through StaticHandler, which sends each message code to a handler
 * method. Those methods update the collect button, post EventBus events and clear the cached album
 * list. mShowImgUrls and mCurrentIndex must be set before initView runs, because initImageWatcher
 * iterates that list.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaiduEvent;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.event.CollectEvent;
import cn.garmevio.photo.data.event.RemoveImageCacheEvent;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.blog.ShareBlogCardActivity;
import cn.garmevio.photo.ui.blog.viewmodel.ExifViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.ReportViewModel;
import cn.garmevio.photo.ui.collect.CreateAlbumPopup;
import cn.garmevio.photo.ui.collect.SelectAlbumPopup;
import cn.garmevio.photo.ui.collect.viewmodel.CollectViewModel;
import cn.garmevio.photo.ui.collect.viewmodel.FetchMyAlbumViewModel;
import cn.garmevio.photo.ui.collect.viewmodel.SelectAlbumViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.imagewatcher.ImageWatcher;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.utils.WaterImageUtil;
import cn.garmevio.photo.utils.WindowUtils;
import cn.garmevio.photo.view.photodraweeview.OnPhotoTapListener;
import cn.garmevio.photo.view.photodraweeview.OnViewTapListener;
import cn.garmevio.photo.view.popup.ExifPopup;
import cn.garmevio.photo.view.popup.ReportPopup;
import cn.garmevio.photo.view.popup.SavePopup;
import cn.garmevio.photo.view.popup.SharePhotoPopup;
import cn.garmevio.photo.view.popup.SharePopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片查看页面基类
 */
public abstract class ViewPagerActivity extends BaseActivity implements OnPhotoTapListener, OnViewTapListener,
        View.OnClickListener, ExifPopup.OnExifItemOnClickListener, ReportPopup.OnReportItemOnClickListener,
        PopupWindow.OnDismissListener, SharePopup.OnClickSharePopupListerner, SelectAlbumViewModel.OnSelectAlbumListener,
        CreateAlbumPopup.OnCreateAlbumListener, PermissionsUtil.PermissionCallbacks {
    private static final String TAG = "ViewPagerActivity";

    public static final int REQUEST_VIEWGROUP_CODE = 1007;
    /**
     * In blog mode, collect and cancel events carry getActId() and a RemoveImageCacheEvent is also
     * posted. Any other type, such as VIEW_PHOTO_TYPE_SINGLE, skips both.
     */
    public static final int VIEW_PHOTO_TYPE_BLOG = 0;
    public static final int VIEW_PHOTO_TYPE_SINGLE = 1;//查看单张图片

    protected ImageWatcher mImageWatcher;
    protected TextView mTitleTv;
    protected ImageView mMoreBtn;
    private ImageView mBackBtn;
    private RelativeLayout mTopBar;
    protected TextView mCollectBtn;
    protected View mVPopBg;

    /**
     * setCurrentIndex keeps this in [0, mTotal - 1], or sets it to -1 when mTotal is 0. It indexes
     * mShowImgUrls, mCollectArr and mItemIdArr together.
     */
    protected int mCurrentIndex;//当前索引
    protected int viewPhotoType;

    private ViewPagerActivity mContext;
    private ExifPopup exifPopup;//exif popup
    private CreateAlbumPopup createAlbumPopup;//创建专辑popup
    /**
     * Must be non-null before initView. Each entry is parsed with Uri.parse and becomes one page,
     * in list order.
     */
    protected List<String> mShowImgUrls;// 展示的图片列表
    protected List<String> mDescs = new ArrayList<>();// 照片描述列表
    protected List<String> mImgUrls = new ArrayList<>();// 全部图片Url
    protected List<String> mThumbArr = new ArrayList<>();
    protected String mReportType;
    protected String mReportMemberId;// 被举报人ID
    protected int mReportActId;//被举报活动ID
    protected String mNickName;
    /**
     * Parallel to mShowImgUrls. The id at the current index is sent when collecting is cancelled
     * and when EXIF is fetched.
     */
    protected List<Integer> mItemIdArr = new ArrayList<>(); //image id arr
    /**
     * Parallel to mShowImgUrls. collectImg and onSelectAlbum flip entries before any server reply
     * arrives, and cancelCollectFail flips them back.
     */
    protected List<Boolean> mCollectArr = new ArrayList<>();// 是否收藏过该图片，true: 收藏过
    /**
     * Bounds setCurrentIndex on its own. It is not derived from mShowImgUrls.size().
     */
    protected int mTotal;//图片总数量
    protected String mWorksMemberId;//作品会员id

    /**
     * Read by checkBlogCard. Its photo data is indexed with mCurrentIndex, so it must be set and
     * in step with the pager before the card share is chosen.
     */
    protected WorksInfo currentNetInfoItem;

    private SavePopup saveImgPopup;
    private SavePopup promptPopup;
    protected SharePhotoPopup sharePopup;
    private ReportPopup reportPopup;
    private SelectAlbumPopup collectPopup;//专辑popup
    private View mBottomWrapBtn;

    protected CollectViewModel collectViewModel;
    protected ReportViewModel reportViewModel;
    private ExifViewModel exifViewModel;

    /**
     * Request codes that tell onPermissionsGranted which action to resume after the storage
     * permission is granted.
     */
    private final int PERM_SD_READ_EXIF = 12;
    private final int PERM_SD_SAVE_IMG = 13;

    boolean needRefreshLastActivity;
    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity. The view models and the create-album popup receive it in initView.
     */
    private StaticHandler mHandler = new StaticHandler(ViewPagerActivity.this);
    private Uri backUri;
    private ImageWatcher.LoadCallback backLc;
    private Context backContext;
    /**
     * Set when the create-album popup hides the album picker's content instead of dismissing it.
     * onDismiss or handleCreateAlbumOk makes the content visible again and clears the flag.
     */
    private boolean collectPopupShowingButHidden;
    /**
     * -1 means no cancel is pending. The index is stored before the cancel request so that a
     * failure restores the right entry even if the user has paged away.
     */
    private int mCancelCollectIndex = -1;//正在取消收录的图片索引

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity
     * reachable. The referenced context is cast to ViewPagerActivity, so only this activity may be
     * passed in.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<Context> reference;

        public StaticHandler(Context context) {
            this.reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewPagerActivity activity = (ViewPagerActivity) reference.get();
            // The activity may already be collected when a late reply arrives; the message is then
            // dropped.
            if (activity == null) {
                return;
            }

            // Dispatches on msg.what. Codes with no case are ignored, and some cases only show a
            // toast through the application context.
            switch (msg.what) {

                case 1402://取消收录成功
                    activity.cancelCollectOk(msg);
                    break;

                case 1403://取消收录失败
                    // The toast comes first, then the optimistic "uncollected" state set in
                    // collectImg is rolled back.
                    Toast.makeText(MyApplication.getAppContext(), "取消收录出错", Toast.LENGTH_SHORT).show();
                    activity.cancelCollectFail();
                    break;

                case 1400://收录成功
                    activity.collectOk(msg);
                    break;

                case 1401://收录失败
                    Toast.makeText(MyApplication.getAppContext(), "收录失败", Toast.LENGTH_SHORT).show();
                    break;

                case 1315://创建专辑失败
                    activity.handleCreateAlbumFail(msg);
                    break;

                case 1314://创建专辑成功
                    activity.handleCreateAlbumOk(msg);
                    break;

                case 1304://举报成功
                    Toast.makeText(MyApplication.getAppContext(), "举报成功", Toast.LENGTH_SHORT).show();
                    break;

                case 1305://举报失败
                    Toast.makeText(MyApplication.getAppContext(), "举报失败", Toast.LENGTH_SHORT).show();
                    break;

                case 1800://获取exif成功
                    activity.getExifSuccess(msg);
                    break;

                case 1801://获取exif失败
                    activity.getExifFail();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * 获取exif信息失败
     */
    private void getExifFail() {
        // exifPopup is only created in initView, so results that arrive before it exists are
        // ignored.
        if (exifPopup == null) {
            return;
        }
        exifPopup.showError("没有Exif信息");
    }

    /**
     * 获取exif信息成功
     *
     * @param msg
     */
    private void getExifSuccess(Message msg) {

        // msg.obj is expected to be the JSON text, which is passed to the popup as is.
        String jsonStr = (String) msg.obj;
        if (exifPopup == null) {
            return;
        }


        exifPopup.showExifInfo(jsonStr);

    }

    /**
     * mCollectArr was already set to false in collectImg, so only the button look is reset here.
     * msg.arg1 becomes the id carried by the CollectEvent.
     */
    private void cancelCollectOk(Message msg) {
        Toast.makeText(MyApplication.getAppContext(), "取消收录", Toast.LENGTH_SHORT).show();
        mCollectBtn.setText("收录");
        mCollectBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_btn_no_bg));

        // 通知刷新收录、取消收录状态
        CollectEvent cancelCollectEvent = new CollectEvent(msg.arg1, false);
        // The event carries both the false state and the cancel flag, so listeners can tell it
        // apart from a plain state refresh.
        cancelCollectEvent.setCancelCollect(true);

        if (viewPhotoType == VIEW_PHOTO_TYPE_BLOG) {
            cancelCollectEvent.setActId(getActId());
        }
        EventBus.getDefault().post(cancelCollectEvent);

        //通知清除活动图片缓存
        if (viewPhotoType == VIEW_PHOTO_TYPE_BLOG) {
            // Only blog mode has an activity whose cached image data must be dropped.
            RemoveImageCacheEvent removeImageCacheEvent = new RemoveImageCacheEvent(getActId());
            EventBus.getDefault().post(removeImageCacheEvent);
        }
        //清除缓存
        removeMyAlbumCache();
    }

    /**
     * Rolls back the optimistic cancel. Example: with mCancelCollectIndex 3 and five entries,
     * entry 3 becomes true again and the subclass redraws the bar. A value of -1, or an index past
     * a shrunken list, is skipped.
     */
    private void cancelCollectFail() {
        // 取消收录失败，恢复已收录状态
        if (mCancelCollectIndex >= 0 && mCancelCollectIndex < mCollectArr.size()) {
            mCollectArr.set(mCancelCollectIndex, true);
            updateBottomBar();
        }
    }

    /**
     * The button and mCollectArr are already updated in onSelectAlbum. This method only notifies
     * listeners and clears caches, with the activity id added in blog mode.
     */
    private void collectOk(Message msg) {
        Toast.makeText(mContext, "收录成功", Toast.LENGTH_SHORT).show();

        // 收录后，通知刷新收录图标
        CollectEvent collectEvent = new CollectEvent(msg.arg1, true);
        if (viewPhotoType == VIEW_PHOTO_TYPE_BLOG) {
            collectEvent.setActId(getActId());
        }
        EventBus.getDefault().post(collectEvent);

        //刷新缓存
        if (viewPhotoType == VIEW_PHOTO_TYPE_BLOG) {
            //通知清除活动图片缓存
            RemoveImageCacheEvent removeImageCacheEvent = new RemoveImageCacheEvent(getActId());
            EventBus.getDefault().post(removeImageCacheEvent);
        }
        //清除我的专辑缓存
        removeMyAlbumCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for toasts, the statistics calls and the inner listener classes.
        mContext = this;
    }

    @Override
    public void onResume() {
        setPageName("viewPhoto.ViewPagerActivity");

        super.onResume();

        //清理内存
        ImageLoader.clearMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // createAlbumPopup is built in initView, so initView must have run before the activity is
        // destroyed. Removing all callbacks drops queued replies so no handler method runs after
        // destroy.
        createAlbumPopup.destroy();

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Subclasses call this once their layout is set and the URL list and index are ready. The
     * watcher is initialised first because exifPopup and every popup's show call use
     * mImageWatcher.
     */
    protected void initView() {
        initImageWatcher();

        mVPopBg = findViewById(R.id.v_pop_bg);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mMoreBtn = (ImageView) findViewById(R.id.right_btn);

        mTopBar = (RelativeLayout) findViewById(R.id.topbar);
        mBottomWrapBtn = findViewById(R.id.bottom_wrap_btn);

        mBackBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);

        //保存图片popup
        saveImgPopup = new SavePopup(this, mVPopBg, "确认保存图片", "确认", new SaveImgOnClickListener());

        //提示popup
        promptPopup = new SavePopup(this, mVPopBg, "长按图片保存", "我知道了", new PromptOnClickListener());

        //分享popup
        sharePopup = new SharePhotoPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setOnClickSharePopupListener(this);
        sharePopup.setAction(1);
        sharePopup.setOnDismissListener(this);

        //exif popup
        exifPopup = new ExifPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mImageWatcher);
        exifPopup.setExifItemOnClickListener(this);
        exifPopup.setOnDismissListener(this);
        //举报popup
        reportPopup = new ReportPopup(this, -1, -1, 2);
        reportPopup.setReportItemOnClickListener(this);
        reportPopup.setOnDismissListener(this);

        //收录（选择专辑）popup
        collectPopup = new SelectAlbumPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        collectPopup.setOnDismissListener(this);

        //新建专辑popup
        createAlbumPopup = new CreateAlbumPopup(this, mHandler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        createAlbumPopup.setOnDismissListener(this);

        // The create button lives inside the album picker's content view. Its click goes through
        // onClick to showCollectPopup, which opens the create-album popup.
        ImageView createBtn = (ImageView) collectPopup.getContentView().findViewById(R.id.create_btn);//新建专辑按钮
        createBtn.setOnClickListener(this);

        mCollectBtn = (TextView) findViewById(R.id.collectBtn);
        mCollectBtn.setOnClickListener(this);

        //收录（取消收录）、举报 接口调用类
        collectViewModel = new CollectViewModel(mHandler);
        reportViewModel = new ReportViewModel(mHandler);
        exifViewModel = new ExifViewModel(mHandler);
    }

    /**
     * Builds one black CENTER_CROP placeholder ImageView per URL, keyed by list index, so the
     * SparseArray acts like a list. The placeholder at mCurrentIndex is the origin view for show;
     * an index with no entry gives null.
     */
    private void initImageWatcher() {
        mImageWatcher = (ImageWatcher) findViewById(R.id.iw_big_img_watcher);

        SimpleLoader simpleLoader = new SimpleLoader();
        mImageWatcher.setLoader(simpleLoader);

        WorksInfoIndexProvider worksInfoIndexProvider = new WorksInfoIndexProvider();
        mImageWatcher.setIndexProvider(worksInfoIndexProvider);

        List<Uri> arrList = new ArrayList<Uri>();
        SparseArray<ImageView> imageViewSparseArray = new SparseArray<ImageView>();
        for (int i = 0; i < mShowImgUrls.size(); i++) {
            arrList.add(Uri.parse(mShowImgUrls.get(i)));
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.black_000000));
            imageViewSparseArray.put(i, imageView);
        }

        //show预览视图
        mImageWatcher.show(imageViewSparseArray.get(mCurrentIndex), imageViewSparseArray, arrList);

        // Tapping the work-info area toggles both bars, the same as a photo tap.
        mImageWatcher.setWorkInfoClickOneListener(new ImageWatcher.WorkInfoClickOneListener() {
            @Override
            public void onWorkInfoClickOne() {
                if (mTopBar.getVisibility() == View.VISIBLE) {
                    hideBar(true);
                } else {
                    hideBar(false);
                }
            }
        });
        //滑动到当前图片处理
        worksInfoIndexProvider.setPageChangeListener(new WorksInfoIndexProvider.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                setCurrentIndex(position);//偏移处理

                updateInfoTv(position);//照片描述处理

                updateUI();
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    /**
     * Example: with mTotal 5, index 7 becomes 4 and -2 becomes 0. With mTotal 0, any index gives
     * -1.
     */
    protected void setCurrentIndex(int index) {
        if (mTotal > 0) {//总数有值进行判断
            this.mCurrentIndex = index;
            if (this.mCurrentIndex < 0) {
                this.mCurrentIndex = 0;
            }

            if (this.mCurrentIndex >= mTotal) {
                this.mCurrentIndex = mTotal - 1;
            }
        } else {
            this.mCurrentIndex = -1;
        }
    }

    /**
     * 更新UI
     */
    protected void updateUI() {

        updateTopBar();
        updateBottomBar();

    }

    /**
     * 更新上方bar状态
     */
    protected abstract void updateTopBar();

    /**
     * 更新照片描述
     */
    protected abstract void updateInfoTv(int index);

    /**
     * 更新底部
     */
    protected abstract void updateBottomBar();


    /**
     * Toggles the bars from their current visibility. onViewTap does the same for taps outside the
     * photo.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        QLog.i(TAG, "onPhotoTap");
        if (mTopBar.getVisibility() == View.VISIBLE) {
            hideBar(true);
        } else {
            hideBar(false);
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        QLog.i(TAG, "onViewTap");
        if (mTopBar.getVisibility() == View.VISIBLE) {
            hideBar(true);
        } else {
            hideBar(false);
        }
    }

    /**
     * Dispatches clicks by view id. Back and the key in onKeyDown both go to onBack, and
     * create_btn opens the create-album popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBack();
                break;
            case R.id.right_btn:
                //点击分享按钮
                showSharePopupView();
                break;
            case R.id.collectBtn:
                //收录
                collectImg();
                break;
            case R.id.create_btn:
                //创建专辑
                showCollectPopup();
                break;
            case R.id.exifBtn:
                //查看exif信息
                onClickExif();
                break;

            default:
                break;

        }

    }

    /**
     * Hook for the back button and the hardware back key. The base body does nothing, so leaving
     * the page depends on the subclass override.
     */
    protected void onBack() {


    }

    /**
     * 读取exif信息（需要读sd权限）
     */
    private void onClickExif() {
        BaiduEvent.browseExif(mContext);
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            readEXIF();
        } else {
            // Do not have permissions, request them now
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd), PERM_SD_READ_EXIF
                    , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * 展示"确定创建专辑"popup
     */
    private void showCollectPopup() {
        if (createAlbumPopup != null && createAlbumPopup.isShowing()) {
            createAlbumPopup.dismiss();
        }

        //收录专辑popup隐藏掉
        collectPopup.getContentView().setVisibility(View.GONE);
        //标记创建专辑popup时本popup原本为显示状态但被隐藏了
        collectPopupShowingButHidden = true;

        createAlbumPopup.show(mImageWatcher);
        createAlbumPopup.setOnCreateAlbumListener(this);
    }

    /**
     * 收录
     */
    private void collectImg() {
        //umeng 统计
        UmengUtils.photodetailsPictureFavorite(this);
        //百度统计
        BaiduEvent.browseCollect(this);
        if (collectPopup != null && collectPopup.isShowing()) {
            collectPopup.dismiss();
        }

        if (!LoginManager.sharedManager().isLogin()) {
            LoginManager.visitorLogin(this);
            return;
        }


        if (LoginManager.sharedManager().isLogin()) {
            // 已登录情况下
            if (mCurrentIndex >= 0 && mCurrentIndex < mShowImgUrls.size()) {
                if (mCollectArr.get(mCurrentIndex)) {
                    // 该图片已收录过, 点击后，进行取消收录操作

                    // 立马更新状态
                    mCollectArr.set(mCurrentIndex, false);
                    // Stored before the request so cancelCollectFail knows which entry to restore.
                    mCancelCollectIndex = mCurrentIndex;
                    updateBottomBar();//收录状态进行更新

                    int viewGroupId = mItemIdArr.get(mCurrentIndex);
                    String loginUid = LoginManager.sharedManager().loginUid();
                    collectViewModel.cancelCollect(MyApplication.getQueue(), viewGroupId, loginUid);
                } else {
                    collectPopup.setOnSelectAlbumListener(this);
                    collectPopup.show(mImageWatcher);
                }
            }

        }
    }

    /**
     * 显示分享popup
     */
    private void showSharePopupView() {
        //设置要分享的数据
        setShareInfo();

        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();//如果显示着就先隐藏
        }

        sharePopup.setWorksMemberId(mWorksMemberId);
        sharePopup.show(mImageWatcher);

        WindowUtils.dimWindow(this, mVPopBg);
    }

    /**
     * 点击分享popup
     *
     * @param v
     */
    @Override
    public void onClickSharePopup(int v) {
        switch (v) {
            case R.id.share_user_card_btn:
                //名片
                checkBlogCard();
                break;
            case R.id.share_weixin_friend_btn:
                //微信好友
                BaiduEvent.browseShareWxFriend(mContext);
                break;
            case R.id.share_qq_friend_btn:
                //QQ好友
                BaiduEvent.browseShareQQFriend(mContext);
                break;
            case R.id.share_qzone_btn:
                //QQ空间
                BaiduEvent.browseShareQzone(mContext);
                break;
            case R.id.share_weixin_btn:
                //微信
                BaiduEvent.browseShareWeixin(mContext);
                break;
            case R.id.share_sina_btn:
                //新浪微博
                BaiduEvent.browseShareSina(mContext);
                break;
            case R.id.share_report_btn:
                //举报
                BaiduEvent.browseReport(mContext);
                if (!LoginManager.sharedManager().isLogin()) {
                    LoginManager.visitorLogin(mContext);
                    return;
                }
                // The report data is filled in before the popup shows, so onReportConfirm reads
                // the current mReportActId.
                setReportInfo();//设置被举报的信息
                reportPopup.show(mImageWatcher);
                WindowUtils.dimWindow(this, mVPopBg);
                break;
            case R.id.share_save_btn:
                //保存图片，检查读写权限
                BaiduEvent.browseSave(mContext);
                if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Already have permission, do the thing
                    saveImg();
                } else {
                    // Do not have permissions, request them now
                    PermissionsUtil.requestPermissions(mContext, getString(R.string.permissions_sd), PERM_SD_SAVE_IMG
                            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    /**
     * Opens the card share page for the photo at mCurrentIndex in currentNetInfoItem. A works type
     * of 1 gives the "photodetail_share" tag; any other type gives "essay".
     */
    private void checkBlogCard() {
        Intent it = new Intent(this, ShareBlogCardActivity.class);
        it.putExtra("blog_card_info", currentNetInfoItem);
        it.putExtra("blog_share_pic", ((WorksPhotoDataItem) currentNetInfoItem.getWorksPhotoData().get(mCurrentIndex)).getMediaInfo().getFileUrl());
        it.putExtra("from_tag", currentNetInfoItem.getWorksType() == 1 ? "photodetail_share" : "essay");
        startActivity(it);
        overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);

    }

    /**
     * 设置要分享的数据
     */
    protected abstract void setShareInfo();

    /**
     * 设置举报信息
     */
    protected abstract void setReportInfo();


    /**
     * Returns when there is no list or the index is past its end. The file name is the current
     * milliseconds, an underscore and the URL's last path segment, so a URL ending in a.jpg saved
     * at time t becomes t_a.jpg.
     */
    private void saveImg() {
        if (mShowImgUrls == null || mShowImgUrls.size() <= mCurrentIndex) {
            return;
        }

        // 下载并保存原图到相册
        final Uri uri = Uri.parse(mShowImgUrls.get(mCurrentIndex));
        final String saveImgPath = PathUtils.getSaveImgPath(this);
        String fileName = uri.getLastPathSegment();
        final String imgName = String.format("%d_%s", System.currentTimeMillis(), fileName);
        // Glide decodes the bitmap asynchronously. Only onResourceReady is overridden, so a failed
        // load shows no toast.
        Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Draws "@" plus the nickname and the app icon at the bottom left of the bitmap,
                // then saves that new bitmap. The toast reports whether the save succeeded.
                Bitmap newBitmap = WaterImageUtil.drawWaterToLeftBottom(ViewPagerActivity.this, resource, "@" + mNickName, 7,
                        getResources().getColor(R.color.white_FFFFFF), 26, 12, BitmapFactory.decodeResource(getResources(), R.drawable.water_app_icon), 13, 9);

                boolean isSaved = FileUtil.savePhotoToGallery(ViewPagerActivity.this, newBitmap, saveImgPath, imgName);
                if (isSaved) {
                    Toast.makeText(ViewPagerActivity.this, R.string.save_album_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewPagerActivity.this, R.string.save_album_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 获取当前图片的EXIF信息。
     */
    private void readEXIF() {

        if (mShowImgUrls == null || mShowImgUrls.size() <= mCurrentIndex) {
            return;
        }
        exifPopup.show(mImageWatcher);

        int imgItemId = mItemIdArr.get(mCurrentIndex);
        exifViewModel.fecthHttp(imgItemId);
        WindowUtils.dimWindow(this, mVPopBg);
    }

    @Override
    public void onExifItemClick(int btn) {
        exifPopup.dismiss();
    }

    @Override
    public void onReportConfirm(WorkInform inform, int actImageId) {
        reportPopup.dismiss();
        mReportType = inform.getTypeId() + "";
        String reportUserId = LoginManager.sharedManager().loginUid();
        reportViewModel.report(MyApplication.getQueue(), mReportActId, reportUserId, inform.getTypeId(), inform.getRemark());
    }

    @Override
    public void onReportCancel(int btn, int actImageId) {
        switch (btn) {
            case 1://未选择举报原因
                Toast.makeText(mContext, "请选择举报原因", Toast.LENGTH_SHORT).show();
                break;
            case 2://取消
                reportPopup.dismiss();//dismiss popup
                break;
        }

    }

    @Override
    public void onDismiss() {
        WindowUtils.recoverWindow(this, mVPopBg);
        if (collectPopupShowingButHidden) {
            collectPopup.getContentView().setVisibility(View.VISIBLE);
            collectPopupShowingButHidden = false;
        }

    }


    /**
     * Closes the confirm popup, then saves or requests permission with PERM_SD_SAVE_IMG, the same
     * way the share popup's save button does.
     */
    private class SaveImgOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            saveImgPopup.dismissPopupWindow();
            if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Already have permission, do the thing
                saveImg();
            } else {
                // Do not have permissions, request them now
                PermissionsUtil.requestPermissions(mContext, getString(R.string.permissions_sd), PERM_SD_SAVE_IMG
                        , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private class PromptOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            promptPopup.dismissPopupWindow();
        }
    }

    /**
     * activity 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LoginManager.REQ_LOGIN && resultCode == RESULT_OK) {
            // 登录成功
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置显示隐藏Bar
     *
     * @param isFlag true: 隐藏; false: 显示
     */
    private void hideBar(boolean isFlag) {

        if (isFlag) {
            mTopBar.setVisibility(View.GONE);
            mBottomWrapBtn.setVisibility(View.GONE);
        } else {
            QLog.i(TAG, "setVisible");
            mTopBar.setVisibility(View.VISIBLE);
            mBottomWrapBtn.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onSelectAlbum(int albumId) {
        if (collectPopup != null && collectPopup.isShowing()) {
            collectPopup.dismiss();
        }
        if (mCurrentIndex >= 0 && mCurrentIndex < mShowImgUrls.size()) {
            mCollectArr.set(mCurrentIndex, true);//收录
            //mCollectArr 状态进行改变，更新UI
            mCollectBtn.setText("已收录");
            mCollectBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_btn_yes_bg));//已收录
        }
    }

    @Override
    public void didCreateAlbum(String title, int topViewGroupId) {
        Toast.makeText(MyApplication.getAppContext(), "创建成功", Toast.LENGTH_SHORT).show();
    }

    private void handleCreateAlbumFail(Message msg) {

    }

    /**
     * Closes the create popup, restores the hidden picker, reads "title" and "topicId" from the
     * message bundle, adds the album to the picker, and then clears the cached album list.
     */
    private void handleCreateAlbumOk(Message msg) {

        Toast.makeText(mContext, "新建专辑成功", Toast.LENGTH_SHORT).show();
        if (createAlbumPopup != null && createAlbumPopup.isShowing()) {
            createAlbumPopup.dismiss();
        }

        if (collectPopupShowingButHidden) {
            //如果创建专辑之前，collectPopup是显示着的，此时需恢复collectPopup
            collectPopup.getContentView().setVisibility(View.VISIBLE);
            collectPopupShowingButHidden = false;
        }

        String title = msg.getData().getString("title");
        int topViewGroupId = msg.getData().getInt("topicId");
        // 新建专辑状态（仅新建，不收录；刷新专辑列表）
        if (collectPopup != null) {
            collectPopup.addNewAlbum(title, topViewGroupId, 0);
        }

        //移除我的专辑缓存
        removeMyAlbumCache();
    }

    /**
     * 移除"我的专辑"缓存
     */
    private void removeMyAlbumCache() {
        //清理我的专辑（是否已有收录标志更新）
        String loginUid = LoginManager.sharedManager().loginUid();
        FetchMyAlbumViewModel fetchMyAlbumViewModel = new FetchMyAlbumViewModel(null);
        String cacheName = fetchMyAlbumViewModel.getCacheName(loginUid, loginUid, 0, 10);
        Context context = mContext.getApplicationContext();
        ACache.get(context).remove(cacheName);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERM_SD_READ_EXIF) {
            readEXIF();
        } else if (requestCode == PERM_SD_SAVE_IMG) {
            saveImg();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERM_SD_READ_EXIF || requestCode == PERM_SD_SAVE_IMG) {
            PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms);
        }
    }

    /**
     * 活动id
     * */
    protected abstract int getActId();
}
