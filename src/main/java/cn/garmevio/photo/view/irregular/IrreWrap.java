/*
 * Result of IrregularCalculation: one rectangle per item, in item order, and the total height of
 * all rows.
 */
package cn.garmevio.photo.view.irregular;

import android.graphics.Rect;

import java.util.List;

/**
 * 平铺结果：每一格的位置和整体高度
 */
public class IrreWrap {
    private final List<Rect> mRects;
    /**
     * Bottom of the last row; no spacing is added after it.
     */
    private final int mRealHeigth;

    public IrreWrap(List<Rect> rects, int realHeigth) {
        mRects = rects;
        mRealHeigth = realHeigth;
    }

    public List<Rect> getRects() {
        return mRects;
    }

    public int getRealHeigth() {
        return mRealHeigth;
    }
}
