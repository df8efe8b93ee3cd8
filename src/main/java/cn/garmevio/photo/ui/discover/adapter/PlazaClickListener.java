package cn.garmevio.photo.ui.discover.adapter;

import cn.garmevio.photo.data.model.discover.PhotoPlazaInfo;

import java.util.List;

/**
 * A tap on a photo of the photo plaza: the plaza's photos and the position of the one tapped.
 */
public interface PlazaClickListener {

    void onItemClick(List<PhotoPlazaInfo> items, int position);
}
