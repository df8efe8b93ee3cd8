/*
 * Shows one of three work feeds, picked by the "title" argument, and lets the user like, share and
 * follow authors from it. On view creation it asks GraphyFramentViewModel for the cached page; the
 * cache reply triggers a pull-to-refresh, whose listener is onRefresh, which fetches the first
 * page over HTTP. Scrolling to the end calls onLoadMore with the offset in mStart and the last
 * timePoint. Every network and cache reply comes back as a Message on the shared StaticHandler,
 * which sends it to the matching load, vote or follow method. The EventBus subscriptions track
 * login changes and whether an outer scroll allows pull-to-refresh.
 */
package cn.garmevio.photo.ui.template.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.share.blog.BlogShareManager;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.discover.viewmodel.GraphyFramentViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.main.event.NotifyRvScroll;
import cn.garmevio.photo.ui.template.adapter.RvPopularityAdapter;
import cn.garmevio.photo.ui.template.holder.TypeWorkHolder;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.SPUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.refreshlayout.BaseFooter;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 博文、今日人气、最新列表界面
 */

public class PopularityFragment extends BaseFragment implements SimpleRefreshLayout.OnRefreshListener,
        SwipeMenuRecyclerView.LoadMoreListener, RvPopularityAdapter.ItemEventListener {


    /**
     * Carries the 50dp-margin footer that starts load-more paging.
     */
    private BaseRecyclerView mRecyclerView;

    private SimpleRefreshLayout mRefreshLayout;

    /**
     * Holds the rows; its data list is what vote and follow replies look up and change.
     */
    private RvPopularityAdapter mAdapter;

    /**
     * Must be one of the three feed titles; every fetch, analytics call and page name branches on
     * it, and a null title fails at the first equals call.
     */
    private String mTitle;

    /**
     * Tells refreshComplete whether the finished request was a pull-to-refresh (true) or a
     * load-more (false).
     */
    private boolean isRefresh = false;
    private boolean isFirstLoad = true;
    /**
     * Copied from each page reply; it decides whether load-more stays enabled.
     */
    private boolean isHasMore = true;


    //请求结果数，控制加载分页
    private static final int LENGHT = 20;

    /* 用户ID */
    private String mUserId;

    /**
     * Rebuilt on every share tap.
     */
    private BlogShareManager mShareManager;

    //点赞的view的位置
    private int mClickVotePosition;
    /**
     * Replaced by a fresh model on each vote; all view models post to the same mHandler.
     */
    private VoteViewModel voteViewModel;
    /**
     * Built at field initialisation, so it exists before initView hands it to the view models.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /* 分页指针 */
    private int mStart;

    /**
     * May be absent from the layout, which is why isDataNull checks it for null.
     */
    private View emptyView;

    private LikeViewModel likeViewModel;
    private GraphyFramentViewModel viewModelGraphy;
    /**
     * Taken from the last page reply and sent with cache loads and load-more; onRefresh sends an
     * empty value instead so the feed restarts.
     */
    private String timePoint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be created again while the fragment lives, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // initView must run here, before onViewCreated, because it sets mTitle and
        // viewModelGraphy, which the fetches below use.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "hot" feed uses the 2 argument and the works list endpoint, "day" uses 0 and the
        // popularity endpoint, and "newest" calls the overload without the number.
        if (mTitle.equals("博文")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "hot", 2, "",timePoint, GraphyFramentViewModel.FROM_CACHE, ApiURL.WORKS_GET_WORKS_LIST, "discover");
        } else if (mTitle.equals("今日人气")) {
            // The popularity feed always starts from offset 0 on the cache read.
            mStart = 0;
            viewModelGraphy.fetch(mUserId, 0, LENGHT, "day", 0, "",timePoint, GraphyFramentViewModel.FROM_CACHE, ApiURL.WORKS_GET_POPULARITY_WORKS_LIST, "discover");
        } else if (mTitle.equals("最新")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "newest", "",timePoint, GraphyFramentViewModel.FROM_CACHE, ApiURL.WORKS_GET_WORKS_LIST, "discover");
        }
        isFirstLoad = false;


        if (mTitle.equals("博文")) {
            SensorTj.tjFragmentPage("page_discover_works_feed_list", "发现-博文");
        } else if (mTitle.equals("今日人气")) {
            SensorTj.tjFragmentPage("page_discover_today_feed_list", "发现-今日人气");
        } else if (mTitle.equals("最新")) {
            SensorTj.tjFragmentPage("page_discover_newest_feed_list", "发现-最新");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Sets a distinct page name for each feed before the base class resumes.
        if (mTitle.equals("博文")) {
            setPageName("blog_fragment");
        } else if (mTitle.equals("今日人气")) {
            setPageName("popularity_fragment");
        } else if (mTitle.equals("最新")) {
            setPageName("newest_fragment");
        }
        super.onResume();
    }

    private void initView(View view) {
        // 获取用户id
        mUserId = LoginManager.sharedManager().loginUid();

        voteViewModel = new VoteViewModel(mHandler);

        //今日人气，最新加载
        viewModelGraphy = new GraphyFramentViewModel(mHandler);
        // Needs arguments with a "title" string; without a bundle this call fails.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");

        initRv(view);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRv(View view) {

        emptyView = view.findViewById(R.id.container_content_null);

        mAdapter = new RvPopularityAdapter(getActivity(), mTitle);
        mAdapter.setmListener(this);


        BaseFooter loadMoreView = new BaseFooter(getContext());
        // The cast assumes the footer already has LinearLayout parameters; the extra bottom margin
        // keeps the footer clear of 50dp at the screen bottom.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) loadMoreView.getLayoutParams();
        layoutparams.bottomMargin = DimenUtils.dip2px(getActivity(), 50);
        loadMoreView.setLayoutParams(layoutparams);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // 获得RecyclerView的引用
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // 设置LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same footer is both added to the list and used as the load-more indicator.
        mRecyclerView.addFooterView(loadMoreView);
        mRecyclerView.setLoadMoreView(loadMoreView);
        mRecyclerView.setLoadMoreListener(this);
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);

        likeViewModel = new LikeViewModel(mHandler);
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh so refreshComplete ends the pull animation; mStart is
        // reset so the first page is fetched.
        isRefresh = true;
        mStart = 0;
        if (mTitle.equals("博文")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "hot", 2, "","", GraphyFramentViewModel.FROM_HTTP, ApiURL.WORKS_GET_WORKS_LIST, "discover");
        } else if (mTitle.equals("今日人气")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "day", 0, "","", GraphyFramentViewModel.FROM_HTTP, ApiURL.WORKS_GET_POPULARITY_WORKS_LIST, "discover");
        } else if (mTitle.equals("最新")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "newest", "","", GraphyFramentViewModel.FROM_HTTP, ApiURL.WORKS_GET_WORKS_LIST, "discover");
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses mStart, already advanced by initData, plus the stored timePoint.
        isRefresh = false;
        if (mTitle.equals("博文")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "hot", 2, "",timePoint, GraphyFramentViewModel.FROM_HTTP, ApiURL.WORKS_GET_WORKS_LIST, "discover");
        } else if (mTitle.equals("今日人气")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "day", 0, "",timePoint, GraphyFramentViewModel.FROM_HTTP, ApiURL.WORKS_GET_POPULARITY_WORKS_LIST, "discover");
        } else if (mTitle.equals("最新")) {
            viewModelGraphy.fetch(mUserId, mStart, LENGHT, "newest", "",timePoint, GraphyFramentViewModel.FROM_HTTP, ApiURL.WORKS_GET_WORKS_LIST, "discover");
        }
    }

    /**
     * With no cache, the list is filled only by the refresh started here.
     */
    private void loadCacheFail() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * Shows cached rows at once, then refreshes them from the network.
     */
    private void loadCashSuccess(Message msg) {
        initData(msg);
        mRefreshLayout.autoRefresh();
    }

    private void loadDataSuccess(Message msg) {
        initData(msg);
    }

    /**
     * Ends whatever animation is running, then updates the empty view with the rows already held.
     */
    private void loadDataFail() {
        refreshComplete();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        isDataNull();
    }

    private void initData(Message msg) {
        // The view model puts a page of works in msg.obj; a null page or list ends the animation
        // and keeps the current rows.
        BaseDataListData<WorksInfo> dataListData = (BaseDataListData<WorksInfo>) msg.obj;
        if (dataListData == null || dataListData.getList() == null) {
            refreshComplete();
            return;
        }
        // Set before refreshComplete because that method reads isHasMore.
        isHasMore = dataListData.isHasMore();
        timePoint=dataListData.getTimePoint();
        refreshComplete();

        // A reply for offset 0 replaces the list. For example, the first page leaves mStart at 20,
        // a load-more asks for 20 and leaves it at 40, and a later refresh clears back to 0 and
        // then 20.
        if (viewModelGraphy.getStart() == 0) {
            //清除原有数据
            mAdapter.clearData();
            mStart = 0;
            if ("今日人气".equals(mTitle)) {
                // The tip row is added to the reply list before setData, so it lands at position
                // 0.
                initPopuTips(dataListData.getList());
            }
        }
        // The offset moves by the page size even when fewer rows came back.
        mStart += LENGHT;
        mAdapter.setData(dataListData.getList());
        isDataNull();

    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        // After a refresh, load-more is re-enabled only when the server reports more pages; no
        // toast is shown here.
        if (isRefresh) {
            mRefreshLayout.refreshComplete();
            if (isHasMore) {
                mRecyclerView.loadMoreComplete(false, true);
            }
        } else {
            // For load-more, the second argument carries isHasMore, and the end of data is also
            // shown as a toast.
            if (isHasMore) {
                mRecyclerView.loadMoreComplete(false, true);
            } else {
                ToastUtil.getInstance().showShort("已无更多数据！");
                mRecyclerView.loadMoreComplete(false, false);
            }
        }
    }

    private void initPopuTips(List<WorksInfo> list) {
        // The flag is written as true when missing, so on a fresh install the read below returns
        // true.
        if (!SPUtils.contains(getActivity(), "isFirstOpenApp")) {
            SPUtils.put(getActivity(), "isFirstOpenApp", true);
        }
        boolean isFirstOpenApp = (Boolean) SPUtils.get(getActivity(), "isFirstOpenApp", false);
        if (isFirstOpenApp) {
            // A blank WorksInfo marked as first entry acts as a tip row rather than a real work.
            WorksInfo worksInfo = new WorksInfo();
            worksInfo.setFirstEnterApp(true);
            if (list != null) {
                list.add(0, worksInfo);
            }
        }
    }

    /**
     * 判断是否为空
     */
    private void isDataNull() {

        if (emptyView == null) {
            return;
        }

        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // A list holding only the tip row counts as empty: the empty view shows and the
            // refresh layout is hidden.
            if (1 == mAdapter.getData().size()) {
                if (mAdapter.getData().get(0).isFirstEnterApp()) {
                    emptyView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clickVote(WorksInfo worksInfo, int mClickVotePosition) {
        //点赞
        if (!LoginManager.sharedManager().isLogin()) {
            // Guests are sent to login and no vote request is made.
            LoginManager.visitorLogin(getContext());
            return;
        }
        // The current like state decides the action: not liked sends "like", liked sends "unlike".
        boolean vote = StatusParse.parse(worksInfo.getVisitorLikeStatus());
        String userId = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // Each vote gets its own model, so its reply carries its own works id even when a later
        // like tap is sent before it arrives.
        this.mClickVotePosition = mClickVotePosition;
        voteViewModel = new VoteViewModel(mHandler);

        if (!vote) {

            if (mTitle.equals("博文")) {
                // The analytics like event is sent only from the blog feed.
                UmengUtils.userLike(getContext(), "essay", "essay");
            }
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), userId, "like", accessToken);
        } else {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), userId, "unlike", accessToken);
        }
    }

    @Override
    public void clickShare(WorksInfo worksInfo) {

        if (worksInfo == null) {
            return;
        }
        if (worksInfo.getCoverImageInfo() == null) {
            return;
        }

        // Shares the 640-size variant of the cover URL, made absolute by the image loader; items
        // without a cover cannot be shared.
        String imageUrl = ImageLoader.completeHttp(ImgUrlSizeUtil.get640(worksInfo.getCoverImageInfo().getFileUrl()));


        // The works id is turned into a string by appending it to an empty string.
        mShareManager = new BlogShareManager(getActivity(), worksInfo.getWorksType(), "list");
        mShareManager
                .justShareMode(true)
                .hideCardShare(true)
                .setMyMode(worksInfo.getUserId())
                .updateData(worksInfo.getTitle(), worksInfo.getDescription(), worksInfo.getLink(), imageUrl, worksInfo.getUserNickname(), worksInfo.getWorksId() + "")
                .show();
    }

    /**
     * 点赞结果的回调
     */
    private void praiseOk(Message msg) {
        // The vote reply puts the works id in arg1.
        int worksID = msg.arg1;
        // The item is found by the reply's works id, so a reply for an earlier tap still counts
        // for its own item, and one whose item is no longer listed changes nothing.
        for (WorksInfo info : mAdapter.getData()) {
            if (info.getWorksId() == worksID) {
                // Flips the like state and moves the count by one; a liked item with 5 likes
                // becomes unliked with 4.
                if (info.getVisitorLikeStatus() == 1) {
                    info.setVisitorLikeStatus(0);
                    info.setLikeCount(info.getLikeCount() - 1);
                } else {
                    info.setVisitorLikeStatus(1);
                    info.setLikeCount(info.getLikeCount() + 1);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void clickLikeBtn(WorksInfo worksInfo, int position, LikeLayout likeLayout) {
        // Despite its name, this button follows or unfollows the work's author.
        if (!checkIsLogin()) {
            return;
        }
        // Marks the row as loading before the request so the button shows progress until a reply
        // arrives.
        worksInfo.setLikeLoading(true);
        likeLayout.setLikeState(LikeLayout.STATE_LOADING);
        String userId = worksInfo.getUserId();
        int followStatus = worksInfo.getVisitorFollowStatus();
        // The login uid is sent in the token slot of the follow calls.
        String token = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // Status 0 sends a follow; 1 and 2 both send an unfollow; any other value sends no
        // request.
        if (followStatus == 0) {
            // The row position goes with the request and returns in the reply's arg1.
            likeViewModel.addFollow(token, userId, accessToken, position);
        } else if (1 == followStatus || 2 == followStatus) {
            likeViewModel.cancelFollow(token, userId, accessToken, position);
        }
    }

    private boolean checkIsLogin() {
        if (LoginManager.sharedManager().isLogin()) {
            return true;
        }
        ToastUtil.getInstance().showShort(getString(R.string.need_login));
        LoginManager.visitorLogin(getContext());
        return false;
    }

    private void cancleFollowFail(Message msg) {
        int position = msg.arg1;
        // The holder is null when the row is off screen; then only the data is reset and the row
        // shows the right state when bound again.
        TypeWorkHolder holder = (TypeWorkHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        ToastUtil.getInstance().showShort("取消关注失败");
        if (holder != null) {
            // Puts the button back to the following state, 1.
            holder.mLikeLayout.setLikeState(1);
        }
        mAdapter.getData().get(position).setLikeLoading(false);
    }

    private void cancleFollowSuccess(Message msg) {
        int position = msg.arg1;
        // The reply position indexes the adapter data, so it assumes the list has not changed
        // since the request.
        mAdapter.getData().get(position).setVisitorFollowStatus(0);
        mAdapter.getData().get(position).setLikeLoading(false);
        //同步更新同一用户的其它条目
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData() != null && mAdapter.getData().get(i) != null && mAdapter.getData().get(i) != null
                    && mAdapter.getData().get(i).getUserId() != null && mAdapter.getData().get(i).getUserId().equals(mAdapter.getData().get(position).getUserId())) {
                mAdapter.getData().get(i).setVisitorFollowStatus(0);
                mAdapter.getData().get(i).setLikeLoading(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addFollowFail(Message msg) {
        int position = msg.arg1;
        TypeWorkHolder holder = (TypeWorkHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            // Puts the button back to the not-following state, 0.
            holder.mLikeLayout.setLikeState(0);
        }
        mAdapter.getData().get(position).setLikeLoading(false);
        ToastUtil.getInstance().showShort("关注失败");
    }

    private void addFollowSuccess(Message msg) {
        int position = msg.arg1;
        mAdapter.getData().get(position).setVisitorFollowStatus(1);
        mAdapter.getData().get(position).setLikeLoading(false);
        //同步更新同一用户的其它条目
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData() != null && mAdapter.getData().get(i) != null && mAdapter.getData().get(i) != null
                    && mAdapter.getData().get(i).getUserId() != null && mAdapter.getData().get(i).getUserId().equals(mAdapter.getData().get(position).getUserId())) {
                mAdapter.getData().get(i).setVisitorFollowStatus(1);
                mAdapter.getData().get(i).setLikeLoading(false);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the fragment weakly so queued replies do not keep it alive; once it is collected,
     * messages are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<PopularityFragment> reference;

        public StaticHandler(PopularityFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PopularityFragment fragment = reference.get();
            if (fragment == null) return;
            super.handleMessage(msg);
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    //加载成功
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    //加载失败
                    fragment.loadDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    //加载缓存数据成功
                    fragment.loadCashSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    //加载缓存失败
                    fragment.loadCacheFail();
                    break;
                // The numeric codes are vote and follow replies: 1312 and 1313 for votes, 1100 to
                // 1103 for follow and unfollow success or failure.
                case 1312:
                    // 点赞成功
                    fragment.praiseOk(msg);
                    break;
                case 1313:
                    // 点赞失败
                    ToastUtil.getInstance().showShort("投票失败");
                    break;
                case 1100:
                    fragment.addFollowSuccess(msg);
                    break;
                case 1101:
                    fragment.addFollowFail(msg);
                    break;
                case 1102:
                    fragment.cancleFollowSuccess(msg);
                    break;
                case 1103:
                    fragment.cancleFollowFail(msg);
                    break;
            }
        }
    }

    @Subscribe
    public void notifyScroll(final NotifyRvScroll notifyRvScroll){
        // Each event replaces the limiter, so pull-to-refresh follows the most recent scroll
        // state.
        mRefreshLayout.setOnRefreshOutsideLimit(new SimpleRefreshLayout.OnRefreshOutsideLimit() {
            @Override
            public boolean canDoRefresh() {
                return notifyRvScroll.isCanScroll();
            }
        });
    }

    /**登录成功自动刷新*/
    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess notifyLoginSuccess){
        // Takes the new uid before refreshing so the reloaded feed reflects the logged-in user.
        mUserId = LoginManager.sharedManager().loginUid();
        mRefreshLayout.autoRefresh();
    }

    /**
     * 滚动到列表顶部
     */
    public void notifyScrollTop(){
        // Public so the hosting screen can move this list back to its first row.
        mRecyclerView.scrollToTop();
    }

}
