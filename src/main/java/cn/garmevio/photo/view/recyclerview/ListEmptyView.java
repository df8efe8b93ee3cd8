/*
 * Shows one tip message for an empty list. It inflates a layout that holds one TextView and seeds
 * the text from index 0 of the ListEmptyView styleable attributes at construction. Callers can
 * later replace the text or its color, and null or empty tips are shown as empty text.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * 通用的Listview空布局
 */
public class ListEmptyView extends RelativeLayout {

    private String defaultTips;

    private TextView tvEmptyTips;

    public ListEmptyView(Context context) {
        this(context, null);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListEmptyView);
        // 读取第一个自定义属性作为默认提示文字
        defaultTips = typedArray.getString(0);
        //typedArray用过以后要记得回收
        typedArray.recycle();
        // Runs after defaultTips is read, so the freshly inflated TextView can show it at once.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_empty_layout, this);
        tvEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        tvEmptyTips.setText(TextUtils.isEmpty(defaultTips)?"":defaultTips);
    }

    /**
     * Stores the tip as well, so it stays the current default.
     */
    public void setEmptyTips(String tips) {
        defaultTips = tips;
        tvEmptyTips.setText(TextUtils.isEmpty(defaultTips)?"":defaultTips);
    }

    /**
     * Takes a color resource id, not a color value; getColor resolves the id to the actual color.
     */
    public void setTextColor(int textColorResId) {
        tvEmptyTips.setTextColor(getResources().getColor(textColorResId));
    }
}
