/*
 * Packs items into rows from their aspect ratios and returns each item's rectangle. A row takes
 * items until the sum of their ratios reaches rowRatio, then it is scaled so the row fills the
 * full width minus the column gaps. The row and column spacing must be set before getResult, which
 * reads them on each call.
 */
package cn.garmevio.photo.view.irregular;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 按宽高比平铺：依次把图片放进一行，一行的宽高比之和达到 rowRatio 时换行；
 * 每行按比例铺满宽度（格间 columnSpace），行间 rowSpace
 */
public class IrregularCalculation {

    private int mRowSpace;
    private int mColumnSpace;

    public void setRowlSpace(int rowSpace) {
        mRowSpace = rowSpace;
    }

    public void setColumnSpace(int columnSpace) {
        mColumnSpace = columnSpace;
    }

    /**
     * @param ratios   每张图的宽高比
     * @param rowRatio 一行至少达到的宽高比之和
     * @param width    总宽度
     * @return 没有图片或宽度不合法时返回 null
     */
    public IrreWrap getResult(List<Double> ratios, double rowRatio, int width) {
        if (ratios == null || ratios.isEmpty() || width <= 0) {
            return null;
        }
        List<Rect> rects = new ArrayList<>();
        int top = 0;
        int start = 0;
        while (start < ratios.size()) {
            double sum = 0;
            int end = start;
            // A row takes at least one item and stops at the first item that lifts the sum to
            // rowRatio or above. The last row can fall short when the items run out, and it is
            // then scaled taller.
            while (end < ratios.size() && sum < rowRatio) {
                sum += ratios.get(end);
                end++;
            }
            int count = end - start;
            // Column gaps come out of the width before scaling, so height = available / sum.
            // Example: width 1000, gap 10, ratios 1.0 and 1.5 with rowRatio 2 give available 990
            // and height round(990 / 2.5) = 396.
            int available = width - mColumnSpace * (count - 1);
            int height = (int) Math.round(available / sum);
            int left = 0;
            for (int i = start; i < end; i++) {
                // The last cell takes whatever width remains, which absorbs rounding. In the
                // example the first cell is 396 wide, and the second starts at 406 and ends
                // exactly at 1000.
                int itemWidth = i == end - 1 ? width - left : (int) Math.round(available * ratios.get(i) / sum);
                rects.add(new Rect(left, top, left + itemWidth, top + height));
                left += itemWidth + mColumnSpace;
            }
            top += height;
            start = end;
            if (start < ratios.size()) {
                top += mRowSpace;
            }
        }
        return new IrreWrap(rects, top);
    }
}
