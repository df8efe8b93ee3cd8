/*
 * Builds a settings row entirely in code: a title TextView on the left and a value TextView that
 * fills the rest of the row. Callers set both texts and read the value back with getContent.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the publish settings: a title on the left and the chosen value on the right.
 */
public class RichSetNaviView extends LinearLayout {

    private TextView mTitle;
    private TextView mContent;

    public RichSetNaviView(Context context) {
        this(context, null);
    }

    public RichSetNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        // The title keeps its natural width, so the value gets whatever space is left.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContent = new TextView(context);
        mContent.setGravity(Gravity.END);
        mContent.setSingleLine(true);
        // Zero width with weight 1 lets the value take the leftover width; together with END
        // gravity and a single line, it stays right-aligned on one line.
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public String getContent() {
        // Returns the text currently shown, so it is "" until setContent has been called.
        return mContent.getText().toString();
    }
}
