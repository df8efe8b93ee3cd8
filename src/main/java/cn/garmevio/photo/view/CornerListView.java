/*
 * A ListView that clips its drawing to a rounded rectangle and grows to the full height of its
 * rows.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圆角列表（弹窗里的选项列表）：按圆角矩形裁剪，按内容展开高度
 */
public class CornerListView extends ListView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size makes ListView measure every row, so the view
        // grows to its content instead of scrolling. The shift keeps the size within MeasureSpec's
        // bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The 8 dp radius is converted to pixels, and the clip is rebuilt from the current size on
        // each draw.
        float radius = 8 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
