/*
 * Shows a member's profile page, either the logged-in user's own (MODE_SELF) or another member's
 * (MODE_OTHER, id taken from the arguments). initView reads the mode and binds the header views,
 * and initEventAndData creates five view models that all report back through one weakly referenced
 * Handler; resetSelfView then calls onRefresh to fetch the brief profile. When that arrives,
 * briefSuccess fills the header, requests the school list and builds the tab pager once. Follow,
 * blacklist and report actions leave through the view models and return as handler messages that
 * update the shared mInfoData and the views. EventBus events, delivered only between onStart and
 * onStop, end the pull-to-refresh and retitle the works tab.
 */
package cn.garmevio.photo.ui.user.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.NotifySelfWorksCount;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.data.model.message.unread.UnReadInfo;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.share.user.UserSpaceShareManager;
import cn.garmevio.photo.ui.base.BaseNoLazyFragment;
import cn.garmevio.photo.ui.blog.fragment.UserWorkFragment;
import cn.garmevio.photo.ui.collect.fragment.CollectFragment;
import cn.garmevio.photo.ui.collect.fragment.MyAlbumFragment;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.more.SettingActivity;
import cn.garmevio.photo.ui.school.adapter.RvUserSchoolListAdapter;
import cn.garmevio.photo.ui.school.bean.UserSchoolListBean;
import cn.garmevio.photo.ui.school.fragment.SelfSchoolFragment;
import cn.garmevio.photo.ui.school.viewmodel.UserSchoolListViewModel;
import cn.garmevio.photo.ui.user.EditProfileActivity;
import cn.garmevio.photo.ui.user.ShareUserCardActivity;
import cn.garmevio.photo.ui.user.UserListActivity;
import cn.garmevio.photo.ui.user.helper.UserImagerUploadHelper;
import cn.garmevio.photo.ui.user.view.BriefUserInfoView;
import cn.garmevio.photo.ui.user.view.TopBarView;
import cn.garmevio.photo.ui.user.view.ZoomRefreshState;
import cn.garmevio.photo.ui.user.viewmodel.BriefUserInfoViewModel;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.ui.user.viewmodel.ReportUserViewModel;
import cn.garmevio.photo.ui.user.viewmodel.UserBlackListViewModel;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.StrokeImageView;
import cn.garmevio.photo.view.popup.ReportPopup;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;
import cn.garmevio.photo.view.zoom.ZoomCoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */

public class UserMainFragment extends BaseNoLazyFragment implements ZoomRefreshState.OnRefreshListener, BriefUserInfoView.OnCallBack, TopBarView.OnCallBack, SharePopupOnClickListener, ReportPopup.OnReportItemOnClickListener, View.OnClickListener {

    private static final String TAG = "UserMainFragment";

    /**
     * Request code for the follow and fans lists opened by toUserList; onActivityResult does not
     * check it and passes every result to the upload helper.
     */
    private static final int REQ_USER_LIST = 0;

    /**
     * Tab fragments and their titles are kept as parallel lists with matching indexes;
     * initViewPager fills both and, for tutors, inserts the school tab at index 1 in both, which
     * shifts every later tab by one.
     */
    private List<Fragment> mFragmentList = new LinkedList<>();
    private List<String> mTitleList = new LinkedList<>();

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;

    private BriefUserInfoViewModel     mViewModel;
    private LikeViewModel              mLikeViewModel;
    private ReportUserViewModel        mReportViewModel;
    private UserBlackListViewModel     mUserBlackListViewModel;
    private UserSchoolListViewModel    mUserSchoolListViewModel;
    private RvUserSchoolListAdapter    mUserSchoolListAdapter;

    private UserImagerUploadHelper mImageUploadHelper;//编辑用户信息

    private BriefUserInfoView mUserInfoView;
    private TopBarView mTopBarView;

    private ZoomCoordinatorLayout mCoordinatorLayout;
    private ZoomRefreshState      mZoomRefreshManager;

    //切换类型
    public static final int MODE_SELF  = 1;
    /**
     * Values stored under USER_MODE in the arguments and read by getLastIntent.
     */
    public static final int MODE_OTHER = 2;

    public static final String USER_MODE   = "user_mode";
    /**
     * Argument key for the viewed member's id in MODE_OTHER; also reused as the intent extra key
     * when opening UserListActivity.
     */
    public static final String IN_MEMBER_ID = "in_member_id";

    private ImageView coverImg;
    private StrokeImageView avaterImg;
    //用户资料
    private InitEditInfoData mInfoData;
    /**
     * mInfoData above stays null until the first briefSuccess, so the follow and share handlers
     * check it first; mMemberId is the login uid in MODE_SELF and the argument value otherwise.
     */
    private          int     mUserMode;
    private          String  mMemberId;

    private ImageView mIvCertify;

    private ImageView mIvSchoolIdentifyTag;
    private ImageView mIvSchoolStudentTag;

    private ReportPopup reportPopup;
    private UserSpaceShareManager mShareManager;

    /**
     * Given a minimum height in initView of 50dp plus the status bar height, so the header never
     * shrinks under the status bar.
     */
    View     rltHeaderContainer;
    private AppBarLayout mAppBar;

    private final int PERM_SD_SAVE_IMG = 13;

    //------------------------------- 学院新增 -----------------------------------

    private void getUserSchoolListSuccess(Message msg) {
        // Handles message 10022; tutors (IsSchoolTutor == 1) get tutor_list with flag 0, everyone
        // else join_list with flag 1. mInfoData is already set because briefSuccess assigns it
        // before requesting the list.
        UserSchoolListBean userSchoolListBean = (UserSchoolListBean) msg.obj;
        if (mInfoData.getIdentityInfo().getIsSchoolTutor() == 1){
            //如果身份是老师，加载讲课记录
            mUserSchoolListAdapter.setSchoolListBeans(userSchoolListBean.getTutor_list(), 0);
        }else {
            //如果身份非老师，加载学院记录
            mUserSchoolListAdapter.setSchoolListBeans(userSchoolListBean.getJoin_list(), 1);
        }
    }

    private void blackListFail() {
        // The flag has not been toggled yet on failure, so 0 still means the attempt was to
        // blacklist and picks the matching toast.
        if (mInfoData.getIsUserBlacklist() == 0) {
            ToastUtil.getInstance().showShort("拉黑失败");
        } else {
            ToastUtil.getInstance().showShort("取消拉黑失败");
        }
    }

    private void blackListSuccess() {
        // Toggles the local flag on success; blacklisting also clears the follow state and redraws
        // the follow button, matching what the confirm dialog tells the user. The share manager is
        // synced last so its menu shows the new state.
        if (mInfoData.getIsUserBlacklist() == 0) {
            mInfoData.setIsUserBlacklist(1);
            mInfoData.setIsFollowed(0);
            mUserInfoView.setLike(mInfoData);
            ToastUtil.getInstance().showShort("拉黑成功");
        } else {
            mInfoData.setIsUserBlacklist(0);
            ToastUtil.getInstance().showShort("取消拉黑成功");
        }
        mShareManager.setBlackListStatus(mInfoData.getIsUserBlacklist());
    }

    private void reportSuccess() {
        ToastUtil.getInstance().showShort("举报成功");
    }

    private void reportFail() {
        ToastUtil.getInstance().showShort("举报失败");
    }

    /**
     * Nothing is done on failure; the header keeps whatever the last successful fetch showed.
     */
    private void briefFail() { }

    private void cancleFollowFail() {
        // The follow flag is unchanged on failure, so setLike redraws the button from the existing
        // data and undoes any pressed state.
        if (mInfoData == null) return;
        ToastUtil.getInstance().showShort("取消关注失败");
        mUserInfoView.setLike(mInfoData);
    }

    /**
     * 取消关注成功
     */
    private void cancleFollowSuccess() {
        // Marks the member as not followed and redraws the button.
        if (mInfoData == null) return;
        mInfoData.setIsFollowed(0);
        mUserInfoView.setLike(mInfoData);
    }

    private void addFollowFail() {
        if (mInfoData == null) return;
        ToastUtil.getInstance().showShort("关注失败");
        mUserInfoView.setLike(mInfoData);
    }

    /**
     * 关注成功
     */
    private void addFollowSuccess() {
        // A successful follow also clears the blacklist flag, both locally and in the share
        // manager, so the share menu offers blacklisting again.
        if (mInfoData == null) return;
        mInfoData.setIsFollowed(1);
        mUserInfoView.setLike(mInfoData);
        mInfoData.setIsUserBlacklist(0);
        mShareManager.setBlackListStatus(0);
    }

    /**
     * Banner shown once when the tabs pin while viewing another tutor's page; mIvTipsHeader shows
     * that member's avatar inside it.
     */
    private View mRltSchoolTips;
    private ImageView mIvTipsHeader;

    /**
     * 拉取简要资料成功
     */
    private void briefSuccess(InitEditInfoData infoData) {
        // Returns when the views were never bound, which happens in MODE_SELF before login. The
        // school list is requested again on each fetch, while initViewPager guards itself so the
        // tabs are built only once.
        if (infoData == null) return;
        //界面尚未初始化时不处理
        if (mUserInfoView == null) return;
        this.mInfoData = infoData;

        mUserSchoolListViewModel.getUserSchoolList(mMemberId);

        mTopBarView.setTitle(infoData.getNickname());
        mTopBarView.setIdentifyInfo(infoData);
        mUserInfoView.updateInfo(infoData);

        setCover(infoData.getCover());
        setAvater(infoData);

        mShareManager.setBlackListStatus(infoData.getIsUserBlacklist());
        //加载viewpager
        initViewPager(infoData.getIdentityInfo(), mRootView);
    }

    //设置背景图片
    private void setCover(String coverUrl) {
        // An empty cover URL leaves the current cover image in place.
        if (!TextUtils.isEmpty(coverUrl))
        ImageLoader.getInstance()
                .glideLoad(getContext(), coverUrl, "_W640", null, coverImg);
    }
    //设置头像图片
    private void setAvater(InitEditInfoData infoData) {
        // The same avatar is loaded into the header and into the school tips banner.
        if (!TextUtils.isEmpty(infoData.getAvatar())) {
            ImageLoader.getInstance()
                    .glideLoad(getContext(), infoData.getAvatar(), "_S240", "header_options", avaterImg);
            ImageLoader.getInstance()
                    .glideLoad(getContext(), infoData.getAvatar(), "_S240", "header_options", mIvTipsHeader);
        }
        if (infoData.getIdentityInfo() != null){
            // The certification badge is drawn only for members who are neither tutor nor student
            // and whose certify list has a non-null first entry.
            if (infoData.getIdentityInfo().getIsSchoolTutor() != 1 && infoData.getIdentityInfo().getIsSchoolStudent() != 1 && infoData.getIdentityInfo().getCertify_list() != null && !infoData.getIdentityInfo().getCertify_list().isEmpty() && infoData.getIdentityInfo().getCertify_list().get(0) != null){
                //加载不同的头像标签

                CertifyTypeUtils.setCertifyType(infoData.getIdentityInfo(),mIvCertify);

            }
        }
        IdentityInfo info = infoData.getIdentityInfo();
        if (info == null) return;
        int teacherIdentify = info.getIsSchoolTutor();
        int studentIdentify = info.getIsSchoolStudent();
        // Tutor status wins over student status; a member flagged as both gets the gold gradient
        // and the tutor tag. The last branch resets the border and hides the identity tag.
        if (teacherIdentify == 1){
            //教授
            avaterImg.setGradientColor(R.color.gold_ECC889, R.color.gold_8E6F31);
            mIvSchoolIdentifyTag.setVisibility(View.VISIBLE);
            mIvSchoolIdentifyTag.setImageResource(R.drawable.self_teacher_identify_tag);
        }else if (studentIdentify == 1){
            //学员
            avaterImg.setGradientColor(R.color.gray_AFAFAF, R.color.gray_B0B0B0);
            mIvSchoolStudentTag.setVisibility(View.VISIBLE);
        }else{
            avaterImg.setBorderColor(R.color.main_bg_color);
            mIvSchoolIdentifyTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static so that queued messages hold the fragment only weakly; once the fragment has been
     * collected, messages are dropped. Created as a field initializer, it binds to the looper of
     * the thread that constructs the fragment.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<UserMainFragment> weakReference;

        public StaticHandler(UserMainFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserMainFragment fragment = weakReference.get();
            if (null == fragment) return;
            // Routes each result code from the view models to its fragment method; codes not
            // listed are ignored.
            switch (msg.what) {
                case 804:
                    //拉取简要资料成功
                    fragment.briefSuccess((InitEditInfoData) msg.obj);
                    break;
                case 805:
                    //拉取简要资料失败
                    fragment.briefFail();
                    break;
                case 1100:
                    //关注成功
                    fragment.addFollowSuccess();
                    break;
                case 1101:
                    //关注失败
                    fragment.addFollowFail();
                    break;
                case 1102:
                    //取消关注成功
                    fragment.cancleFollowSuccess();
                    break;
                case 1103:
                    //取消关注失败
                    fragment.cancleFollowFail();
                    break;
                case 1337:
                    //举报成功
                    fragment.reportSuccess();
                    break;
                case 1338:
                    //举报失败
                    fragment.reportFail();
                    break;
                case 6000:
                    //拉黑成功
                    fragment.blackListSuccess();
                    break;
                case 6001:
                    //拉黑失败
                    fragment.blackListFail();
                    break;
                case 10022:
                    //学院列表
                    fragment.getUserSchoolListSuccess(msg);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Shared by all five view models and also used to post the delayed hiding of the school tips
     * banner.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_user_main;
    }

    @Override
    protected void initView(View view) {
        // Must run first, because the login check below and every later step use the mode and
        // member id it sets.
        getLastIntent();

        rltHeaderContainer = view.findViewById(R.id.rlt_header_container);
        rltHeaderContainer.setMinimumHeight(Screen.dip2px(getContext(), 50.0f) + StatusBarUtil.getStatusBarHeight(getContext()));
        rltHeaderContainer.requestLayout();

        // In MODE_SELF without a login, only the header container is set up and the other views
        // stay null; notifyLoginSuccess calls this method again after login.
        if (mUserMode == MODE_SELF && !LoginManager.sharedManager()
                .isLogin()) return;

        mTopBarView = view.findViewById(R.id.topbarView);
        mTopBarView.setLimitValue(242);
        mTopBarView.setCallBack(this);
        mAppBar = view.findViewById(R.id.appBarLayout);

        final ImageView loadIv = view.findViewById(R.id.loadIv);
        FrameLayout.LayoutParams loadIvlp = (FrameLayout.LayoutParams) loadIv.getLayoutParams();
        //刷新图标下移一个状态栏的高度
        loadIvlp.setMargins(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        // Receives pull-zoom events from the coordinator layout and calls back onRefresh when a
        // pull triggers a refresh.
        mZoomRefreshManager = new ZoomRefreshState(loadIv, this);

        mCoordinatorLayout = view.findViewById(R.id.mCoordinatorLayout);
        mCoordinatorLayout.addOnPullZoomListener(mZoomRefreshManager);
        mCoordinatorLayout.setZoomWrapLayout(mAppBar, view.findViewById(R.id.rlt_zoomHeader));


        mUserInfoView = view.findViewById(R.id.zoomView);
        mUserInfoView.setOnCallBack(this);
        coverImg = (ImageView) view.findViewById(R.id.coverImg);
        avaterImg = (StrokeImageView) view.findViewById(R.id.avaterImg);
        mIvCertify = (ImageView) view.findViewById(R.id.iv_head_certify_tag);
        avaterImg.setOnClickListener(this);
        coverImg.setOnClickListener(this);

        mIvSchoolIdentifyTag = (ImageView) view.findViewById(R.id.iv_school_identify_tag);
        mIvSchoolStudentTag = (ImageView) view.findViewById(R.id.iv_student_identify_tag);

        // Blacklist status and space mode are pushed into the share manager later, by
        // resetSelfView and the handler callbacks.
        mShareManager = new UserSpaceShareManager(getActivity(), mUserInfoView);
        mShareManager.setPopupOnClickListener(this);

        initRvSchoolList(view);
        initTipsView(view);

        // On each app bar offset change the top bar updates first; the tab check waits until
        // initViewPager has created mTabLayout.
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                mTopBarView.onViewScrolled(appBarLayout);
                if (mTabLayout == null) return;
                int topBarHeight = mTopBarView.getHeight();
                // The offset is negative while collapsing: with the tab top at 600 and a top bar
                // 150 high, the tabs pin once the offset reaches -450 or lower.
                if ((mTabLayout.getTop() + offset - topBarHeight) <= 0) {
                    //吸顶
                    if (mUserMode == MODE_OTHER && !isShowSchoolTips && mInfoData != null && mInfoData.getIdentityInfo() != null && mInfoData.getIdentityInfo().getIsSchoolTutor() == 1) {
                        isShowSchoolTips = true;
                        mRltSchoolTips.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRltSchoolTips.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                }
            }
        });

    }

    private void initTipsView(View view) {
        // Tapping the banner goes to toSchoolDetail through onClick.
        mRltSchoolTips = view.findViewById(R.id.rlt_school_tips);
        mIvTipsHeader = (ImageView) view.findViewById(R.id.tips_avaterImg);
        mRltSchoolTips.setOnClickListener(this);
    }

    private void initRvSchoolList(View view) {
        // Horizontal list whose data arrives later through getUserSchoolListSuccess.
        RecyclerView rvSchool = view.findViewById(R.id.rv_school_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSchool.setLayoutManager(linearLayoutManager);
        mUserSchoolListAdapter = new RvUserSchoolListAdapter(getContext());
        rvSchool.setAdapter(mUserSchoolListAdapter);
    }

    @Override
    protected void initEventAndData(View view) {
        // Same guard as initView; in MODE_SELF before login no view models exist until
        // notifyLoginSuccess runs this again.
        if (mUserMode == MODE_SELF && !LoginManager.sharedManager()
                .isLogin()) return;

        // Each view model posts its results to mHandler, which dispatches them by message code.
        mViewModel = new BriefUserInfoViewModel(mHandler);
        mLikeViewModel = new LikeViewModel(mHandler);
        mReportViewModel = new ReportUserViewModel(mHandler);
        mUserBlackListViewModel = new UserBlackListViewModel(mHandler);
        mUserSchoolListViewModel = new UserSchoolListViewModel(mHandler);

        // A single report popup is created here and reused for every report.
        reportPopup = new ReportPopup(getContext(), -1, -1, 2);
        reportPopup.setReportItemOnClickListener(this);

        // Needs the views from initView and the view models created above, since it may call
        // onRefresh.
        resetSelfView();

        mImageUploadHelper = new UserImagerUploadHelper(getContext());
    }

    @Override
    public void onClickSharePopup(int id) {
        // Ids of the share popup items; any other id is ignored.
        switch (id) {
            //编辑资料
            case R.id.tv_edit_user_info:
                //更多资料
                clickEditInfo();
                break;
            //拉黑
            case R.id.tv_black_list:
                //加入黑名单
                if (!checkIsLogin())
                    return;
                // Blacklisting asks for confirmation first, while unblocking runs at once; both
                // results come back as message 6000 or 6001.
                if (mInfoData.getIsUserBlacklist() == 0) {
                    //弹二次确认窗
                    DialogUtils.confirmDialog(getContext(), "把ta拖入小黑屋，你们将自动解除关注，且不能再收到对方的任何信息", "确定", "取消", new DialogUtils.ConfirmDialog() {
                        @Override
                        public void onOKClick(Dialog dialog) {
                            mUserBlackListViewModel.putToblackList(mMemberId);
                        }

                        @Override
                        public void onCancleClick(Dialog dialog) {

                        }

                        @Override
                        public void onDialogDissmiss() {

                        }
                    }).show();
                } else {
                    mUserBlackListViewModel.freeToblackList(mMemberId);
                }
                break;
            //举报
            case R.id.tv_report:
                if (!checkIsLogin())
                    return;
                // Anchored to the user info view; the choice returns through onReportConfirm or
                // onReportCancel.
                reportPopup.show(mUserInfoView);
                break;
            //设置
            case R.id.tv_setting:
                clickSetting();
                break;
            default:
                break;
        }
    }

    private void toSchoolDetail() {
        if (mInfoData == null) return;
        // Opens the tutor school URL from the identity info through the app router.
        AppUiRouter.toStartActivity(getActivity(),mInfoData.getIdentityInfo().getTutorSchoolUrl());
    }


    private void clickEditInfo() {
        UmengUtils.meMoreInformation(getContext());

        //编辑资料
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        // The profile is attached only once loaded; starting through the activity delivers the
        // result to the activity, not to this fragment's onActivityResult.
        if (mInfoData != null)
            intent.putExtra("in_user_info", mInfoData);
        getActivity().startActivityForResult(intent, 5);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void shareUserCard() {
        // Passes mInfoData and the mode to the card screen; the card data is null if the profile
        // has not loaded yet.
        Intent intent = new Intent(getActivity(), ShareUserCardActivity.class);
        intent.putExtra("user_card_info", mInfoData);
        intent.putExtra("user_mode", mUserMode);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
    }

    /**
     * 重置查看我的就要样式
     */
    private void resetSelfView() {
        // Space mode 1 means own space and 2 someone else's. MODE_SELF refreshes only when logged
        // in; MODE_OTHER compares the member id with the login uid, so opening one's own page this
        // way still shows own-space controls while the top bar stays in other mode.
        if (mUserMode == MODE_SELF) {
            if (LoginManager.sharedManager().isLogin()) {
                onRefresh();
            }
            mTopBarView.mySelfMode();
            mUserInfoView.setSpaceMode(1);
            mShareManager.setSpaceMode(1);
        } else {
            if (mMemberId.equals(LoginManager.sharedManager().loginUid())){
                mUserInfoView.setSpaceMode(1);
                mShareManager.setSpaceMode(1);
            }else {
                mUserInfoView.setSpaceMode(2);
                mShareManager.setSpaceMode(2);
            }
            mTopBarView.otherMode();
            onRefresh();
        }
    }

    @Override
    public void onReportConfirm(WorkInform inform, int resonId) {
        // Integer.valueOf throws NumberFormatException if the member id is not numeric; the result
        // returns as message 1337 or 1338.
        reportPopup.dismiss();
        String token = LoginManager.sharedManager()
                .loginUid();
        mReportViewModel.report(MyApplication.getQueue(), Integer.valueOf(mMemberId), token, inform.getTypeId(), inform.getRemark());
    }

    @Override
    public void onReportCancel(int type, int resonId) {
        // Type 1 keeps the popup open and asks for a reason; type 2 closes it.
        switch (type) {
            case 1:
                //二级界面
                ToastUtil.getInstance()
                        .showShort("请选择举报原因");
                break;
            case 2:
                //一级界面
                reportPopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void getLastIntent() {
        // In MODE_SELF the IN_MEMBER_ID argument is ignored and the login uid is used.
        Bundle bd = getArguments();
        mUserMode = bd.getInt(USER_MODE);

        if (mUserMode == MODE_SELF) {
            mMemberId = LoginManager.sharedManager().loginUid();
        } else {
            //查看别人主页，必获取用户id
            mMemberId = bd.getString(IN_MEMBER_ID);
        }
    }

    /**
     * Set the first time the school tips banner is shown, which keeps it from showing again.
     */
    private boolean isShowSchoolTips;

    private void initViewPager(IdentityInfo identityInfo, View view) {
        // mViewPager is assigned near the end, so later profile fetches return here and keep the
        // existing tabs.
        if (mViewPager != null) return;
        String userId = LoginManager.sharedManager()
                .loginUid();
        mTitleList.add("作品");
        mTitleList.add("资料");
        mTitleList.add("荣誉");
        mTitleList.add("收藏");

        // The works and honor tabs get a self flag from the mode, while the collect tab is always
        // given true.
        UserWorkFragment userWorkFragment = UserWorkFragment.newInstance(userId, mMemberId, mUserMode == MODE_SELF ? true :false);
        HonorFragment honorFragment = HonorFragment.newInstance(userId, mMemberId, mUserMode == MODE_SELF ? true :false);
        UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(userId, mMemberId);
        CollectFragment collectFragment = CollectFragment.newInstance(userId, mMemberId, true);

        // Default order is works, info, honor, collect, matching the four titles; for a tutor both
        // lists become works, school, info, honor, collect.
        mFragmentList.add(userWorkFragment);
        mFragmentList.add(userInfoFragment);
        mFragmentList.add(honorFragment);
        mFragmentList.add(collectFragment);

        //非老师不显示学院界面
        if (identityInfo.getIsSchoolTutor() == 1){
            mTitleList.add(1,"学院");
            mFragmentList.add(1, SelfSchoolFragment.newInstance(identityInfo.getTutorSchoolId()));
        }

        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewpager);
        mAdapter = new TabLayoutAdapter(getChildFragmentManager(), mTitleList, mFragmentList);
        mViewPager.setAdapter(mAdapter);
        // Keeping as many offscreen pages as there are tabs keeps every tab fragment alive, so
        // refreshCurrenFmt and scrollToTop reach live instances.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[mTitleList.size()]));
        //切换页面时统计
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reports the selected tab to the analytics helper by position only.
                if (i == 0){
                    UmengUtils.meTab(getContext(),"photos");
                }else if (i == 1){
                    UmengUtils.meTab(getContext(),"honor");
                }else if (i == 2){
                    UmengUtils.meTab(getContext(),"information");
                }else if (i == 3){
                    UmengUtils.meTab(getContext(),"album");
                }else if (i == 4){

                    UmengUtils.meTab(getContext(),"favorites");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //刷新完成
    @Subscribe
    public void refreshComple(BaseRefreshEvent baseBean) {
        // Cancelling delivery keeps this refresh event from reaching subscribers later in the
        // delivery order, then the refresh indicator stops.
        EventBus.getDefault()
                .cancelEventDelivery(baseBean);
        mZoomRefreshManager.completeZoomRefresh();
    }


    @Subscribe
    public void notifyTotalWorksCount(NotifySelfWorksCount message) {
        // Counts of zero or below leave the title unchanged. The works tab stays at index 0 even
        // when the school tab is added, so a count of 12 makes the first title "作品(12)" and the
        // tab strip is rebound with the new titles.
        int countTotal = message.getCount();
        if (countTotal > 0) {
            mTitleList.remove(0);
            mTitleList.add(0, "作品(" + countTotal + ")");
            mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[mTitleList.size()]));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the refresh and count events are handled only while
        // the fragment is started.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault()
                .unregister(this);
    }


    //登录成功回调
    public void notifyLoginSuccess() {
        // For another member's page only the space mode and data need refreshing; MODE_SELF runs
        // the setup that initView and initEventAndData skipped before login.
        if (mUserMode == MODE_OTHER) {
            //查看别人主页
            resetSelfView();
            return;
        }
        if (mUserMode == MODE_SELF) {
            initView(mRootView);
            initEventAndData(mRootView);
        }
    }

    @Override
    public void onRefresh() {
        //刷新数据
        mViewModel.fecth(LoginManager.sharedManager()
                .loginUid(), mMemberId);
        // The brief profile request returns as message 804 or 805; the message count and the
        // visible tab refresh at the same time.
        mUserInfoView.pullMsgCount();
        refreshCurrenFmt();
    }

    //刷新展示的那个fragment
    private void refreshCurrenFmt() {
        if (mViewPager == null) return;
        int pos = mViewPager.getCurrentItem();
        // Guards against a current item outside the fragment list.
        if (pos < 0 || pos > (mFragmentList.size() - 1)) return;
        Fragment fmt = mFragmentList.get(pos);
        // Each tab type has its own refreshData, so the call is dispatched by type.
        if (fmt instanceof UserWorkFragment) {
            ((UserWorkFragment) fmt).refreshData();
        } else if (fmt instanceof SelfSchoolFragment) {
            ((SelfSchoolFragment) fmt).refreshData();
        } else if (fmt instanceof MyAlbumFragment) {
            ((MyAlbumFragment) fmt).refreshData();
            //我的收藏
        } else if (fmt instanceof CollectFragment) {
            ((CollectFragment) fmt).refreshData();
        } else if (fmt instanceof UserInfoFragment) {
            ((UserInfoFragment) fmt).refreshData();
        } else if (fmt instanceof HonorFragment) {
            ((HonorFragment) fmt).refreshData();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and finishes the host activity with an exit animation; any other key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return false;
    }

    private void onBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * 检测是否登录
     */
    private boolean checkIsLogin() {
        // When not logged in, shows a toast, starts the visitor login flow and returns false, so
        // callers just stop.
        if (LoginManager.sharedManager()
                .isLogin())
            return true;
        ToastUtil.getInstance()
                .showShort("请先登录!");
        LoginManager.visitorLogin(getActivity());
        return false;
    }

    @Override
    public void clickBack() {
        onBack();
    }

    @Override
    public void clickMore() {
        // Only the own page needs a login before sharing; the profile must be loaded because it
        // supplies the title, cover and share URL.
        if (mUserMode == MODE_SELF)
            if (!checkIsLogin())
                return;
        if (mInfoData == null) return;
        String title = mInfoData.getNickname();
        String cover = ImageLoader.completeHttp(mInfoData.getAvatar());
        String url = mInfoData.getShareUrl();
        mShareManager.updateData("分享个人主页", title, url, cover).show();
    }

    @Override
    public void clickSetting() {

        UmengUtils.meSet(getContext());
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void clickFollows() {
        // Same login rule as clickMore; opens the follow list of the member shown.
        if (mUserMode == MODE_SELF)
            if (!checkIsLogin())
                return;
        //关注
        UmengUtils.meFocus(getContext());
        toUserList("action_follow_list", mMemberId);
    }

    @Override
    public void clickFans() {
        // Same login rule; opens the fans list of the member shown.
        if (mUserMode == MODE_SELF)
            if (!checkIsLogin())
                return;
        //粉丝
        UmengUtils.meFans(getContext());
        toUserList("action_fans_list", mMemberId);
    }

    @Override
    public void clickLike() {
        if (!checkIsLogin())
            return;
        if (mInfoData == null) return;
        // A follow value of 0 sends a follow request, 1 or 2 cancels it, and any other value sends
        // nothing; results return as messages 1100 to 1103.
        int follows = mInfoData.getIsFollowed();
        String userId = LoginManager.sharedManager()
                .loginUid();
        String token = LoginManager.sharedManager()
                .getAccessToken();
        if (follows == 0) {
            mLikeViewModel.addFollow(userId, mMemberId, token, -1);
        } else {
            //取消关注
            if (1 == follows || 2 == follows)
                mLikeViewModel.cancelFollow(userId, mMemberId, token, -1);
        }

    }

    @Override
    public void clickAvater(ImageView imageView) {
        // Opens the helper's edit menu for the avatar; the chosen image comes back through
        // onActivityResult.
        mImageUploadHelper.showEditImageMenu(mRootView, imageView, UserImagerUploadHelper.TYPE_HEADER);
    }

    @Override
    public void clickCover(ImageView imageView) {
        mImageUploadHelper.showEditImageMenu(mRootView, imageView,UserImagerUploadHelper.TYPE_BACKGROUND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coverImg:
                // Cover and avatar edits are allowed only in own-space mode 1; taps on another
                // member's images do nothing.
                if (mUserInfoView != null && mUserInfoView.getSpaceMode() == 1){
                    clickCover(coverImg);
                }
                break;
            case R.id.avaterImg:
                if (mUserInfoView != null && mUserInfoView.getSpaceMode() == 1){
                    clickAvater(avaterImg);
                }
                break;
            case R.id.rlt_school_tips:
                toSchoolDetail();
                break;
        }
    }

    /**
     * 去Follow or 到粉丝界面
     */
    private void toUserList(String type, String userId) {
        // The intent action selects follow or fans list; the member id goes in the IN_MEMBER_ID
        // extra.
        Intent intent = new Intent(getActivity(), UserListActivity.class);
        intent.setAction(type);
        intent.putExtra(IN_MEMBER_ID, userId);
        startActivityForResult(intent, REQ_USER_LIST);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the upload helper, including those from REQ_USER_LIST.
        mImageUploadHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop(boolean isExpan) {
        // Works only when the app bar uses AppBarLayout.Behavior: true sets offset 0, expanding
        // the header and scrolling the current tab to its top; false sets minus the bar height,
        // collapsing it fully.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
        CoordinatorLayout.Behavior b = lp.getBehavior();
        if (b != null && b instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) b;
            if (isExpan) {
                behavior.setTopAndBottomOffset(0);
                if (mViewPager != null && mFragmentList != null) {
                    int currentItem = mViewPager.getCurrentItem();
                    // Picks the visible tab by position and calls its own scrollToTop by type.
                    Fragment fragment = mFragmentList.get(currentItem);
                    if (fragment instanceof UserWorkFragment) {
                        ((UserWorkFragment) fragment).scrollToTop();
                    } else if (fragment instanceof HonorFragment) {
                        ((HonorFragment) fragment).scrollToTop();
                    } else if (fragment instanceof UserInfoFragment) {
                        ((UserInfoFragment) fragment).scrollToTop();
                    } else if (fragment instanceof MyAlbumFragment) {
                        ((MyAlbumFragment) fragment).scrollToTop();
                    } else if (fragment instanceof CollectFragment) {
                        ((CollectFragment) fragment).scrollToTop();
                    }

                }
            } else {
                behavior.setTopAndBottomOffset(-mAppBar.getHeight());
            }
        }
    }

    public void setUnreadInfo(List<UnReadInfo> infos) {
        // Unread info that arrives before the views are bound is dropped.
        if (mUserInfoView != null) {
            mUserInfoView.setUnreadInfo(infos);
        }
    }
}
