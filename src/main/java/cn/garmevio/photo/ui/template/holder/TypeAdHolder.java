/*
 * Caches the views of an ad row in a RecyclerView list and, once at construction, gives the ad
 * image a fixed 170:79 shape based on screen width.
 */
package cn.garmevio.photo.ui.template.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;

public class TypeAdHolder extends RecyclerView.ViewHolder {

    public TextView mTvTitle;
    public ImageView mIvAd;
    public View fl_container;
    public TextView tv_ad_tips;

    public TypeAdHolder(View itemView) {
        super(itemView);


        mTvTitle = itemView.findViewById(R.id.tv_title);
        mIvAd = itemView.findViewById(R.id.iv_ad);
        fl_container = itemView.findViewById(R.id.fl_container);
        tv_ad_tips = itemView.findViewById(R.id.tv_ad_tips);
        //宽高比170:79 屏幕宽度-20dp
        int imageWidth = Screen.getWidth(itemView.getContext()) - DimenUtils.dip2px(itemView.getContext(), 20);
        final ViewGroup.LayoutParams layoutParams = mIvAd.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px screen at density 3 gives
        // 1080 - 60 = 1020, and 1020 * 79 / 170 = 474 px high.
        layoutParams.height = imageWidth * 79 / 170;
        mIvAd.setLayoutParams(layoutParams);


    }
}
