/*
 * A RecyclerView that decides, as a finger moves, whether its parent may intercept the gesture, by
 * comparing horizontal and vertical distance from the down point.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表里的横向列表：横向滑动时不让外层（列表、下拉刷新）拦截触摸
 */
public class FixScrollerRecyclerView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    public FixScrollerRecyclerView(Context context) {
        super(context);
    }

    public FixScrollerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claims the gesture at down, so no parent takes it before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // A move at least as far sideways as up or down keeps parents out, and ties count
                // as sideways. For example, dx 30, dy 10 blocks them, while dx 10, dy 30 lets them
                // scroll or refresh.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the claim so the next gesture starts undecided.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
