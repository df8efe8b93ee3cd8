package cn.garmevio.photo.ui.discover.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the award cards of a competition: dividerSpace before every card but the first,
 * along the list's orientation (0 horizontal, 1 vertical).
 */
public class AwardDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private int mDividerSpace;

    public AwardDividerDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setDividerSpace(int dividerSpace) {
        mDividerSpace = dividerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        if (mOrientation == 0) {
            outRect.left = mDividerSpace;
        } else {
            outRect.top = mDividerSpace;
        }
    }
}
