/*
 * Fills the shared album grid for an album opened from the plaza. newInstance packs the base
 * class's keys plus the owner's nickname and avatar. createAdapter reads those two back to build a
 * PlazaAlbumDetailAdapter over mPhotos with its header, and sends taps to the base class's
 * onItemClick.
 */
package cn.garmevio.photo.ui.collect.fragment;

import android.os.Bundle;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoInfo;
import cn.garmevio.photo.ui.collect.adapter.PlazaAlbumDetailAdapter;
import cn.garmevio.photo.ui.collect.adapter.RecyclerViewStageredAdapter;

/**
 * Photos of an album from the plaza, under a header with its title, cover, owner's name and avatar.
 */
public class PlazaAlbumDetailFragment extends BaseAlbumDetailFragment {
    /**
     * Only this subclass reads these two keys; the base class never does.
     */
    private static final String ARG_NICKNAME = "nickname";
    private static final String ARG_AVATAR = "avatar";

    public static PlazaAlbumDetailFragment newInstance(int topicId, String memberId, String title, String nickname, String cover, String avatar) {
        PlazaAlbumDetailFragment fragment = new PlazaAlbumDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TOPIC_ID, topicId);
        args.putString(ARG_MEMBER_ID, memberId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_NICKNAME, nickname);
        args.putString(ARG_COVER, cover);
        args.putString(ARG_AVATAR, avatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerViewStageredAdapter<AlbumPhotoInfo> createAdapter() {
        PlazaAlbumDetailAdapter<AlbumPhotoInfo> adapter = new PlazaAlbumDetailAdapter<>(getContext(), mPhotos);
        adapter.addHeadView(R.layout.header_plaza_album_detail);
        Bundle args = getArguments();
        // Nickname and avatar are null when no arguments exist; title and cover were already read
        // by the base onCreate.
        adapter.setHeaderInfo(mTitle, args != null ? args.getString(ARG_NICKNAME) : null, mCover,
                args != null ? args.getString(ARG_AVATAR) : null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }
}
