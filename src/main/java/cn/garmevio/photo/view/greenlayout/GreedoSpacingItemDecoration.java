/*
 * Adds gaps between cells under GreedoLayoutManager: on the left of every cell except the first in
 * its row, and on top of every cell except those in the first row. Under any other layout manager
 * it adds nothing.
 */
package cn.garmevio.photo.view.greenlayout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GreedoLayoutManager 的格子间距：行内格子之间、行与行之间各留 spacing
 */
public class GreedoSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public GreedoSpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GreedoLayoutManager)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, for example one being removed, gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GreedoLayoutManager manager = (GreedoLayoutManager) parent.getLayoutManager();
        // The manager subtracts these offsets from each cell's measured size, so the gaps take
        // space inside the cell and do not widen the row.
        outRect.left = manager.isFirstInRow(position) ? 0 : mSpacing;
        outRect.top = manager.isInFirstRow(position) ? 0 : mSpacing;
    }
}
