// Stand-in for the LoadingView of yanzhenjie loading 1.0.2 (com.yanzhenjie.loading), which the served 1.0.0 lacks
// setCircleColors for: the served LoadingView, its three circle colours set through the served LevelLoadingRenderer.
package com.yanzhenjie.loading.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.loading.LevelLoadingRenderer;
import com.yanzhenjie.loading.LoadingDrawable;

public class LoadingView extends com.yanzhenjie.loading.LoadingView {
    private LoadingDrawable drawable;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColors(int color1, int color2, int color3) {
        boolean running = drawable != null && drawable.isRunning();
        if (drawable != null) drawable.stop();
        drawable = new LoadingDrawable(new LevelLoadingRenderer.Builder(getContext())
                .setLevelColors(new int[]{color1, color2, color3}).build());
        setImageDrawable(drawable);
        if (running || (isAttachedToWindow() && getVisibility() == VISIBLE)) drawable.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawable != null) drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) drawable.stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (drawable == null) return;
        if (visibility == VISIBLE) drawable.start();
        else drawable.stop();
    }
}
