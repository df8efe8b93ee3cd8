/*
 * A two-tab header bar that inflates its own layout, highlights one of two text labels and reports
 * taps to an optional Callback. Each constructor runs initView, which binds both labels as click
 * targets and starts with the first label selected. A tap restyles the labels through select
 * before it notifies the callback, so the highlight changes even when no callback is set.
 */
package cn.garmevio.photo.ui.discover.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

public class YueStatusBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Tags passed to select; only ING and OVER have a case there, and any other value leaves both
     * labels in the reset style.
     */
    private final static int ING = 0;

    private final static int OVER = 1;

    private TextView ingView;

    private TextView overView;

    private Callback callback;

    public YueStatusBar(Context context) {
        super(context);
        initView(context);
    }

    public YueStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YueStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must contain views with ids ingView and overView; the inflated children are
     * attached to this bar itself.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bar_yue_status, this);

        ingView = findViewById(R.id.ingView);
        overView = findViewById(R.id.overView);

        ingView.setOnClickListener(this);
        overView.setOnClickListener(this);

        select(ING);
    }

    /**
     * Puts both labels in the unselected style, grey at 13sp, so that select can then enlarge
     * exactly one of them to 16sp white.
     */
    private void reset() {
        ingView.setTextColor(Color.rgb(170, 170, 170));
        ingView.setTextSize(13);

        overView.setTextColor(Color.rgb(170, 170, 170));
        overView.setTextSize(13);
    }

    private void select(int typeTag) {
        reset();
        switch (typeTag) {
            case ING:
                selectTextView(ingView);
                break;
            case OVER:
                selectTextView(overView);
                break;
        }
    }

    private void selectTextView(TextView view) {
        view.setTextSize(16);
        view.setTextColor(Color.rgb(255, 255, 255));
    }


    /**
     * Dispatches on view id; a tap on any other view matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ingView:
                select(ING);
                if (callback != null) {
                    callback.clickIng();
                }
                break;
            case R.id.overView:
                select(OVER);
                if (callback != null) {
                    callback.clickOver();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; with null the tabs still switch but nothing is notified.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void clickIng();

        void clickOver();
    }
}
