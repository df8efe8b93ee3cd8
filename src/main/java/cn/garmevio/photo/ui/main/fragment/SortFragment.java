/*
 * Shows one category of works in a staggered grid with load-more paging, switching between two
 * adapters. The random home channel (type "homepage" with an empty category) uses
 * RvHomepageRecommendListAdapter with header, banner, topic list and an activity card, and every
 * other type or category uses RvRecommendListAdapter. Seven view models post to one
 * weak-referenced Handler, whose message codes route replies to the loaders below. Paging state
 * (mStart, mRandomStart, timePoint, isHasMore, isRefresh) lives in fields and is advanced in
 * loadDataSuccess. Refreshes arrive as NotifyListRefresh events, and their end is announced by
 * posting NotifyRefreshFinish with TAG.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.ui.base.BaseCanReloadFragment;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.BlogListViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.discover.viewmodel.CompetitionViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.adapter.RvHomepageRecommendListAdapter;
import cn.garmevio.photo.ui.main.adapter.RvRecommendListAdapter;
import cn.garmevio.photo.ui.main.bean.FirstRecommendList;
import cn.garmevio.photo.ui.main.bean.HomePageRecommentList;
import cn.garmevio.photo.ui.main.bean.RecommendIssueList;
import cn.garmevio.photo.ui.main.event.NotifyListRefresh;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.main.event.NotifyRefreshFinish;
import cn.garmevio.photo.ui.main.viewmodel.FirstRecommendModel;
import cn.garmevio.photo.ui.main.viewmodel.HomepageRecommentViewModel;
import cn.garmevio.photo.ui.main.viewmodel.HpRecommentIssueListViewModel;
import cn.garmevio.photo.ui.main.viewmodel.RecommentBannerViewModel;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.recyclerview.StaggeredGridRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @描述 发现子页面
 */
public class SortFragment extends BaseCanReloadFragment implements OnLoadMoreListener,
        RvRecommendListAdapter.OnWorksItemListener {

    /**
     * Static, so every instance shares it. Refresh events are matched against it and then narrowed
     * by category in onRefresh, and NotifyRefreshFinish carries it back.
     */
    public static final String TAG = "SortFragment";

    public static final String TYPE = "type";
    public static final String CATEGORY = "category";

    private StaggeredGridRecyclerView mRvContainer;
    private BlogListViewModel mBlogListViewModel;
    private FirstRecommendModel mFirstRecommendModel;
    private String mUserId;
    private String mType;
    private String mCategory;
    private RvRecommendListAdapter mRecommendListAdapter;
    //点击投票item修改对应数据的点赞状态
    private int mClickVotePosition;
    /**
     * The item whose vote request is in flight. praiseOk edits this object in place, so only the
     * last clicked item is tracked.
     */
    private WorksInfo mClickVoteWorksInfo;
    private VoteViewModel voteViewModel;
    private SmartRefreshLayout mSmartRefreshLayout;
    //点击查看详情的图片位置
    private int mClickToDetailIndex;
    private RvHomepageRecommendListAdapter mHomePageAdapter;
    /**
     * 每次请求30条数据
     */
    private final int LENGHT = 30;
    /**
     * 请求列表数据的起始位置
     */
    private int mStart = 0;


    /**
     * 发现首页推荐列表随机显示。
     * mRandomStart是最终请求的开始位置，即随机页码乘以30；
     * mStart是当前请求的起始位置，即0,30,60。。。
     * mRandomIndex是已经请求过的随机页码
     */
    private int mRandomStart = 0;
    /**
     * 时间点，请求数据之后记录，作为参数传递给后台，获取新的数据
     */
    private String timePoint = "";
    /**
     * Random page numbers already requested, so loadData does not pick the same page again until
     * the list is cleared.
     */
    private List<Integer> mRandomIndex = new ArrayList<Integer>();

    private static class StaticHandler extends Handler {
        private WeakReference<SortFragment> reference;

        public StaticHandler(SortFragment sortFragment) {
            reference = new WeakReference<>(sortFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SortFragment sortFragment = reference.get();
            if (sortFragment == null) {
                return;
            }
            super.handleMessage(msg);
            // Codes without named constants are routed as they stand: 1312 to praiseOk, 1313 to a
            // vote-failure toast, 8001 together with the cache-fail constant, 8000 and 8002 to the
            // home header, 8008 and 8009 to the banner, 8004 and 8006 to the topic list, and 9000
            // to the online activity.
            switch (msg.what) {
                case 1312:
                    sortFragment.praiseOk(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    sortFragment.loadDataSuccess(msg, false);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    sortFragment.loadDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    sortFragment.loadDataSuccess(msg, true);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                case 8001:
                    sortFragment.loadCacheFail();
                    break;
                case 8000:
                case 8002:
                    sortFragment.loadHomePageListSuccess(msg);
                    break;
                case 8008:
                case 8009:
                    sortFragment.loadRecommentBannerSuccess(msg);
                    break;
                case 8004://推荐专题列表
                case 8006:
                    sortFragment.loadRecommentIssueListSuccess(msg);
                    break;
                case 1313:
                    ToastUtil.getInstance().showShort("投票失败");
                    break;
                case 9000:
                    sortFragment.getOnlineActivitySuccess(msg);
                    break;
            }
        }
    }

    private void loadRecommentBannerSuccess(Message msg) {
        List recommentBannerBeans = (List) msg.obj;
        mHomePageAdapter.setRecommentBannerBeans(recommentBannerBeans);
    }

    /**
     * Hands the topic list from RecommendIssueList straight to the home adapter's setList.
     */
    private void loadRecommentIssueListSuccess(Message msg) {
        RecommendIssueList recommendIssueList = (RecommendIssueList) msg.obj;
        mHomePageAdapter.setList(recommendIssueList.getList());
    }

    /**
     * Holds only the first competition of the reply. It stays null until a non-empty list arrives,
     * and the scroll listener adds no activity card while it is null.
     */
    private CompInfo mOnlineActivityData;
    private void getOnlineActivitySuccess(Message msg) {
        BaseDataListData<CompInfo>  listData = (BaseDataListData<CompInfo>) msg.obj;
        if (listData!=null&&listData.getList()!=null&&listData.getList().size()>0) {
            mOnlineActivityData = listData.getList().get(0);
        }
    }

    private StaticHandler mHandler = new StaticHandler(this);
    private HomepageRecommentViewModel mHomepageRecommentViewModel;
    private HpRecommentIssueListViewModel mHpRecommentIssueListVM;
    private RecommentBannerViewModel mRecommentBannerViewModel;
    private CompetitionViewModel mCompetitionViweModel;


    /**
     * On a refresh this clears mRecommendListAdapter and posts NotifyRefreshFinish, then passes
     * the works to the home adapter's setHeadOneData.
     */
    private void loadHomePageListSuccess(Message msg) {
        HomePageRecommentList listData = (HomePageRecommentList) msg.obj;
        List<WorksInfo> worksInfos = listData.getWorksInfos();
        if (isRefresh) {
            mRecommendListAdapter.clear();
            EventBus.getDefault().post(new NotifyRefreshFinish(TAG));
        }
        mHomePageAdapter.setHeadOneData(worksInfos);
    }

    /**
     * 点赞
     *
     * @param msg
     */
    private void praiseOk(Message msg) {
        // The local like state is toggled only if the clicked item still has the
        // replied works id. For example, status 0 with count 5 becomes status 1 with count 6.
        int id = msg.arg1;
        WorksInfo worksInfo = mClickVoteWorksInfo;
        if (worksInfo.getWorksId() == id) {
            if (worksInfo.getVisitorLikeStatus() == 1) {
                worksInfo.setVisitorLikeStatus(0);
                worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);
            } else {
                worksInfo.setVisitorLikeStatus(1);
                worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
            }
        }
    }

    /**
     * 加载缓存失败
     */
    private void loadCacheFail() {
        // Runs the load again as a refresh with request status 3, the value also used by reload
        // and load-more. firstLoad uses 2.
        loadData(true, mType, mCategory,3);
    }

    /**
     * 加载失败
     */
    private void loadDataFail() {
        // A failed refresh only notifies the parent through NotifyRefreshFinish, because this
        // fragment's layout has refresh disabled. A failed load-more stops the footer. mStart is
        // not advanced, so the next attempt asks for the same offset.
        if (isRefresh) {
            EventBus.getDefault().post(new NotifyRefreshFinish(TAG));
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
        mRvContainer.setEmptyViewOrNot();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    private boolean isRefresh = false;
    private boolean isHasMore = true;

    /**
     * 加载数据成功
     *
     * @param msg
     */
    private void loadDataSuccess(Message msg, boolean isCache) {
        // Several list requests share the success codes, so msg.arg1 tells which list a reply
        // belongs to, and replies that do not match are dropped. Homepage with a category expects
        // 0, editor 1, moderator 2, region 3, newest 4 and tutor 5. Any other type, including
        // homepage with an empty category, accepts every arg1.
        if (mType.equals("homepage") && !TextUtils.isEmpty(mCategory)) {
            if (msg.arg1 != 0) {
                return;
            }
        }
        if(mType.equals("editor")){
            if(msg.arg1!=1){
                return;
            }
        }
        if (mType.equals("moderator")){
            if(msg.arg1!=2){
                return;
            }
        }
        if(mType.equals("region")&&msg.arg1!=3){
            return;
        }
        if (mType.equals("newest")){
            if(msg.arg1!=4){
                return;
            }
        }
        if (mType.equals("tutor")){
            if(msg.arg1!=5){
                return;
            }
        }
        // A null payload only refreshes the empty view and the load-more switch. Paging, isHasMore
        // and the adapters stay as they were.
        if (msg.obj == null) {
            if (mRvContainer.setEmptyViewOrNot()) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
            return;
        }
        List<WorksInfo> list = null;
        // Channel lists wrap each work in a FirstRecommendList. Its non-empty title and image URL,
        // and its image size when both sides are nonzero, override the work's own values. Entries
        // without a work are skipped.
        if (mType.equals("homepage") && !TextUtils.isEmpty(mCategory)) {
            BaseDataListData<FirstRecommendList> listData = (BaseDataListData<FirstRecommendList>) msg.obj;
            timePoint = listData.getTimePoint();
            isHasMore=listData.isHasMore();
            if (listData != null) {
                List<FirstRecommendList> firstRecommendListArr = listData.getList();
                list = new ArrayList<WorksInfo>();//新建返回数据
                for (int i = 0; i < firstRecommendListArr.size(); i++) {
                    FirstRecommendList firstRecommenList = firstRecommendListArr.get(i);
                    FirstRecommendList.OtherBean other = firstRecommenList.getOther();//取得作品
                    if (other != null && other.getWorks() != null) {
                        WorksInfo worksInfo = other.getWorks();
                        if (!TextUtils.isEmpty(firstRecommenList.getTitle())) {
                            worksInfo.setTitle(firstRecommenList.getTitle());//修改标题
                        }
                        if (!TextUtils.isEmpty(firstRecommenList.getImg())) {
                            worksInfo.getCoverImageInfo().setFileUrl(firstRecommenList.getImg());
                        }
                        if (firstRecommenList.getImg_info() != null && firstRecommenList.getImg_info().getWidth() != 0 && firstRecommenList.getImg_info().getHeight() != 0) {
                            worksInfo.getCoverImageInfo().setWidth(firstRecommenList.getImg_info().getWidth());//修改宽度
                            worksInfo.getCoverImageInfo().setHeight(firstRecommenList.getImg_info().getHeight());//修改高度
                        }
                        worksInfo.setCurrentPage(mStart);//临时存放页码
                        list.add(worksInfo);
                    }
                }
            }
        } else {
            // 发现列表的其他分类，以及发现首页推荐
            BaseDataListData<WorksInfo> listData = (BaseDataListData<WorksInfo>) msg.obj;
            if (listData != null) {
                timePoint = listData.getTimePoint();
                isHasMore=listData.isHasMore();
                list = listData.getList();
                for (int i = 0; i < list.size(); i++) {
                    WorksInfo worksInfo = list.get(i);
                    // The random home channel stores mRandomStart, the offset actually requested,
                    // instead of mStart.
                    if (mType.equals("homepage") && TextUtils.isEmpty(mCategory)) {
                        worksInfo.setCurrentPage(mRandomStart);//临时存放页码
                    } else {
                        worksInfo.setCurrentPage(mStart);//临时存放页码
                    }
                }
            }
        }
        // Cached replies leave the offset alone, so the next network load starts from the same
        // position. Two network pages move mStart from 0 to 30 to 60.
        if (!isCache) {
            mStart = mStart + LENGHT;
        }
        // The isRefresh field decides this, not the parameter of loadData. The field is set only
        // by onRefresh and cleared only by onLoadMore. Because a null payload returned above, a
        // refresh that brings nothing keeps the old items.
        if (isRefresh) {
            mRecommendListAdapter.clear();
            mHomePageAdapter.clear();
            EventBus.getDefault().post(new NotifyRefreshFinish(TAG));
        }
        if (mType.equals("homepage") && TextUtils.isEmpty(mCategory)) {
            mHomePageAdapter.setToBlogDetailDatas(mType, mCategory);
            mHomePageAdapter.addDatas(list);

        } else {
            mRecommendListAdapter.setToBlogDetailDatas(mType, mCategory);
            mRecommendListAdapter.addDatas(list);
        }
        // setEmptyViewOrNot reports whether the list is empty. Load-more stays enabled unless a
        // refresh produced an empty list.
        boolean isEmpty = mRvContainer.setEmptyViewOrNot();
        if (isRefresh && isEmpty) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // When more data exists, the footer just stops. Otherwise the footer is set to no-more
        // only after a load-more, never after a refresh. onRefresh clears that state with
        // resetNoMoreData when it reloads.
        if (isHasMore){
            mSmartRefreshLayout.finishLoadMore();
        }else {
            if (!isRefresh){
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
        mRvContainer = view.findViewById(R.id.srv_container);
        mRvContainer.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mType.equals("homepage") && TextUtils.isEmpty(mCategory)) {
                    //监听发现首页子页面滚动，如果滚动到每个轮播图列表最后一个，添加活动UI,活动高度为轮播图列表两边最底部的差值
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // Takes the first visible position of the second span. When that position has
                    // view type 0, the holder at adapter position 0 is used as the
                    // FirstHeaderViewHolder, and a null holder means it is not laid out.
                    int[] itemPositions = layoutManager.findFirstVisibleItemPositions(new int[2]);
                    int viewType = recyclerView.getAdapter().getItemViewType(itemPositions[1]);
                    if (viewType== 0){
                        RvHomepageRecommendListAdapter.FirstHeaderViewHolder holder0 = (RvHomepageRecommendListAdapter.FirstHeaderViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
                        if (holder0 == null){
                            return;
                        }
                        StaggeredGridLayoutManager rvLayoutManager = (StaggeredGridLayoutManager) holder0.mRvContainer.getLayoutManager();
                        int[] lastVisiblePositions = rvLayoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
                        //当0,1的index的任意一个，到达了末尾，去计算0,1位置上的view底部的差距
                        if (lastVisiblePositions[1]==rvLayoutManager.getItemCount()-1||lastVisiblePositions[0]==rvLayoutManager.getItemCount()-1){
                            View itemView1 = rvLayoutManager.findViewByPosition(lastVisiblePositions[1]);
                            View itemView0 = rvLayoutManager.findViewByPosition(lastVisiblePositions[0]);
                            int itemViewbottom1 = itemView1.getBottom();
                            int itemViewbottom0 = itemView0.getBottom();
                            // The gap between the two column bottoms, taken as an absolute value.
                            // Bottoms of 1200 and 1000 give 200 px. Gaps below 80 dp add no
                            // activity card.
                            int height = Math.max(itemViewbottom1, itemViewbottom0) - Math.min(itemViewbottom1, itemViewbottom0);
                            if (height>= Screen.dip2px(getContext(),80)){
                                if (mOnlineActivityData==null){
                                    return;
                                }
                                mOnlineActivityData.setHeight(height);
                                mHomePageAdapter.setOnlineActivityData(mOnlineActivityData);
                                // RecyclerView does not accept adapter notifications while it
                                // computes a layout, so in that case the change is posted 300 ms
                                // later.
                                if (recyclerView.isComputingLayout()){
                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder0.notifyLastItemChange();
                                        }
                                    },300);
                                }else {
                                    holder0.notifyLastItemChange();
                                }
                            }
                        }
                    }
                }
            }
        });
        mRecommendListAdapter = new RvRecommendListAdapter(getContext());
        mRecommendListAdapter.setOnWorksItemListener(this);

        mHomePageAdapter = new RvHomepageRecommendListAdapter(getContext());
        mHomePageAdapter.setOnWorksItemListener(this);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_container);
        // Pull-to-refresh is off here. Refreshes come through NotifyListRefresh and end through
        // NotifyRefreshFinish, so this layout only drives load-more.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//没有更多数据时，footer是否跟随内容一起滚动
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEventAndData(View view) {
        mUserId = LoginManager.sharedManager().loginUid();
        Bundle arguments = getArguments();
        // The null checks keep a type or category that is already set, including a type that
        // onRefresh replaced. Otherwise getArguments must hold both keys.
        if (mType==null){
            mType = arguments.getString(TYPE);
        }
        if (mCategory==null){
            mCategory = arguments.getString(CATEGORY);
        }
        initViewModel();
    }

    /**
     * All view models post to mHandler, which is why loadDataSuccess filters replies by arg1.
     */
    private void initViewModel() {
        mHomepageRecommentViewModel = new HomepageRecommentViewModel(mHandler);
        mFirstRecommendModel = new FirstRecommendModel(mHandler);
        mBlogListViewModel = new BlogListViewModel(mHandler);
        voteViewModel = new VoteViewModel(mHandler);
        mCompetitionViweModel = new CompetitionViewModel(mHandler);
        mHpRecommentIssueListVM = new HpRecommentIssueListViewModel(mHandler);
        mRecommentBannerViewModel = new RecommentBannerViewModel(mHandler);
    }

    @Override
    public void firstLoad() {
        // Leaves mStart, timePoint and the isRefresh field unchanged. Request status 2 is used
        // only here.
        loadData(true, mType, mCategory,2);
    }

    @Override
    public void reload() {
        // Resets only mStart. timePoint and mRandomIndex keep their values.
        mStart = 0;
        loadData(true, mType, mCategory,3);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Clearing the field makes loadDataSuccess append the reply instead of clearing the
        // adapters first.
        isRefresh=false;
        loadData(false, mType, mCategory,3);
    }

    @Subscribe
    public void onRefresh(NotifyListRefresh refresh) {
        // Every instance receives the event and only those with the same tag go on. Of those, the
        // one whose category matches loads at once, and the others only store isNeedReload.
        if (!TAG.equals(refresh.getPageTag())) {
            return;
        }

        isRefresh = true;
        mStart = 0;
        // The type comes from the event, so one fragment can change its type. mStart and isRefresh
        // are set before either branch runs.
        mType = refresh.getType();
        if (mCategory.equals(refresh.getCategory())) {
            mSmartRefreshLayout.resetNoMoreData();
            loadData(true, mType, mCategory,3);
        }else {
            needReload = refresh.isNeedReload();
        }
    }

    // 使用这个方法，在切换至另外一个推荐频道，防止在切换至不同列表的时候重复切换Adapter
    public void switchAdapter() {
        if (mType.equals("homepage") && TextUtils.isEmpty(mCategory)) {
            if (mRvContainer.getRecyclerView().getAdapter() instanceof RvHomepageRecommendListAdapter) {
                return;
            }
            // The layout manager is reset before each adapter swap. The instanceof checks above
            // skip both calls when the right adapter is already attached.
            mRvContainer.setStaggerGridManager();
            mRvContainer.setAdapter(mHomePageAdapter);
        } else {
            if (mRvContainer.getRecyclerView().getAdapter() instanceof RvRecommendListAdapter) {
                return;
            }
            mRvContainer.setStaggerGridManager();
            mRvContainer.setAdapter(mRecommendListAdapter);
        }
    }

    /**
     * Chooses a view model by type and category: the random home channel, category "-1" with a
     * fixed id, other home channels, or searchByType for every other type. All replies return to
     * mHandler. Only the random channel also requests the header, activity, topics and banner, and
     * only when the isRefresh parameter is true.
     */
    private void loadData(boolean isRefresh, String type, String category, int requestStatus) {
        if (isRefresh) switchAdapter();
        if (type.equals("homepage")) {
            if (TextUtils.isEmpty(category)) {
                // 发现首页推荐频道，需要使用随机页码
                Random random = new Random();
                // 请求参数页码，设置随机值, 此处用总数除以每页数目30
                int rd = random.nextInt(10000 / 30);
                while (mRandomIndex.contains(rd)) {
                    rd = random.nextInt(10000 / 30);
                }
                mRandomIndex.add(rd);
                // Clearing at 332 entries, one short of the 333 possible pages, leaves at least
                // two unused values for the while loop above, so it always ends.
                if (mRandomIndex.size() >= (10000 / 30 - 1)) {
                    mRandomIndex.clear();
                }
                if (isRefresh) {
                    mHomepageRecommentViewModel.getFirstRecommendList(0,requestStatus);
                    mCompetitionViweModel.fetch(0,1,BaseCommonViewModel.FROM_HTTP,"1");
                    mHpRecommentIssueListVM.getRecommendList(0,1,6,requestStatus);
                    mRecommentBannerViewModel.getRecommendBanner(requestStatus);
                }
                mRandomStart = rd * LENGHT;
                mBlogListViewModel.searchByType(mUserId, null, "medal", category, mRandomStart, LENGHT, timePoint,requestStatus);
            } else if ("-1".equals(category)){
                mFirstRecommendModel.getSchoolGreatRecommendList("16", mStart, LENGHT, timePoint,requestStatus);
            }else {
                // 发现首页的其他频道
                mFirstRecommendModel.getFirstRecommendList(category,mStart,LENGHT,timePoint,requestStatus);
            }
        } else {
            mBlogListViewModel.searchByType(mUserId, null, type, category, mStart, LENGHT, timePoint,requestStatus);
        }
    }

    @Override
    public void clickVote(WorksInfo worksInfo, int position) {
        //点赞
        mClickVotePosition = position;
        mClickVoteWorksInfo = worksInfo;
        // StatusParse turns the current like status into a boolean, which picks "like" or
        // "unlike". The reply arrives as code 1312 or 1313 and is matched in praiseOk against the
        // stored item.
        boolean hasLiked = StatusParse.parse(worksInfo.getVisitorLikeStatus());
        String userId = LoginManager.sharedManager().loginUid();
        String token = LoginManager.sharedManager().getAccessToken();
        if (!hasLiked) {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), userId, "like", token);
        } else {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), userId, "unlike", token);
        }
    }

    /**
     * The null check covers calls made before initView.
     */
    public void scrollToTop() {
        if (mRvContainer != null) {
            mRvContainer.smoothScrollToTop();
        }
    }

    @Override
    public void clickToDetail(int index) {
        mClickToDetailIndex = index;
    }

    /**
     * A login changes the user id passed to searchByType, so the list is loaded again from offset
     * 0.
     */
    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess notifyLoginSuccess) {
        mUserId = LoginManager.sharedManager().loginUid();
        reload();
    }

    @Subscribe
    public void likeUpdate(LikeEvent likeEvent) {
    }


}
