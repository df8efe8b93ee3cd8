/*
 * A horizontal pair of text buttons, grid and list, that shows the current mode in green and the
 * other in grey. mMode holds the mode as a string. initMode sets it and repaints without any
 * callback. A tap on the other button changes the mode, repaints and notifies the CallBack, while
 * a tap on the mode already shown does nothing.
 */
package cn.garmevio.photo.ui.blog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 作品列表的显示方式切换：网格 / 列表。当前方式高亮，点另一方式时回调。
 */
public class DisplayModeLayout extends LinearLayout implements View.OnClickListener {

    private static final String MODE_GRID = "grid";

    private final TextView mTvGrid;
    private final TextView mTvList;
    private CallBack mCallBack;
    private String mMode = MODE_GRID;

    public DisplayModeLayout(Context context) {
        this(context, null);
    }

    public DisplayModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mTvGrid = addButton(context, "网格");
        mTvList = addButton(context, "列表");
        showMode();
    }

    private TextView addButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // 8 dp converted to pixels. On a screen with density 2.0 this gives 16 px of padding at
        // the sides and 8 px at top and bottom.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setOnClickListener(this);
        addView(tv);
        return tv;
    }

    /**
     * @param mode grid 或 list
     */
    public void initMode(String mode) {
        // Any value other than "grid", null included, is painted as list, while mMode keeps the
        // value exactly as given.
        mMode = mode;
        showMode();
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private void showMode() {
        boolean grid = MODE_GRID.equals(mMode);
        mTvGrid.setTextColor(grid ? Color.parseColor("#3BCF08") : Color.parseColor("#999999"));
        mTvList.setTextColor(grid ? Color.parseColor("#999999") : Color.parseColor("#3BCF08"));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the grid button counts as a list tap.
        String mode = v == mTvGrid ? MODE_GRID : "list";
        // The check compares strings, so after initMode with a value other than "grid" or "list",
        // a list tap still goes through and calls back.
        if (mode.equals(mMode)) {
            return;
        }
        mMode = mode;
        showMode();
        // The mode is switched and repainted even when no CallBack has been set.
        if (mCallBack != null) {
            if (MODE_GRID.equals(mode)) {
                mCallBack.clickGrid();
            } else {
                mCallBack.clickList();
            }
        }
    }

    public interface CallBack {
        void clickGrid();

        void clickList();
    }
}
