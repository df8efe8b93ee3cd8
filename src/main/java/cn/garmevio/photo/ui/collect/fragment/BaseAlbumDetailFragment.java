/*
 * Builds the grid in onCreateView from the subclass's adapter, a footer and a GreedoLayoutManager,
 * then asks BaseAlbumDetailViewModel for the first page. Replies come back through StaticHandler,
 * which appends them to mPhotos, the list the subclasses give their adapters. mLoading keeps one
 * request in flight at a time, and mHasMore stops paging once a reply says there is nothing
 * further. createAdapter runs after onCreate has read the arguments into the protected fields, so
 * subclasses can use them there.
 */
package cn.garmevio.photo.ui.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoInfo;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoSet;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.collect.adapter.RecyclerViewStageredAdapter;
import cn.garmevio.photo.ui.collect.viewmodel.BaseAlbumDetailViewModel;
import cn.garmevio.photo.ui.discover.adapter.AlbumDetailClickListener;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Photo grid of one album: a header made by the subclass, then the album's photos page by page,
 * the next page asked for when the list is scrolled to its end. A tap opens the photo's work.
 * Extends Fragment rather than BaseFragment: it injects nothing, and its subclasses have no
 * injector entry of their own.
 */
public abstract class BaseAlbumDetailFragment extends Fragment implements AlbumDetailClickListener {
    /**
     * These key strings match the extra names MyAlbumFragment puts on the album detail intent.
     */
    protected static final String ARG_TOPIC_ID = "topic_id";
    protected static final String ARG_MEMBER_ID = "member_id";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_COVER = "cover";
    /**
     * Photos asked for per request; the offset is the number already held, so requests go 0, 20,
     * 40.
     */
    private static final int PAGE_LENGTH = 20;

    protected int mTopicId;
    protected String mMemberId;
    protected String mTitle;
    protected String mCover;
    protected RecyclerView mRecyclerView;
    protected final ArrayList<AlbumPhotoInfo> mPhotos = new ArrayList<>();
    protected RecyclerViewStageredAdapter<AlbumPhotoInfo> mAdapter;
    private BaseAlbumDetailViewModel mViewModel;
    /**
     * Starts true so the first load runs; only a parsed page can turn it false, never a failed
     * reply.
     */
    private boolean mHasMore = true;
    /**
     * Set before each request and cleared by either reply, so scroll events during a request don't
     * send a second one.
     */
    private boolean mLoading;

    /**
     * Holds the fragment weakly, so a reply that arrives after the fragment is gone is dropped
     * instead of keeping it in memory.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<BaseAlbumDetailFragment> weakReference;

        StaticHandler(BaseAlbumDetailFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseAlbumDetailFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            // 1602 and 1603 are the codes BaseAlbumDetailViewModel sends for a parsed page and for
            // an unparsable reply.
            if (msg.what == 1602) {
                fragment.onPhotosLoaded((AlbumPhotoSet) msg.obj);
            } else if (msg.what == 1603) {
                // On failure only the flag is cleared, so the next scroll to the end retries the
                // same offset.
                fragment.mLoading = false;
            }
        }
    }

    /**
     * The adapter for this album's photos, with its header already set.
     */
    protected abstract RecyclerViewStageredAdapter<AlbumPhotoInfo> createAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTopicId = getArguments().getInt(ARG_TOPIC_ID);
            mMemberId = getArguments().getString(ARG_MEMBER_ID);
            mTitle = getArguments().getString(ARG_TITLE);
            mCover = getArguments().getString(ARG_COVER);
        }
        // A Handler built without a Looper binds to the current thread's, and onCreate runs on the
        // main thread, so replies are handled there.
        mViewModel = new BaseAlbumDetailViewModel(new StaticHandler(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_detail, container, false);
        mRecyclerView = rootView.findViewById(R.id.rv_album_detail);
        mAdapter = createAdapter();
        mAdapter.addFootView(R.layout.base_footer);
        GreedoLayoutManager manager = new GreedoLayoutManager(mAdapter);
        manager.setMaxRowHeight(Screen.dip2px(getContext(), 150));
        // Marks position 0, the header added in createAdapter, as a header for the layout manager.
        manager.setFirstViewAsHeader(true);
        // the header layouts (header_*_album_detail) are 200dp high
        manager.setHeaderViewHeight(Screen.dip2px(getContext(), 200));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached, so any scroll ending
                // there asks for more; loadPhotos ignores the call while a request runs or after
                // the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    loadPhotos();
                }
            }
        });
        loadPhotos();
        return rootView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void loadPhotos() {
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        // The offset is mPhotos.size(): with 40 photos held this asks for start 40, length 20.
        // mTopicId goes as the album id and mMemberId as the visited user.
        mViewModel.fetch(LoginManager.sharedManager().loginUid(), mTopicId, mMemberId, mPhotos.size(), PAGE_LENGTH);
    }

    private void onPhotosLoaded(AlbumPhotoSet photoSet) {
        mLoading = false;
        // A reply with a null list still clears the flag, updates mHasMore and redraws.
        mHasMore = photoSet.isHasMore();
        if (photoSet.getList() != null) {
            mPhotos.addAll(photoSet.getList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ArrayList<AlbumPhotoInfo> photos, int position) {
        // position indexes the list the adapter passes in; the photo's work id goes to
        // BlogDetailActivity as in_work_id.
        AlbumPhotoInfo photo = photos.get(position);
        Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
        intent.putExtra("in_work_id", photo.getWorksId());
        startActivity(intent);
    }
}
