/*
 * An auto-advancing pager. start posts a runnable that moves one page after mShowTime and re-posts
 * itself while mRunning is set. Touch dispatch pauses it on press and restarts the full delay on
 * release. Detaching drops the pending post but keeps mRunning, so attaching again resumes, and
 * destroy clears both. A GestureDetector fed every dispatched event reports single taps to the
 * listener.
 */
package cn.garmevio.photo.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：每隔 showTime 毫秒翻一页，手指按住时暂停；单击回调 SingleTapLisener
 */
public class BannerViewPager extends ViewPager {

    public interface SingleTapLisener {
        void onSingleTap(View view);
    }

    /** 向后翻页 */
    public static final int DIRECTION_RIGHT = 0;
    /** 向前翻页 */
    public static final int DIRECTION_LEFT = 1;

    private int mShowTime = 3000;
    private int mDirection = DIRECTION_RIGHT;
    private boolean mRunning;
    private SingleTapLisener mSingleTapLisener;
    private final GestureDetector mGestureDetector;

    /**
     * The runnable stops rescheduling itself when not running or when there are fewer than two
     * pages. It does not wrap at either end: the page stays where it is, but the runnable still
     * re-posts, so it keeps ticking until destroy is called.
     */
    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || getAdapter() == null || getAdapter().getCount() <= 1) {
                return;
            }
            // Any direction value other than DIRECTION_LEFT moves forward.
            int next = getCurrentItem() + (mDirection == DIRECTION_LEFT ? -1 : 1);
            if (next >= 0 && next < getAdapter().getCount()) {
                setCurrentItem(next, true);
            }
            postDelayed(this, mShowTime);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mSingleTapLisener != null) {
                    mSingleTapLisener.onSingleTap(BannerViewPager.this);
                }
                return true;
            }
        });
    }

    public void setSingleTapLisener(SingleTapLisener singleTapLisener) {
        mSingleTapLisener = singleTapLisener;
    }

    /**
     * 每页停留时间（毫秒）
     */
    public void setShowTime(int showTime) {
        // Non-positive values are ignored; a new value takes effect from the next post.
        if (showTime > 0) {
            mShowTime = showTime;
        }
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * 开始轮播
     */
    public void start() {
        // Removing any pending post first keeps repeated start calls from queuing two runnables
        // and doubling the page rate.
        removeCallbacks(mTurnPage);
        mRunning = true;
        postDelayed(mTurnPage, mShowTime);
    }

    /**
     * 停止轮播
     */
    public void destroy() {
        mRunning = false;
        removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed before ViewPager handles the event, so taps are seen even when the
        // pager consumes the touch.
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger going down cancels the pending turn so the page does not move under the
                // user; this happens even when the banner is not running.
                removeCallbacks(mTurnPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRunning) {
                    removeCallbacks(mTurnPage);
                    // Release restarts the full mShowTime delay rather than resuming the remaining
                    // time.
                    postDelayed(mTurnPage, mShowTime);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTurnPage);
            postDelayed(mTurnPage, mShowTime);
        }
    }
}
