/*
 * Item decoration for a horizontal RecyclerView. getItemOffsets reserves headSpace before the
 * first item and after the last, and itemSpace before every other item. onDraw paints the left
 * gaps in the space color unless that color is transparent.
 */
package cn.garmevio.photo.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间隔：第一项前留 headSpace，项与项之间留 itemSpace，用 spaceColor 填充
 */
public class LinerHoriDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private int mHeadSpace;
    private int mItemSpace;

    public LinerHoriDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The defaults are 10 dp and 5 dp rounded to pixels; at density 2 that gives 20 px and 10
        // px.
        mHeadSpace = (int) (10 * density + 0.5f);
        mItemSpace = (int) (5 * density + 0.5f);
        mPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * The setters take pixels, not dp, and only show the next time item offsets are computed.
     */
    public void setHeadSpace(int headSpace) {
        mHeadSpace = headSpace;
    }

    public void setItemSpace(int itemSpace) {
        mItemSpace = itemSpace;
    }

    public void setSpaceColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position (-1) is given itemSpace.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? mHeadSpace : mItemSpace;
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only the last item also gets a right gap, equal to headSpace, so the list ends with the
        // same margin it starts with.
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.right = mHeadSpace;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With the default transparent paint, drawing is skipped entirely.
        if (mPaint.getColor() == Color.TRANSPARENT) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int space = position == 0 ? mHeadSpace : mItemSpace;
            // Each rectangle fills the gap to the left of a child, from its left edge minus the
            // gap up to that edge, over the child's height.
            c.drawRect(child.getLeft() - space, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
        }
    }
}
