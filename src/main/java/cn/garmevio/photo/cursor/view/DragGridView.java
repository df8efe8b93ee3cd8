/*
 * Lets the user reorder cells when the adapter is a BaseGridViewAdapter. A long press draws the
 * pressed cell into a bitmap, asks the adapter to hideView it, and stores its position in
 * mDragPosition. While that field holds a position, dispatchTouchEvent keeps every event and calls
 * swapView each time the finger enters another cell, and dispatchDraw paints the bitmap under the
 * finger. Up or cancel clears this state and calls showHideView.
 */
package cn.garmevio.photo.cursor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.garmevio.photo.abslistview.adapter.BaseGridViewAdapter;

/**
 * 长按拖动排序的网格：长按一格后跟随手指，经过其他格时与之换位，松手放下
 */
public class DragGridView extends GridView {

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mDragX;
    private float mDragY;
    private float mOffsetX;
    private float mOffsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    private BaseGridViewAdapter getDragAdapter() {
        return getAdapter() instanceof BaseGridViewAdapter ? (BaseGridViewAdapter) getAdapter() : null;
    }

    private void startDrag(View view, int position) {
        if (getDragAdapter() == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        // mDragX and mDragY hold the last touch seen by dispatchTouchEvent. Pressing at (150, 80)
        // on a cell whose left and top are (100, 50) gives an offset of (50, 30). With the finger
        // later at (200, 120), the bitmap is drawn at (150, 90), keeping the same grab point.
        mOffsetX = mDragX - view.getLeft();
        mOffsetY = mDragY - view.getTop();
        mDragPosition = position;
        getDragAdapter().hideView(position);
        // Stops a scrolling parent from taking over the gesture while the cell is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // These are recorded before anything else so that startDrag, which runs from the
        // long-press callback, can read where the finger is.
        mDragX = ev.getX();
        mDragY = ev.getY();
        if (mDragPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) mDragX, (int) mDragY);
                // pointToPosition gives INVALID_POSITION over the gaps between cells. In that case
                // nothing is swapped and the drag keeps its current position.
                if (position != INVALID_POSITION && position != mDragPosition) {
                    getDragAdapter().swapView(mDragPosition, position);
                    mDragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                mDragBitmap = null;
                getDragAdapter().showHideView();
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                break;
            default:
                break;
        }
        // While dragging, each event is consumed here and never reaches GridView, so the grid
        // neither scrolls nor clicks.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            // The bitmap is drawn after the children so it sits above them, and alpha 200 of 255
            // leaves it partly see-through.
            mPaint.setAlpha(200);
            canvas.drawBitmap(mDragBitmap, mDragX - mOffsetX, mDragY - mOffsetY, mPaint);
        }
    }
}
