/*
 * Drives a refresh icon from the pull-zoom gestures of a ZoomCoordinatorLayout. The icon turns as
 * the pull grows. A release past the threshold starts an endless spin and calls onRefresh once.
 * Until completeZoomRefresh resets the state, all further pull events are ignored.
 */
package cn.garmevio.photo.ui.user.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.garmevio.photo.view.zoom.ZoomCoordinatorLayout;

/**
 * 下拉放大头部时的刷新状态：下拉时刷新图标随距离转动，松手超过阈值开始刷新（图标持续转动并回调
 * OnRefreshListener），completeZoomRefresh 结束刷新并隐藏图标。
 */
public class ZoomRefreshState implements ZoomCoordinatorLayout.OnPullZoomListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 松手时下拉超过这个距离（dp）才刷新 */
    private static final int REFRESH_DISTANCE_DP = 60;

    private final ImageView mLoadIv;
    private final OnRefreshListener mListener;
    private final int mRefreshDistance;
    private boolean mRefreshing;

    public ZoomRefreshState(ImageView loadIv, OnRefreshListener listener) {
        mLoadIv = loadIv;
        mListener = listener;
        // For example, at density 3 the threshold is 180 px.
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * loadIv.getResources().getDisplayMetrics().density);
        mLoadIv.setVisibility(View.GONE);
    }

    @Override
    public void onPullZooming(int offset) {
        if (mRefreshing) {
            return;
        }
        mLoadIv.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        // The icon makes one full turn per threshold distance. For example, a 90 px pull against
        // 180 px turns it 180 degrees.
        mLoadIv.setRotation(offset * 360f / mRefreshDistance);
    }

    @Override
    public void onPullZoomEnd(int offset) {
        if (mRefreshing) {
            return;
        }
        // A short release hides the icon with no refresh.
        if (offset < mRefreshDistance) {
            mLoadIv.setVisibility(View.GONE);
            return;
        }
        mRefreshing = true;
        mLoadIv.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Each turn takes 800 ms at constant speed and repeats until clearAnimation.
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mLoadIv.startAnimation(rotate);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * The host must call this when its refresh ends; otherwise every later pull stays ignored.
     */
    public void completeZoomRefresh() {
        mRefreshing = false;
        mLoadIv.clearAnimation();
        mLoadIv.setVisibility(View.GONE);
    }
}
