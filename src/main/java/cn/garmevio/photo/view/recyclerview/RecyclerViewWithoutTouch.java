/*
 * A RecyclerView that ignores finger drags. It neither takes touches from its children nor handles
 * any itself, so item views get every touch and the list moves only when code scrolls it.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不能用手滑动的 RecyclerView（由代码翻页），触摸交给子 View
 */
public class RecyclerViewWithoutTouch extends RecyclerView {

    public RecyclerViewWithoutTouch(Context context) {
        super(context);
    }

    public RecyclerViewWithoutTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithoutTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false passes each gesture on to the child under the finger.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
