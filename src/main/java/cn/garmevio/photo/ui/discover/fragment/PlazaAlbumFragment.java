/*
 * Lists plaza albums ten at a time in a pull-to-refresh list. On creation the view model is asked
 * for the first page from the cache, and its results come back as messages to StaticHandler. That
 * handler either shows a cached page and then refetches it over the network, or goes straight to
 * the network when nothing is cached. Pull-to-refresh refetches from offset 0 and load-more
 * fetches from the current item count; showData and loadFail use the view model's getStart to tell
 * a first page from a later one. The adapter reports taps back through
 * OnPlazaAlbumFragmentInteractionListener.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.collect.activity.PlazaAlbumDetailActivity;
import cn.garmevio.photo.ui.discover.adapter.PlazaAlbumRecyclerViewAdapter;
import cn.garmevio.photo.ui.discover.viewmodel.PlazaAlbumViewModel;
import cn.garmevio.photo.ui.navigation.UserProfileNavigator;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * The albums of the photo plaza (works/get_album_list), paged: a tap opens the album, a tap on
 * its owner's avatar opens the owner's page.
 */
public class PlazaAlbumFragment extends BaseFragment implements BaseRefreshLayout.OnRefreshListener,
        BaseRefreshLayout.OnLoadMoreListener {

    /**
     * Page size passed to every fetch, whether from the cache or the network.
     */
    private static final int LENGTH = 10;

    public interface OnPlazaAlbumFragmentInteractionListener {
        void onPlazaAlbumFragmentClickItem(UserAlbumBean item);

        void onPlazaAlbumFragmentClickAvatar(UserAlbumBean item);
    }

    private BaseRefreshLayout mRefreshLayout;
    private View mEmptyView;
    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; being final, it is never replaced.
     */
    private final List<UserAlbumBean> mDatas = new ArrayList<>();
    private PlazaAlbumRecyclerViewAdapter mAdapter;
    private PlazaAlbumViewModel mViewModel;
    /**
     * Receives the view model's results; it holds the fragment only weakly, so a pending message
     * does not keep a destroyed fragment alive.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<PlazaAlbumFragment> reference;

        StaticHandler(PlazaAlbumFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PlazaAlbumFragment fragment = reference.get();
            // Drops the message once the fragment is gone or before onCreateView has run, since
            // every branch below uses views and the view model set up there.
            if (fragment == null || fragment.mRefreshLayout == null) {
                return;
            }
            // 100/102: a page from the network or the cache; 103: nothing cached yet.
            if (msg.what == CommonCanstants.MSG_REQUEST_DATA_SUCCESS || msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS) {
                fragment.showData((BaseDataListData<UserAlbumBean>) msg.obj, msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS);
            } else if (msg.what == CommonCanstants.MSG_LOAD_CACHE_FAIL) {
                // Nothing is cached yet, so the first page is fetched from the network straight
                // away.
                fragment.onRefresh();
            } else {
                fragment.loadFail();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plaza_album, container, false);
        mEmptyView = view.findViewById(R.id.fragment_plaza_album_empty);
        mRefreshLayout = view.findViewById(R.id.fragment_plaza_album_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PlazaAlbumRecyclerViewAdapter(getContext(), mDatas, new OnPlazaAlbumFragmentInteractionListener() {
            @Override
            public void onPlazaAlbumFragmentClickItem(UserAlbumBean item) {
                Intent intent = new Intent(getActivity(), PlazaAlbumDetailActivity.class);
                // The album id goes under the key topic_id, next to its owner's id, nickname and
                // avatar.
                intent.putExtra("topic_id", item.getAlbumId());
                intent.putExtra("member_id", item.getUserId());
                intent.putExtra("title", item.getAlbumName());
                intent.putExtra("nickname", item.getUserNickname());
                intent.putExtra("avatar", item.getUserAvatar());
                startActivity(intent);
            }

            @Override
            public void onPlazaAlbumFragmentClickAvatar(UserAlbumBean item) {
                UserProfileNavigator.openUserProfile(getContext(), item.getUserId());
            }
        });
        mRefreshLayout.getRecyclerView().setAdapter(mAdapter);
        // The view model posts its results to mHandler, so it must be created before the first
        // fetch below.
        mViewModel = new PlazaAlbumViewModel(mHandler);
        // A cached first page is shown at once, and handleMessage then moves on to the network.
        mViewModel.fetch(0, LENGTH, BaseCommonViewModel.FROM_CACHE);
        return view;
    }

    @Override
    public void onRefresh() {
        mViewModel.fetch(0, LENGTH, BaseCommonViewModel.FROM_HTTP);
    }

    @Override
    public void onLoadMore() {
        // The next offset is the number of albums already held: after two full pages of 10, this
        // fetches from 20.
        mViewModel.fetch(mDatas.size(), LENGTH, BaseCommonViewModel.FROM_HTTP);
    }

    private void showData(BaseDataListData<UserAlbumBean> data, boolean fromCache) {
        // A result whose request started at 0 replaces the list and ends the pull; a result with
        // any other start is appended and ends a load-more.
        boolean first = mViewModel.getStart() == 0;
        if (first) {
            mDatas.clear();
            mRefreshLayout.refreshComplete();
        }
        mDatas.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
        if (!first) {
            // Passes on the page's hasMore flag, so the layout can stop offering load-more after
            // the last page.
            mRefreshLayout.loadMoreComplete(false, data.isHasMore());
        }
        // The empty view shows only when the whole list is empty, for example when a first page
        // brings no albums.
        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
        // A cached page is only a placeholder: a network refresh follows at once and, because it
        // starts at 0, replaces it.
        if (fromCache) {
            onRefresh();
        }
    }

    private void loadFail() {
        // Uses the same start test as showData: a failed later page marks load-more as failed, and
        // a failed first page just closes the pull; the list keeps what it already had.
        if (mViewModel.getStart() > 0) {
            mRefreshLayout.loadMoreError();
        } else {
            mRefreshLayout.refreshComplete();
        }
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }
}
