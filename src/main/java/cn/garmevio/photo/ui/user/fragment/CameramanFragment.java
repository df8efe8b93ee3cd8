/*
 * Shows a pageable list of photographers, either the recommended list or the moderator list,
 * chosen from the title argument. The first fetch happens when the fragment first becomes visible.
 * Pull-to-refresh and load-more call the same fetch and share the cursor fields mStart, mTimePoint
 * and mWorksCategory. Replies arrive as Messages on a weakly referenced handler, which merges
 * pages into the adapter and sets the footer state. For moderators the list runs through two
 * groups, 0 then 99, and refreshComplete starts the second group once the first has no more pages.
 * Follow buttons send requests through a second view model, and each reply updates every row for
 * the same user.
 */
package cn.garmevio.photo.ui.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.CameramanActivity;
import cn.garmevio.photo.ui.user.adapter.RvCameramanAdapter;
import cn.garmevio.photo.ui.user.bean.CameramanBean;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.user.viewmodel.CameramanViewModel;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.BaseFooter;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;

public class CameramanFragment extends BaseFragment implements SwipeMenuRecyclerView.LoadMoreListener,
        SimpleRefreshLayout.OnRefreshListener, RvCameramanAdapter.ItemEventListener {
    private LikeViewModel likeViewModel;
    private CameramanViewModel mCameramanViewModel;
    /**
     * Page size sent with each request, and also the step added to mStart after every successful
     * reply.
     */
    private final int LENGHT = 20;

    private View mRootView;
    private BaseRecyclerView mRecyclerView;
    private SimpleRefreshLayout mRefreshLayout;
    private RvCameramanAdapter mAdapter;
    private View emptyView;

    /**
     * Offset of the next page: 0 before the first page, 20 after it, 40 after the second.
     */
    private int mStart;
    /**
     * Cursor taken from the last reply and sent back with the next request; refresh and the group
     * switch clear it.
     */
    private String mTimePoint;
    /**
     * Moderator group being paged: 0 first, then 99 once refreshComplete finds group 0 exhausted.
     */
    private int mWorksCategory;
    private String mRecommendType;

    /**
     * True when the next reply should replace the list instead of being appended; it also chooses
     * which indicator loadDataFail stops.
     */
    private boolean isRefresh = true;
    /**
     * Copied from the last reply; drives the footer state in refreshComplete.
     */
    private boolean isHasMore = true;
    private String mTitle, mUrl;
    /**
     * Makes sure the view models and the first fetch are created only on the first visible call.
     */
    private boolean isFirstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, so mTitle and mUrl are read again each time; the view
        // models are built here, so loadData must not be reached before the first visible call.
        getArg();
        if (isVisibleToUser && isFirstLoad) {
            likeViewModel = new LikeViewModel(mHandler);
            mCameramanViewModel = new CameramanViewModel(mHandler);
            // The first fetch passes source 2; refresh and load-more pass 3.
            loadData(2);
            isFirstLoad = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_refresh_recyclerview, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * 获取参数
     */
    private void getArg() {
        // Maps the title argument to an endpoint. Recommended titles also set the recommend type
        // "editor", the moderator title leaves it unset, and any other title leaves mUrl as it
        // was.
        mTitle = getArguments().getString(CameramanActivity.TITLE);

        if (mTitle.equals("推荐摄影师") || mTitle.equals("摄影师")) {//获取推荐摄影师列表
            mRecommendType = "editor";
            mUrl = ApiURL.WORKS_GET_USER_RECOMMEND_LIST;

        } else if (mTitle.equals("版主")) {//版主接口
            mUrl = ApiURL.WORKS_GET_MODERATOR_LIST;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if (mRootView != null) {
            emptyView = mRootView.findViewById(R.id.container_content_null);
            mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
            mRecyclerView = mRootView.findViewById(R.id.recyclerView);
            initRv();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRv() {
        BaseFooter baseFooter = new BaseFooter(getContext());
        mAdapter = new RvCameramanAdapter(getActivity(), mTitle);
        mAdapter.setmListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same footer view serves as both the list footer and the load-more indicator.
        mRecyclerView.addFooterView(baseFooter);
        mRecyclerView.setLoadMoreView(baseFooter);
        mRecyclerView.setLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the cursor, so the reply is appended to the existing rows.
        isRefresh = false;
        loadData(3);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Refresh rewinds to the first page of group 0 and marks the reply to replace the list.
        mStart = 0;
        mTimePoint = "";
        mWorksCategory = 0;
        loadData(3);
    }

    /**
     * 请求摄影师数据
     */
    private void loadData(int source) {
        // All paging state comes from fields, so callers set them before calling; the reply
        // arrives later through mHandler.
        mCameramanViewModel.fetch(mUrl, mStart, mTimePoint, mRecommendType, mWorksCategory, LENGHT, source);
    }

    /**
     * Stops the pull indicator after a refresh, then sets the load-more footer. The second
     * argument to loadMoreComplete is true while more rows can be fetched and false once none
     * remain.
     */
    public void refreshComplete() {
        if (isRefresh) {
            mRefreshLayout.refreshComplete();
        }
        if (isHasMore == true) {
            mRecyclerView.loadMoreComplete(false, true);
        } else {
            if (mTitle.equals("推荐摄影师") || mTitle.equals("摄影师")) {//推荐摄影师不分页,提示无更多
                mRecyclerView.loadMoreComplete(false, false);

            } else if (mTitle.equals("版主")) {//版主接口可以分页
                // Example for the moderator title: group 0 reports no more, so the category
                // becomes 99, the cursor rewinds to 0, and another page is fetched while the
                // footer stays open. When group 99 later reports no more, the else branch closes
                // the footer.
                if (mWorksCategory == 0) {
                    mWorksCategory = 99;
                    mStart = 0;
                    mTimePoint = "";
                    // With rows already shown, group 99 is appended below group 0. With none,
                    // isRefresh keeps its value, so a refresh reply replaces the list and takes
                    // its group from arg1.
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        isRefresh = false;
                    }
                    loadData(3);
                    mRecyclerView.loadMoreComplete(false, true);

                } else {
                    mRecyclerView.loadMoreComplete(false, false);
                }
            }
        }
    }

    /**
     * 判断数据是否为空
     */
    private void isDataNull() {
        // Returns quietly before initView has looked up the empty view.
        if (emptyView==null){
            return;
        }
        if (mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the fragment weakly so queued replies do not keep it alive; messages that arrive after
     * it is collected are dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<CameramanFragment> weakReference;

        public StaticHandler(CameramanFragment cameramanFragment) {
            weakReference = new WeakReference<>(cameramanFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CameramanFragment cameramanFragment = weakReference.get(); //获取弱引用
            if (cameramanFragment == null) { //判断弱引用是否被回收
                return;
            }

            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    cameramanFragment.loadDataSuccess(msg);
                    break;

                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    cameramanFragment.loadDataFail();
                    break;

                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    cameramanFragment.loadCashSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    cameramanFragment.loadCacheFail();
                    break;

                // Codes 1100 to 1103 route the follow and unfollow results; each handler reads the
                // row index from arg1.
                case 1100:
                    cameramanFragment.addFollowSuccess(msg);
                    break;

                case 1101:
                    cameramanFragment.addFollowFail(msg);
                    break;

                case 1102:
                    cameramanFragment.cancleFollowSuccess(msg);
                    break;

                case 1103:
                    cameramanFragment.cancleFollowFail(msg);
                    break;
            }
        }
    }

    /**
     * Shows cached rows at once, then starts a pull refresh so live data follows.
     */
    private void loadCashSuccess(Message msg) {
        BaseDataListData<CameramanBean> bean = (BaseDataListData<CameramanBean>) msg.obj;
        resetData(bean);
        mAdapter.setData(bean.getList());
        isDataNull();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Marks the first row of the first page of each moderator group with a header type: 1 for
     * group 0 and 2 for group 99. It checks mStart, so callers must run it before mStart advances.
     */
    private void resetData(BaseDataListData<CameramanBean> bean) {
        //设置版主列表各分组第一项显示标题
        if (mStart == 0 && "版主".equals(mTitle) && !bean.getList().isEmpty()) {
            if (mWorksCategory == 0) {
                bean.getList().get(0).setShowTitle(1);

            } else if (mWorksCategory == 99) {
                bean.getList().get(0).setShowTitle(2);
            }
        }
    }

    /**
     * With no cache, the pull refresh starts straight away.
     */
    private void loadCacheFail() {
        mRefreshLayout.autoRefresh();
    }

    private void loadDataSuccess(Message msg) {
        BaseDataListData<CameramanBean> bean = (BaseDataListData<CameramanBean>) msg.obj;

        // A null reply only closes the indicators; paging state and the list stay unchanged.
        if (bean == null) {
            refreshComplete();
            return;
        }
        isHasMore = bean.isHasMore();

        // A refresh replaces the list and restarts the cursor in the reply's group (arg1): group 99
        // when group 0 came back empty.
        if (isRefresh) {
            mAdapter.clearData();
            mStart = 0;
            mWorksCategory = msg.arg1;
        }
        resetData(bean);
        // Advances by the page size however many rows came back; for example, a 7-row page still
        // moves mStart from 0 to 20.
        mStart += LENGHT;
        mTimePoint = bean.getTimePoint();
        mAdapter.setData(bean.getList());
        isDataNull();
        refreshComplete();
    }

    /**
     * A refresh failure stops the pull indicator; a load-more failure puts the footer into its
     * error state.
     */
    private void loadDataFail() {
        if (isRefresh) {
            mRefreshLayout.refreshComplete();
        } else {
            mRecyclerView.loadMoreError();
        }
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    /**
     * Created at construction and passed to both view models in setUserVisibleHint.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    public void clickLikeBtn(CameramanBean cameramanBean, int position, LikeLayout likeLayout) {
        // When signed out, nothing is sent. Otherwise the row and its layout are marked as loading
        // before the request goes out.
        if (!checkIsLogin())
            return;

        cameramanBean.setLikeLoading(true);
        likeLayout.setLikeState(LikeLayout.STATE_LOADING);
        String userId = String.valueOf(cameramanBean.getUser_id());
        int visitor_follow_status = cameramanBean.getVisitor_follow_status();
        String username = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // Status 0 sends a follow, and 1 or 2 sends an unfollow; the position is passed along so
        // the reply can find the row.
        if (visitor_follow_status == 0) {//未关注
            likeViewModel.addFollow(username, userId, accessToken, position);

        } else if (1 == visitor_follow_status || 2 == visitor_follow_status) {//已关注相互关注
            likeViewModel.cancelFollow(username, userId, accessToken, position);
        }
    }

    /**
     * 判断是否登录
     */
    private boolean checkIsLogin() {
        // When signed out, starts the visitor login flow and returns false so no request is sent.
        if (LoginManager.sharedManager().isLogin()) {
            return true;
        }
        LoginManager.visitorLogin(getContext());
        return false;
    }

    /**
     * ==============================点赞关注=============================
     */
    private void addFollowSuccess(Message msg) {
        // Marks the clicked row as followed and updates its on-screen holder if one is visible.
        // The followed state is then copied to other rows for the same user.
        int arg = msg.arg1;
        RvCameramanAdapter.ViewHolder vh = (RvCameramanAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(arg);
        mAdapter.getData().get(arg).setVisitor_follow_status(1);
        if (vh != null) vh.mLikeLayout.setLikeState(LikeLayout.STATE_LIKE);
        mAdapter.getData().get(arg).setLikeLoading(false);

        //相同的user更新
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData() == null || mAdapter.getData().get(i) == null || mAdapter.getData().get(i) == null)
                continue;
            // Rows with user id 0 are skipped. Example: if the same user appears at rows 2 and 7,
            // following from row 2 also marks row 7 as followed.
            if (mAdapter.getData().get(i).getUser_id() != 0 &&
                    mAdapter.getData().get(i).getUser_id() == mAdapter.getData().get(arg).getUser_id()) {
                mAdapter.getData().get(i).setVisitor_follow_status(1);
                mAdapter.getData().get(i).setLikeLoading(false);
            }
        }

        // Redraws every row so off-screen and duplicate rows pick up the new state.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reverts the visible button to unfollowed and clears loading; the stored follow status is
     * left as it was.
     */
    private void addFollowFail(Message msg) {
        int arg = msg.arg1;
        RvCameramanAdapter.ViewHolder vh = (RvCameramanAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(arg);
        if (vh != null) vh.mLikeLayout.setLikeState(LikeLayout.STATE_UNLIKE);
        mAdapter.getData().get(arg).setLikeLoading(false);
        ToastUtil.getInstance().showShort("关注失败");
    }

    /**
     * Unlike addFollowSuccess, no holder is updated directly; the full redraw at the end shows the
     * unfollowed state.
     */
    private void cancleFollowSuccess(Message msg) {
        int arg = msg.arg1;
        mAdapter.getData().get(arg).setVisitor_follow_status(0);
        mAdapter.getData().get(arg).setLikeLoading(false);

        //相同user更新
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData() == null || mAdapter.getData().get(i) == null || mAdapter.getData().get(i) == null)
                continue;
            if (mAdapter.getData().get(i).getUser_id() != 0 &&
                    mAdapter.getData().get(i).getUser_id() == mAdapter.getData().get(arg).getUser_id()) {
                mAdapter.getData().get(i).setVisitor_follow_status(0);
                mAdapter.getData().get(i).setLikeLoading(false);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the followed button and clears loading; the stored status stays followed.
     */
    private void cancleFollowFail(Message msg) {
        int arg = msg.arg1;
        RvCameramanAdapter.ViewHolder vh = (RvCameramanAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(arg);
        ToastUtil.getInstance().showShort("取消关注失败");
        if (vh != null) vh.mLikeLayout.setLikeState(LikeLayout.STATE_LIKE);
        mAdapter.getData().get(arg).setLikeLoading(false);
    }
}
