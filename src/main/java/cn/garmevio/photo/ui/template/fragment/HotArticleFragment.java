/*
 * Shows a paged list of hot articles with pull-to-refresh and load-more, backed by
 * ArticleNewViewModel, whose results arrive as Handler messages. The first time the page is
 * visible it asks for cached data. A cache hit or miss then starts a refresh, which fetches offset
 * 0 over the network. Load-more fetches at mStart, which grows by LENGTH after each network
 * success. isRefresh records which gesture is pending, so refreshComplete stops the right spinner.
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

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.ui.article.viewmodel.ArticleNewViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.main.event.NotifyRvScroll;
import cn.garmevio.photo.ui.template.adapter.RvHotArticleAdapter;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.BaseFooter;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotArticleFragment extends BaseFragment implements SimpleRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener {

    private BaseRecyclerView mRecyclerView;
    private SimpleRefreshLayout mRefreshLayout;
    private View emptyView;

    private RvHotArticleAdapter mAdapter;
    private ArticleNewViewModel mViewModel;

    /**
     * Page size for every fetch; mStart advances by this amount per successful network page.
     */
    private final int LENGTH = 20;
    /**
     * Offset of the next page: 0 at first, then 20, 40, and so on as network pages arrive.
     */
    private int mStart;
    private String mTypeId = "1,2,3,4,5,6";
    /**
     * true:刷新, false:加载更多
     */
    private boolean isRefresh = true;
    /**
     * Taken from the last network response; refreshComplete reads it after a load-more to decide
     * whether to show the no-more-data toast.
     */
    private boolean isHasMore = true;
    /**
     * Makes the initial cache fetch happen once, from whichever of initView or setUserVisibleHint
     * first sees the page visible with a view model.
     */
    private boolean isFirstLoad = true;

    /**
     * Holds the fragment only weakly, so messages that arrive after the fragment is gone are
     * dropped.
     */
    private StaticHandler mHandler = new StaticHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 消息订阅
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        setPageName("hot_article_fragment");
        super.onResume();
    }

    private void initView(View view){
        emptyView = view.findViewById(R.id.container_content_null);

        mAdapter = new RvHotArticleAdapter(getActivity());

        BaseFooter baseFooter = new BaseFooter(getContext());
        // Casts the footer's existing params, so BaseFooter must already carry LinearLayout
        // params; the 50dp bottom margin is added to them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseFooter.getLayoutParams();
        params.bottomMargin = DimenUtils.dip2px(getActivity(), 50);

        baseFooter.setLayoutParams(params);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addFooterView(baseFooter);
        mRecyclerView.setLoadMoreView(baseFooter);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Fetch results are posted to mHandler and dispatched in StaticHandler.handleMessage.
        mViewModel = new ArticleNewViewModel(mHandler);

        // Covers the case where the visibility hint arrived before the view model existed, since
        // setUserVisibleHint skips the fetch while mViewModel is null.
        if(getUserVisibleHint() && isFirstLoad){
            mViewModel.fetch(mTypeId,mStart,LENGTH,"",ArticleNewViewModel.FROM_CACHE,"discover");
            isFirstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isFirstLoad && mViewModel != null){
            mViewModel.fetch(mTypeId,mStart,LENGTH,"",ArticleNewViewModel.FROM_CACHE,"discover");
            isFirstLoad = false;
        }
        if(isVisibleToUser) {
            SensorTj.tjFragmentPage("page_discover_article_feed_list", "发现-热文");
        }
    }

    /** 刷新*/
    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always asks for offset 0; loadDataSuccess sees this through
        // mViewModel.getStart() and replaces the list.
        mViewModel.fetch(mTypeId,0,LENGTH,"",ArticleNewViewModel.FROM_HTTP,"discover");
    }

    /** 加载更多*/
    @Override
    public void onLoadMore() {
        isRefresh = false;
        mViewModel.fetch(mTypeId,mStart,LENGTH,"",ArticleNewViewModel.FROM_HTTP,"discover");
    }


    /** 加载数据失败*/
    private void loadDataFail(){
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        refreshComplete();
        // Load-more is marked as failed even when the failed request was a pull refresh.
        mRecyclerView.loadMoreError();
        isDataNull();
    }

    /** 缓存数据加载失败*/
    private void loadCacheFail(){
        // 先显示缓存再刷新，就算加载缓存失败，也继续去加载网络数据
        mRefreshLayout.autoRefresh();
    }

    /** 显示缓存数据*/
    private void loadCashSuccess(Message msg){
        BaseDataListData responseData = (BaseDataListData) msg.obj;
        // Cached items are shown without touching mStart, so the following refresh still starts at
        // 0.
        mAdapter.setData(responseData.getList());
        // Whether or not the cached list loads, the refresh layout is refreshed next so network
        // data follows.
        mRefreshLayout.autoRefresh();
    }

    /** 网络请求成功*/
    private void loadDataSuccess(Message msg){
        BaseDataListData responseData = (BaseDataListData) msg.obj;

        // A null result only stops the spinner; paging state and the empty view stay as they were.
        if(responseData == null) {
            refreshComplete();
            return;
        }

        isHasMore = responseData.isHasMore();

        // After a refresh, old items are cleared and mStart is reset. With the += below it becomes
        // 20, so the next load-more asks for offset 20.
        if(mViewModel.getStart() == 0){
            mAdapter.clearData();
            mStart = 0;
        }

        // For a load-more, refreshComplete below calls loadMoreComplete again with the same
        // hasMore value.
        mRecyclerView.loadMoreComplete(false,responseData.isHasMore());

        refreshComplete();
        mStart += LENGTH;

        mAdapter.setData(responseData.getList());

        isDataNull();
    }

    /**
     * When isRefresh is false the pending gesture was load-more, so its footer is finished using
     * isHasMore.
     */
    public void refreshComplete(){
        if (isRefresh){
            mRefreshLayout.refreshComplete();
        } else {
            if (isHasMore){
                mRecyclerView.loadMoreComplete(false, true);
            }else {
                ToastUtil.getInstance().showShort("已无更多数据！");
                mRecyclerView.loadMoreComplete(false, false);
            }
        }
    }


    /**
     * 判断数据是否为空
     */
    private void isDataNull(){
        // Guards the case where the layout has no empty-state view.
        if(emptyView == null){
            return;
        }
        if(mAdapter.getData() == null || mAdapter.getData().size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Subscribe
    public void notifyScroll(final NotifyRvScroll notifyRvScroll) {
        // Each event replaces the previous limit, so pull-to-refresh is allowed only while the
        // latest event reports that scrolling is possible.
        mRefreshLayout.setOnRefreshOutsideLimit(new SimpleRefreshLayout.OnRefreshOutsideLimit() {
            @Override
            public boolean canDoRefresh() {
                return notifyRvScroll.isCanScroll();
            }
        });
    }

    /**
     * Public so a host screen can jump the list back to the top.
     */
    public void notifyScrollTop(){
        mRecyclerView.scrollToTop();
    }


    private static class StaticHandler extends Handler {

        private WeakReference<HotArticleFragment> reference;

        public StaticHandler(HotArticleFragment fragment) {
            reference = new WeakReference<HotArticleFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HotArticleFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragment.loadDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.loadCashSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.loadCacheFail();
                    break;
            }
        }
    }
}
