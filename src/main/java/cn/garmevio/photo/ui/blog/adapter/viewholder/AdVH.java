/*
 * Holds a row's ad banner image and sends taps on it to the listener given at construction.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class AdVH extends RecyclerView.ViewHolder {

    public SimpleDraweeView ad;

    public AdVH(View adView, View.OnClickListener onClickListener) {
        super(adView);
        ad = (SimpleDraweeView) adView.findViewById(R.id.adBanner);
        ad.setOnClickListener(onClickListener);
    }
}
