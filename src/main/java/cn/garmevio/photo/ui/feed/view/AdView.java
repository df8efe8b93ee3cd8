/*
 * Inflates the ad item layout into itself and fills its image and title through setters that
 * return the same view, so calls can be chained after setting a click listener. The image and
 * title child views are looked up once at construction and reused by every setter.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.utils.BlogImgLimitUtil;

public class AdView extends RelativeLayout {
    private ImageView mImgView;
    private TextView mTitleTv;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_ad_layout, this);
        mImgView = (ImageView) findViewById(R.id.iv_ad);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
    }



    /**
     * The listener goes on this container itself, so one handler serves the whole ad item.
     */
    public AdView setChildClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;

    }

    public AdView setImg(String url, int realWidth, int realHeight) {
        BlogImgLimitUtil.handRatio(realWidth, realHeight);
        ImageLoader.getInstance().glideLoad(getContext(), url, "_W640", null, mImgView);
        return this;
    }

    public AdView setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public AdView setContent(String title) {
        return this;
    }
}
