/*
 * RecyclerView that catches IllegalArgumentException and IndexOutOfBoundsException from the base
 * touch handling and reports the event as unhandled instead of letting the exception propagate.
 */
package cn.garmevio.photo.ui.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在列表项里的横向列表：数据变化时的触摸事件越界异常不再导致崩溃
 */
public class FixBugRecyclerView extends RecyclerView {

    public FixBugRecyclerView(Context context) {
        super(context);
    }

    public FixBugRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixBugRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            return super.onInterceptTouchEvent(e);
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            // False means the event is not intercepted, so it still goes to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            return super.onTouchEvent(e);
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            // False reports the event as not consumed to the parent.
            return false;
        }
    }
}
