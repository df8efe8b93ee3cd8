/*
 * Splits items into rows from their aspect ratios, caching each position's size and row and each
 * row's first position. Rows are built greedily in order: items are added until a row's height at
 * full width drops to the maximum or below, or, in fixed-height mode, until the next item would
 * overflow the width. Any setter that changes a value clears the caches, and
 * sizeForChildAtPosition and rowForChildAtPosition compute only as far as the position they are
 * asked for. firstChildPositionForRow reads only rows that are already computed.
 */
package cn.garmevio.photo.view.greenlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 按图片宽高比把图片排成行：行内图片同高，宽度之和铺满内容宽度，行高不超过最大行高。
 */
public class GreedoLayoutSizeCalculator {

    public interface SizeCalculatorDelegate {
        double aspectRatioForIndex(int index);
    }

    private final SizeCalculatorDelegate mDelegate;
    private int mContentWidth;
    /**
     * Default maximum row height in pixels, used until setMaxRowHeight changes it.
     */
    private int mMaxRowHeight = 600;
    private boolean mFixedHeight;
    private boolean mFirstViewAsHeader;
    private int mHeaderViewHeight;

    /**
     * Indexed by adapter position; all three lists grow together, one row at a time, and are never
     * partly cleared.
     */
    private final List<Size> mSizes = new ArrayList<>();
    private final List<Integer> mRowForPosition = new ArrayList<>();
    /**
     * Indexed by row number; holds the adapter position of each row's first cell.
     */
    private final List<Integer> mFirstPositionOfRow = new ArrayList<>();

    public GreedoLayoutSizeCalculator(SizeCalculatorDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 宽高比；高度不合法时返回 0
     */
    public static double calculateRatio(int width, int height) {
        if (height <= 0) {
            return 0;
        }
        return (double) width / height;
    }

    public void setContentWidth(int contentWidth) {
        if (mContentWidth != contentWidth) {
            mContentWidth = contentWidth;
            reset();
        }
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    public void setMaxRowHeight(int maxRowHeight) {
        if (mMaxRowHeight != maxRowHeight) {
            mMaxRowHeight = maxRowHeight;
            reset();
        }
    }

    public void setFixedHeight(boolean fixedHeight) {
        if (mFixedHeight != fixedHeight) {
            mFixedHeight = fixedHeight;
            reset();
        }
    }

    public void setFirstViewAsHeader(boolean firstViewAsHeader) {
        if (mFirstViewAsHeader != firstViewAsHeader) {
            mFirstViewAsHeader = firstViewAsHeader;
            reset();
        }
    }

    public void setHeaderViewHeight(int headerViewHeight) {
        if (mHeaderViewHeight != headerViewHeight) {
            mHeaderViewHeight = headerViewHeight;
            reset();
        }
    }

    public void reset() {
        mSizes.clear();
        mRowForPosition.clear();
        mFirstPositionOfRow.clear();
    }

    public Size sizeForChildAtPosition(int position, int itemCount) {
        computeUpTo(position, itemCount);
        return mSizes.get(position);
    }

    public int rowForChildAtPosition(int position, int itemCount) {
        computeUpTo(position, itemCount);
        return mRowForPosition.get(position);
    }

    /**
     * Does not compute anything: the row must already be cached through a call to one of the
     * position-based methods.
     */
    public int firstChildPositionForRow(int row) {
        return mFirstPositionOfRow.get(row);
    }

    private void computeUpTo(int position, int itemCount) {
        // Positions that are already cached are returned without asking the delegate again.
        if (position < mSizes.size()) {
            return;
        }
        int pos = mSizes.size();
        // With the header option, position 0 becomes its own row: the header height at the full
        // content width.
        if (pos == 0 && mFirstViewAsHeader && itemCount > 0) {
            addRow(pos, mHeaderViewHeight, new int[]{mContentWidth});
            pos = 1;
        }
        // 从尚未计算的位置开始逐行排，直到覆盖 position（或用完全部数据）
        while (pos <= position && pos < itemCount) {
            List<Double> ratios = new ArrayList<>();
            double sum = 0;
            int rowHeight = mMaxRowHeight;
            boolean full = false;
            int next = pos;
            while (next < itemCount) {
                double ratio = mDelegate.aspectRatioForIndex(next);
                // 远比照片扁长的格子（整行宽的加载更多条）另起一行，不把前面的照片压扁
                if (!ratios.isEmpty() && mContentWidth / ratio < mMaxRowHeight / 3.0) {
                    // Example: width 1080 and max height 600 give a threshold of 200. A ratio of 6
                    // gives 180, which is under 200, so that item starts the next row. The first
                    // item in a row is never split off.
                    break;
                }
                if (mFixedHeight) {
                    // 固定行高：放不下下一张时换行（每行至少一张）
                    if (!ratios.isEmpty() && (sum + ratio) * mMaxRowHeight > mContentWidth) {
                        full = true;
                        break;
                    }
                    ratios.add(ratio);
                    sum += ratio;
                    next++;
                } else {
                    ratios.add(ratio);
                    sum += ratio;
                    next++;
                    // Row height at full width so far. Example: width 1080 and ratio 1.5 give 720,
                    // which is over 600, so the next item is added. Adding ratio 1.0 gives sum 2.5
                    // and height 432, which fits, so the row closes at 432.
                    int height = (int) Math.round(mContentWidth / sum);
                    if (height <= mMaxRowHeight) {
                        rowHeight = height;
                        full = true;
                        break;
                    }
                }
            }
            // A row that never filled, because the items ran out or a wide item ended it, keeps
            // the maximum height. Its widths are then not stretched, so it can be narrower than
            // the content.
            int[] widths = new int[ratios.size()];
            int used = 0;
            for (int i = 0; i < widths.length; i++) {
                widths[i] = (int) Math.round(ratios.get(i) * rowHeight);
                used += widths[i];
            }
            if (full && !mFixedHeight) {
                // 补齐取整误差，使整行正好铺满内容宽度
                widths[widths.length - 1] += mContentWidth - used;
            }
            addRow(pos, rowHeight, widths);
            pos = next;
        }
    }

    private void addRow(int firstPosition, int height, int[] widths) {
        // The new row's index equals the number of rows already stored.
        int row = mFirstPositionOfRow.size();
        mFirstPositionOfRow.add(firstPosition);
        for (int width : widths) {
            mSizes.add(new Size(width, height));
            mRowForPosition.add(row);
        }
    }
}
