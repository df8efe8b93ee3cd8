/*
 * Adds the own-album header to the shared album grid. createAdapter builds a MyAlbumDetailAdapter
 * over the base class's mPhotos with that header's layout, title, cover and count, and keeps a
 * reference so updateTitle can redraw the header later. The count comes only from the arguments,
 * never from loaded pages.
 */
package cn.garmevio.photo.ui.collect.fragment;

import android.os.Bundle;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoInfo;
import cn.garmevio.photo.ui.collect.adapter.MyAlbumDetailAdapter;
import cn.garmevio.photo.ui.collect.adapter.RecyclerViewStageredAdapter;

/**
 * Photos of one of the user's own albums, under a header with its title, cover and photo count.
 */
public class MyAlbumDetailFragment extends BaseAlbumDetailFragment {
    /**
     * Photo count shown in the header; read from the arguments each time, 0 when there are none.
     */
    private static final String ARG_COUNT = "count";

    /**
     * Null until onCreateView has called createAdapter.
     */
    private MyAlbumDetailAdapter<AlbumPhotoInfo> mDetailAdapter;

    public static MyAlbumDetailFragment newInstance(int topicId, String memberId, String title, String cover, int count) {
        MyAlbumDetailFragment fragment = new MyAlbumDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TOPIC_ID, topicId);
        args.putString(ARG_MEMBER_ID, memberId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_COVER, cover);
        args.putInt(ARG_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerViewStageredAdapter<AlbumPhotoInfo> createAdapter() {
        mDetailAdapter = new MyAlbumDetailAdapter<>(getContext(), mPhotos);
        mDetailAdapter.addHeadView(R.layout.header_my_album_detail);
        mDetailAdapter.setHeaderInfo(mTitle, mCover, getArguments() != null ? getArguments().getInt(ARG_COUNT) : 0);
        mDetailAdapter.setOnItemClickListener(this);
        return mDetailAdapter;
    }

    /**
     * Shows an edited title in the header.
     */
    public void updateTitle(String title) {
        mTitle = title;
        mDetailAdapter.setHeaderInfo(mTitle, mCover, getArguments() != null ? getArguments().getInt(ARG_COUNT) : 0);
        // Position 0 is the header, so only that row rebinds; call only after the view exists,
        // because mDetailAdapter is null before.
        mDetailAdapter.notifyItemChanged(0);
    }
}
