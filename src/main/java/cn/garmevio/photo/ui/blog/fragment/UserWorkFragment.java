/*
 * Shows one user's works as a paged staggered grid that grows through load-more. Requests go
 * through BlogListViewModel and VoteViewModel, and their replies come back as messages to
 * StaticHandler, which calls back into the fragment on the handler's thread. isLoading lets only
 * one list request run at a time, and mStart and timePoint carry the paging position from one
 * reply to the next request. EventBus is registered from onCreate to onDestroy, so like changes
 * made in other screens reach likeUpdate.
 */
package cn.garmevio.photo.ui.blog.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.event.NotifySelfWorksCount;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.BlogListViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.adapter.RvRecommendListAdapter;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.recyclerview.StaggeredGridRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserWorkFragment extends Fragment implements RvRecommendListAdapter.OnWorksItemListener, OnLoadMoreListener {

    private static final String ARG_USER_ID = "ARG_USER_ID";
    private static final String ARG_VISITED_ID = "ARG_VISITED_ID";
    private static final String NEED_SHOW_BOTTOM_BLOCK = "need_show_bottom_block";
    /**
     * Offset of the next page. It grows by LENGHT after each successful reply and resets to 0 when
     * the view model reports a first-page request.
     */
    private int mStart;
    private static final int LENGHT = 15;
    /**
     * Set before each list request and cleared only in eventRefrshComple, which runs on both a
     * success and a failure message.
     */
    private boolean isLoading;
    /**
     * Taken from the last reply and sent with load-more; the first page sends an empty string.
     */
    private String timePoint;
    private View mVBlock;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean needShowBottomBlock;

    private String mUserId;
    private String mVisitedId;
    private RvRecommendListAdapter mRecommendListAdapter;
    private StaggeredGridRecyclerView mSmartRecyclerView;
    private BlogListViewModel mBlogListViewModel;
    /**
     * Created when the field is initialised, so it already exists when initView hands it to both
     * view models.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private VoteViewModel voteViewModel;
    /**
     * Adapter position of the last vote sent; praiseOk reads it when the reply arrives.
     */
    private int mClickVotePosition;


    /**
     * isFull is the reply's hasMore flag. When it is true the blank block is hidden and load-more
     * stays open; when it is false the footer is marked no-more-data and the block shows only if
     * needShowBottomBlock is set.
     */
    public void loadMoreComplete(boolean isFull) {
        smartRefreshLayout.finishRefresh();
        if(isFull){
            mVBlock.setVisibility(View.GONE);
            smartRefreshLayout.finishLoadMore();
        }else{
            if (needShowBottomBlock) {
                mVBlock.setVisibility(View.VISIBLE);
            }
            smartRefreshLayout.finishLoadMoreWithNoMoreData();

        }
    }


    /**
     * suid is stored under ARG_USER_ID and myUid under ARG_VISITED_ID, and searchByUser later
     * receives mVisitedId first.
     */
    public static UserWorkFragment newInstance(String suid, String myUid, boolean isShowBottomBlock) {
        UserWorkFragment fragment = new UserWorkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, suid);
        args.putString(ARG_VISITED_ID, myUid);
        args.putBoolean(NEED_SHOW_BOTTOM_BLOCK, isShowBottomBlock);
        fragment.setArguments(args);
        return fragment;
    }

    public UserWorkFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_USER_ID);
            mVisitedId = getArguments().getString(ARG_VISITED_ID);
            needShowBottomBlock = getArguments().getBoolean(NEED_SHOW_BOTTOM_BLOCK);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page view is tracked only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            SensorTj.tjFragmentPage("page_user_works_list", "用户的作品列表");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_work, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mVBlock = view.findViewById(R.id.v_blank);
        smartRefreshLayout = view.findViewById(R.id.srl_refresh);


        // Pull-to-refresh is off, so the first page comes only from refreshData.
        smartRefreshLayout.setEnableRefresh(false);

        smartRefreshLayout.setOnLoadMoreListener(this);

        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        mSmartRecyclerView = view.findViewById(R.id.srv_container);
        mRecommendListAdapter = new RvRecommendListAdapter(getContext(), 2);
        mRecommendListAdapter.setOnWorksItemListener(this);
        mSmartRecyclerView.setAdapter(mRecommendListAdapter);

        mBlogListViewModel = new BlogListViewModel(mHandler);
        voteViewModel = new VoteViewModel(mHandler);

        // Starts the first page load as soon as the views exist.
        refreshData();
    }


    public void refreshData() {
        // Skips the call while a request is running or before initView has built the view model.
        if (isLoading || mBlogListViewModel == null) {
            return;
        }
        // Clears any earlier no-more-data state so load-more works again after a reload.
        smartRefreshLayout.resetNoMoreData();
        isLoading = true;
        // Starts at 0 with an empty timePoint, so requestDataSuccess treats the reply as a first
        // page.
        mBlogListViewModel.searchByUser(mVisitedId, mUserId, 0, LENGHT, "", BaseCommonViewModel.FROM_HTTP);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // Continues from the offset and timePoint of the previous reply.
        mBlogListViewModel.searchByUser(mVisitedId, mUserId, mStart, LENGHT, timePoint, BaseCommonViewModel.FROM_HTTP);
    }

    @Override
    public void clickVote(WorksInfo worksInfo, int mClickVotePosition) {

        // Visitors are sent to login; no vote is sent and the position is not stored.
        if (!LoginManager.sharedManager().isLogin()) {
            LoginManager.visitorLogin(getContext());
            return;
        }

        this.mClickVotePosition = mClickVotePosition;

        // The current like status decides the request: a parsed true sends "unlike", and false
        // sends "like".
        boolean vote = StatusParse.parse(worksInfo.getVisitorLikeStatus());
        String uId = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        if (!vote) {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), uId, "like", accessToken);
        } else {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), uId, "unlike", accessToken);
        }

    }

    /**
     * -1 means no item has been opened yet, so likeUpdate ignores events until clickToDetail sets
     * an index.
     */
    private int mClickToDetailIndex = -1;

    @Override
    public void clickToDetail(int websIndex) {
        mClickToDetailIndex = websIndex;
    }


    /**
     * Static, so it holds no implicit reference to the fragment. The weak reference lets the
     * fragment be collected while messages are still queued.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<UserWorkFragment> weakReference;

        public StaticHandler(UserWorkFragment fragment) {
            weakReference = new WeakReference<UserWorkFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserWorkFragment fragment = weakReference.get();

            // If the fragment has already been collected, the message is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:

                    fragment.requestDataSuccess(msg);

                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragment.requestDataFail();

                    break;

                // 1312 leads to praiseOk, while 1313 only shows a short toast and leaves the item
                // unchanged.
                case 1312:
                    fragment.praiseOk(msg);

                    break;
                case 1313:

                    ToastUtil.getInstance().showShort("投票失败");
                    break;

            }

        }
    }

    /**
     * msg.arg1 carries the works ID. If the item now at the stored position has another ID, the
     * reply is ignored. Otherwise the status and count are toggled: status 1 with count 10 becomes
     * 0 with 9, and status 0 with count 10 becomes 1 with 11.
     */
    private void praiseOk(Message msg) {

        int worksId = msg.arg1;

        WorksInfo worksInfo = mRecommendListAdapter.getData(mClickVotePosition);
        if (worksInfo.getWorksId() != worksId) return;

        if (worksInfo.getVisitorLikeStatus() == 1) {
            worksInfo.setVisitorLikeStatus(0);
            worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);

        } else {
            worksInfo.setVisitorLikeStatus(1);
            worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
        }
        mRecommendListAdapter.notifyItemChanged(mClickVotePosition);



    }

    /**
     * Passing true finishes load-more without marking the end, so the user can try load-more
     * again.
     */
    private void requestDataFail() {
        eventRefrshComple();
        loadMoreComplete(true);

    }

    /**
     * Runs eventRefrshComple first, so isLoading is cleared even when the reply is empty.
     */
    private void requestDataSuccess(Message msg) {
        eventRefrshComple();

        BaseDataListData baseDataListData = (BaseDataListData) msg.obj;
        // A reply with no body or no list only clears isLoading and finishes load-more.
        if (baseDataListData == null || baseDataListData.getList() == null) {
            smartRefreshLayout.finishLoadMore();
        }
        if (baseDataListData != null && baseDataListData.getList() != null) {
            loadMoreComplete(baseDataListData.isHasMore());

            // On a first page the old items are dropped and mStart is reset before the new list is
            // added.
            if (mBlogListViewModel.getStart() == 0) {
                mRecommendListAdapter.clear();
                mStart = 0;
            }

            int total = baseDataListData.getTotal();
            // Other subscribers receive the server's total works count.
            EventBus.getDefault().post(new NotifySelfWorksCount(total));
            // Grows by the page size, not the list size: after two pages mStart is 30.
            mStart += LENGHT;
            timePoint = baseDataListData.getTimePoint();
            mRecommendListAdapter.addDatas(baseDataListData.getList());
            // Lets the grid decide between the empty view and the list after the add.
            mSmartRecyclerView.setEmptyViewOrNot();
        }

    }


    /**
     * Applies a like change from another screen, but only to the item opened last and only when
     * its works ID matches the event.
     */
    @Subscribe
    public void likeUpdate(LikeEvent likeEvent) {
        if (mRecommendListAdapter == null || mRecommendListAdapter.getDatas() == null || mClickToDetailIndex < 0) {
            return;
        }

        WorksInfo worksInfo = mRecommendListAdapter.getData(mClickToDetailIndex);
        if (likeEvent.getWorkId() == worksInfo.getWorksId()) {
            if (likeEvent.isLike()) {
                worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
                worksInfo.setVisitorLikeStatus(1);
            } else {
                worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);
                worksInfo.setVisitorLikeStatus(0);
            }
            mRecommendListAdapter.notifyItemChanged(mClickToDetailIndex);
        }
    }


    /**
     * Clears the request gate and posts a BaseRefreshEvent with its completion flag set to true.
     */
    private void eventRefrshComple() {
        isLoading = false;
        BaseRefreshEvent baseRefreshEvent = new BaseRefreshEvent();
        baseRefreshEvent.setComple(true);
        EventBus.getDefault().post(baseRefreshEvent);
    }

    public void scrollToTop() {
        mSmartRecyclerView.smoothScrollToTop();

    }
}
