/*
 * SetPath rebuilds the view from scratch: a centre-cropped image of a local file fills the frame,
 * a tap on it is reported through Callback.OnClickView, and the callback's bottom view is pinned
 * to the bottom. Once the children are in place, it asks the callback to make the parent visible.
 * The callback must not be null.
 */
package cn.garmevio.photo.ui.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 开机广告容器：全屏显示本地广告图，底部放 Callback 提供的底部栏
 */
public class BootView extends FrameLayout {

    private ImageView mImageView;

    public BootView(Context context) {
        super(context);
    }

    public BootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void SetPath(String path, final Callback callback) {
        // Clears the children of any earlier call, so that repeated calls do not stack images and
        // bars.
        removeAllViews();
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // path is a local file path, not a URL; Glide loads it asynchronously.
        Glide.with(getContext()).load(new File(path)).into(mImageView);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.OnClickView();
            }
        });
        View bottom = callback.GetBottomView(getContext());
        // A null bottom view leaves only the image.
        if (bottom != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.BOTTOM;
            addView(bottom, params);
        }
        callback.SetParentViewVisibility(View.VISIBLE);
    }

    public interface Callback {
        void SetParentViewVisibility(int visibility);

        View GetBottomView(Context context);

        void OnClickView();
    }
}
