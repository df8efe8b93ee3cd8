/*
 * Builds a follow button in code from a small spinner and a text label. setLikeState stores the
 * state for getLikeState and redraws the button. The loading state shows only the spinner and
 * disables clicks; the other states show the label.
 */
package cn.garmevio.photo.ui.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 关注按钮：0 未关注（"+ 关注"），1 已关注，111 请求中（转圈，不可再点）。
 */
public class LikeLayout extends LinearLayout {

    public static final int STATE_UNLIKE = 0;
    public static final int STATE_LIKE = 1;
    public static final int STATE_LOADING = 111;

    private TextView mTextView;
    private ProgressBar mProgressBar;
    private int mLikeState = STATE_UNLIKE;

    public LikeLayout(Context context) {
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // Horizontal padding is twice the vertical: 6 dp top and bottom, 12 dp at the sides. The
        // spinner is an 18 dp square.
        setPadding(pad * 2, pad, pad * 2, pad);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar, new LayoutParams(pad * 3, pad * 3));
        mTextView = new TextView(context);
        mTextView.setTextSize(13);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new button starts in the unfollowed look.
        setLikeState(STATE_UNLIKE);
    }

    public void setLikeState(int state) {
        mLikeState = state;
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mTextView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        // The view is disabled only while loading, so a pending request cannot be clicked again.
        setEnabled(state != STATE_LOADING);
        if (state == STATE_LIKE) {
            mTextView.setText("已关注");
            mTextView.setTextColor(Color.parseColor("#999999"));
            setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            mTextView.setText("+ 关注");
            mTextView.setTextColor(Color.WHITE);
            setBackgroundColor(Color.parseColor("#E83B3B"));
        }
    }

    public int getLikeState() {
        return mLikeState;
    }
}
