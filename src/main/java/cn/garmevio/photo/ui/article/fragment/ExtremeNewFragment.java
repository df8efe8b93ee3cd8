/*
 * Shows one type of extreme articles in a pull-to-refresh list, paged 15 at a time. onCreateView
 * builds the list and starts the first load. ArticleNewViewModel answers through StaticHandler,
 * which sends success codes to loadSuccess and every other code to loadFail. Both methods use the
 * view model's start offset to tell a refresh (0) from a later page. Items build up in mDatas, the
 * adapter gets a new copy after each reply, and the first page's time point is sent with each
 * later page.
 */
package cn.garmevio.photo.ui.article.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.ui.article.adapter.ExtremeAdapter;
import cn.garmevio.photo.ui.article.viewmodel.ArticleNewViewModel;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * One tab of the extreme articles (a type id), loaded through ArticleNewViewModel: pull to refresh,
 * load more, and a tap opens the article.
 */
public class ExtremeNewFragment extends BaseFragment implements BaseRefreshLayout.OnRefreshListener,
        BaseRefreshLayout.OnLoadMoreListener, ExtremeAdapter.ClickCallback {

    private static final String ARG_TYPE_ID = "type_id";
    private static final int PAGE_LENGTH = 15;

    private String mTypeId;
    private View mEmptyView;
    private BaseRefreshLayout mRefreshLayout;
    private BaseRecyclerView mRecyclerView;
    private ExtremeAdapter mAdapter;
    /**
     * Every item loaded since the last refresh, in order; its size is the start offset of the next
     * page.
     */
    private final List<ArticleInfo> mDatas = new ArrayList<>();
    /**
     * Taken from the first page and sent back with every later page; it is null until a first page
     * succeeds.
     */
    private String mTimePoint;
    private ArticleNewViewModel mViewModel;
    /**
     * Made together with the fragment, so the view model built in onCreateView can post to it. It
     * holds the fragment only weakly, so a pending reply does not keep a closed fragment in
     * memory.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<ExtremeNewFragment> reference;

        StaticHandler(ExtremeNewFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ExtremeNewFragment fragment = reference.get();
            // A reply is dropped if its fragment has been collected or its views were never made.
            if (fragment == null || fragment.mRefreshLayout == null) {
                return;
            }
            // 100/102: a page from the network or the cache; anything else: none.
            if (msg.what == CommonCanstants.MSG_REQUEST_DATA_SUCCESS || msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS) {
                fragment.loadSuccess((BaseDataListData<ArticleInfo>) msg.obj);
            } else {
                fragment.loadFail();
            }
        }
    }

    public static ExtremeNewFragment newInstance(String typeId) {
        ExtremeNewFragment fragment = new ExtremeNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(ARG_TYPE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_extreme, container, false);
        mEmptyView = rootView.findViewById(R.id.emptyView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // fragment_extreme is shared with the discover page, whose list is not used here
        rootView.findViewById(R.id.fragment_extreme_listview).setVisibility(View.GONE);
        mRefreshLayout.setEmptyView(mEmptyView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRecyclerView = mRefreshLayout.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ExtremeAdapter();
        mAdapter.setClickCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        mViewModel = new ArticleNewViewModel(mHandler);
        // The first page loads as soon as the view exists, without waiting for a pull.
        onRefresh();
        return rootView;
    }

    @Override
    public void onRefresh() {
        mViewModel.fetch(mTypeId, 0, PAGE_LENGTH, "", BaseCommonViewModel.FROM_HTTP, "");
    }

    @Override
    public void onLoadMore() {
        // The next page starts right after the items held so far: with 15 loaded, it asks for 15
        // items starting at 15.
        mViewModel.fetch(mTypeId, mDatas.size(), PAGE_LENGTH, mTimePoint, BaseCommonViewModel.FROM_HTTP, "");
    }

    private void loadSuccess(BaseDataListData<ArticleInfo> data) {
        // A start of 0 means the reply answers a refresh, so the list is replaced and the time
        // point is taken anew.
        boolean first = mViewModel.getStart() == 0;
        if (first) {
            mDatas.clear();
            mTimePoint = data.getTimePoint();
            mRefreshLayout.refreshComplete();
        }
        if (data.getList() != null) {
            mDatas.addAll(data.getList());
        }
        // The adapter gets a copy, so later additions to mDatas do not change the rows it is
        // showing.
        mAdapter.notifyData(new ArrayList<>(mDatas));
        if (!first) {
            // Only a later page closes the load-more footer, using the server's hasMore flag.
            mRefreshLayout.loadMoreComplete(false, data.isHasMore());
        }
        // The empty view follows the combined list, so it shows only when nothing at all is
        // loaded.
        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadFail() {
        // A failed later page shows the load-more error, while a failed refresh only stops the
        // spinner and keeps the old rows.
        if (mViewModel.getStart() > 0) {
            mRefreshLayout.loadMoreError();
        } else {
            mRefreshLayout.refreshComplete();
        }
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    @Override
    public void onClickItem(ArticleInfo info) {
        if (getActivity() != null) {
            AppUiRouter.toStartActivity(getActivity(), info.getUrl());
        }
    }
}
