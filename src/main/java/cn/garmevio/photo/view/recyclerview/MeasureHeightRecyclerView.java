/*
 * RecyclerView that, as a child of a scrolling container, lays out all of its items at full height
 * so the outer container does the scrolling.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在列表里的 RecyclerView：高度按全部内容展开
 */
public class MeasureHeightRecyclerView extends RecyclerView {

    public MeasureHeightRecyclerView(Context context) {
        super(context);
    }

    public MeasureHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height constraint is ignored. AT_MOST with a very large size, which still
        // fits the 30 size bits of a MeasureSpec, lets the layout manager measure the full content
        // height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
