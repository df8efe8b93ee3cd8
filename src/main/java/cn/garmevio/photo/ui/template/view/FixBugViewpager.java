/*
 * ViewPager that catches IllegalArgumentException from the base touch handling and reports the
 * event as unhandled; other exceptions still propagate.
 */
package cn.garmevio.photo.ui.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 多点触摸时 ViewPager 的 pointerIndex 越界异常不再导致崩溃
 */
public class FixBugViewpager extends ViewPager {

    public FixBugViewpager(Context context) {
        super(context);
    }

    public FixBugViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // Not intercepting lets the event continue to the current page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // The event is reported as not consumed.
            return false;
        }
    }
}
