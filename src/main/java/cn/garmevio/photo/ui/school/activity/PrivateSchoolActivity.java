/*
 * Shows one classroom page. It takes the school id from the intent, builds a collapsing header
 * with pull-to-zoom refresh and two work tabs, and then asks SchoolInfoViewModel for the school's
 * details. The result comes back through StaticHandler as message 10004 or 10005. On success the
 * header is filled, a member tab and either a manage tab or a "mine" tab are added, and only then
 * is the adapter attached. Pulling down refreshes the visible fragment. A BaseRefreshEvent,
 * received only while the activity is started, ends the refresh animation.
 */
package cn.garmevio.photo.ui.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolManagerFragment;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolMemberFragment;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolSelfFragment;
import cn.garmevio.photo.ui.school.fragment.SchoolWorkFragment;
import cn.garmevio.photo.ui.school.manager.SchoolCertifyManager;
import cn.garmevio.photo.ui.school.view.PrivateSchoollToolbar;
import cn.garmevio.photo.ui.school.view.popup.SchoolQrCodePopup;
import cn.garmevio.photo.ui.school.viewmodel.SchoolInfoViewModel;
import cn.garmevio.photo.ui.school.viewmodel.ShareSchoolManager;
import cn.garmevio.photo.ui.user.view.ZoomRefreshState;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;
import cn.garmevio.photo.view.textview.StringEscapeTextView;
import cn.garmevio.photo.view.zoom.ZoomCoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私有教室
 */
public class PrivateSchoolActivity extends BaseActivity implements View.OnClickListener, ZoomRefreshState.OnRefreshListener{

    private final static String TAG = PrivateSchoolActivity.class.getSimpleName();

    /**
     * Intent extra holding the school id; when it is absent, 0 is used.
     */
    public  final static String IN_SCHOOL_ID = "in_school_id";
    /**
     * Boolean intent extra; when true, getLastIntent creates a SchoolCertifyManager and queries
     * certification for the school.
     */
    public final static String IS_CHECK_SCHOOL_CERTIFY = "is_check_school_certify";

    /**
     * Created only when the IS_CHECK_SCHOOL_CERTIFY extra is true; otherwise this stays null.
     */
    private SchoolCertifyManager mSchoolCertifyManager;

    //其他
    private SchoolInfoViewModel mSchoolInfoViewModel;
    private int mSchoolId;
    /**
     * Receives the view model's results as messages; it holds this activity only weakly.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    //viewpager
    private ViewPager mViewPager;
    private TabLayoutAdapter mAdapter;
    private SlidingTabLayout mTabLayout;

    /**
     * Parallel to mTitleList: title i labels fragment i. Both lists hold two entries after
     * initViewPager and four after getSchoolInfoSuccess.
     */
    private List<Fragment> mFragmentList = new LinkedList<>();
    private List<String> mTitleList = new LinkedList<>();

    //titleBar
    private PrivateSchoollToolbar mToolBar;
    private AppBarLayout mAppBar;

    //coordinatorLayout
    private ZoomCoordinatorLayout mCoordinatorLayout;

    //other View
    private View mVScrollBlock;
    private View mVCoverShade;
    private View mVInfoLayout;
    private View mVIntroductionLayout;//简介布局
    private boolean isNeedAnimation;

    private ImageView mIvCover;//封面
    private StringEscapeTextView mTvSchoolName;//教室名
    private StringEscapeTextView mTvTeacherName;//老师名字
    private ImageView mIvHeader;//老师头像
    private TextView mTvIntro;
    private TextView mTvToCourse;//到课程

    //下拉刷新
    private ZoomRefreshState mZoomRefreshManager;

    //数据
    private SchoolInfoBean mSchoolInfoBean;

    /**
     * Reacts only to the QR-code image save request code, and saves the card through the certify
     * manager.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == SchoolQrCodePopup.PERM_SD_SAVE_QR_CODE_IMG) {
            mSchoolCertifyManager.saveCard();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For the same request code, passes the denied permissions to PermissionsUtil with the
        // storage-permission message and settings/cancel labels.
        if (requestCode == SchoolQrCodePopup.PERM_SD_SAVE_QR_CODE_IMG) {
            PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                    getString(R.string.permissions_sd),
                     R.string.setting, R.string.cancel, perms);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means refreshComple only receives events
        // between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_module_private_school);

        StatusBarUtil.transparencyBar(this);

        // The order matters: mSchoolId must be read before initView builds the work fragments, and
        // the views must exist before the view model's result arrives and fills them.
        getLastIntent();
        initView();
        initViewModel();
    }

    /**
     * 获取意图
     */
    private void getLastIntent() {
        Intent intent = getIntent();
        mSchoolId = intent.getIntExtra(IN_SCHOOL_ID, 0);
        boolean isCheckCertify = intent.getBooleanExtra(IS_CHECK_SCHOOL_CERTIFY, false);

        //是否检测教室资质认证信息
        if(isCheckCertify){
            mSchoolCertifyManager = new SchoolCertifyManager(this);
            mSchoolCertifyManager.getSchoolCertify(mSchoolId);
        }
    }

    /**
     * 初始化viewmodel
     */
    private void initViewModel() {
        // The view model is given the handler, so success (10004) and failure (10005) arrive as
        // messages on the handler rather than as direct calls.
        mSchoolInfoViewModel = new SchoolInfoViewModel(mHandler);
        mSchoolInfoViewModel.getSchoolInfo(mSchoolId);
    }

    /**
     * 初始化view
     */
    private void initView() {
        initOtherViewParam();
        initToolBar();
        initAppBar();
        initCoodinate();
        initViewPager();
        initInfoView();
    }

    private void initOtherViewParam() {
        // Sets the zoom header's height to the screen width, which makes the cover area square.
        findViewById(R.id.rlt_zoomHeader).getLayoutParams().height = Screen.getWidth(this);
        mVCoverShade = findViewById(R.id.v_shade);
        mVScrollBlock = findViewById(R.id.v_scroll_block);
        mVInfoLayout = findViewById(R.id.rlt_container);
        mVIntroductionLayout = findViewById(R.id.llt_intro_container);
    }

    private void initToolBar() {
        mToolBar = (PrivateSchoollToolbar) findViewById(R.id.toolbar);
        mToolBar.setLimitValue(Screen.dip2px(this, 100.0f));

        mToolBar.setOnClickListener(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mToolBar.getLayoutParams();
        // The status bar is made transparent in onCreate, so a top margin equal to its height
        // keeps the toolbar below it.
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

    }

    private void initAppBar() {
        final int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        mAppBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // AppBarLayout reports offsets of 0 or less. For example, with a block bottom of
                // 1000 and a status bar of 60: an offset of 0 gives bottom 940, a ratio of 0.94
                // and a shade alpha of 0.8 - 0.658 = 0.142; an offset of -940 gives ratio 0 and
                // alpha 0.8. So the shade darkens as the header collapses.
                int bottom = mVScrollBlock.getBottom() + verticalOffset - statusBarHeight;
                float mScale = (float) bottom / mVScrollBlock.getBottom();
                // Converting through BigDecimal gives back the same float value; the alpha formula
                // is 0.8 minus 0.7 times the ratio.
                mScale = 0.8f - new BigDecimal(mScale).floatValue() * 0.7f;
                mVCoverShade.setAlpha(mScale);
            }
        });
    }

    private void initCoodinate() {
        // The refresh icon is moved below the status bar. ZoomRefreshState is given this activity
        // as its refresh listener and is registered for the coordinator's pull-zoom callbacks.
        ImageView mIvRefreshIcon = (ImageView) this.findViewById(R.id.loadIv);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIvRefreshIcon.getLayoutParams();
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mZoomRefreshManager = new ZoomRefreshState(mIvRefreshIcon, this);
        mCoordinatorLayout = (ZoomCoordinatorLayout) this.findViewById(R.id.mCoordinatorLayout);
        mCoordinatorLayout.addOnPullZoomListener(mZoomRefreshManager);

        // The app bar and the zoom header are the views the coordinator scales while pulling; the
        // scroll block is zoomed along with them.
        mCoordinatorLayout.setZoomWrapLayout(mAppBar, findViewById(R.id.rlt_zoomHeader));
        mCoordinatorLayout.setOtherZoomView( mVScrollBlock );
    }

    private void initViewPager() {
        LoginManager.sharedManager().loginUid();

        // Titles and fragments are added in the same order, so tab index i shows fragment i.
        mTitleList.add("推荐");
        mTitleList.add("最新");
        SchoolWorkFragment schoolWorkFragment1 = SchoolWorkFragment.newInstance(mSchoolId, 3);//推荐
        SchoolWorkFragment schoolWorkFragment2 = SchoolWorkFragment.newInstance(mSchoolId, 4);//最新

        mFragmentList.add(schoolWorkFragment1);
        mFragmentList.add(schoolWorkFragment2);

        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // No adapter is set here. The pager stays empty until getSchoolInfoSuccess builds the full
        // list of four fragments.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initInfoView() {
        mIvCover = (ImageView) findViewById(R.id.coverImg);
        mTvSchoolName = (StringEscapeTextView) findViewById(R.id.tv_school_name);
        mTvTeacherName = (StringEscapeTextView) findViewById(R.id.tv_teacher_name);
        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        mTvIntro = (TextView) findViewById(R.id.tv_intro);
        final CheckBox cbIntroControl = (CheckBox) findViewById(R.id.cb_intro_control);


        mTvTeacherName.setOnClickListener(this);
        mIvHeader.setOnClickListener(this);

        mTvToCourse = (TextView) findViewById(R.id.tv_to_course);

        mTvToCourse.setOnClickListener(this);

        cbIntroControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the intro expands to at most 4 lines; when unchecked, it collapses
                // to 1 line.
                if(isChecked){
                    mTvIntro.setMaxLines(4);
                    mTvIntro.requestLayout();
                }else{
                    mTvIntro.setMaxLines(1);
                    mTvIntro.requestLayout();
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Until school info has loaded, every click except back is ignored, because each other
        // case reads fields of mSchoolInfoBean.
        if (mSchoolInfoBean == null && view.getId() != R.id.iv_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_share:
                String imgUrl = ImageLoader.completeHttp(ImgUrlSizeUtil.get640(mSchoolInfoBean.getSchool_bg_img_info().getFile_url()));
                ShareSchoolManager shareSchoolManager = new ShareSchoolManager(this, mSchoolInfoBean.getShare_url(), mSchoolInfoBean.getSchool_name(), imgUrl);
                shareSchoolManager.showPopup();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_teacher_name://老师姓名
            case R.id.iv_header://老师的头像
                // The tutor's id is passed as a string by concatenating it with an empty string.
                ActivityUtil.toPersonalCenterActivity(this, "" + mSchoolInfoBean.getTutor_user_id());
                break;
            case R.id.tv_to_course://到课程的跳转
                // This view is only visible when the course link is non-empty, as set in
                // getSchoolInfoSuccess.
                AppUiRouter.toStartActivity(this, mSchoolInfoBean.getCourse_link());
                break;
        }
    }

    /**
     * 下拉刷新：刷新当前页面
     */
    @Override
    public void onRefresh() {
        refreshCurrenFmt();
    }

    /**
     * Does nothing until the pager exists or when the current index falls outside the fragment
     * list. The fragment at that index is refreshed by calling refreshData on whichever of the
     * four known types it is; any other type is skipped.
     */
    private void refreshCurrenFmt() {
        if(mViewPager==null){
           return;
        }
        int currenItem = mViewPager.getCurrentItem();
        if(currenItem>=0&&currenItem<= mFragmentList.size()-1){
            Fragment fragment = mFragmentList.get(currenItem);
            if(fragment instanceof SchoolWorkFragment){
                ((SchoolWorkFragment) fragment).refreshData();
            }else if(fragment instanceof PrivateSchoolMemberFragment){
                ((PrivateSchoolMemberFragment) fragment).refreshData();
            }else if(fragment instanceof PrivateSchoolManagerFragment){
                ((PrivateSchoolManagerFragment) fragment).refreshData();
            }else if(fragment instanceof PrivateSchoolSelfFragment){
                ((PrivateSchoolSelfFragment) fragment).refreshData();
            }
        }
    }

    /**
     * 刷新数据完毕
     */
    @Subscribe
    public void refreshComple(BaseRefreshEvent event) {
        // Cancelling stops this event from reaching subscribers that would be called after this
        // one. The zoom header's refresh state is then closed.
        EventBus.getDefault().cancelEventDelivery(event);
        mZoomRefreshManager.completeZoomRefresh();
    }

    /**
     * A static nested class with a weak reference, so pending messages do not keep the activity
     * reachable. A message that arrives after the activity is collected is dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<PrivateSchoolActivity> reference;

        public StaticHandler(PrivateSchoolActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PrivateSchoolActivity activity = reference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 10004://获取教室信息成功
                    activity.getSchoolInfoSuccess(msg);
                    break;
                case 10005://获取教室信息失败
                    activity.getSchoolInfoFail();
                    break;
            }
        }
    }

    /**
     * 获得教室信息但加载失败
     */
    private void getSchoolInfoFail() {
        // Only a toast is shown; the page keeps its two work tabs, and the pager has no adapter.
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    /**
     * 获得教室信息成功
     */
    private void getSchoolInfoSuccess(Message msg) {
        // msg.obj is expected to be a SchoolInfoBean for message 10004.
        mSchoolInfoBean = (SchoolInfoBean) msg.obj;
        //是否显示跳转到课程icon
        if(!TextUtils.isEmpty(mSchoolInfoBean.getCourse_link())){
            mTvToCourse.setVisibility(View.VISIBLE);
        }else{
            mTvToCourse.setVisibility(View.GONE);
        }


        //封面
        ImageLoader.getInstance().glideLoad(this, mSchoolInfoBean.getSchool_bg_img_info().getFile_url(), "_W640", "nor_options", mIvCover);
        //教室名字
        mTvSchoolName.setStringEscape(mSchoolInfoBean.getSchool_name());
        //老师的名字
        mTvTeacherName.setStringEscape(mSchoolInfoBean.getTutor_user_info().getNickname());
        //老师的头像
        ImageLoader.getInstance().glideLoad(this, mSchoolInfoBean.getTutor_user_info().getAvatar(), "_S64", "header_options", mIvHeader);

        //教室简介
        mTvIntro.setText(mSchoolInfoBean.getSchool_desc());


        // The member tab becomes index 2, after the two work tabs.
        PrivateSchoolMemberFragment privateSchoolMemberFragment = PrivateSchoolMemberFragment.newInstance(mSchoolInfoBean.getSchool_id());
        int member = mSchoolInfoBean.getStudent_count();
        // For example, a student count of 12 gives the title "成员(12)"; a count of 0 or less gives
        // just "成员".
        if(member>0){
            mTitleList.add("成员"+"("+member+")");//显示成员+总数
        }else{
            mTitleList.add("成员");
        }
        mFragmentList.add(privateSchoolMemberFragment);

        int tutorUserId = mSchoolInfoBean.getTutor_user_id();
        // Compares the logged-in uid with the tutor id as strings; a tutor id of 42 must equal
        // "42". The tutor gets the manage tab, and everyone else gets a "mine" tab built from
        // their visitor student id. Either way it becomes index 3.
        if(LoginManager.sharedManager().loginUid().equals(tutorUserId+"")){
            mTitleList.add("管理");
            PrivateSchoolManagerFragment privateSchoolManagerFragment = PrivateSchoolManagerFragment.newInstance(mSchoolInfoBean.getSchool_id());
            mFragmentList.add(privateSchoolManagerFragment);
        }else{
            mTitleList.add("我的");
            PrivateSchoolSelfFragment privateSchoolSelfFragment = PrivateSchoolSelfFragment
                    .newInstance(mSchoolInfoBean.getVisitor_student_id());
            mFragmentList.add(privateSchoolSelfFragment);
        }

        mAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);

        mViewPager.setAdapter(mAdapter);
        // Setting the offscreen limit to the fragment count (4) keeps every page alive, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());

        // The tab labels come from the same title list the adapter was built with, so they stay in
        // step with the pages.
        mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[mTitleList.size()]));
    }

}
