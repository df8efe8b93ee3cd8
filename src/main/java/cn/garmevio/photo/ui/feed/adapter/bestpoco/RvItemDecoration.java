/*
 * Pixel spacing for horizontal list items, converted from dp once when the decoration is made.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.utils.DimenUtils;

/**
 * 横向列表条目间距：每项左右各 4dp，首项左边与末项右边 12dp
 */
public class RvItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mEdge;

    public RvItemDecoration(Context context) {
        mSpace = DimenUtils.dip2px(context, 4);
        mEdge = DimenUtils.dip2px(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Neighbours each give 4dp, so inner gaps are 8dp; a lone item (count 1) is both first and
        // last and gets 12dp on both sides.
        outRect.left = position == 0 ? mEdge : mSpace;
        outRect.right = position == count - 1 ? mEdge : mSpace;
    }
}
