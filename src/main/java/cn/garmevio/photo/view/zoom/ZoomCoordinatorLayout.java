/*
 * Adds pull-to-zoom to a CoordinatorLayout. When the AppBarLayout reports full expansion, a mainly
 * downward drag is taken over in dispatchTouchEvent. The drag scales the header view from its top
 * edge and moves an optional second view down by the damped distance. Children get a cancel when
 * the takeover starts, and on release the offset animates back to zero. Listeners hear every move
 * and the release. Nothing happens until setZoomWrapLayout provides the header view.
 */
package cn.garmevio.photo.view.zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部下拉放大：AppBarLayout 完全展开时继续下拉，头部 View 随之放大（另一个 View 随之下移），
 * 松手后回弹；下拉和松手都通知 OnPullZoomListener
 */
public class ZoomCoordinatorLayout extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {

    public interface OnPullZoomListener {
        /**
         * 下拉中
         *
         * @param offset 下拉距离（像素，已按阻尼折算）
         */
        void onPullZooming(int offset);

        /**
         * 松手
         *
         * @param offset 松手时的下拉距离
         */
        void onPullZoomEnd(int offset);
    }

    /**
     * Half of the finger travel becomes offset; a 300 px drag gives 150.
     */
    private static final float DAMPING = 0.5f;

    /**
     * Listeners are added only, never removed. Null and duplicate listeners are skipped.
     */
    private final List<OnPullZoomListener> mListeners = new ArrayList<>();
    private AppBarLayout mAppBar;
    private View mZoomView;
    private View mOtherZoomView;
    /**
     * Assumes the app bar is expanded until it reports an offset.
     */
    private boolean mExpanded = true;
    /**
     * True from the takeover of a drag until that drag ends with up or cancel.
     */
    private boolean mZooming;
    private float mDownY;
    private float mDownX;
    /**
     * The last applied offset. It is reported to listeners and is the reset animation's starting
     * value.
     */
    private int mOffset;
    private ValueAnimator mResetAnimator;

    public ZoomCoordinatorLayout(Context context) {
        super(context);
    }

    public ZoomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomWrapLayout(AppBarLayout appBar, View zoomView) {
        // Unregistering from the previous app bar stops its offsets from overwriting mExpanded.
        if (mAppBar != null) {
            mAppBar.removeOnOffsetChangedListener(this);
        }
        mAppBar = appBar;
        mZoomView = zoomView;
        mAppBar.addOnOffsetChangedListener(this);
    }

    public void setOtherZoomView(View otherZoomView) {
        mOtherZoomView = otherZoomView;
    }

    public void addOnPullZoomListener(OnPullZoomListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mExpanded = verticalOffset == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mZoomView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                mZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Starting a zoom needs full expansion, downward travel past the touch slop, and
                // more vertical than horizontal travel. Once zooming, any downward movement
                // continues it.
                if (mExpanded && dy > 0 && (mZooming
                        || (dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && dy > Math.abs(ev.getX() - mDownX)))) {
                    if (!mZooming) {
                        mZooming = true;
                        // A new pull stops a reset that is still animating, so the finger's offset
                        // takes over.
                        if (mResetAnimator != null) {
                            mResetAnimator.cancel();
                        }
                        // A copy of the event sent as ACTION_CANCEL tells the children the gesture
                        // is gone, so they stop handling it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    applyOffset((int) (dy * DAMPING));
                    for (OnPullZoomListener listener : mListeners) {
                        listener.onPullZooming(mOffset);
                    }
                    // Returning without calling super keeps these moves away from the children.
                    return true;
                } else if (mZooming) {
                    // If the finger goes back above its down point, or the app bar collapses, the
                    // zoom snaps to 0. The gesture stays captured until release.
                    applyOffset(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    for (OnPullZoomListener listener : mListeners) {
                        listener.onPullZoomEnd(mOffset);
                    }
                    resetAnimated();
                    // The release is consumed as well, since the children were already cancelled.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        int height = mZoomView.getHeight();
        // Before layout the height is 0, so scaling is skipped to avoid dividing by zero. The
        // second view still moves.
        if (height > 0) {
            // A 600 px view with an offset of 150 gives a scale of 1.25. The top-centre pivot
            // makes it grow downward and evenly to both sides.
            float scale = 1f + (float) offset / height;
            mZoomView.setPivotY(0);
            mZoomView.setPivotX(mZoomView.getWidth() / 2f);
            mZoomView.setScaleX(scale);
            mZoomView.setScaleY(scale);
        }
        if (mOtherZoomView != null) {
            mOtherZoomView.setTranslationY(offset);
        }
    }

    private void resetAnimated() {
        // Cancelling first prevents two animators from writing offsets at once.
        if (mResetAnimator != null) {
            mResetAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(mOffset, 0);
        mResetAnimator = animator;
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through applyOffset, so mOffset falls with the animation and
                // ends at 0.
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
