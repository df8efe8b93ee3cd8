/*
 * Loads plaza photos for the logged-in user through PhotoPlazaViewModel, first from the cache and
 * then from the network. A cached page is shown and followed by onRefresh, and a cache miss also
 * triggers onRefresh. mCount tracks how many photos are shown and is the start of the next
 * load-more. The layout manager is built around the adapter itself.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.discover.PhotoPlazaInfo;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.discover.adapter.PhotoPlazaRecyclerViewAdapter;
import cn.garmevio.photo.ui.discover.adapter.PlazaClickListener;
import cn.garmevio.photo.ui.discover.viewmodel.PhotoPlazaViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * The photos of the photo plaza (works/get_works_photo_square_list) in rows of even height, paged;
 * a tap opens the works the photo belongs to.
 */
public class PhotoPlazaFragment extends BaseFragment implements BaseRefreshLayout.OnRefreshListener,
        BaseRefreshLayout.OnLoadMoreListener, PlazaClickListener {

    /**
     * Page size: 30 photos per request.
     */
    private static final int LENGTH = 30;

    private BaseRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private PhotoPlazaRecyclerViewAdapter mAdapter;
    private PhotoPlazaViewModel mViewModel;
    /**
     * Photos shown so far, used as the start of the next load-more.
     */
    private int mCount;
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<PhotoPlazaFragment> reference;

        StaticHandler(PhotoPlazaFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoPlazaFragment fragment = reference.get();
            // mRefreshLayout is set in onCreateView, so messages handled before then are dropped.
            if (fragment == null || fragment.mRefreshLayout == null) {
                return;
            }
            // 100/102: a page from the network or the cache; 103: nothing cached yet.
            if (msg.what == CommonCanstants.MSG_REQUEST_DATA_SUCCESS || msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS) {
                fragment.showData((BaseDataListData<PhotoPlazaInfo>) msg.obj, msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS);
            } else if (msg.what == CommonCanstants.MSG_LOAD_CACHE_FAIL) {
                fragment.onRefresh();
            } else {
                // Any other message, including a network failure, counts as a failed load.
                fragment.loadFail();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_plaza, container, false);
        mEmptyView = view.findViewById(R.id.fragment_photo_plaza_empty);
        mRefreshLayout = view.findViewById(R.id.fragment_photo_plaza_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setLoadMoreEnabled(true);
        mAdapter = new PhotoPlazaRecyclerViewAdapter(getContext());
        mAdapter.setItemClickListener(this);
        mRefreshLayout.getRecyclerView().setLayoutManager(new GreedoLayoutManager(mAdapter));
        mRefreshLayout.getRecyclerView().setAdapter(mAdapter);
        mViewModel = new PhotoPlazaViewModel(mHandler);
        // Cache first; showData or the cache-miss message then asks the network.
        mViewModel.fetch(LoginManager.sharedManager().loginUid(), 0, LENGTH, "", BaseCommonViewModel.FROM_CACHE);
        return view;
    }

    @Override
    public void onRefresh() {
        mViewModel.fetch(LoginManager.sharedManager().loginUid(), 0, LENGTH, "", BaseCommonViewModel.FROM_HTTP);
    }

    @Override
    public void onLoadMore() {
        // For example, after two pages of 30, mCount is 60 and the next request starts at 60.
        mViewModel.fetch(LoginManager.sharedManager().loginUid(), mCount, LENGTH, "", BaseCommonViewModel.FROM_HTTP);
    }

    private void showData(BaseDataListData<PhotoPlazaInfo> data, boolean fromCache) {
        List<PhotoPlazaInfo> list = data.getList();
        // A fetch from 0 replaces what is shown and resets mCount; a later start appends and adds
        // to it.
        if (mViewModel.getStart() == 0) {
            // A null list counts as zero photos.
            mCount = list == null ? 0 : list.size();
            mAdapter.notifyRefresh(list);
            mRefreshLayout.refreshComplete();
        } else {
            mCount += list == null ? 0 : list.size();
            mAdapter.notifyLoaderMore(list);
            mRefreshLayout.loadMoreComplete(false, data.isHasMore());
        }
        mEmptyView.setVisibility(mCount == 0 ? View.VISIBLE : View.GONE);
        // Only a cached page triggers the network refresh, so the network's own first page does
        // not ask again.
        if (fromCache) {
            onRefresh();
        }
    }

    private void loadFail() {
        // A failed later page marks load-more as failed. A failure at start 0 only ends the
        // refresh and keeps whatever is shown.
        if (mViewModel.getStart() > 0) {
            mRefreshLayout.loadMoreError();
        } else {
            mRefreshLayout.refreshComplete();
        }
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    @Override
    public void onItemClick(List<PhotoPlazaInfo> items, int position) {
        if (getActivity() != null) {
            // position indexes the list the adapter passes back; that photo's works URL is handed
            // to AppUiRouter.
            AppUiRouter.toStartActivity(getActivity(), items.get(position).getWorksUrl());
        }
    }
}
