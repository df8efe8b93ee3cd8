/*
 * Builds its one centred line of green tip text in code, so it needs no layout file.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * 下拉刷新头部里的推荐提示：刷新带来推荐作品时由 FeedPtrHeader 显示片刻
 */
public class RecommendLayout extends LinearLayout {

    public RecommendLayout(Context context) {
        // Construction from code goes through the XML constructor with null attributes, so both
        // paths build the same view.
        this(context, null);
    }

    public RecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.feed_recommend_tip);
        text.setTextColor(getResources().getColor(R.color.green_3BCF08));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
