/*
 * Pages the visited user's albums into mItems ten at a time through FetchMyAlbumViewModel, and
 * MyAlbumRecyclerViewAdapter shows that same list. Each reply reaches StaticHandler on the main
 * thread, which fills mItems, sets the empty view and posts a completed BaseRefreshEvent. A tapped
 * album opens MyAlbumDetailActivity through the host activity, so its result lands there and not
 * here. deleteAlbum and editAlbum change mItems in place without a reload.
 */
package cn.garmevio.photo.ui.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.collect.activity.MyAlbumDetailActivity;
import cn.garmevio.photo.ui.collect.adapter.MyAlbumRecyclerViewAdapter;
import cn.garmevio.photo.ui.collect.viewmodel.FetchMyAlbumViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.tool.RvScrollTopListener;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 用户的专辑列表。点专辑进专辑详情（结果回到所在的 MyAlbumActivity，由它调 deleteAlbum / editAlbum）；
 * 滚到底加载下一页。
 */
public class MyAlbumFragment extends BaseFragment implements MyAlbumRecyclerViewAdapter.OnMyAlbumFragmentInteractionListener {

    private static final String VISITED_ID = "VISITED_ID";
    private static final String NEED_SHOW_BOTTOM_BLOCK = "need_show_bottom_block";
    /** MyAlbumActivity 用这个请求码接专辑详情的结果 */
    private static final int REQ_ALBUM_DETAIL = 1;
    private static final int PAGE_LENGTH = 10;

    private String mVisitedId;
    private boolean needShowBottomBlock;
    private final List<UserAlbumBean> mItems = new ArrayList<>();
    /**
     * False until a reply says more albums exist, so the scroll listener waits for the first
     * reply.
     */
    private boolean mHasMore;
    /**
     * Blocks further scroll loads while a request is out; every reply clears it.
     */
    private boolean mLoading;

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private MyAlbumRecyclerViewAdapter mAdapter;
    private FetchMyAlbumViewModel mViewModel;
    private final StaticHandler mHandler = new StaticHandler(this);

    public static MyAlbumFragment newInstance(String visitedId, boolean needShowBottomBlock) {
        MyAlbumFragment fragment = new MyAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VISITED_ID, visitedId);
        bundle.putBoolean(NEED_SHOW_BOTTOM_BLOCK, needShowBottomBlock);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<MyAlbumFragment> mRef;

        StaticHandler(MyAlbumFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyAlbumFragment fragment = mRef.get();
            // Ignores replies that arrive once the view is gone, since mEmptyView and mAdapter
            // belong to it.
            if (fragment == null || fragment.getView() == null) {
                return;
            }
            fragment.mLoading = false;
            if (msg.what == CommonCanstants.MSG_REQUEST_DATA_SUCCESS || msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS) {
                BaseDataListData<UserAlbumBean> data = (BaseDataListData<UserAlbumBean>) msg.obj;
                // A cached page replaces the list; a network page is appended to what is already
                // held.
                if (msg.what == CommonCanstants.MSG_LOAD_CACHE_SUCCESS) {
                    fragment.mItems.clear();
                }
                fragment.mItems.addAll(data.getList());
                fragment.mHasMore = data.isHasMore();
                fragment.mAdapter.notifyDataSetChanged();
            }
            // The empty view and the refresh event follow every reply, failures included.
            fragment.mEmptyView.setVisibility(fragment.mItems.isEmpty() ? View.VISIBLE : View.GONE);
            BaseRefreshEvent event = new BaseRefreshEvent();
            event.setComple(true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVisitedId = getArguments().getString(VISITED_ID);
            needShowBottomBlock = getArguments().getBoolean(NEED_SHOW_BOTTOM_BLOCK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.space_list_bottom_block).setVisibility(needShowBottomBlock ? View.VISIBLE : View.GONE);
        mEmptyView = view.findViewById(R.id.space_list_empty);
        mRecyclerView = view.findViewById(R.id.space_list_rv);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        // The adapter is given mItems itself, so changes to the list need only
        // notifyDataSetChanged.
        mAdapter = new MyAlbumRecyclerViewAdapter(getActivity(), mItems, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RvScrollTopListener(mRecyclerView));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 10 albums and position 9 on screen this asks for start 10; mHasMore and
                // mLoading stop repeats and stop loading after the last page.
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mItems.size() - 1) {
                    fetch(mItems.size());
                }
            }
        });
        mViewModel = new FetchMyAlbumViewModel(mHandler);
        // The first load at offset 0; before this mViewModel is null and refreshData does nothing.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void refreshData() {
        if (mViewModel != null) {
            fetch(0);
        }
    }

    private void fetch(int start) {
        mLoading = true;
        // Sends the logged-in uid, the visited id and the offset, with PAGE_LENGTH as the last
        // argument.
        mViewModel.fetch(LoginManager.sharedManager().loginUid(), mVisitedId, start, 0, PAGE_LENGTH);
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void deleteAlbum(int albumId) {
        // Walks backwards so a removal doesn't shift elements not yet checked; every album with
        // the id is removed.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getAlbumId() == albumId) {
                mItems.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The list may now be empty, so the empty view is checked again.
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void editAlbum(int albumId, String title) {
        // Renames every album with the id; with no match nothing changes, but the list still
        // redraws.
        for (UserAlbumBean bean : mItems) {
            if (bean.getAlbumId() == albumId) {
                bean.setAlbumName(title);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMyAlbumFragmentClickItem(UserAlbumBean item) {
        Intent intent = new Intent(getActivity(), MyAlbumDetailActivity.class);
        // These extra names match the argument keys BaseAlbumDetailFragment and
        // MyAlbumDetailFragment read.
        intent.putExtra("topic_id", item.getAlbumId());
        intent.putExtra("member_id", item.getUserId());
        intent.putExtra("title", item.getAlbumName());
        // An album with no cover info sends an empty string, not null.
        intent.putExtra("cover", item.getCoverImageInfo() == null ? "" : item.getCoverImageInfo().getFileUrl());
        intent.putExtra("count", item.getAlbumPhotoCount());
        // True when the album's status is 0.
        intent.putExtra("status", item.getStatus() == 0);
        intent.putExtra("album_url", TextUtils.isEmpty(item.getAlbumUrl()) ? "" : item.getAlbumUrl());
        intent.putExtra("nickname", item.getUserNickname());
        String loginUid = LoginManager.sharedManager().loginUid();
        // Editable only when a user is logged in, that uid owns the album and the album id is
        // above 0; a logged-out user never gets true.
        intent.putExtra("editable", !TextUtils.isEmpty(loginUid) && loginUid.equals(item.getUserId()) && item.getAlbumId() > 0);
        // Started from the activity, so onActivityResult with REQ_ALBUM_DETAIL runs there rather
        // than in this fragment.
        getActivity().startActivityForResult(intent, REQ_ALBUM_DETAIL);
        // Called right after the start so the slide animation applies to this transition.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
