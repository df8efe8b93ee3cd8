/*
 * Shows a paged feed in a pull-to-refresh list and fetches 15 items at a time through
 * FriendCircleViewModel, which reports each result back as a message to StaticHandler. The first
 * time the fragment becomes visible, it asks for the cached first page and starts the layout's
 * automatic refresh. A pull refresh fetches from offset 0 over HTTP, and load-more fetches from
 * mStart. initData either shows the empty view (no followers) or replaces or extends the adapter's
 * list, then advances mStart. initView must run before any fetch, because it creates the view
 * model that every fetch goes through.
 */
package cn.garmevio.photo.ui.feed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.feed.FriendCircleBean;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.feed.adapter.FriendCircleAdapter;
import cn.garmevio.photo.ui.feed.viewmodel.FriendCircleViewModel;
import cn.garmevio.photo.ui.user.BestPocoerActivity;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;
import cn.garmevio.photo.view.refreshlayout.XFooter;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;

/**
 * 好友圈
 */
public class FriendCircleFragment extends LazyFragment implements SwipeMenuRecyclerView.LoadMoreListener,SimpleRefreshLayout.OnRefreshListener ,XFooter.ClickCallBack,View.OnClickListener{

    private SimpleRefreshLayout simpleRefreshLayout;
    private BaseRecyclerView baseRecyclerView;
    private FriendCircleViewModel friendCircleViewModel;
    private FriendCircleAdapter adapter;
    /**
     * Handed to the refresh layout as its empty view; shown when the follower total is "0" and
     * hidden on data and on load-more.
     */
    private View emptyView;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;

    /**
     * Sent as the count on every fetch and added to mStart after each page is shown.
     */
    private final int Length = 15;// 加载条数
    /**
     * Offset of the next load-more: reset to 0 on view creation and on refresh, then 0 → 15 → 30
     * as pages arrive.
     */
    private int mStart = 0;//加载到哪里
    private boolean isRefresh = false;
    /**
     * Taken from the latest response; refreshComplete uses it to tell the footer whether more
     * pages exist.
     */
    private boolean isHasMore = true;
    /**
     * Makes the initial fetch run once per created view; onCreateView sets it back to true, so a
     * recreated view fetches again.
     */
    private boolean isFirstLoad = true;

    /**
     * Footer callback for its "no more" link; opens the same screen with the same slide animation
     * as the container tap in onClick.
     */
    @Override
    public void Click() {
        startActivity(new Intent(getContext(),BestPocoerActivity.class));
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_best_pocoer_container){
            startActivity(new Intent(getContext(),BestPocoerActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * Uses baseRecyclerView, so it must only be called after initView has run.
     */
    public void notifyToTop(){


        baseRecyclerView.scrollToTop();
    }
    /**
     * Static, and holds the fragment only weakly, so a queued message does not keep a destroyed
     * fragment in memory; it routes each result by msg.what.
     */
    private static class StaticHandler extends Handler {


        public static final int DATA_LOAD_SUCCESS = 100;//加载成功

        /**
         * 加载部分
         */
        public static final int DATA_LOAD_FAIL = 101;//加载失败
        public static final int CACHE_LOAD_SUCCESS = 102;//加载缓存成功
        public static final int CACHE_LOAD_FAIL = 103;//加载缓存失败

        private WeakReference<FriendCircleFragment> weakReference;

        public StaticHandler(FriendCircleFragment friendCircleFragment){
            weakReference = new WeakReference<FriendCircleFragment>(friendCircleFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            FriendCircleFragment friendCircleFragment = weakReference.get();
            // The fragment was collected; the message is dropped.
            if (friendCircleFragment == null){
                return;
            }

            switch (msg.what){
                case DATA_LOAD_SUCCESS:
                    friendCircleFragment.loadDataSuccess(msg);
                    break;
                case DATA_LOAD_FAIL:
                    friendCircleFragment.loadDataFail();
                    break;
                case CACHE_LOAD_FAIL:
                    friendCircleFragment.loadCacheFail();
                    break;
                case CACHE_LOAD_SUCCESS:
                    friendCircleFragment.loadCacheSuccess(msg);
                    break;
                default:
                    break;

            }


        }
    }
    private StaticHandler mHandler = new StaticHandler(this);


    private void loadDataSuccess(Message msg) {
        initData(msg);

    }


    private void loadDataFail() {
        // Stops both spinners before the toast; the footer keeps the has-more state from the last
        // successful page.
        refreshComplete();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");

    }

    private void refreshComplete(){
        // 完成刷新
        simpleRefreshLayout.refreshComplete();
        // 完成加载更多
        if (isHasMore) {
            // The second argument carries isHasMore, so the footer shows either "load more" or the
            // no-more link.
            baseRecyclerView.loadMoreComplete(false, true);
        } else {
            baseRecyclerView.loadMoreComplete(false, false);
        }
    }

    private void loadCacheFail() {

    }

    private void loadCacheSuccess(Message msg) {

    }


    /**
     * 初始化数据
     */
    private void initData(Message msg) {
        FriendCircleBean friendCircleBean = (FriendCircleBean) msg.obj;
        // A missing bean or data body only ends the spinners and leaves the list unchanged.
        if (friendCircleBean == null || friendCircleBean.getData() == null ){
            refreshComplete();
            return;
        }
        FriendCircleBean.Data data = friendCircleBean.getData();
        // Set before refreshComplete so the footer reflects this response, not the previous one.
        isHasMore = data.isHas_more();
        refreshComplete();
        // The follower total is compared as the string "0"; with no followers, the empty view and
        // a black background replace the list, and mStart does not advance.
        if ("0".equals(data.getFollower_total())){
            showNoBody();
            relativeLayout.setBackgroundColor(Color.parseColor("#000000"));

        }else {
            // 以前页面显示为黑色背景，恢复为白色
            relativeLayout.setBackgroundColor(Color.WHITE);
            emptyView.setVisibility(View.GONE);
            // 加载完成
            if (friendCircleViewModel.getmStart() == 0) {
                adapter.clearData();
                mStart = 0;
            }
            mStart += Length;
            adapter.setData(data.getList());

        }

    }
    /**
     * 显示列表无数据页面
     */
    private void showNoBody() {
        emptyView.setVisibility(View.VISIBLE);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; rootView and isFragmentVisible come from LazyFragment.
        rootView = inflater.inflate(R.layout.fragment_friend_circle, null, false);
        isFirstLoad = true;
        mStart = 0;
        initView(rootView);
        // 页面已可见时立即加载
        if (isFragmentVisible){
            onFragmentVisibleChange(true);
        }
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /*
        * isVisibleToUser 是否对用户可见
        * true 页面统计
        * */
        if (isVisibleToUser){
            // Records a page-view event each time the page becomes visible to the user.
            SensorTj.tjFragmentPage("page_friend_circle", "动态");
        }

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        /*
        * 首次可见时获取数据
        * */
        if (isVisible &&isFirstLoad) {
            isFirstLoad = false;
            // Requests the cached first page, then starts the refresh layout's automatic refresh.
            friendCircleViewModel.fetch(mStart, "", Length,BaseCommonViewModel.FROM_CACHE);
            simpleRefreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        relativeLayout = view.findViewById(R.id.rl_friend_circle_container);
        emptyView = view.findViewById(R.id.friend_circle_no_body);
        linearLayout = view.findViewById(R.id.ll_best_pocoer_container);
        linearLayout.setOnClickListener(this);
        simpleRefreshLayout = view.findViewById(R.id.srl_friend_circle);
        simpleRefreshLayout.setEmptyView(emptyView);
        baseRecyclerView = view.findViewById(R.id.brv_friend_circle);
        adapter = new FriendCircleAdapter(getActivity());
        baseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        simpleRefreshLayout.setOnRefreshListener(this);
        XFooter xFooter = new XFooter(getContext());
        // Assumes XFooter already carries LinearLayout params; adds a 50dp bottom margin,
        // converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) xFooter.getLayoutParams();
        layoutParams.bottomMargin = DimenUtils.dip2px(getActivity(),50);
        xFooter.setLayoutParams(layoutParams);
        xFooter.setNoMoreLeftText("没有更多内容了，去浏览");
        xFooter.setNoMoreRightText("红人广场>>");
        xFooter.setClickListener(this);
        baseRecyclerView.setAdapter(adapter);
        // The same footer instance serves as both the list footer and the load-more indicator.
        baseRecyclerView.addFooterView(xFooter);//添加底部视图
        baseRecyclerView.setLoadMoreView(xFooter);//设置加载更多时的视图。
        baseRecyclerView.setLoadMoreListener(this);
        // Created last, bound to mHandler, so every fetch result comes back through handleMessage.
        friendCircleViewModel = new FriendCircleViewModel(mHandler);

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        mStart = 0;
        // The start is passed explicitly as 0, and the data comes from HTTP rather than the cache.
        friendCircleViewModel.fetch(0, "", Length,BaseCommonViewModel.FROM_HTTP);

    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        emptyView.setVisibility(View.GONE);
        friendCircleViewModel.fetch(mStart, "", Length,BaseCommonViewModel.FROM_HTTP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results so none reaches the fragment after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
