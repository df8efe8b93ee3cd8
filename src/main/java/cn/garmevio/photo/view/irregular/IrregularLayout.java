/*
 * ViewGroup that sizes and places its children using the rectangles of an IrreWrap, child i in
 * rectangle i. Measuring and layout use the same count, so children beyond the rectangles, or all
 * children when no IrreWrap is set, get zero size at the origin. The height comes from IrreWrap's
 * total height.
 */
package cn.garmevio.photo.view.irregular;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按 IrreWrap 的格子摆放子 View（第 i 个子 View 放在第 i 格）
 */
public class IrregularLayout extends ViewGroup {

    /**
     * Replaced by setIrreWrap, which also requests a new layout so the new rectangles take effect.
     */
    private IrreWrap mIrreWrap;

    public IrregularLayout(Context context) {
        super(context);
    }

    public IrregularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIrreWrap(IrreWrap irreWrap) {
        mIrreWrap = irreWrap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only as many children as there are rectangles are placed; the rest are handled as hidden
        // below.
        int count = mIrreWrap == null ? 0 : Math.min(getChildCount(), mIrreWrap.getRects().size());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < count) {
                Rect rect = mIrreWrap.getRects().get(i);
                child.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
            } else {
                // Extra children are still measured, at zero size, because every child must be
                // measured before layout.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        }
        int height = mIrreWrap == null ? 0 : mIrreWrap.getRealHeigth();
        // The width is the size given by the parent in any mode. The height is the wrap height,
        // limited by the parent's constraint through resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = mIrreWrap == null ? 0 : Math.min(getChildCount(), mIrreWrap.getRects().size());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < count) {
                Rect rect = mIrreWrap.getRects().get(i);
                // Rectangles are relative to this layout's top-left corner, as child.layout
                // expects; the l and t arguments are not needed.
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters fill the width and wrap their height; onMeasure
        // replaces both with exact sizes anyway.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
