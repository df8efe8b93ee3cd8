/*
 * Shows a paged list of works in grid or list mode for one of six search modes, chosen by the
 * launching intent's action, with user, label, keyword, type, category or school parameters read
 * from extras. On creation it asks for a cache-backed first page and then starts a pull-to-refresh
 * that fetches page 0 over HTTP. Later pages are requested at offset mStart with the last
 * timePoint, either when scrolling nears the end or from the recycler's load-more callback. Every
 * BlogListViewModel result comes back as a Message to StaticHandler, which routes it to
 * loadDataSuccess, loadDataFail or loadCacheFail. The flags isLoading, isLoadMore, isAutoLoad and
 * isWaitLoad, together with the buffered list, coordinate refreshes with paging, so one fetched
 * page can be held back until onLoadMore displays it.
 */
package cn.garmevio.photo.ui.blog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.view.DisplayModeLayout;
import cn.garmevio.photo.ui.blog.view.WorkRvMananger;
import cn.garmevio.photo.ui.blog.viewmodel.BlogListViewModel;
import cn.garmevio.photo.ui.category.RankCategoryActivity;
import cn.garmevio.photo.ui.discover.util.InterviewRefreshManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.ERecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品列表界面
 */
public class BlogListActivity  extends BaseActivity implements View.OnClickListener, DisplayModeLayout.CallBack,InterviewRefreshManager.Callback,ERecyclerView.LoadMoreListener {
    /**
     * Extra keys read by getLastIntent; when absent, IN_NEED_CTG_BTN defaults to true and
     * IN_SCHOOL_ID to 0.
     */
    public static final String IN_LABEL_ID = "in_label_id";
    public static final String IN_SCHOOL_ID = "in_school_id";
    public static final String IN_KEYWORD = "in_keyword";
    public static final String IN_LABEL = "in_label";
    public static final String IN_TYPE = "in_type";
    public static final String IN_TITLE = "in_title";
    public static final String IN_MEMBER_ID = "in_member_id";
    public static final String IN_CATEGORY_ID = "in_category_id";
    public static final String IN_NEED_CTG_BTN = "in_need_ctg_btn";

    /**
     * Intent actions that select the search mode; initData, onRefresh, onLoadMore and the scroll
     * listener all branch on them, and an unmatched action issues no request.
     */
    public static final String ACTION_SEARCH_BY_COLLECT = "action_search_by_collect";
    public static final String ACTION_SEARCH_BY_USER = "action_search_by_user";
    public static final String ACTION_SEARCH_BY_TYPE = "action_search_by_type";
    public static final String ACTION_SEARCH_BY_KEYWORD = "action_search_by_keyword";
    public static final String ACTION_SEARCH_BY_LABEL = "action_search_by_label";
    public static final String ACTION_SEARCH_BY_SCHOOL = "action_search_by_school";
    private BlogListViewModel mViewModel;
    private String mAction;
    private int mSchoolId;
    private String mLabelId;
    private String mLabel;
    private String mKeyWorld;
    private String mType;
    private String mCategoryId;
    private String mTitle;
    private String mCategoryTitle;//当前所选分类
    /**
     * Set only for ACTION_SEARCH_BY_TYPE, where it is passed to searchByType next to mUserId.
     */
    private String mVisitedId;
    private String mUserId;
    private DisplayModeLayout mDisplayModeLayout;
    private String timePoint;//本次请求返回的timePoint,当下页请求时，将此值上传给后台
    private boolean isAutoLoad;//加载更多时是否允许发起请求
    private boolean isToTopShow;
    /**
     * Set by the scroll listener before a paging request so further scrolling fires no duplicate;
     * cleared once a page is shown with mStart at least 24.
     */
    private boolean isLoadMore;
    /**
     * True while a refresh is in flight; onRefresh returns early while it is set, and both
     * loadDataSuccess and loadDataFail clear it.
     */
    private boolean isLoading;

    /**
     * onActivityResult routes this code to requestByChannel.
     */
    private static final int REQUEST_CODE_CLASS = 0;

    private boolean mNeedCtgBtn;//是否需要分类按钮

    private TextView mCtgBtn;

    private ERecyclerView mRecyclerView;
    private View mEmptyView;//数据为空的空展位图
    private PtrFrameLayout mRefreshLayout;
    private InterviewRefreshManager mRefreshManager;
    private View mVPopBg;

    /**
     * 已加载数据的起始位置
     */
    private int mStart;
    /**
     * Page size sent as the length of every request and the step mStart advances by per page
     * shown, so offsets go 0, 24, 48, 72.
     */
    private final int LENGHT = 24;
    /**
     * 是否还有更多可加载
     */
    private boolean hasMore = true;
    private WorkRvMananger mWorkRvMananger;

    /**
     * RecyclerView.OnScrollListener onLoadMore的判断
     */
    private final int visibleThreshold = 6;

    /**
     * Page fetched ahead by scrolling and held back instead of shown; onLoadMore appends it and
     * empties it, and a refresh replaces it with a new list.
     */
    private List<WorksInfo> list = new ArrayList<>();

    /**
     * True when onLoadMore found nothing buffered, telling loadDataSuccess to show the next page
     * at once rather than buffer it; loadDataFail also sets it.
     */
    private boolean isWaitLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poco_work_list);
        // Pairs with the unregister in onDestroy, so likeUpdate receives LikeEvent only while the
        // activity exists.
        EventBus.getDefault().register(this);
        // Must run before initView, which passes mAction, mTitle, mSchoolId and mNeedCtgBtn into
        // the views, and before initData, which reads the search fields.
        getLastIntent();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued result messages so no handler callback touches the destroyed activity's
        // views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void likeUpdate(LikeEvent likeEvent) {
        // Stops the event reaching subscribers after this one, then marks the liked work in the
        // adapter data by its id.
        EventBus.getDefault().cancelEventDelivery(likeEvent);
        int workId = likeEvent.getWorkId();
        mWorkRvMananger.praiseOk(workId);
    }

    private void getLastIntent() {
        // Without an action the fields keep their Java defaults: mAction stays null so no search
        // branch matches, mNeedCtgBtn is false and mTitle is null.
        if (getIntent() == null || getIntent().getAction() == null) {
            return;
        }
        Intent intent = getIntent();
        mAction = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
        // Empty or missing extras fall back to a default title, the type "hot" or an empty string,
        // so these fields are never null once this method gets past the action check.
        mNeedCtgBtn = intent.getBooleanExtra(IN_NEED_CTG_BTN, true);
        mTitle = TextUtils.isEmpty(intent.getStringExtra(IN_TITLE)) ? "作品列表" : intent.getStringExtra(IN_TITLE);
        mType = TextUtils.isEmpty(intent.getStringExtra(IN_TYPE)) ? "hot" : intent.getStringExtra(IN_TYPE);
        mLabelId = TextUtils.isEmpty(intent.getStringExtra(IN_LABEL_ID)) ? "" : intent.getStringExtra(IN_LABEL_ID);
        mLabel = TextUtils.isEmpty(intent.getStringExtra(IN_LABEL)) ? "" : intent.getStringExtra(IN_LABEL);
        mKeyWorld = TextUtils.isEmpty(intent.getStringExtra(IN_KEYWORD)) ? "" : intent.getStringExtra(IN_KEYWORD);
        mCategoryId = TextUtils.isEmpty(intent.getStringExtra(IN_CATEGORY_ID)) ? "" : intent.getStringExtra(IN_CATEGORY_ID);

        // For collect and user modes mUserId is the IN_MEMBER_ID extra; for keyword, type and
        // label it is the logged-in uid; school mode leaves it null and reads the school id
        // instead.
        if (ACTION_SEARCH_BY_COLLECT.equals(mAction)) {
            mUserId = intent.getStringExtra(IN_MEMBER_ID);
        } else if (ACTION_SEARCH_BY_KEYWORD.equals(mAction)) {
            mUserId = LoginManager.sharedManager().loginUid();
        } else if (ACTION_SEARCH_BY_TYPE.equals(mAction)) {
            mUserId = LoginManager.sharedManager().loginUid();
            mVisitedId = intent.getStringExtra(IN_MEMBER_ID);
        } else if (ACTION_SEARCH_BY_USER.equals(mAction)) {
            mUserId = intent.getStringExtra(IN_MEMBER_ID);
        } else if (ACTION_SEARCH_BY_LABEL.equals(mAction)) {
            mUserId = LoginManager.sharedManager().loginUid();
        } else if (ACTION_SEARCH_BY_SCHOOL.equals(mAction)) {
            mSchoolId = intent.getIntExtra(IN_SCHOOL_ID, 0);
        }
    }

    private void initView() {
        mVPopBg = findViewById(R.id.v_pop_bg);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(mTitle);

        mCtgBtn = (TextView) findViewById(R.id.right_btn);
        mCtgBtn.setText("分类");
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        mCtgBtn.setVisibility(mNeedCtgBtn ? View.VISIBLE : View.INVISIBLE);
        mCtgBtn.setOnClickListener(this);

        mEmptyView = findViewById(R.id.fragment_extreme_content_null);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadMoreListener(this);

        //按用户查看作品时显示置顶
        if (ACTION_SEARCH_BY_USER.equals(mAction)) {
            isToTopShow = true;
        }

        // Built before setLayoutMananger and initData, which call showGrid or showList and read
        // its data and layout managers.
        mWorkRvMananger = new WorkRvMananger(this, mVPopBg, mAction, mRecyclerView, mTitle, isToTopShow,mSchoolId);

        mDisplayModeLayout = findViewById(R.id.mDisplayModeLayout);
        // Both the mode toggle and the recycler layout start in grid so they agree.
        mDisplayModeLayout.initMode("grid");

        mDisplayModeLayout.setCallBack(this);

        /*--先设置默认模式--*/
        setLayoutMananger("grid");

        // With this class set as its callback, the manager reports pull-to-refresh through
        // onRefresh.
        mRefreshManager = new InterviewRefreshManager(mRefreshLayout, (AppBarLayout) findViewById(R.id.mAppBarLayout));
        mRefreshManager.setCallback(this);

        // Runs last because it uses mRefreshLayout, mRecyclerView and mWorkRvMananger, all
        // assigned above.
        initData();
    }

    private void initData() {
        // The view model posts its results to mHandler, which already exists because it is a field
        // initializer run when the activity is constructed.
        mViewModel = new BlogListViewModel(mHandler);

        // First load reads the cache at offset 0 with an empty timePoint; a cache miss arrives as
        // MSG_LOAD_CACHE_FAIL, and loadCacheFail then starts a refresh.
        if (ACTION_SEARCH_BY_USER.equals(mAction)) {
            mViewModel.searchByUser(mUserId, LoginManager.sharedManager().loginUid(), 0, LENGHT, "", BaseCommonViewModel.FROM_CACHE);
        } else if (ACTION_SEARCH_BY_COLLECT.equals(mAction)) {
            mViewModel.searchByWorksCollect(mUserId, LoginManager.sharedManager().loginUid(), 0, LENGHT, "", BaseCommonViewModel.FROM_CACHE);
        } else if (ACTION_SEARCH_BY_TYPE.equals(mAction)) {
            mViewModel.searchByType(mUserId, mVisitedId, mType, mCategoryId, 0, LENGHT, "", BaseCommonViewModel.FROM_CACHE);
        } else if (ACTION_SEARCH_BY_KEYWORD.equals(mAction)) {
            mViewModel.searchByKeyWorld(mUserId, mKeyWorld, 0, LENGHT, "", BaseCommonViewModel.FROM_CACHE);
        } else if (ACTION_SEARCH_BY_LABEL.equals(mAction)) {
            mViewModel.searchByLabel(mUserId, mLabelId, mLabel, 0, LENGHT, "", BaseCommonViewModel.FROM_CACHE);
        } else if (ACTION_SEARCH_BY_SCHOOL.equals(mAction)) {
            mViewModel.getCommentWorks(mSchoolId, 0, LENGHT, BaseCommonViewModel.FROM_CACHE, 1, "");
        }

        //自动刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the refresh starts only after the rest of this setup has run.
                mRefreshLayout.autoRefresh();
            }
        });

        //滑动，当滑到时加载更多
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both managers are checked because either may be active; the request fires when
                // the last fully visible item is within 6 of the end, for example at position 42
                // or later with 48 items.
                int linPostion = mWorkRvMananger.mLinearManager.findLastCompletelyVisibleItemPosition();
                int gridPostion = mWorkRvMananger.mGridManager.findLastCompletelyVisibleItemPosition();
                if (linPostion >= mWorkRvMananger.getData().size() - visibleThreshold ||
                        gridPostion >= mWorkRvMananger.getData().size() - visibleThreshold) {
                    // dy > 0 limits this to scrolling down, mStart > 0 waits until the first page
                    // has been shown, and isLoadMore blocks a second request until a page is
                    // displayed.
                    if (dy > 0 && mStart > 0 && !isLoadMore) {
                        isLoadMore = true;
                        //加载更多数据
                        if (ACTION_SEARCH_BY_USER.equals(mAction)) {
                            mViewModel.searchByUser(mUserId, LoginManager.sharedManager().loginUid(), mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
                        } else if (ACTION_SEARCH_BY_COLLECT.equals(mAction)) {
                            mViewModel.searchByWorksCollect(mUserId, LoginManager.sharedManager().loginUid(), mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
                        } else if (ACTION_SEARCH_BY_TYPE.equals(mAction)) {
                            mViewModel.searchByType(mUserId, mVisitedId, mType, mCategoryId, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
                        } else if (ACTION_SEARCH_BY_KEYWORD.equals(mAction)) {
                            mViewModel.searchByKeyWorld(mUserId, mKeyWorld, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
                        } else if (ACTION_SEARCH_BY_LABEL.equals(mAction)) {
                            mViewModel.searchByLabel(mUserId, mLabelId, mLabel, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
                        } else if (ACTION_SEARCH_BY_SCHOOL.equals(mAction)) {
                            mViewModel.getCommentWorks(mSchoolId, mStart, LENGHT, BaseCommonViewModel.FROM_CACHE, 1, timePoint);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back and the system back key both end in Back, so both play the same slide-out
                // animation.
                Back();
                break;
            case R.id.right_btn:
                clickCtgBtn();
                break;
            default:
                break;
        }
    }

    /**
     * start rank activity
     */
    private void clickCtgBtn() {
        // Opens the category picker with code 0; the choice comes back through requestByChannel.
        startActivityForResult(new Intent(this, RankCategoryActivity.class), REQUEST_CODE_CLASS);
        overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onRefresh() {
        // A refresh already in flight is ignored until loadDataSuccess or loadDataFail clears
        // isLoading.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always restarts at offset 0 with an empty timePoint; loadDataSuccess clears
        // the old items when the view model reports start 0.
        if (ACTION_SEARCH_BY_USER.equals(mAction)) {
            mViewModel.searchByUser(mUserId, LoginManager.sharedManager().loginUid(), 0, LENGHT, "", BaseCommonViewModel.FROM_HTTP);
        } else if (ACTION_SEARCH_BY_COLLECT.equals(mAction)) {
            mViewModel.searchByWorksCollect(mUserId, LoginManager.sharedManager().loginUid(), 0, LENGHT, "", BaseCommonViewModel.FROM_HTTP);
        } else if (ACTION_SEARCH_BY_TYPE.equals(mAction)) {
            mViewModel.searchByType(mUserId, mVisitedId, mType, mCategoryId, 0, LENGHT, "", BaseCommonViewModel.FROM_HTTP);
        } else if (ACTION_SEARCH_BY_KEYWORD.equals(mAction)) {
            mViewModel.searchByKeyWorld(mUserId, mKeyWorld, 0, LENGHT, "", BaseCommonViewModel.FROM_HTTP);
        } else if (ACTION_SEARCH_BY_LABEL.equals(mAction)) {
            mViewModel.searchByLabel(mUserId, mLabelId, mLabel, 0, LENGHT, "", BaseCommonViewModel.FROM_HTTP);
        } else if (ACTION_SEARCH_BY_SCHOOL.equals(mAction)) {
            mViewModel.getCommentWorks(mSchoolId, 0, LENGHT, BaseCommonViewModel.FROM_CACHE, 1, "");
        }
    }

    @Override
    public void onLoadMore() {
        // A page buffered by a scroll-triggered request is shown now without a new request, and
        // mStart advances, for example from 48 to 72.
        if (list != null && !list.isEmpty()) {
            mWorkRvMananger.updateData(list);
            //刷新mStart值
            mStart += LENGHT;
            list.clear();
            // Since mStart has just grown by 24, this test passes and scrolling can trigger the
            // next request.
            if (mStart >= 24) {
                isLoadMore = false;
            }
            return;
        }
        // Nothing was buffered, so the next successful page must be shown directly instead of held
        // back.
        isWaitLoad = true;
        // With no network a fail message goes through the handler, so loadDataFail resets the
        // flags and completes the load-more footer.
        if (!NetWorkHelper.checkNetState(this)) {
            Message message = new Message();
            message.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
            mHandler.sendMessage(message);
        } else if (isAutoLoad) {
            isAutoLoad = false;
            if (ACTION_SEARCH_BY_USER.equals(mAction)) {
                mViewModel.searchByUser(mUserId, LoginManager.sharedManager().loginUid(), mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
            } else if (ACTION_SEARCH_BY_COLLECT.equals(mAction)) {
                mViewModel.searchByWorksCollect(mUserId, LoginManager.sharedManager().loginUid(), mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
            } else if (ACTION_SEARCH_BY_TYPE.equals(mAction)) {
                mViewModel.searchByType(mUserId, mVisitedId, mType, mCategoryId, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
            } else if (ACTION_SEARCH_BY_KEYWORD.equals(mAction)) {
                mViewModel.searchByKeyWorld(mUserId, mKeyWorld, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
            } else if (ACTION_SEARCH_BY_LABEL.equals(mAction)) {
                mViewModel.searchByLabel(mUserId, mLabelId, mLabel, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
            } else if (ACTION_SEARCH_BY_SCHOOL.equals(mAction)) {
                mViewModel.getCommentWorks(mSchoolId, mStart, LENGHT, BaseCommonViewModel.FROM_CACHE, 1, timePoint);
            }
        }
    }

    /**
     * Shows the empty placeholder when the adapter holds no items and hides it otherwise; the load
     * result handlers call it after updating data.
     */
    private void isDataNull() {
        if (mEmptyView == null) {
            return;
        }
        if (mWorkRvMananger.getData() == null || mWorkRvMananger.getData().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickGrid() {
        //显示Grid RecyclerView布局
        setLayoutMananger("grid");
    }

    @Override
    public void clickList() {
        //显示List RecyclerView布局
        setLayoutMananger("list");
    }

    /**
     * 设置当前布局模式
     */
    public void setLayoutMananger(String mode) {
        // Completes any pending refresh indicator before swapping layouts; any mode other than
        // "grid" shows the list.
        if (mRefreshLayout != null && mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
            if (mode.equals("grid")) {
                mWorkRvMananger.showGrid();
            } else {
                mWorkRvMananger.showList();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so only Back's custom exit animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void Back() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    /**
     * 选择分类或查看详情后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 1 are handled as returns from the work detail page.
        switch (requestCode) {
            case REQUEST_CODE_CLASS:
                requestByChannel(resultCode, data);
                break;
            case 1:
                requestByBlogDeail(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 详情页返回时，作品已删除则刷新列表
     */
    private void requestByBlogDeail(int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // A true out_is_del_blog extra triggers a full refresh so the list is reloaded
                // from offset 0.
                boolean mIsDel = data.getBooleanExtra("out_is_del_blog", false);
                if (mIsDel) {
                    mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * start rank activity -- after funtion
     */
    public void requestByChannel(int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the current category unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String categoryTitle = data.getStringExtra("out_channel_title");
        String categoryId = data.getStringExtra("out_channel_id");
        // The button text changes only for a non-empty title, but the id is stored as returned,
        // even null; only searchByType sends mCategoryId, so the refresh below changes results
        // only in type mode.
        if (!TextUtils.isEmpty(categoryTitle)) {
            mCtgBtn.setText(categoryTitle);
        }
        mCategoryTitle = categoryTitle;
        mCategoryId = categoryId;
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void loadDataFail() {
        isLoading = false;
        // With isAutoLoad and isWaitLoad set, the next onLoadMore retries the same offset and
        // shows its result directly.
        isAutoLoad = true;
        isWaitLoad = true;
        mRefreshManager.refreshComplete();
        mWorkRvMananger.loadMoreComplete();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        isDataNull();
    }

    private void loadDataSuccess(Message message) {
        isLoading = false;
        mRefreshManager.refreshComplete();
        if (!hasMore) {
            mRecyclerView.noMore();
        }
        // A null payload only updates the empty view and leaves paging state as it was.
        BaseDataListData data = (BaseDataListData) message.obj;
        if (data == null) {
            isDataNull();
            return;
        }
        //保存数据
        timePoint = data.getTimePoint();
        hasMore = data.isHasMore();
        isAutoLoad = false;
        if (!hasMore) {
            isAutoLoad = true;
        }
        if (data.getList() == null) {
            return;
        }
        //请求起始位置为0时视为刷新，清空旧数据
        if (mViewModel.getStart() == 0) {
            // Refresh is detected from the view model's start, not mStart; the buffer is replaced
            // as well so a prefetched page is not appended after a refresh.
            mWorkRvMananger.clearData();
            mStart = 0;
            list = new ArrayList<>();
        }

        //无需等待时先暂存本次数据，等加载更多时再显示；需要等待时直接显示
        if (!isWaitLoad && mStart > LENGHT) {
            // Trace: after a refresh mStart is 0, so the page is shown and mStart becomes 24; the
            // next page arrives with mStart 24, not above 24, so it is shown and mStart becomes
            // 48; the page after that is buffered here unless onLoadMore set isWaitLoad, and
            // mStart stays 48 until onLoadMore shows it.
            list = data.getList();
        } else {
            mWorkRvMananger.updateData(data.getList());
            isWaitLoad = false;
            mStart += LENGHT;
            if (mStart >= 24) {
                isLoadMore = false;
            }
        }
        isDataNull();
    }

    private void loadCacheFail() {
        // A cache miss falls back to a pull-to-refresh over the network.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep a finished
     * activity in memory, and ignores messages once it has been collected.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<BlogListActivity> reference;

        public StaticHandler(BlogListActivity blogListActivity) {
            reference = new WeakReference<>(blogListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BlogListActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            // Cache and HTTP successes share loadDataSuccess; a cache failure starts a refresh
            // instead of showing the failure toast.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    activity.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    activity.loadDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    activity.loadCacheFail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created when the activity object is constructed, before onCreate, so initData can hand it to
     * the view model.
     */
    private StaticHandler mHandler = new StaticHandler(this);
}
