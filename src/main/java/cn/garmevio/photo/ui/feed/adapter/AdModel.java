/*
 * Epoxy model that pushes a title, content text, an image URL with width and height, and a click
 * listener onto an AdView through its chained setters.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;

import cn.garmevio.photo.ui.feed.view.AdView;

import com.airbnb.epoxy.EpoxyModel;

public abstract class AdModel extends EpoxyModel<AdView> {

    String content;

    String title;
    int h;
    View.OnClickListener listener;
    String imgUrl;
    int w;

    @Override
    public void bind(AdView view) {
        view.setChildClickListener(listener)
                .setTitle(title)
                .setContent(content)
                .setImg(imgUrl,w,h);
    }
}
