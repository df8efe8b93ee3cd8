/*
 * Counts down by animating an int from the given number of seconds to 0 over that many seconds.
 * Each update shows "跳过 N", and the TimeOverListener is called once the animator ends.
 */
package cn.garmevio.photo.ui.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 广告倒计时：显示剩余秒数，结束时回调 TimeOverListener
 */
public class CountdownView extends AppCompatTextView {

    private ValueAnimator mAnimator;
    private TimeOverListener mTimeOverListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeOverListener(TimeOverListener listener) {
        mTimeOverListener = listener;
    }

    /**
     * For example, start(5) runs linearly for 5000 ms through 5, 4, …, 0. The listener is read
     * only when the animation ends, so it may be set after start.
     */
    public void start(final int seconds) {
        mAnimator = ValueAnimator.ofInt(seconds, 0);
        mAnimator.setDuration(seconds * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText("跳过 " + animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTimeOverListener != null) {
                    mTimeOverListener.timeOver();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 停止倒计时，之后不再回调
     */
    public void removeAllUpdateListener() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise call timeOver for a countdown that was stopped.
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator when the view leaves the window, so it no longer updates or calls
        // back for a detached view.
        removeAllUpdateListener();
        super.onDetachedFromWindow();
    }

    public interface TimeOverListener {
        void timeOver();
    }
}
