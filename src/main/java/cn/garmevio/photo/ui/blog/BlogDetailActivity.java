/*
 * Shows a vertically paged list of works, photo sets and rich posts, that are loaded one at a time
 * through BlogDetailViewModel and moved between with the pull-down and load-more gestures of a
 * SmartRefreshLayout. Every view model is built with the shared StaticHandler, and its results
 * come back as Message objects whose what code the handler routes to a private method here. The
 * adapter list starts with a blank WrapDetail placeholder; each loaded work is inserted just
 * before it, and the placeholder is dropped once a response reports no next work. workPageChange
 * picks the visible item by mCurWorkIndex, copies it into mDetailData and lets initPageData
 * repaint the top bar, bottom bar and like/collect state. The activity also drives liking,
 * collecting, reporting, deleting, the moderator settings menu, sharing, saving images from the
 * big-image viewer, and keeps in sync through a broadcast receiver and EventBus subscriptions.
 */
package cn.garmevio.photo.ui.blog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.config.sp.UserIndentifyConfig;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.event.CollectEvent;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailTypeBean;
import cn.garmevio.photo.data.model.blog.detail.UserIndentifyAndWorkInfoBean;
import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.share.blog.BlogShareManager;
import cn.garmevio.photo.share.card.BlogCardLayout;
import cn.garmevio.photo.share.card.BlogCardMananger;
import cn.garmevio.photo.ui.ad.AdSDK;
import cn.garmevio.photo.ui.ad.model.blog.BlogAdsItem;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.adapter.BlogDetailAdapter;
import cn.garmevio.photo.ui.blog.adapter.GreedoAdapter;
import cn.garmevio.photo.ui.blog.adapter.WorkListAdapter;
import cn.garmevio.photo.ui.blog.viewmodel.BlogDetailCommentsViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.BlogDetailViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.CancelEssenceWorkViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.CancelRecommentWorkViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.CreateEssenceWorkViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.CreateRecommentWorkViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.DeleteBlogViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.ReportViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.UserIndentifyAndWorkInfoViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.WorkToTopViewModel;
import cn.garmevio.photo.ui.collect.viewmodel.AddCollectWorkViewModel;
import cn.garmevio.photo.ui.collect.viewmodel.CancelCollectWorkViewModel;
import cn.garmevio.photo.ui.discover.viewmodel.LinkLabelDetailViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.photo.browse.CustomIndexProvider;
import cn.garmevio.photo.ui.photo.browse.SimpleLoader;
import cn.garmevio.photo.ui.photo.browse.ViewBlogPhotoActivity;
import cn.garmevio.photo.ui.photo.imagewatcher.ImageWatcher;
import cn.garmevio.photo.ui.reply.viewmodel.CommentDealViewModel;
import cn.garmevio.photo.ui.reply.viewmodel.FetchCommentViewModel;
import cn.garmevio.photo.ui.reply.wedge.popup.ReplyDialogFragment;
import cn.garmevio.photo.ui.school.bean.CommentListBean;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.bean.event.NotifyCommentChange;
import cn.garmevio.photo.ui.school.view.CommentContentDialog;
import cn.garmevio.photo.ui.school.view.CommentDialog;
import cn.garmevio.photo.ui.send.SendBlogActivity;
import cn.garmevio.photo.ui.send.SendRichActivity;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.utils.WindowUtils;
import cn.garmevio.photo.view.popup.BlogDetailSettingPopup;
import cn.garmevio.photo.view.popup.ReportPopup;
import cn.garmevio.photo.view.recyclerview.RecyclerViewWithoutTouch;
import cn.garmevio.photo.view.recyclerview.ViewPagerLayoutManager;
import cn.garmevio.photo.view.refresh.WorksRefreshFooter;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 作品详情（原图集详情）
 */
public class BlogDetailActivity extends BaseActivity implements View.OnClickListener, ReportPopup.OnReportItemOnClickListener, PopupWindow.OnDismissListener, SharePopupOnClickListener, BlogDetailAdapter.CallBack, PermissionsUtil.PermissionCallbacks, GreedoAdapter.OnItemClickListener, CustomIndexProvider.OnPageChangeListener, CommentDialog.IOnLongCommentListener, CommentContentDialog.IOnCommentContentInputListener {
    /**************************************static变量start***********************************************/
    private static final String TAG = "BlogDetailActivity";

    /**
     * Request code used both for opening the photo viewer and for editing a photo-set work;
     * onActivityResult ignores a RESULT_OK result that carries data for this code.
     */
    private static final int REQ_BROWSE_IMG = 0;

    /**
     * Request code for the storage permissions asked before the share popup; when they are
     * granted, onPermissionsGranted logs the share event and shows the full popup.
     */
    private static final int SD_CARD_PERMISSION = 3;
    /**
     * Request code whose grant makes onPermissionsGranted save the share card drawn in the
     * blogCardLayout view.
     */
    private final int PERM_SD_SAVE_IMG = 0x0d;
    /**
     * Request code used by clickSaveBlogImg when read permission is missing; on grant the image at
     * downLoadUri is saved.
     */
    private final int DOWNLOAD_IMG = 0x0e;
    /**
     * 作品Id
     */
    public static final String IN_WORK_ID = "in_work_id";
    /**
     * 学校id
     */
    public static final String IN_SCHOOL_ID = "in_school_id";
    /**
     * 作品类型
     */
    public static final String IN_WORK_TYPE = "in_work_type";
    /**
     * 用戶id
     * */
    public static final String IN_MEMBER_ID = "in_member_id";
    /**
     * 传参标记，详情接口类型
     */
    public static final String PARAMS_TYPE = "params_type";
    /**
     * 传参标记，详情接口分类
     */
    public static final String PARAMS_CATEGORY = "params_category";
    /**
     * 传参标记，第n页
     */
    public static final String PARAMS_START = "params_start";
    /**
     * 传参标记，每页x个
     */
    public static final String PARAMS_LENGTH = "params_length";

    /**
     * 传参标记：点评状态，默认-1
     */
    public static final String PARAMS_COMMENT_STATUS = "params_comment_status";

    /**是否查询老师推荐的作品，默认-1*/
    public static final String PARAMS_IS_TUTOR_RECMMEND = "params_is_tutor_recmmend";

    /**
     * Recommendation and pin type strings. Being final and initialised with literals, they are
     * constant variables, which lets toTopSuccess and the recommendation handlers use them as case
     * labels against the string echoed back in msg.obj.
     */
    private final String editorRecommend = "editor";
    private final String moderatorRecommend = "moderator";
    private final String regionRecommend = "region";
    /**
     * onClick passes the literals "top" and "untop" to WorkToTopViewModel, and these two fields
     * are matched against the value the success message carries.
     */
    private final String toTop = "top";
    private final String unTop = "untop";

    /**
     * 置顶入口显示
     */
    public static final String IS_TO_TOP_SHOW = "is_to_top_show";
    /**
     * 是否删除了作品
     */
    public static final String OUT_IS_DEL_BLOG = "out_is_del_blog";
    /**
     * URI of the image the big-image viewer is on, updated by onPageChange on every page switch
     * and read by saveImg.
     */
    private Uri downLoadUri;
    /**
     * 动态数据
     */
    private ArrayList<BlogDetailTypeBean> mItemData = new ArrayList<>();
    /**
     * Full-screen image viewer shown by showImageWatcher; back key hides it before the activity
     * can finish.
     */
    private ImageWatcher mImageWatcher;
    /**
     * Overlay holding the page counter and save button; made visible with the viewer and hidden on
     * viewer dismissal or back.
     */
    private View rltBigImgIndex;
    private TextView mTvPage;
    private TextView mTvSave;

    /**
     * 用于刷新的控件
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 作品列表
     */
    private RecyclerViewWithoutTouch mRvWorksContainer;
    /**
     * Holds one WrapDetail per loaded work plus the trailing blank placeholder; the item at
     * position mCurWorkIndex is the one on screen.
     */
    private WorkListAdapter mWorkListAdapter;
    /**
     * 当前作品索引
     */
    private int mCurWorkIndex = 0;
    /**
     * 分页起始位置
     */
    private int mParamsStart = 0;
    /**
     * 获取参数：每页上限
     */
    private int LENGHT = 30;
    /**
     * 老师点评入口
     */
    private TextView mTvTeacherComment;

    /*
     * 点赞数显示view
     * */
    private TextView mTvReplyCount;
    /*
     * 点赞状态的radiobutton
     * */
    private RadioButton rbBlogVote;
    /*
     * 收藏状态的radiobutton
     * */
    private RadioButton rbBlogCollect;
    /**************************************private static变量end***********************************************/

    /**************************************参数变量start***********************************************/

    /**
     * 从上次页面传过来的信息
     */
    private int mCurrentWorksId;
    /**
     * Author id of the work on screen, set by initPageData; compared with the logged-in uid to
     * enable owner-only menu entries and used for the chat screen.
     */
    private String mMemberId;
    /**
     * 1 for a photo set and 2 for a rich post; read from the intent first and then overwritten by
     * initPageData with the loaded work's type, so share managers built in initView keep the
     * intent value.
     */
    private int mWorksType;
    /**
     * Intent action; only "action_search_by_user" changes behaviour, in userWorkInfoSuccess where
     * it lets certification decide the pin entry.
     */
    private String mAction;

    /**是否有置顶入口  true显示 false不显示*/
    private boolean isToTopShow;
    /**
     * School id from IN_SCHOOL_ID, 0 when absent, forwarded unchanged with every detail request.
     */
    private int mSchoolId;
    /**点评状态，默认-1*/
    private int mCommentStatus;
    /**是否查询老师推荐作品*/
    private int isTutorRecmmend;
    /**作品详情接口类型*/
    private String mParamsType;
    /**数据类型*/
    private String mParamsCategory;
    /**
     * 当前作品数据
     */
    private WrapDetail mDetailData;
    /**
     * 当前作品序列中的位置
     */
    private int mIndexFromList;
    /**
     * 点赞状态
     */
    private boolean isLiked;
    /**
     * 管理员设置的状态
     */
    private boolean isEditorRecommend, isModeratorRecommend, isEssence, isPocoSiteRecomment;
    /**
     * 置顶
     * 0不是置顶作品 1是置顶作品
     */
    private int isTop;
    /**
     * 当前作品信息
     */
    private WorksInfo currentBlogItem;
    /**
     * 分享的View
     */
    private BlogShareManager mShareManager;
    /**
     * 分享截图的View
     */
    private BlogCardMananger blogCardMananger;
    /**
     * 转发和回复至多展示数量
     */
    public final static int MAX_REPLY_COUNT = 5;
    /**
     * 作品分页总数
     */
    private int mCurrentPageCount;
    /**
     * 下一个作品id
     */
    private int mNextWorksId;
    /**
     * Set to this activity at the start of onCreate, before initView uses it for resources and
     * dialogs.
     */
    private Activity mContext;
    /**
     * 顶部栏
     */
    private View mTopLayout;
    /**
     * 底部栏
     */
    private RelativeLayout mBottomRelativeLayout;
    /**
     * 是否已上报广告展示
     */
    private boolean hadTjShowAd;
    /**
     * Registered in onCreate for the vote-change action and unregistered in onDestroy.
     */
    private VoteChangeReceiver mVoteChangeReceiver;
    /**
     * Wait dialog shown while the identity query for the settings menu runs; dismissLoadingDialog
     * clears it only if it is still showing.
     */
    private Dialog mLoadingDialog;
    /**
     * Set by requestDataSuccess according to msg.arg1; a work is added to the list only when both
     * this flag and isHotCommentRequestSuccess are true, after which both go back to false.
     */
    private boolean isTopicCommentRequestSuccess;
    private boolean isHotCommentRequestSuccess;

    /**
     * Bottom-bar reply entry; its view tag is passed as the hint of the reply dialog.
     */
    private TextView etBlogDiscuss;
    private TextView btBlogShare;

    private View mContentNullLayout; // 内容为空时的界面
    private View mBlogHasDeletedLayout; // 作品不存在或不可查看时显示的图层
    private TextView mTvUnVisiableWorksTips;//不可查看的作品的提示
    /**
     * Top-right button opening the settings menu; hidden when the work is deleted, and also
     * disabled when it cannot be viewed.
     */
    private ImageView mMoreBtn;
    /*
     * 菜单中举报的popwindow
     * */
    private ReportPopup reportPopup;
    /*
     * 举报老师点评的popwindow
     * */
    private ReportPopup reportCommentPopup;
    /**
     * Rebuilt every time onClickBlogSetting runs, so userWorkInfoSuccess and the menu click cases
     * rely on that method having run first.
     */
    private BlogDetailSettingPopup settingPopup;
    /**
     * Wait dialog shown by showDialoge while a delete runs; dismissDialog nulls it once it has
     * been closed.
     */
    private Dialog deleteWorkLoadingDialog;
    /**
     * Dimming view passed to popups; onDismiss restores the window through
     * WindowUtils.recoverWindow.
     */
    private View mVPopBg;
    /**
     * Last teacher-comment dialog opened; it receives long-comment input and activity results
     * forwarded by this activity.
     */
    private CommentDialog mCommentDialog;

    /**
     * 投票ViewModel
     */
    private VoteViewModel mVoteViewModel;

    /**
     * 举报ViewModel
     */
    private ReportViewModel mReportViewModel;

    /**
     * 删除作品ViewModel
     */
    private DeleteBlogViewModel mDeleteBlogViewModel;

    /**
     * 作品详情ViewModel
     */
    private BlogDetailViewModel blogDetailViewModel;

    /**
     * Supplies the locally stored ad, opens ad clicks and reports show and click monitors.
     */
    private AdSDK mAdSDK;

    /**
     * 收藏作品ViewModel
     */
    private AddCollectWorkViewModel mAddCollectWorkViewModel;


    /**
     * 取消收藏作品ViewModel
     */
    private CancelCollectWorkViewModel mCancelCollectWorkViewModel;

    /**
     * 判断用户身份ViewModel
     */
    private UserIndentifyAndWorkInfoViewModel userIndentifyAndWorkInfoViewModel;


    /**
     * 创建推荐作品
     */
    private CreateRecommentWorkViewModel createRecommentWorkViewModel;


    /**
     * 取消推荐作品
     */
    private CancelRecommentWorkViewModel cancelRecommentWorkViewModel;


    /**
     * 创建精华作品
     */
    private CreateEssenceWorkViewModel createEssenceWorkViewModel;


    /**
     * 取消精华作品
     */
    private CancelEssenceWorkViewModel cancelEssenceWorkViewModel;


    /**
     * 作品置顶
     * 置顶
     * 取消置顶
     */
    private WorkToTopViewModel workToTopViewModel;


    /**
     * 老师点评点赞、取消点赞
     */
    private CommentDealViewModel mCommentDealViewModel;

    /**
     * Ad set by loadAdDataSuccess; stays null when AdSDK returns none, which makes adShow and
     * onClickAd return early.
     */
    private BlogAdsItem mAdData;

    /**
     * 权限申请通过
     *
     * @param requestCode 请求码
     * @param perms       申请的权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code decides what the grant unlocks: the share card save, the viewer image
        // save, or the share popup.
        if (requestCode == PERM_SD_SAVE_IMG) {
            BlogCardLayout shareView = findViewById(R.id.blogCardLayout);
            shareView.saveCard();
        } else if (requestCode == DOWNLOAD_IMG) {
            saveImg(downLoadUri);
        } else if (requestCode == SD_CARD_PERMISSION) {
            // Same statistics event and popup as the already-granted path in onClickMore, always
            // with justShow false.
            StatService.onEvent(mContext, "event/blog_detail_share", "作品详情-分享");
            showSharePopup(false);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For any of the three storage codes the helper is asked to handle permissions denied with
        // never-ask-again, giving the settings and cancel buttons.
        if (requestCode == SD_CARD_PERMISSION || requestCode == PERM_SD_SAVE_IMG || requestCode == DOWNLOAD_IMG) {
            PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                    getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms);
        }
    }

    @Override
    public void onPageChange(int total, int nowPage, Uri uri) {
        // nowPage is zero-based, so the second of five images shows "2/5".
        downLoadUri = uri;
        mTvPage.setText((nowPage + 1) + "/" + total);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; created
     * as a field on the main thread, it dispatches there, and onDestroy also clears its queue.
     */
    static class StaticHandler extends Handler {
        private WeakReference<Context> reference;

        public StaticHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only ever constructed with this activity, so the cast holds; a collected activity
            // makes the message a no-op.
            BlogDetailActivity activity = (BlogDetailActivity) reference.get();
            if (activity == null) {
                return;
            }

            // Each what code is routed to the method handling that view model result; several
            // codes only show a toast.
            switch (msg.what) {
                case 500:
                    activity.loadAdDataSuccess(msg);
                    break;
                case 1326:
                    activity.cancelRecommendSuccess(msg);
                    break;
                case 1332:
                    activity.toTopSuccess(msg);
                    break;
                case 1310:
                    activity.delBlogOK();
                    break;
                case 1311:
                    activity.delBlogFail(msg);
                    break;
                // A fresh network response and a cached response are handled alike by
                // requestDataSuccess.
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    activity.requestDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    activity.requestDataFail();
                    break;
                // A cache miss falls back to a network request through cacheDataFail.
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    activity.cacheDataFail();
                    break;
                case 910:
                    activity.addCollectSuccess();
                    break;
                case 911:
                    activity.addCollectFail(msg);
                    break;
                case 912:
                    activity.cancelCollectSuccess();
                    break;
                case 913:
                    activity.cancelCollectFail(msg);
                    break;
                case 1312:
                    activity.praiseOK(msg);
                    break;
                case 1313:
                    activity.praiseFail(msg);
                    break;
                case 1305:
                case 1320:
                    activity.informFail(msg);
                    break;
                // Report success for either report path shows the same toast without touching
                // activity state.
                case 1304:
                case 1319:
                    ToastUtil.getInstance().showShort("举报成功");
                    break;

                // Carries a SaveImageWatcherBean with the tapped view, its mapping and the image
                // list.
                case 3000:
                    activity.showImageWatcher(msg);
                    break;
                case 1321:
                    activity.workInfoCannotVisit(msg);
                    break;
                case 1322:
                    activity.userWorkInfoSuccess(msg);
                    break;
                // Only closes the loading dialog.
                case 1323:
                    activity.dismissLoadingDialog();
                    break;
                case 1324:
                    activity.createRecommendSuccess(msg);
                    break;
                case 1325:
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                case 1327:
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                case 1328:
                    ToastUtil.getInstance().showShort("已设为精华作品");
                    break;
                case 1329:
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                case 1330:
                    ToastUtil.getInstance().showShort("已取消精华作品");
                    break;
                case 1331:
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                case 1333:
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                // Any unlisted code, including 501 sent by loadAdData when no ad exists, is
                // ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 置顶成功
     *
     * @param msg
     */
    private void toTopSuccess(Message msg) {
        // msg.obj is the type string given to WorkToTopViewModel; "top" shows the pinned toast and
        // "untop" the unpinned one. isTop itself is only refreshed by userWorkInfoSuccess.
        String type = (String) msg.obj;
        switch (type) {
            case toTop:
                ToastUtil.getInstance().showShort("置顶成功");
                break;
            case unTop:
                ToastUtil.getInstance().showShort("取消置顶成功");
                break;
        }
    }

    /**
     * 取消推荐成功
     *
     * @param msg
     */
    private void cancelRecommendSuccess(Message msg) {
        // A null or empty type returns before the switch; the type echoed back picks which of the
        // three cancellation toasts appears.
        String type = (String) msg.obj;
        if (TextUtils.isEmpty(type)) return;
        switch (type) {
            case moderatorRecommend:
                ToastUtil.getInstance().showShort("已取消版主推荐");
                break;
            case editorRecommend:
                ToastUtil.getInstance().showShort("已取消编辑推荐");
                break;
            case regionRecommend:
                ToastUtil.getInstance().showShort("已取消站长推荐");
                break;

        }
    }

    /**
     * 创建推荐成功
     *
     * @param msg
     */
    private void createRecommendSuccess(Message msg) {
        // Mirrors cancelRecommendSuccess: the echoed type selects the moderator, editor or
        // site-master toast.
        String type = (String) msg.obj;
        if (TextUtils.isEmpty(type)) return;
        switch (type) {
            case moderatorRecommend:
                ToastUtil.getInstance().showShort("已设为版主推荐");
                break;
            case editorRecommend:
                ToastUtil.getInstance().showShort("已设为编辑推荐");
                break;
            case regionRecommend:
                ToastUtil.getInstance().showShort("已设为站长推荐");
                break;
        }
    }


    /**
     * 查询用户信息和作品信息成功
     *
     * @param msg
     */
    private void userWorkInfoSuccess(Message msg) {
        // Closes the loader, configures the pin entry, caches the work's recommendation flags for
        // onClick and opens the menu.
        dismissLoadingDialog();
        String uid = LoginManager.sharedManager().loginUid();
        UserIndentifyAndWorkInfoBean bean = (UserIndentifyAndWorkInfoBean) msg.obj;
        UserIndentifyAndWorkInfoBean.WorksRecommendInfo works_recommend_info = bean.getWorks_recommend_info();
        List<UserIndentifyAndWorkInfoBean.CertifyListBean> certify_list = bean.getCertify_list();
        // show turns false on the first organization or brand certification. Example: an author
        // with a brand certification opened from "action_search_by_user" passes false; every other
        // path passes true.
        boolean show = true;
        if (certify_list != null) {
            for (int i = 0; i < certify_list.size(); i++) {
                String certify_type = certify_list.get(i).getCertify_type();
                if ("organization".equals(certify_type) || "brand".equals(certify_type)) {
                    show = false;
                    break;
                }
            }
            if ("action_search_by_user".equals(mAction)) {
                settingPopup.dissmissSetTop(show);
            } else {
                settingPopup.dissmissSetTop(true);
            }
        } else {
            settingPopup.dissmissSetTop(true);
        }

        // A viewer who is not the author always gets true, overriding a false chosen above.
        if (!uid.equals(mMemberId)) {
            //如果用户id不一样，就不显示
            settingPopup.dissmissSetTop(true);
        }
        // The server marks each role with 1; any other value counts as not set.
        boolean is_editor = bean.getIs_editor() == 1;
        boolean is_moderator = bean.getIs_moderator() == 1;
        boolean is_pocosite_master = bean.getIs_pocosite_master() == 1;
        int moderator_works_category = bean.getModerator_works_category();
        int site_id = bean.getSite_id();

        int category = works_recommend_info.getCategory();
        int works_site_id = works_recommend_info.getWorks_site_id();
        int moderator_recommend_user_id = works_recommend_info.getModerator_recommend_user_id();
        int region_recommend_user_id = works_recommend_info.getRegion_recommend_user_id();
        int essence_recommend_user_id = works_recommend_info.getEssence_recommend_user_id();
        int editor_recommend_user_id = works_recommend_info.getEditor_recommend_user_id();

        // Cached so the settings clicks in onClick know whether each entry should create or
        // cancel; isTop keeps the raw 0 or 1.
        isEditorRecommend = works_recommend_info.getIs_editor_recommend() == 1;
        isModeratorRecommend = works_recommend_info.getIs_moderator_recommend() == 1;
        isEssence = works_recommend_info.getIs_essence() == 1;
        isPocoSiteRecomment = works_recommend_info.getIs_region_recommend() == 1;
        isTop = works_recommend_info.getIs_top();
        // The popup receives the viewer's roles, the work's recommendation state and the ids of
        // whoever set each recommendation, plus the uid for comparison.
        settingPopup.setAttr(is_moderator, is_editor,
                is_pocosite_master, moderator_works_category,
                site_id, category, works_site_id,
                isModeratorRecommend, isPocoSiteRecomment,
                isEditorRecommend, isEssence,
                moderator_recommend_user_id,
                region_recommend_user_id,
                essence_recommend_user_id,
                editor_recommend_user_id, uid, isTop);
        settingPopup.showPopupWindow(mRefreshLayout, mVPopBg);
    }

    /**
     * 显示图片浏览器
     *
     * @param msg
     */
    private void showImageWatcher(Message msg) {
        // Switches the viewer out of work-info mode, reveals the index overlay, then opens at the
        // tapped image.
        SaveImageWatcherBean imageWatcherBean = (SaveImageWatcherBean) msg.obj;
        mImageWatcher.setIsWorkInfo(false);
        rltBigImgIndex.setVisibility(View.VISIBLE);
        mImageWatcher.show(imageWatcherBean.getImageView(), imageWatcherBean.getMapping(), imageWatcherBean.getDataList());

    }

    /**
     * 取消收藏作品失败
     *
     * @param msg
     */
    private void cancelCollectFail(Message msg) {
        ServerMsgToast.show((String) msg.obj);
    }

    /**
     * 收藏作品失败
     *
     * @param msg
     */
    private void addCollectFail(Message msg) {
        ServerMsgToast.show((String) msg.obj);
    }

    /**
     * 举报失败！
     *
     * @param msg
     */
    private void informFail(Message msg) {
        ServerMsgToast.show((String) msg.obj);
    }

    /**
     * @Description: 缓存作品详情信息失败
     */
    private void cacheDataFail() {
        if (mRefreshLayout == null) {
            return;
        }
        requestData(false, false);
    }

    /**
     * 取消收藏作品成功
     */
    private void cancelCollectSuccess() {
        // Updates the model, the bottom-bar button and the visible card, so all three agree that
        // the work is no longer collected.
        mDetailData.getWorksInfo().setVisitorCollectStatus(0);
        rbBlogCollect.setSelected(false);
        // 通知adapter局部刷新
        WorkListAdapter.ViewHolder vh = (WorkListAdapter.ViewHolder) mRvWorksContainer.findViewHolderForAdapterPosition(mCurWorkIndex);
        vh.cancelCollectSuccess();
    }

    /**
     * 收藏作品成功
     */
    private void addCollectSuccess() {
        // Same three updates as cancelCollectSuccess with status 1.
        mDetailData.getWorksInfo().setVisitorCollectStatus(1);
        rbBlogCollect.setSelected(true);
        // 通知adapter局部刷新
        WorkListAdapter.ViewHolder vh = (WorkListAdapter.ViewHolder) mRvWorksContainer.findViewHolderForAdapterPosition(mCurWorkIndex);
        vh.addCollectSuccess();
    }

    /**
     * @Description: 加载广告数据
     */
    private void loadAdDataSuccess(Message msg) {
        // Kept in mAdData for click and show reporting, and handed to the adapter to draw.
        mAdData = (BlogAdsItem) msg.obj;
        // 显示广告
        mWorkListAdapter.setAdData(mAdData);
    }

    /**
     * 删除作品失败
     *
     * @param msg
     */
    private void delBlogFail(Message msg) {
        dismissDialog();
        ServerMsgToast.show((String) msg.obj);
    }

    /**
     * 删除作品OK
     */
    private void delBlogOK() {
        // Closes the delete wait dialog, then returns RESULT_OK with OUT_IS_DEL_BLOG true so the
        // caller can react before this screen finishes.
        dismissDialog();
        ToastUtil.getInstance().showShort("删除成功");
        Intent intent = new Intent(mContext, BlogDetailActivity.class);
        intent.putExtra(OUT_IS_DEL_BLOG, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 点赞成功
     */
    private void praiseOK(Message msg) {
        // onClickVote sent "like" or "unlike" from the current isLiked, so success flips it.
        // Example: 4 likes and a like gives 5; unliking from 1 gives 0, which hides the counter.
        isLiked = !isLiked;
        WorksInfo uzBlogDetail = mDetailData.getWorksInfo();
        if (isLiked) {
            rbBlogVote.setSelected(true);
            // 点赞加一
            int cnt = uzBlogDetail.getLikeCount();
            uzBlogDetail.setLikeCount(++cnt);
            currentBlogItem.setLikeCount(cnt);
            mTvReplyCount.setText(cnt + "");
            mTvReplyCount.setVisibility(View.VISIBLE);
        } else {
            rbBlogVote.setSelected(false);
            // 点赞减一
            int cnt = uzBlogDetail.getLikeCount();
            uzBlogDetail.setLikeCount(--cnt);
            currentBlogItem.setLikeCount(cnt);
            if (cnt > 0) {
                mTvReplyCount.setText(cnt + "");
                mTvReplyCount.setVisibility(View.VISIBLE);
            } else {
                mTvReplyCount.setVisibility(View.INVISIBLE);
            }
        }
        // Posting a LikeEvent lets other EventBus subscribers update the same work.
        postLikeEvent(uzBlogDetail.getWorksId(), isLiked);

        // 通知adapter局部刷新
        WorkListAdapter.ViewHolder vh = (WorkListAdapter.ViewHolder) mRvWorksContainer.findViewHolderForAdapterPosition(mCurWorkIndex);
        // The visible card gets the new state and count so the inline like control matches the
        // bottom bar.
        vh.praiseOK(isLiked, uzBlogDetail.getLikeCount());
    }

    /**
     * 点赞失败
     *
     * @param msg
     */
    private void praiseFail(Message msg) {
        ServerMsgToast.show((String) msg.obj);
    }


    /**
     * 作品id和赞状态
     *
     * @param id
     * @param isLiked
     */
    private void postLikeEvent(int id, boolean isLiked) {
        LikeEvent ve = new LikeEvent(id, isLiked);
        EventBus.getDefault().post(ve);
    }

    /**
     * 新的请求成功
     */
    private void requestDataSuccess(Message msg) {
        // Re-enables load more, which onLoadMore and requestDataFail turn off.
        mRefreshLayout.setEnableLoadMore(true);

        // arg1 tells which comment request finished; each message also replaces mDetailData with
        // its WrapDetail.
        if (msg.arg1 == BlogDetailCommentsViewModel.TOPIC_COMMENT_TAG) {
            isTopicCommentRequestSuccess = true;
        } else if (msg.arg1 == FetchCommentViewModel.HOT_TOPIC_COMMENT_TAG) {
            isHotCommentRequestSuccess = true;
        }

        mDetailData = (WrapDetail) msg.obj;
        mTopLayout.setVisibility(View.VISIBLE);
        // The bottom bar stays invisible until initPageData, run from workPageChange, shows it for
        // a real work.
        mBottomRelativeLayout.setVisibility(View.INVISIBLE);

        if (isHotCommentRequestSuccess && isTopicCommentRequestSuccess) {
            //数据全都加载成功
            mWorkListAdapter.addData(mWorkListAdapter.getItemCount() - 1, mDetailData);

            // Pointer and page count drive onLoadMore's decision to advance mParamsStart.
            mIndexFromList = mDetailData.getNowWorksPagePointer();
            mCurrentPageCount = mDetailData.getWorksPageCount();

            // 重置请求完成标志
            isHotCommentRequestSuccess = false;
            isTopicCommentRequestSuccess = false;
            mRefreshLayout.finishLoadMore();

            // 没有下一个作品时移除空白数据
            if (mDetailData.getNextWorks() == null || mDetailData.getNextWorks().getWorks_id() == 0) {
                // After the insert the last index is the placeholder, so with no next work it is
                // dropped and later load-more pulls only show the no-more toast.
                mWorkListAdapter.getWorksList().remove(mWorkListAdapter.getItemCount() - 1);
            }

            // Deferred by 300 ms, this scrolls to mCurWorkIndex, which onLoadMore already moved to
            // the slot the new work now occupies, and repaints the bars from it.
            mRvWorksContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    workPageChange(mCurWorkIndex);
                }
            }, 300);
        }
    }

    /**
     * 单个作品详情
     */
    private void initPageData() {
        // The placeholder has no work data, so paging onto it leaves the bars as they are.
        if (mDetailData.isBlankData()){
            return;
        }
        WorksInfo workInfo = mDetailData.getWorksInfo();
        // 没有作品详情，或图集作品id小于0时显示空页面
        if (mDetailData.getWorksInfo() == null || workInfo.getWorksId() < 0 && mWorksType == 1) {
            mContentNullLayout.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.GONE);
            mBottomRelativeLayout.setVisibility(View.GONE);
            return;
        }
        mContentNullLayout.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.VISIBLE);
        mBottomRelativeLayout.setVisibility(View.VISIBLE);
        // A work id of 0 shows the deleted overlay and hides the more button.
        if (mDetailData.getWorksInfo() != null && workInfo.getWorksId() == 0) {
            mBlogHasDeletedLayout.setVisibility(View.VISIBLE);
            mMoreBtn.setVisibility(View.INVISIBLE);
        } else {
            mBlogHasDeletedLayout.setVisibility(View.GONE);
        }

        if (currentBlogItem == null) {
            currentBlogItem = new WorksInfo();
        }

        mCurrentWorksId = workInfo.getWorksId();
        // 0 means no next work; requestData(…, true) sends this id.
        mNextWorksId = mDetailData.getNextWorks() != null ? mDetailData.getNextWorks().getWorks_id() : 0;
        mMemberId = workInfo.getUserId();
        // The like and collect statuses are converted with StatusParse before driving the selected
        // state of the two buttons.
        isLiked = StatusParse.parse(workInfo.getVisitorLikeStatus());
        // The count text is always set but shown only when positive, matching praiseOK's handling
        // of zero.
        if (workInfo.getLikeCount() > 0) {
            mTvReplyCount.setText(workInfo.getLikeCount() + "");
            mTvReplyCount.setVisibility(View.VISIBLE);
        } else {
            mTvReplyCount.setText(workInfo.getLikeCount() + "");
            mTvReplyCount.setVisibility(View.INVISIBLE);
        }
        // 点赞？收藏标志
        rbBlogVote.setSelected(isLiked);
        boolean hasCollected = StatusParse.parse(workInfo.getVisitorCollectStatus());
        rbBlogCollect.setSelected(hasCollected);

        // 设置数据
        mItemData.clear();
        // From here currentBlogItem is the same object as the work info inside mDetailData.
        currentBlogItem = workInfo;

        // 判断为哪一种数据类型，该接口包装图集和图文
        int type = workInfo.getWorksType();

        // 处理界面上的标题栏
        if (type == 1) {
            // 图集
            ((TextView) findViewById(R.id.title_tv)).setText("作品详情");
        } else if (type == 2) {
            ((TextView) findViewById(R.id.title_tv)).setText("博文详情");
        }

        // Later logic, such as the scroll listener and requestDataFail, follows the loaded work's
        // type, not the intent's.
        mWorksType = type;

        if (type == 2) {
            // 如果为博文详情，则始终显示底部布局
            mBottomRelativeLayout.setVisibility(View.VISIBLE);
        }

        // The teacher-comment entry shows only when the visitor comment info exists and has a
        // non-zero school id.
        CommentListBean commentListBean = mDetailData.getCommentListBean();
        if (commentListBean == null
                || commentListBean.getVisitor_school_works_comment_info() == null
                || commentListBean.getVisitor_school_works_comment_info().getSchool_id() == 0) {
            //提示无点评
            mTvTeacherComment.setVisibility(View.GONE);
        } else {
            mTvTeacherComment.setVisibility(View.VISIBLE);
        }
    }

    private void workInfoCannotVisit(Message msg) {
        // Stops any refresh animation, then replaces the list and bottom bar with the overlay
        // showing the server's tip text.
        mRefreshLayout.finishRefresh();
        mBlogHasDeletedLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        mBottomRelativeLayout.setVisibility(View.GONE);
        mMoreBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setEnabled(false);
        String tips = (String) msg.obj;
        mTvUnVisiableWorksTips.setText(tips);

    }

    /**
     * 授权回调时的刷新
     *
     */
    private void requestLogin(int resultCode) {
        // Only a successful login reloads; requestData(true, …) also clears the list and resets
        // the index.
        switch (resultCode) {
            case Activity.RESULT_OK:
                requestData(true, false);
                break;
            default:
                break;
        }
    }

    /**
     * 新的请求失败
     */
    private void requestDataFail() {
        // Load more stays off until a later success re-enables it.
        mRefreshLayout.setEnableLoadMore(false);
        ToastUtil.getInstance().showShort("网络不给力！");
        //这里只有获取不到作品详情才显示空页面
        if (mWorkListAdapter.getItemCount() <= 1 && mWorksType == 1) {
            mContentNullLayout.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.GONE);
            mBottomRelativeLayout.setVisibility(View.GONE);
        } else {
            mContentNullLayout.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomRelativeLayout.setVisibility(View.VISIBLE);
        }

        //提前结束刷新状态
        mRefreshLayout.finishRefresh();
    }

    /**************************************系统方法和回调start***********************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getLastIntent must run before initView, which reads mWorksType for the title, ad and
        // share managers and sends the first request with the intent parameters.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_blog_detail);
        getLastIntent();
        initView();
        IntentFilter filter = new IntentFilter();
        // Vote changes from elsewhere arrive on this action and are handled by VoteChangeReceiver.
        filter.addAction("android.intent.action.VOTE_CHANGE");
        mVoteChangeReceiver = new VoteChangeReceiver();
        registerReceiver(mVoteChangeReceiver, filter);
        // Registration enables the three @Subscribe methods; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }


    /**
     * Field initialisers run during construction, so the handler exists before initView hands it
     * to every view model.
     */
    public StaticHandler mHandler = new StaticHandler(this);

    @Override
    public void onResume() {
        setPageName("homepage.activity.WorksDetailShowActivity");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver, drops pending handler messages and delayed runnables such as
        // the keyboard pop-ups, and leaves EventBus so no callback reaches a destroyed activity.
        super.onDestroy();
        unregisterReceiver(mVoteChangeReceiver);
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Bottom bar, settings menu, share popup and image-viewer clicks all arrive here by view
        // id.
        switch (v.getId()) {
            case R.id.back_btn:
                onClickBack();// 返回
                break;
            case R.id.blog_share:
                onClickMore(false);// 分享
                break;
            case R.id.blog_text_ok:
                onClickVote(); // 点赞
                break;
            case R.id.blog_text_collect: // 收藏
                onClickCollect();
                break;

            case R.id.blog_text_appriase: // 回复
                // The bottom-bar reply targets the work itself, and true makes the keyboard open
                // after a delay; the hint comes from the view tag.
                onClickToReply(true, false, 0, null, 0, (String) v.getTag());
                break;

            case R.id.poco_workdetail_replay_search_text: // 查看全部评论
                onClickSearchText((String) v.getTag());
                break;

            case R.id.adBanner: // 点击广告Banner
                onClickAd(v);
                break;

            case R.id.share_delete: // 删除
                onClickDelete();
                break;
            // Settings menu entries close the popup and its dim background before acting.
            case R.id.tv_setting_delete:
                settingPopup.dismissPopupWindow(mVPopBg);
                onClickDelete();
                break;
            case R.id.share_report: // 举报
                onClickReport();
                break;

            case R.id.item_blog_labels_text://标签
                onClickLabels(v);
                break;

            case R.id.tv_setting_report:
                settingPopup.dismissPopupWindow(mVPopBg);
                onClickReport();
                break;

            case R.id.share_mail: // 私信
                onClickSendLetter();
                break;


            case R.id.right_img_btn: // 作品设置
                onClickBlogSetting();
                break;
            case R.id.tv_edit:
                settingPopup.dismissPopupWindow(mVPopBg);
                onClickEditblog();
                break;

            case R.id.tv_region:
                settingPopup.dismissPopupWindow(mVPopBg);
                // Each recommendation entry toggles: cancel when the cached flag is set, otherwise
                // create. The type string comes back in msg.obj and picks the toast, e.g. a set
                // editor flag sends a cancel for "editor".
                if (isPocoSiteRecomment) {
                    //取消
                    cancelRecommentWorkViewModel.fetch(mCurrentWorksId, "region");
                } else {
                    //添加
                    createRecommentWorkViewModel.fetch(mCurrentWorksId, "region");
                }
                break;
            case R.id.tv_editor:
                settingPopup.dismissPopupWindow(mVPopBg);
                if (isEditorRecommend) {
                    //取消
                    cancelRecommentWorkViewModel.fetch(mCurrentWorksId, "editor");
                } else {
                    //添加
                    createRecommentWorkViewModel.fetch(mCurrentWorksId, "editor");
                }
                break;
            case R.id.tv_moderator:
                settingPopup.dismissPopupWindow(mVPopBg);
                if (isModeratorRecommend) {
                    //取消
                    cancelRecommentWorkViewModel.fetch(mCurrentWorksId, "moderator");
                } else {
                    //添加
                    createRecommentWorkViewModel.fetch(mCurrentWorksId, "moderator");
                }
                break;
            case R.id.tv_essence:
                settingPopup.dismissPopupWindow(mVPopBg);
                if (isEssence) {
                    //取消精华作品
                    cancelEssenceWorkViewModel.fetch(mCurrentWorksId);
                } else {
                    //添加精华作品
                    createEssenceWorkViewModel.fetch(mCurrentWorksId);
                }
                break;
            case R.id.tv_to_top:
                settingPopup.dismissPopupWindow(mVPopBg);
                // isTop of 1 sends "untop", anything else sends "top".
                if (isTop == 1) {
                    workToTopViewModel.fetch(mCurrentWorksId, "untop");
                } else {
                    workToTopViewModel.fetch(mCurrentWorksId, "top");
                }
                break;
            // Save button of the big-image viewer overlay.
            case R.id.tv_save:
                clickSaveBlogImg();
                break;
            case R.id.tv_teacher_comment:
                onClickComment();
                break;


            default:
                break;
        }
    }

    private void onClickComment() {
        // The dialog gets the visitor's comment info, or null when there is no comment list, and
        // this activity as its long-comment listener; it drops down under the top bar.
        mCommentDialog = new CommentDialog(this
                , mDetailData.getCommentListBean() != null ?
                mDetailData.getCommentListBean().getVisitor_school_works_comment_info() : null
                , mCurrentWorksId, this);
        mCommentDialog.showAsDropDown(findViewById(R.id.top), 0, 0, 0);
    }

    /**
     * 跳转编辑作品
     */
    private void onClickEditblog() {
        // Photo sets open SendBlogActivity in edit mode under REQ_BROWSE_IMG; rich posts open
        // SendRichActivity under code 1, which onActivityResult treats as a finished upload.
        int worksType = mDetailData.getWorksInfo().getWorksType();
        if (worksType == 1) {
            Intent intent = new Intent(BlogDetailActivity.this, SendBlogActivity.class);
            WorksInfo worksInfo;
            if (mDetailData != null) {
                worksInfo = mDetailData.getWorksInfo();
                intent.setAction("action_edit");
                intent.putExtra("worksInfo", worksInfo);
            }
            startActivityForResult(intent, REQ_BROWSE_IMG);
        } else if (worksType == 2) {
            Intent intent = new Intent(BlogDetailActivity.this, SendRichActivity.class);
            if (mDetailData != null) {
                intent.putExtra("worksInfo", mDetailData.getWorksInfo());
            }
            int REQ_EDIT_BLOG = 1;
            startActivityForResult(intent, REQ_EDIT_BLOG);
        }
    }

    /**************************************系统方法和回调end***********************************************/

    /**************************************私有方法和回调start***********************************************/

    /**
     * 初始化View
     */
    private void initView() {
        // Order matters: the recycler and image viewer are built before the buttons, every view
        // model gets mHandler, and the first request goes out last, once the adapter exists.
        mTopLayout = findViewById(R.id.top);
        mBottomRelativeLayout = findViewById(R.id.blog_bottom_layout);
        // Hidden until a work loads, so an empty bar never shows.
        mBottomRelativeLayout.setVisibility(View.INVISIBLE);
        initRv();
        initImageWatcher();
        mVPopBg = findViewById(R.id.v_pop_bg);

        // 返回
        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // 分享、发表评论
        btBlogShare = findViewById(R.id.blog_share);
        btBlogShare.setOnClickListener(this);
        etBlogDiscuss = findViewById(R.id.blog_text_appriase);
        etBlogDiscuss.setOnClickListener(this);

        mTvTeacherComment = findViewById(R.id.tv_teacher_comment);
        mTvTeacherComment.setOnClickListener(this);
        // 点赞数
        mTvReplyCount = findViewById(R.id.tv_reply_count);

        // 点赞
        rbBlogVote = findViewById(R.id.blog_text_ok);
        DrawableUtis.setLeftDrawable(rbBlogVote, mContext.getResources(), R.drawable.blog_like_selector);
        rbBlogVote.setOnClickListener(this);
        // 收藏
        rbBlogCollect = findViewById(R.id.blog_text_collect);
        DrawableUtis.setLeftDrawable(rbBlogCollect, mContext.getResources(), R.drawable.blog_collect_sel);
        rbBlogCollect.setOnClickListener(this);

        // 作品设置
        mMoreBtn = findViewById(R.id.right_img_btn);
        mMoreBtn.setOnClickListener(this);
        mMoreBtn.setImageResource(R.drawable.icon_more);

        mContentNullLayout = findViewById(R.id.poco_content_null_include);

        mBlogHasDeletedLayout = findViewById(R.id.blog_has_deleted);
        mTvUnVisiableWorksTips = mBlogHasDeletedLayout.findViewById(R.id.content_null_text);

        // 初始化分享View
        mShareManager = new BlogShareManager(this, mWorksType, mWorksType == 1 ? "photodetail_share" : "essay");
        mShareManager.setPopupOnClickListener(this);

        //初始化投票ViewModel
        mVoteViewModel = new VoteViewModel(mHandler);

        //初始化举报ViewModel
        mReportViewModel = new ReportViewModel(mHandler);

        //初始化删除作品ViewModel
        mDeleteBlogViewModel = new DeleteBlogViewModel(mHandler);

        //初始化作品详情ViewModel
        blogDetailViewModel = new BlogDetailViewModel(mHandler);

        //初始化收藏作品ViewModel
        mAddCollectWorkViewModel = new AddCollectWorkViewModel(mHandler);

        //初始化取消收藏作品ViewModel
        mCancelCollectWorkViewModel = new CancelCollectWorkViewModel(mHandler);

        //初始化判断用户身份ViewModel
        userIndentifyAndWorkInfoViewModel = new UserIndentifyAndWorkInfoViewModel(mHandler);

        //初始化推荐作品
        createRecommentWorkViewModel = new CreateRecommentWorkViewModel(mHandler);
        //初始化取消推荐作品
        cancelRecommentWorkViewModel = new CancelRecommentWorkViewModel(mHandler);

        //初始化创建精华作品
        createEssenceWorkViewModel = new CreateEssenceWorkViewModel(mHandler);
        //初始化取消精华作品
        cancelEssenceWorkViewModel = new CancelEssenceWorkViewModel(mHandler);

        //初始化作品置顶
        workToTopViewModel = new WorkToTopViewModel(mHandler);

        //初始化老师点评点赞、取消点赞
        mCommentDealViewModel = new CommentDealViewModel(mHandler);

        //初始化广告
        mAdSDK = new AdSDK();

        //初始化举报Popup操作
        reportPopup = new ReportPopup(this, -1, -1, 2);
        reportPopup.setReportItemOnClickListener(this);
        reportPopup.setOnDismissListener(this);

        //初始化举报Popup操作
        reportCommentPopup = new ReportPopup(this, 1);
        reportCommentPopup.setReportItemOnClickListener(this);
        reportCommentPopup.setOnDismissListener(this);


        // Drives the share card drawn in the blogCardLayout view; onKeyDown closes it first on any
        // key.
        blogCardMananger = new BlogCardMananger(this, mWorksType, mWorksType == 1 ? "photodetail_share" : "essay", (BlogCardLayout) findViewById(R.id.blogCardLayout));

        // 标题
        if (mWorksType == 1) {
            // 图集
            ((TextView) findViewById(R.id.title_tv)).setText("作品详情");
            // Ads are loaded for photo sets and for an unknown type 0, but not for rich posts.
            loadAdData();
        } else if (mWorksType == 2) {
            ((TextView) findViewById(R.id.title_tv)).setText("博文详情");

        } else {
            loadAdData();
        }

        // 开始请求数据
        requestData(false, false);
    }

    private void initRv() {
        mRvWorksContainer = (RecyclerViewWithoutTouch) findViewById(R.id.rv_works_container);
        DefaultItemAnimator animator = (DefaultItemAnimator) mRvWorksContainer.getItemAnimator();
        // Without change animations, notifyItemChanged from notifyCommentChange rebinds the card
        // without the default cross-fade.
        animator.setSupportsChangeAnimations(false);

        // 竖直方向
        mRvWorksContainer.setLayoutManager(new ViewPagerLayoutManager(BlogDetailActivity.this, 1));

        mWorkListAdapter = new WorkListAdapter(this, mBottomRelativeLayout, this,
                this, new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom-bar visibility follows scrolling only for photo sets, comparing the
                // viewport bottom, scrollY plus the scroll view height, with the card's own bottom
                // layout.
                if (mWorksType != 1) {
                    // 博文类型始终显示底部栏
                    return;
                }

                WorkListAdapter.ViewHolder vh = (WorkListAdapter.ViewHolder) mRvWorksContainer.findViewHolderForAdapterPosition(mCurWorkIndex);

                int nsvH = v.getHeight();

                if (vh == null) {
                    return;
                }

                View layoutBottomBar = vh.getBottomLayout();
                if (layoutBottomBar == null) {
                    return;
                }

                // 作品内底部布局的位置
                int tvBottomBarTop = layoutBottomBar.getTop();
                int tvBottomBarBottom = layoutBottomBar.getBottom();

                // For the last work the bar depends only on position. Example: height 1800, layout
                // top 3000; at scrollY 1300 the viewport bottom is 3100, so the bar hides; at 1100
                // it is 2900 and the bar shows.
                if (mDetailData.getNextWorks() == null || mDetailData.getNextWorks().getWorks_id() == 0) {
                    // 滚动到作品内底部布局时隐藏底部栏
                    if (scrollY + nsvH > tvBottomBarTop) {
                        mBottomRelativeLayout.setVisibility(View.GONE);
                    } else {
                        mBottomRelativeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (oldScrollY < scrollY && scrollY + nsvH > tvBottomBarTop) {
                    // 上滑到作品内底部布局时隐藏底部栏
                    mBottomRelativeLayout.setVisibility(View.GONE);
                } else if (scrollY < oldScrollY && scrollY + nsvH <= tvBottomBarBottom) {
                    // 下滑离开作品内底部布局时显示底部栏
                    mBottomRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                WorkListAdapter.ViewHolder vh = (WorkListAdapter.ViewHolder) mRvWorksContainer.findViewHolderForAdapterPosition(mCurWorkIndex);
                if (vh == null) {
                    return;
                }
                NestedScrollView nsvContainer = vh.getNsvContainer();
                View layoutBottomBar = vh.getBottomLayout();
                // needGlobal limits this check to the first layout pass after each page change;
                // workPageChange sets it again.
                if (nsvContainer == null || layoutBottomBar == null || !needGlobal) {
                    return;
                }
                needGlobal = false;

                // A card whose bottom layout starts above the fixed bar is short enough that the
                // fixed bar is hidden at once.
                if (layoutBottomBar.getTop() < mBottomRelativeLayout.getTop()) {
                    mBottomRelativeLayout.setVisibility(View.GONE);
                } else {
                    mBottomRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        WorksRefreshFooter footer = (WorksRefreshFooter) findViewById(R.id.footer);
        mWorkListAdapter.setFooter(footer);
        mWorkListAdapter.setCallBack(this);
        mRvWorksContainer.setAdapter(mWorkListAdapter);
        // Seeds the placeholder that load more and requestDataSuccess rely on.
        mWorkListAdapter.addData(new WrapDetail(true));

        // 刷新、分页加载
        mRefreshLayout = findViewById(R.id.pull_refresh_listview);
        // The next work loads only on an explicit pull up, not when the list reaches its end.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 统计
                UmengUtils.photodetailsNext(BlogDetailActivity.this);

                boolean hasNextWorks = mDetailData.getNextWorks() != null && mDetailData.getNextWorks().getWorks_id() != 0;
                // The last list item decides the branch: a placeholder means a new work must be
                // fetched.
                WrapDetail virtualData = (WrapDetail) mWorkListAdapter.getWorksList().get(mWorkListAdapter.getItemCount() - 1);
                if (virtualData.isBlankData()) {
                    // Example: LENGHT 30, pointer 29 and page count 30 make 29 + 1 equal 30, so
                    // mParamsStart goes from 0 to 30 for the next fetch.
                    if (mIndexFromList + 1 == mCurrentPageCount) {
                        //当前页是最后一页则将start更新到下一页
                        mParamsStart += LENGHT;
                    }
                    mRefreshLayout.finishLoadMore();
                    mTopLayout.setVisibility(View.GONE);
                    // 切换到末尾的空白数据并请求下一个作品
                    mCurWorkIndex++;
                    workPageChange(mCurWorkIndex);
                    mRefreshLayout.setEnableLoadMore(false);

                    boolean isNextData = true;
                    requestData(false, isNextData);
                } else if (!hasNextWorks) {
                    ToastUtil.getInstance().showShort("没有下一组作品了~");
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishLoadMore();
                    // The last item is a real work and a next work exists; advance only if a later
                    // item is already in the list.
                    if (mWorkListAdapter.getItemCount() - 1 > mCurWorkIndex) {
                        mRvWorksContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                workPageChange(++mCurWorkIndex);
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation ends at once; pulling down pages back one work after 500
                // ms, unless already on the first, and re-enables load more.
                mRefreshLayout.finishRefresh();

                if (mWorkListAdapter.getItemCount() > 0) {
                    mRvWorksContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurWorkIndex == 0) {
                                return;
                            }

                            mRefreshLayout.setEnableLoadMore(true);
                            workPageChange(--mCurWorkIndex);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Gate for the global-layout check in initRv; true means it has not yet run for the page on
     * screen.
     */
    private boolean needGlobal = true;

    /**
     * 切换到指定位置的作品
     */
    private void workPageChange(int workIndex) {
        // Callers update mCurWorkIndex before calling, so the scroll reset below applies to the
        // target card, returning it to its top.
        mRvWorksContainer.smoothScrollToPosition(workIndex);

        needGlobal = true;
        // 重置当前作品的滚动位置
        WorkListAdapter.ViewHolder vh = (WorkListAdapter.ViewHolder) mRvWorksContainer.findViewHolderForAdapterPosition(mCurWorkIndex);
        if (vh != null) {
            NestedScrollView nsvContainer = vh.getNsvContainer();
            if (nsvContainer != null) {
                nsvContainer.scrollTo(0, 0);
            }
        }
        // The list item at workIndex becomes mDetailData, and initPageData repaints the bars from
        // it.
        mDetailData = (WrapDetail) mWorkListAdapter.getWorksList().get(workIndex);
        initPageData();
    }

    /**
     * 大图浏览
     */
    private void initImageWatcher() {
        mImageWatcher = (ImageWatcher) findViewById(R.id.iw_img_watcher);
        // The index provider reports page changes to onPageChange, keeping the counter and
        // downLoadUri in step with the viewer.
        mImageWatcher.setLoader(new SimpleLoader());
        CustomIndexProvider indexProvider = new CustomIndexProvider();
        mImageWatcher.setIndexProvider(indexProvider);
        rltBigImgIndex = findViewById(R.id.rlt_big_img_index);
        mTvPage = (TextView) findViewById(R.id.tv_page);
        mTvSave = (TextView) findViewById(R.id.tv_save);

        indexProvider.setOnPageChangeListener(this);
        mTvSave.setOnClickListener(this);

        mImageWatcher.setOnDissmissImageWatcherListener(new ImageWatcher.DissmissImageWatcherListener() {
            @Override
            public void onWatcherDiss() {
                rltBigImgIndex.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 从上个页面拿intent信息
     */
    private void getLastIntent() {
        // Defaults: work id 0, type 0, paging start and length keep their field values 0 and 30,
        // comment status and tutor flag -1.
        Intent intent = getIntent();
        mAction = intent.getAction();
        // 作品id
        mCurrentWorksId = intent.getIntExtra(IN_WORK_ID, 0);
        // 1图集 2博文
        mWorksType = intent.getIntExtra(IN_WORK_TYPE, 0);
        // 是否显示置顶入口
        isToTopShow = intent.getBooleanExtra(IS_TO_TOP_SHOW, false);
        mParamsStart = intent.getIntExtra(PARAMS_START, mParamsStart);
        mParamsType = intent.getStringExtra(PARAMS_TYPE);
        mParamsCategory = intent.getStringExtra(PARAMS_CATEGORY);
        LENGHT = intent.getIntExtra(PARAMS_LENGTH, LENGHT);
        //老师
        mSchoolId = intent.getIntExtra(IN_SCHOOL_ID, 0);
        mCommentStatus = intent.getIntExtra(PARAMS_COMMENT_STATUS, -1);
        isTutorRecmmend = intent.getIntExtra(PARAMS_IS_TUTOR_RECMMEND, -1);
    }

    /*
     * 获取广告数据
     * */
    private void loadAdData() {
        // 本地获取广告数据
        BlogAdsItem ad = mAdSDK.getBlogDisplayAd(this);

        // The ad lookup is synchronous but goes through the handler, so it is applied on a later
        // loop pass; 500 carries an ad, 501 none.
        Message msg = mHandler.obtainMessage();
        msg.obj = ad;
        if (ad != null) {
            msg.what = 500;// 获取到广告
        } else {
            msg.what = 501;// 未获取到广告
        }
        mHandler.sendMessage(msg);
    }

    /**
     * 获取作品详情内容
     *
     * @param refresh      刷新
     * @param isClickToTop 是否请求下一个作品
     */
    public void requestData(boolean refresh, boolean isClickToTop) {
        // isClickToTop chooses mNextWorksId over mCurrentWorksId; every request carries the
        // intent's paging, category, school and comment filters and asks for network data.
        blogDetailViewModel.fecth(isClickToTop ? mNextWorksId : mCurrentWorksId, mParamsType, mParamsStart, LENGHT, mParamsCategory, mSchoolId, mCommentStatus, isTutorRecmmend, BaseCommonViewModel.FROM_HTTP);

        // A refresh resets the index and empties the adapter, then reseeds the placeholder so the
        // response is inserted at index 0.
        if (refresh) {
            mCurWorkIndex = 0;
            mWorkListAdapter.getWorksList().clear();
            mWorkListAdapter.notifyDataSetChanged();
            mWorkListAdapter.addData(new WrapDetail(true));
        }
    }

    /**
     * 显示加载框
     *
     * @param msg
     */
    private void showLoadingDialog(String msg) {
        // Each call builds a new dialog; dismissLoadingDialog closes only the last one.
        mLoadingDialog = DialogUtils.getWaitDialog(mContext, msg);
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
                System.gc();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open share card takes priority; for back, an open image viewer closes next, otherwise
        // onClickBack finishes the screen.
        if (blogCardMananger.isShowing()) {
            blogCardMananger.onDismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mImageWatcher.getVisibility() == View.VISIBLE) {
                mImageWatcher.setVisibility(View.GONE);
                rltBigImgIndex.setVisibility(View.GONE);
                return true;
            } else {
                onClickBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description: 广告展示打点
     */
    @Override
    public void adShow() {
        // With a show-monitor list every call reports; without one, hadTjShowAd limits reporting
        // to the first call.
        if (mAdData == null) {
            return;
        }
        if (mAdData.getShowMonitor() != null) {
        } else {
            if (hadTjShowAd) {
                return;
            }
        }
        hadTjShowAd = true;
        mAdSDK.blogDetailTjShowCount(this, (ArrayList) mAdData.getShowMonitor());
    }

    /*
     * 老师点评点赞
     * */
    @Override
    public void clickLikeBtn(int commentId, final int pos, String comment_owner_user_id) {
        //点评点赞
        mCommentDealViewModel.commentLike(commentId, mCurrentWorksId, "works", pos, comment_owner_user_id);
    }

    @Override
    public void clickReplayHeader(FirstLayerReplyList bean) {
        ActivityUtil.toPersonalCenterActivity(mContext, bean.getFrom_user_id() + "");
    }

    /**
     * 回复评论
     *
     * @param from
     * @param bean
     * @param hiht
     */
    @Override
    public void onClickReply(boolean from, FirstLayerReplyList bean, String hiht) {
        // from serves as both isResponseToTopic and hasRespTarget, so a reply to a comment also
        // opens the keyboard after the delay.
        onClickToReply(from, from, bean.getComment_id(), bean.getFrom_user_nickname(), bean.getFrom_user_id(), hiht);
    }

    /**
     * 作品设置菜单
     */
    private void onClickBlogSetting() {
        // Requires login, then reads stored roles: any editor, moderator or site role, or a brand
        // or organization certification, needs the server query before the menu shows.
        if (!LoginManager.checkIsLogin(mContext)) {
            return;
        }
        UmengUtils.photodetailsMore(this);
        String uid = LoginManager.sharedManager().loginUid();
        UserIndentifyConfig config = new UserIndentifyConfig(this);
        int isEditor = config.getIsEditor();
        int isModerator = config.getIsModerator();
        int isPocoSite = config.getIsPocoSite();
        String brandInfo = config.getBrandInfo();
        String organizationInfo = config.getOrganizationInfo();
        // 是否有品牌或机构认证
        boolean isCertified = !TextUtils.isEmpty(brandInfo) || !TextUtils.isEmpty(organizationInfo);
        // 是否需要查询用户身份和作品信息
        boolean hasIdentity = isEditor != 0 || isModerator != 0 || isPocoSite != 0 || isCertified;
        // The owner flag passed to the popup is true only when the logged-in uid equals the work's
        // author id.
        if (uid.equals(mMemberId)) {
            settingPopup = new BlogDetailSettingPopup(mContext, mVPopBg, this, true, hasIdentity, isCertified, isToTopShow);
        } else {
            settingPopup = new BlogDetailSettingPopup(mContext, mVPopBg, this, false, hasIdentity, isCertified, isToTopShow);
        }
        // Without identity the menu opens at once; otherwise userWorkInfoSuccess opens it after
        // 1322 arrives and 1323 only closes the loader.
        if (hasIdentity) {
            showLoadingDialog("请稍后");
            userIndentifyAndWorkInfoViewModel.fetch(uid, mCurrentWorksId);
        } else {
            settingPopup.showPopupWindow(mRefreshLayout, mVPopBg);
        }
    }

    /**
     * @param view
     * @Description: 广告点击
     */
    private void onClickAd(View view) {
        // The ad, its data, its click target and its click monitors must all be present before the
        // click opens and is reported.
        if (mAdData == null) {
            return;
        }
        if (mAdData.getData() == null) {
            return;
        }
        if (mAdData.getData().getClick() == null) {
            return;
        }
        if (mAdData.getClickMonitor() == null) {
            return;
        }

        // 广告点击跳转
        mAdSDK.clickBlogAd(this, mAdData.getData().getClick());
        // 打点
        mAdSDK.blogAdTjClickCount(this, (ArrayList) mAdData.getClickMonitor());

    }

    /**
     * 跳到标签详情
     *
     * @param v
     */
    private void onClickLabels(View v) {
        StatService.onEvent(mContext, "event/blog_detail_tags", "作品详情-点击标签");
        UmengUtils.photodetailsTag(BlogDetailActivity.this);
        String tag = (String) v.getTag();
        // The label text stored in the view tag is sent to LinkLabelDetailViewModel.
        new LinkLabelDetailViewModel(mContext).fecth(tag);
    }

    /**
     * 是否删除当前作品
     */
    private void onClickDelete() {
        // Confirming starts the delete and its wait dialog; the outcome arrives as 1310 or 1311.
        DialogUtils.confirmDialog(mContext, R.string.send_delete_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {
            @Override
            public void onOKClick(Dialog dialog) {
                deleteBlog();
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogDissmiss() {
            }
        }).show();
    }

    /**
     * 投票
     */
    private void onClickVote() {
        // Login, network and data guards come first; the request is "like" when not yet liked,
        // otherwise "unlike", and praiseOK flips isLiked on success.
        if (!LoginManager.checkIsLogin(mContext)) {
            return;
        }

        if (!NetWorkHelper.checkNetState(mContext)) {
            return;
        }

        if (mDetailData == null || mItemData == null) {
            return;
        }

        if (!isLiked) {
            // 点赞
            UmengUtils.userLike(this, (currentBlogItem.getWorksType() == 2) ? "essay_detail" : "photos", "essay");
            String uid = LoginManager.sharedManager().loginUid();
            String token = LoginManager.sharedManager().getAccessToken();
            mVoteViewModel.startVote(MyApplication.getQueue(), mCurrentWorksId, uid, "like", token);
        } else {
            // 取消点赞
            String uid = LoginManager.sharedManager().loginUid();
            String token = LoginManager.sharedManager().getAccessToken();
            mVoteViewModel.startVote(MyApplication.getQueue(), mCurrentWorksId, uid, "unlike", token);
        }
    }

    /**
     * 收藏作品
     */
    private void onClickCollect() {
        if (!LoginManager.checkIsLogin(mContext)) {
            return;
        }
        UmengUtils.photodetailsFavorite(this);
        if (mDetailData == null || mDetailData.getWorksInfo() == null) {
            return;
        }
        // Status 0 means not collected; results come back as 910 to 913.
        if (mDetailData.getWorksInfo().getVisitorCollectStatus() == 0) {
            //收藏
            mAddCollectWorkViewModel.fecth(LoginManager.sharedManager().loginUid(), LoginManager.sharedManager().getAccessToken(), mCurrentWorksId);
        } else {
            //取消收藏
            mCancelCollectWorkViewModel.fecth(LoginManager.sharedManager().loginUid(), LoginManager.sharedManager().getAccessToken(), mCurrentWorksId);
        }

    }

    /**
     * 进入作者个人主页
     */
    private void onClickUserIcon() {
        ActivityUtil.toPersonalCenterActivity(mContext, mMemberId);
    }

    /**
     * 显示分享
     */
    private void onClickMore(boolean justShow) {
        // Both read and write storage must be granted; otherwise the request uses
        // SD_CARD_PERMISSION and the popup appears from onPermissionsGranted.
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StatService.onEvent(mContext, "event/blog_detail_share", "作品详情-分享");
            showSharePopup(justShow);
        } else {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd),
                    SD_CARD_PERMISSION, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void showSharePopup(boolean justShow) {
        // A current work with a cover URL is required; the thumbnail is the 640 size variant
        // completed with the http prefix.
        if (currentBlogItem == null) {
            return;
        }

        if (currentBlogItem.getCoverImageInfo().getFileUrl() == null) {
            return;
        }

        // 分享缩略图使用640尺寸
        String thumbUrl = ImgUrlSizeUtil.get640(currentBlogItem.getCoverImageInfo().getFileUrl());

        thumbUrl = ImageLoader.completeHttp(thumbUrl);

        // Type stays -1 when the detail has no work info.
        int type = -1;
        if (mDetailData.getWorksInfo() != null) {
            type = mDetailData.getWorksInfo().getWorksType();
        }
        if (type == 2) {
            mShareManager.setMyMode(currentBlogItem.getUserId() + "", type).justShareMode(justShow).updateData(
                    currentBlogItem.getTitle(),
                    currentBlogItem.getDescription(),
                    currentBlogItem.getLink(),
                    thumbUrl, currentBlogItem.getUserNickname(), currentBlogItem.getWorksId() + "").show();
        } else {
            mShareManager.setMyMode(currentBlogItem.getUserId() + "", type).justShareMode(justShow).updateData(
                    currentBlogItem.getTitle(),
                    currentBlogItem.getDescription(),
                    currentBlogItem.getLink(),
                    thumbUrl, currentBlogItem.getUserNickname(), currentBlogItem.getWorksId() + "").show();
        }
    }

    /**
     * 返回处理
     */
    private void onClickBack() {
        // Logs the back event and finishes with the right-slide animation.
        UmengUtils.photodetailsBack(BlogDetailActivity.this);
        finish();
        this.overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }
    /***************************************************************************************************************************************/

    /**
     * 底部回复栏显示回复框
     *
     * @param isResponseToTopic 是否延时弹出键盘
     * @param hasRespTarget     是否回复他人（二级评论）
     * @param targetCommentId   回复目标评论Id（二级评论）
     * @param respName          回复目标昵称（二级评论）
     * @param respId            回复目标Id（二级评论）
     * @param editHint          输入框的提示语
     */
    private void onClickToReply(boolean isResponseToTopic,
                                boolean hasRespTarget,
                                int targetCommentId,
                                String respName, int respId, String editHint) {

        // Builds the ReplyDialogFragment arguments; Integer.valueOf needs a numeric author id, and
        // reply-target fields are added only for replies to a comment.
        UmengUtils.photodetailsComments(BlogDetailActivity.this);
        final ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
        Bundle bd = new Bundle();
        bd.putInt("topic_id", mCurrentWorksId);
        bd.putString("topic_type", "works");
        bd.putString("author_nickname", currentBlogItem.getUserNickname());
        bd.putInt("author_id", Integer.valueOf(currentBlogItem.getUserId()));
        bd.putString("edit_hint", editHint);
        if (hasRespTarget) {
            bd.putString("reply_to_nickname", respName);
            bd.putInt("reply_to_user_id", respId);
            bd.putInt("comment_id", targetCommentId);
        }

        bd.putBoolean("is_reply_other", hasRespTarget);
        dialogFragment.setArguments(bd);
        dialogFragment.show(getSupportFragmentManager(), "ReplyDialogFragment");

        if (isResponseToTopic) {
            // 延时弹出键盘
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogFragment.setKeyBoardState();
                }
            }, 500);
        }
    }

    /**
     * 点击查看全部回复
     *
     * @param str 输入框的提示语
     */
    private void onClickSearchText(String str) {
        // Opens the reply dialog on the work without a target and without the delayed keyboard.
        UmengUtils.photodetailsAllcomments(BlogDetailActivity.this);
        onClickToReply(false, false, 0, null, 0, str);
    }
    /**************************************私有方法和回调end***********************************************/


    /**
     * 按下时检查当前焦点是否为输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and the event is always passed on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            hideKeyboard(ev, v);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否点击了输入框以外的位置
     */
    private void hideKeyboard(MotionEvent event, View v) {
        try {
            if (v != null && (v instanceof EditText)) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom = top
                        + v.getHeight(), right = left
                        + v.getWidth();
                if (event.getRawX() < left || event.getY() < top
                        || event.getRawY() > bottom) {
                    // click is neither inside nor onTouch out side of the
                    // edittext

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReportConfirm(WorkInform workInform, int inform_result) {
        // Closes both report popups; only an inform_result of 2 sends a report, always against the
        // current work.
        reportPopup.dismiss();
        reportCommentPopup.dismiss();
        String loginId = LoginManager.sharedManager().loginUid();
        if (inform_result == 2) {
            mReportViewModel.report(MyApplication.getQueue(), mCurrentWorksId, loginId, workInform.getTypeId(), workInform.getRemark());
        }

    }

    @Override
    public void onReportCancel(int cancelResult, int inform_result) {
        // Result 1 asks the user to choose a reason and leaves the popups open; result 2 closes
        // both.
        if (cancelResult == 1) {
            ToastUtil.getInstance().showShort("请选择举报原因");
        } else if (cancelResult == 2) {
            reportCommentPopup.dismiss();
            reportPopup.dismiss();
        }

    }

    /**
     * 发送私信
     */
    private void onClickSendLetter() {
        // Guests are sent to visitor login; otherwise the chat opens with the author id and, when
        // known, the nickname.
        if (!LoginManager.sharedManager().isLogin()) {
            LoginManager.visitorLogin(this);
            return;
        }

        String nickName = "";
        if (currentBlogItem != null) {
            nickName = currentBlogItem.getUserNickname();
        }
        ActivityUtil.toChatActivity(mContext, "", mMemberId, nickName);
    }

    /**
     * 举报这篇作品
     */
    private void onClickReport() {
        // Guests are sent to visitor login before the report popup can appear.
        if (!LoginManager.sharedManager().isLogin()) {
            LoginManager.visitorLogin(this);
            return;
        }
        reportPopup.show(mRefreshLayout);
    }

    /**
     * 弹出的popup关闭
     */
    @Override
    public void onDismiss() {
        // Restores the window dimmed for a popup when any of the report popups closes.
        WindowUtils.recoverWindow(this, mVPopBg);
    }

    /**
     * Receives vote changes for the action registered in onCreate; "actId" names the work and
     * "hasVote" the new state.
     */
    private class VoteChangeReceiver extends BroadcastReceiver {
        // 日志标签
        public final String TAG = getClass().getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            int worksId = intent.getIntExtra("actId", 0);
            if (worksId > 0) {
                // Only a positive id matching the work on screen is applied; a vote marks it liked
                // and adds one to the detail's count.
                if (worksId == mCurrentWorksId) {
                    if (intent.getBooleanExtra("hasVote", false)) {
                        rbBlogVote.setChecked(true);
                        isLiked = true;
                        currentBlogItem.setVisitorLikeStatus(1);//设置此作品为已点赞
                        mDetailData.getWorksInfo().setLikeCount(mDetailData.getWorksInfo().getLikeCount() + 1);
                    } else {
                        rbBlogVote.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * 删除当前作品
     */
    private void deleteBlog() {
        // Uses the login uid and access token; the wait dialog shows right after the request
        // starts and closes in delBlogOK or delBlogFail.
        String loginId = LoginManager.sharedManager().loginUid();
        String loginSession = LoginManager.sharedManager().getAccessToken();
        mDeleteBlogViewModel.deleteBlog(MyApplication.getQueue(),
                mCurrentWorksId,
                loginId,
                loginSession);
        showDialoge();
    }

    /**
     * 隐藏删除弹出框
     */
    private void dismissDialog() {
        // Only a showing dialog is closed and released.
        if (deleteWorkLoadingDialog != null && deleteWorkLoadingDialog.isShowing()) {
            deleteWorkLoadingDialog.dismiss();
            deleteWorkLoadingDialog = null;
        }

    }

    /**
     * 显示删除弹出框
     */
    private void showDialoge() {
        deleteWorkLoadingDialog = DialogUtils.getWaitDialog(mContext, "正在删除");
        deleteWorkLoadingDialog.show();

    }

    /**
     * 查看大图时的下载
     */
    private void clickSaveBlogImg() {
        // Only read permission is checked here; a missing grant requests it under DOWNLOAD_IMG.
        if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveImg(downLoadUri);
        } else {
            PermissionsUtil.requestPermissions(mContext
                    , getString(R.string.permissions_sd)
                    , DOWNLOAD_IMG, Manifest.permission.READ_EXTERNAL_STORAGE
            );
        }
    }

    private void saveImg(final Uri imgUri) {
        final String imgPath = PathUtils.getSaveImgPath(BlogDetailActivity.this);
        // File name is the current millisecond time and the URI's last segment, e.g. 12345 and
        // "abc.jpg" give "12345_abc.jpg".
        final String imgName = String.format("%d_%s", System.currentTimeMillis(), imgUri.getLastPathSegment());
        // Glide loads the image as a bitmap; once it is ready it is written to the gallery and a
        // success or failure toast follows.
        Glide.with(BlogDetailActivity.this).asBitmap().load(imgUri).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                boolean isSaved = FileUtil.savePhotoToGallery(BlogDetailActivity.this, bitmap, imgPath, imgName);
                if (isSaved) {
                    Toast.makeText(BlogDetailActivity.this, R.string.save_album_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BlogDetailActivity.this, R.string.save_album_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClickSharePopup(int showViewId) {
        // Share popup buttons are mapped to the same actions as the settings menu, plus the share
        // card preview.
        if (showViewId == R.id.share_delete_btn) {
            onClickDelete();
        } else if (showViewId == R.id.share_mail_btn) {
            onClickSendLetter();
        } else if (showViewId == R.id.share_report_btn) {
            onClickReport();
        } else if (showViewId == R.id.share_user_card_btn) {
            checkBlogCard();
        } else if (showViewId == R.id.share_editinfo_btn) {
            onClickEditblog();
        }
    }

    /**
     * 展示预览
     */
    private void checkBlogCard() {
        // Opens the card preview with the work info and the same "photodetail_share" or "essay"
        // tag rule.
        Intent intent = new Intent(BlogDetailActivity.this, ShareBlogCardActivity.class);
        intent.putExtra("blog_card_info", mDetailData.getWorksInfo());
        intent.putExtra("from_tag", mWorksType == 1 ? "photodetail_share"
                : "essay");
        startActivity(intent);
        overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
    }


    /******************************************adapter*********************************************************/
    @Override
    public void onItemClick(int initPosition) {
        // Opens the photo viewer at the tapped position; a successful result under REQ_BROWSE_IMG
        // is ignored.
        WorksInfo blogItem = currentBlogItem;

        Intent intent = new Intent(mContext, ViewBlogPhotoActivity.class);
        intent.putExtra("in_blog_info", blogItem);
        intent.putExtra("position", initPosition);
        startActivityForResult(intent, REQ_BROWSE_IMG);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onLongComment(boolean hadInput) {
        // Opens the content dialog with the existing comment text, or an empty string when none;
        // hadInput only decides the keyboard state set 300 ms later.
        SchoolWorksCommentListBean comment = mDetailData.getCommentListBean().getVisitor_school_works_comment_info();
        String s = "";
        if (hadInput) {
            final CommentContentDialog commentContentDialog = new CommentContentDialog(this, this);
            commentContentDialog.initData(comment != null ? comment.getComment_content() : s);
            commentContentDialog.showAsDropDown(findViewById(R.id.top), 0, 0, 0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentContentDialog.setKeyBoardState(true);
                }
            }, 300);
        } else {
            final CommentContentDialog commentContentDialog = new CommentContentDialog(this, this);
            commentContentDialog.initData(comment != null ? comment.getComment_content() : s);
            commentContentDialog.showAsDropDown(findViewById(R.id.top), 0, 0, 0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentContentDialog.setKeyBoardState(false);
                }
            }, 300);
        }
    }

    @Override
    public void onCommentContentInput(String content) {
        // Forwards typed content to the open comment dialog, if any.
        if (mCommentDialog != null) {
            mCommentDialog.onCommentContentInput(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1, from editing a rich post, with RESULT_OK opens the main screen carrying the
        // upload task cid and closes this one.
        int RES_NEW_BLOG = 1;
        if (requestCode == RES_NEW_BLOG) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                String cid = data.getStringExtra("out_upload_task_cid");
                Intent intent = new Intent(BlogDetailActivity.this, FragmentMainActivity.class);
                intent.setAction("action_send_blog_detail");
                intent.putExtra("in_upload_task_cid", cid);
                startActivity(intent);
                finish();
            }
        } else if (requestCode != REQ_BROWSE_IMG || data == null || resultCode != RESULT_OK) {
            // 浏览或编辑作品正常返回时不处理
            if (requestCode == LoginManager.REQ_LOGIN) {
                requestLogin(resultCode);
            } else if (mCommentDialog != null) {
                mCommentDialog.onActivityResutl(requestCode, data);
            }
        }
    }

    @Subscribe
    public void onEvent(CollectEvent collectEvent) {
        // Marks the matching photo's album status; only positive ids are checked, and the loop
        // stops at the first photo with that media id.
        int albumItemId = collectEvent.getItemId();
        Boolean isCollect = collectEvent.isCollected();
        if (albumItemId > 0) {
            for (WorksPhotoDataItem item : currentBlogItem.getWorksPhotoData()) {
                if (item.getMediaId() == albumItemId) {
                    item.setVisitorAlbumStatus(isCollect ? 1 : 0);
                    break;
                }
            }
        }

    }

    /**
     * 登录成功后刷新数据
     */
    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess loginSuccess) {
        // Reloads the current work so like and collect states match the logged-in user.
        requestData(true, false);
    }

    /**
     * 评论后刷新数据
     */
    @Subscribe
    public void notifyCommentChange(NotifyCommentChange refreshEvent) {
        // Rebinds the card on screen so new comments appear without reloading the work.
        mWorkListAdapter.notifyItemChanged(mCurWorkIndex);
    }

}
