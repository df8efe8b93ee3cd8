/*
 * A wrapping row layout. onMeasure measures each visible child with its margins, then breakLines
 * places them left to right and starts a new row when the next one would overflow. The resulting
 * offsets are cached for onLayout, so onLayout depends on a measure having run first. The
 * layout-params overrides make every child carry MarginLayoutParams, which the casts in both
 * passes rely on.
 */
package cn.garmevio.photo.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {

    /** 每个子 View 的位置，由 onMeasure 算出，onLayout 使用 */
    private final List<int[]> mChildBounds = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no limit, so every child stays on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // Two slots per child. A GONE child keeps width 0 and height 0, so breakLines still gives
        // it an entry and index i keeps matching child i.
        int[] sizes = new int[getChildCount() * 2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width spec, with no width marked as used by
            // earlier children.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            sizes[i * 2] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            sizes[i * 2 + 1] = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int[] used = new int[2];
        List<int[]> positions = breakLines(sizes, maxLineWidth, used);
        mChildBounds.clear();
        mChildBounds.addAll(positions);
        // EXACTLY uses the given width; AT_MOST uses the content width plus padding, capped at the
        // limit; UNSPECIFIED uses the content width plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE,
                used[0] + getPaddingLeft() + getPaddingRight());
        int height = resolveSize(used[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 分行：sizes 依次为每个子 View 的 (宽, 高)（含外边距，宽 0 高 0 的视为不占位），
     * 返回每个子 View 左上角 (x, y)；used 返回所占的宽和总高。
     */
    static List<int[]> breakLines(int[] sizes, int maxLineWidth, int[] used) {
        List<int[]> positions = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = 0;
        int maxWidth = 0;
        for (int i = 0; i < sizes.length / 2; i++) {
            int w = sizes[i * 2];
            int h = sizes[i * 2 + 1];
            // The lineWidth > 0 check puts at least one child on every row, so a child wider than
            // the limit sits alone on its row rather than leaving an empty row.
            if (lineWidth > 0 && lineWidth + w > maxLineWidth) {
                top += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            // With a limit of 100 and sizes (60,20), (50,30), (30,10), the positions are (0,0),
            // then (0,20) after the wrap, then (50,20). used becomes 80 wide and 20 + 30 = 50
            // high.
            positions.add(new int[]{lineWidth, top});
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        used[0] = maxWidth;
        used[1] = top + lineHeight;
        return positions;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stops at whichever is shorter, the children or the cached positions, so a count mismatch
        // cannot index past the cache.
        for (int i = 0; i < getChildCount() && i < mChildBounds.size(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // The cached position is the corner of the margin box, so padding and the left and top
            // margins are added to place the child itself.
            int left = getPaddingLeft() + mChildBounds.get(i)[0] + lp.leftMargin;
            int top = getPaddingTop() + mChildBounds.get(i)[1] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted through generateLayoutParams(LayoutParams)
        // when the child is added.
        return p instanceof MarginLayoutParams;
    }
}
