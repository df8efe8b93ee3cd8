/*
 * Shows one site's works list in pages of LENGHT items: BlogListViewModel loads the pages and
 * VoteViewModel toggles likes. Both view models are given the fragment's StaticHandler, and their
 * results come back as Messages that the handler routes to loadDataSuccess, loadDataFail or
 * praiseOk. A NotifyListRefresh event tagged with TAG starts a refresh from offset 0, and the
 * SmartRefreshLayout's load-more callback appends the next page. isRefresh records which kind of
 * request is pending and decides how its reply is applied. Like changes made on a detail page
 * arrive as LikeEvent and are applied to the row last opened.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.base.BaseEventFragment;
import cn.garmevio.photo.ui.blog.viewmodel.BlogListViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.adapter.RvRecommendListAdapter;
import cn.garmevio.photo.ui.main.event.NotifyListRefresh;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.main.event.NotifyRefreshFinish;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StationWorksFragment extends BaseEventFragment implements  OnLoadMoreListener,
        RvRecommendListAdapter.OnWorksItemListener {

    public static final String TAG = "StationWorksFragment";
    private SmartRecyclerView          mRvContainer;
    private SmartRefreshLayout         mSmartRefreshLayout;
    private RvRecommendListAdapter     mRecommendListAdapter;
    private BlogListViewModel          mBlogListViewModel;
    private VoteViewModel              voteViewModel;
    /**
     * Page size: each request asks for this many items, and the offset moves on by this amount
     * after each successful load.
     */
    private final int LENGHT = 20;
    /**
     * Offset for the next load-more request. A refresh sets it to LENGHT, so after one refresh and
     * two successful load-mores it is 20, then 40, then 60.
     */
    private int       mStart = 0;
    /**
     * Cursor returned by the server with each page and sent back in the next request. It starts
     * empty and is kept as it is when a reply carries no data.
     */
    private String timePoint = "";
    /**
     * Set just before each request and read when its reply arrives, to choose between replacing
     * the list and appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Server's flag for whether more pages exist; it decides how the load-more footer is finished.
     */
    private boolean isHasMore = true;

    private int     mClickToDetailIndex;//记录用户点击进入详情的位置
    private int     mClickVotePosition;//记录用户点投票的位置
    private String mType;  // 分类 值为：hot（热门）/newest（最新）/region（地区）
    /**
     * Site whose works are listed, taken from the last matching NotifyListRefresh; until one
     * arrives it is the int default 0.
     */
    private int mSiteId;

    public static final  String TYPE_HOT    = "hot";
    public static final  String TYPE_NEWEST = "newest";
    public static final  String TYPE_REGION = "region";

    public static final  String TYPE         = "type";

    /**
     * Holds the fragment only through a weak reference, so a message that arrives after the
     * fragment is collected is dropped and does not keep the fragment alive.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private WeakReference<StationWorksFragment> reference;

        public StaticHandler(StationWorksFragment f) {
            reference = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            StationWorksFragment fragment = reference.get();
            if (fragment == null){
                return;
            }

            super.handleMessage(msg);

            // Dispatches on msg.what; any other code is ignored.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS://列表加载成功
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL://列表加载失败
                    fragment.loadDataFail();
                    break;
                case 1312://投票成功
                    fragment.praiseOk(msg);
                    break;
                case 1313://投票失败
                    ToastUtil.getInstance().showShort("投票失败");
                    break;
            }
        }
    }

    /**
     * Applies a successful vote to the row recorded in clickVote. msg.arg1 carries the voted work
     * id, and the row is flipped only if it still holds that work. Status 1 becomes 0 with one
     * like fewer; any other status becomes 1 with one like more, e.g. status 0 with 12 likes
     * becomes status 1 with 13.
     */
    private void praiseOk(Message msg) {

        int workId = msg.arg1;
        WorksInfo info = (WorksInfo) mRecommendListAdapter.getData(mClickVotePosition);
        if (info.getWorksId() == workId) {
            if (info.getVisitorLikeStatus() == 1) {//已点赞 减1取消点赞
                info.setVisitorLikeStatus(0);
                info.setLikeCount(info.getLikeCount() - 1);
            } else {//没点过 加1 点赞
                info.setVisitorLikeStatus(1);
                info.setLikeCount(info.getLikeCount() + 1);
            }
            mRecommendListAdapter.notifyItemChanged(mClickVotePosition);
        }
    }

    /**
     * A refresh is ended by posting NotifyRefreshFinish with TAG, since pull-to-refresh is
     * switched off on this layout; a load-more is ended on the layout itself. Offset, cursor and
     * rows are kept, so a retry asks for the same page.
     */
    private void loadDataFail() {
        if (isRefresh) {
            EventBus.getDefault().post(new NotifyRefreshFinish(TAG));
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
        mRvContainer.setEmptyViewOrNot();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    private void loadDataSuccess(Message msg) {
        BaseDataListData<WorksInfo> data = (BaseDataListData<WorksInfo>) msg.obj;
        // With no data, the pending load is finished and the empty view and load-more switch are
        // updated; offset and timePoint stay as they were.
        if (data == null) {
            if (isRefresh) {
                EventBus.getDefault().post(new NotifyRefreshFinish(TAG));
            } else {
                mSmartRefreshLayout.finishLoadMore();
            }
            boolean isEmpty = mRvContainer.setEmptyViewOrNot();
            if (isEmpty) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
            return;
        }
        // A refresh's page covered offsets 0 to LENGHT-1, so the next load-more starts at LENGHT;
        // each load-more moves the offset on by one page.
        timePoint = data.getTimePoint();
        isHasMore = data.isHasMore();
        mStart = isRefresh ? LENGHT : mStart + LENGHT;
        // Old rows are cleared only once a refresh succeeds, so a failed refresh keeps the
        // previous list on screen.
        if (isRefresh) {
            mRecommendListAdapter.clear();
            EventBus.getDefault().post(new NotifyRefreshFinish(TAG));
        }
        mRecommendListAdapter.addDatas(data.getList());
        boolean isEmpty = mRvContainer.setEmptyViewOrNot();
        // Load-more is turned off only when a refresh leaves the list empty. After a load-more it
        // stays on, even if the list is empty.
        if (isRefresh && isEmpty) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }

        // When the server reports no more pages, a load-more shows the no-more-data footer, while
        // a refresh makes no footer call here.
        if (isHasMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            if (!isRefresh) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_sort;
    }

    @Override
    protected void initView(View view) {
        mRvContainer = (SmartRecyclerView) view.findViewById(R.id.srv_container);
        mRecommendListAdapter = new RvRecommendListAdapter(getContext());
        mRecommendListAdapter.setOnWorksItemListener(this);
        mRvContainer.setAdapter(mRecommendListAdapter);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_container);
        // Pull-to-refresh is off, so refreshes start only from NotifyListRefresh events.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEventAndData(View view) {
        Bundle args = getArguments();
        // The type is read from the arguments only while it is unset; getArguments must then be
        // non-null.
        if (mType == null) {
            mType = args.getString(StationWorksFragment.TYPE);
        }
        initViewModel();
    }

    private void initViewModel() {
        // Both view models report to mHandler, so their replies reach StaticHandler.handleMessage.
        mBlogListViewModel = new BlogListViewModel(mHandler);
        voteViewModel = new VoteViewModel(mHandler);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
        // Marks the pending request as a load-more, so its reply appends and moves mStart on.
        isRefresh = false;
        loadData(mType, 3);
    }

    @Subscribe
    public void onRefresh(NotifyListRefresh event) {
        // Events meant for other pages are ignored; only the tag TAG triggers a reload.
        if (!TAG.equals(event.getPageTag())) {
            return;
        }

        isRefresh = true;
        mSiteId = event.getSiteId();
        loadData(mType, 3);
    }

    /**
     * Asks for LENGHT items from offset 0 on a refresh and from mStart otherwise, with the current
     * site, cursor and dataType. The reply comes back to mHandler as a Message.
     */
    private void loadData(String type, int dataType) {
        mBlogListViewModel.searchBySiteId(mSiteId, type, null, isRefresh ? 0 : mStart, LENGHT, timePoint, dataType);
    }

    @Override
    public void clickVote(WorksInfo wi, int position) {
        // A user who is not logged in is sent to login, and no vote is sent.
        if (!LoginManager.sharedManager().isLogin()) {
            LoginManager.visitorLogin(getContext());
            return;
        }
        // Stored so that praiseOk knows which row to update when the reply arrives; a second tap
        // before that reply overwrites it.
        mClickVotePosition = position;
        boolean isGive = StatusParse.parse(wi.getVisitorLikeStatus());//true 为当前是已点赞
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // The current status picks the action: a liked work sends "unlike", and any other status
        // sends "like".
        if (!isGive) {//true 当前已点赞 如果为true则点击结果为取消点赞 为false则点击结果为点赞
            voteViewModel.startVote(MyApplication.getQueue(), wi.getWorksId(), uid, "like", accessToken);
        } else {
            voteViewModel.startVote(MyApplication.getQueue(), wi.getWorksId(), uid, "unlike", accessToken);
        }
    }

    @Override
    public void clickToDetail(int position) {//记录用户点击进入详情的位置
        // Read later by likeUpdate to find the row whose detail page was opened.
        mClickToDetailIndex = position;
    }

    @Subscribe
    public void likeUpdate(LikeEvent msg) {
        // Skips the update when the list is not ready or the recorded index lies past the end,
        // e.g. after a refresh returned fewer rows.
        if (mRecommendListAdapter == null || mRecommendListAdapter.getDatas() == null
                || mClickToDetailIndex >= mRecommendListAdapter.getDatas().size()) {
            return;
        }

        WorksInfo bean = mRecommendListAdapter.getData(mClickToDetailIndex);
        // Applied only if the row still holds the same work. Unlike praiseOk, the new status comes
        // from the event rather than being flipped.
        if (msg.getWorkId() == bean.getWorksId()) {
            if (msg.isLike()) {
                bean.setLikeCount(bean.getLikeCount() + 1);
                bean.setVisitorLikeStatus(1);
            } else {
                bean.setLikeCount(bean.getLikeCount() - 1);
                bean.setVisitorLikeStatus(0);
            }
            mRecommendListAdapter.notifyItemChanged(mClickToDetailIndex);
        }
    }


    /**
     * Smoothly scrolls the list back to its first item.
     */
    public void scrollToTop() {
        mRvContainer.smoothScrollToTop();
    }

    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess msg) {
        // Repeats the last kind of load: isRefresh keeps its last value, so a refresh reloads from
        // offset 0 and replaces, a load-more reads at the current offset and appends.
        loadData(mType, 3);
    }
}
