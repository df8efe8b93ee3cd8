/*
 * Header bar for a template block: it inflates template_category into itself and keeps the title
 * and arrow views. Callers can set the title, background colour, padding and height.
 */
package cn.garmevio.photo.ui.template.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 分类标题栏
 */

public class CategoryView extends RelativeLayout {
    private static final String DEFALUT_BACK_COLOR = "#00ffffff";
    private TextView titleTv;
    private SimpleDraweeView arrow;

    public CategoryView(Context context) {
        super(context);
        initView(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.template_category, this);
        arrow = findViewById(R.id.category_arrow);
        titleTv = findViewById(R.id.category_title);
    }


    //设置模块背景颜色
    public void setTemplBackground(String color) {
        // An empty or unparseable colour ends in the default, because Color.parseColor throws and
        // the catch applies it. The default "#00ffffff" has alpha 00, so the bar then draws no
        // visible background of its own.
        if (TextUtils.isEmpty(color)) {
            setBackgroundColor(Color.parseColor(DEFALUT_BACK_COLOR));
        }
        try {
            setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            setBackgroundColor(Color.parseColor(DEFALUT_BACK_COLOR));
        }

    }

    public void setTemplPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    //设置模块高
    public void setTemplHeight(int height) {
        // Works only while this view sits directly in a RecyclerView with layout params already
        // set; otherwise the cast or the field access throws.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
        params.height = height;
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

}
