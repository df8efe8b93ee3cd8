package cn.garmevio.photo.ui.discover.adapter;

import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoInfo;

import java.util.ArrayList;

/**
 * A tap on a photo of an album: the album's photos and the index of the one tapped.
 */
public interface AlbumDetailClickListener {

    void onItemClick(ArrayList<AlbumPhotoInfo> photos, int position);
}
