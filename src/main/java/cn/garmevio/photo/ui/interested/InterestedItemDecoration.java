/*
 * Puts 4dp on all four sides of every cell, so neighbouring cells sit 8dp apart and the outer
 * cells sit 4dp from the list's edge.
 */
package cn.garmevio.photo.ui.interested;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.utils.Screen;

/**
 * 兴趣格子之间的间距
 */
public class InterestedItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public InterestedItemDecoration(Context context) {
        mSpace = Screen.dip2px(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
