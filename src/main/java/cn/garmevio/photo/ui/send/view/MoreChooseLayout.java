/*
 * Collapsible "more" section: a toggle text view above two RichSetNaviView rows for the shooting
 * tool and the location. Tapping the toggle shows or hides both rows together and swaps the
 * toggle's right-hand icon. Tapping a row forwards to ClickCallback, and setShotingContent and
 * setLocationContent let the caller show the chosen values in those rows.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DrawableUtis;

/**
 * 更多内容选择的布局
 */

public class MoreChooseLayout extends LinearLayout implements View.OnClickListener {
    private TextView moreBtn;
    private RichSetNaviView shotingLayout;
    private RichSetNaviView locationLayout;

    private ClickCallback clickCallback;

    public MoreChooseLayout(Context context) {
        super(context);
        initUI(context);
    }

    public MoreChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public MoreChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Orientation is forced to vertical so the toggle sits above the two rows. This layout handles
     * clicks for all three views, with titles taken from string resources.
     */
    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.more_choose_layout, this);
        setOrientation(VERTICAL);
        moreBtn = (TextView) findViewById(R.id.moreView);
        moreBtn.setOnClickListener(this);

        shotingLayout = (RichSetNaviView) findViewById(R.id.shotingLayout);
        shotingLayout.setTitle(context.getString(R.string.poco_release_shoting_tool_text));
        shotingLayout.setOnClickListener(this);

        locationLayout = (RichSetNaviView) findViewById(R.id.locationLayout);
        locationLayout.setTitle(context.getString(R.string.poco_release_shoting_location_text));
        locationLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Row clicks are dropped when no callback is set; the toggle works regardless.
        switch (view.getId()) {
            case R.id.moreView:
                updateStubViewState();
                break;
            case R.id.shotingLayout:
                if (clickCallback != null) {
                    clickCallback.clickShotingLayout();
                }
                break;
            case R.id.locationLayout:
                if (clickCallback != null) {
                    clickCallback.clickLocationLayout();
                }
                break;
        }
    }


    /**
     * The state is read from shotingLayout alone and both rows are set together, so they stay in
     * step. The close icon shows while the rows are expanded, and the open icon while they are
     * collapsed.
     */
    private void updateStubViewState() {
        if (View.GONE == shotingLayout.getVisibility()) {
            DrawableUtis.setRightDrawable(moreBtn, getResources(), R.drawable.poco_revise_more_btn_close);
            shotingLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            DrawableUtis.setRightDrawable(moreBtn, getResources(), R.drawable.poco_revise_more_btn_open);
            shotingLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Updates the row text whether or not the row is currently visible.
     */
    public void setShotingContent(String content) {

        shotingLayout.setContent(content);
    }


    public void setLocationContent(String content) {

        locationLayout.setContent(content);
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public interface ClickCallback {
        void clickShotingLayout();

        void clickLocationLayout();
    }
}
