/*
 * A ViewPager for the large-image viewer that swallows the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException its touch handling can throw during multi-touch zooming. It also
 * holds a page count and a current index for callers. Both touch overrides pass the event to
 * ViewPager and fall back to false when one of those exceptions is thrown.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 看大图的 ViewPager：图片缩放时子 View 抛出的多点触控异常不让它崩溃；记录页数和当前页
 */
public class HackyViewPager extends ViewPager {

    /**
     * These two fields are only set and read through the accessors; nothing here ties them to the
     * adapter's count or to getCurrentItem().
     */
    private int mPagerCount;
    private int mCurrentIndex;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setpagerCount(int pagerCount) {
        mPagerCount = pagerCount;
    }

    public int getPagerCount() {
        return mPagerCount;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on the exception leaves the gesture with the child view instead of
        // letting the pager take it.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
