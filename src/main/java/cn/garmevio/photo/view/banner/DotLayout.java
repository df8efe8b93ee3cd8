/*
 * A centered horizontal row of round indicator dots. update rebuilds one dot per page, and
 * selectPosition recolors them: white for the chosen dot and translucent white for the rest.
 */
package cn.garmevio.photo.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播的指示点：一页一个点，选中的点高亮
 */
public class DotLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    public DotLayout(Context context) {
        this(context, null);
    }

    public DotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 重建指示点
     *
     * @param count    页数
     * @param selected 选中的页
     */
    public void update(int count, int selected) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Dot size and margin are 6 dp and 3 dp rounded to pixels; at density 3 that gives 18 px
        // and 9 px.
        int size = (int) (6 * density + 0.5f);
        int margin = (int) (3 * density + 0.5f);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot gets its own GradientDrawable, so recoloring one in selectPosition does not
            // affect the others.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackground(drawable);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
        }
        // A single page, or no pages, hides the whole row.
        setVisibility(count > 1 ? VISIBLE : GONE);
        selectPosition(selected);
    }

    public void selectPosition(int position) {
        // A position outside 0..count-1 leaves every dot in the normal color. The cast relies on
        // the children being the dots that update built.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = (GradientDrawable) getChildAt(i).getBackground();
            drawable.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
