package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * EListView、ERecyclerView 的加载更多底部：加载中 / 可加载更多 / 没有更多
 */
class ELoadMoreFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_NO_MORE = 2;

    private final LinearLayout mFootView;
    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    private int mState = STATE_NORMAL;

    ELoadMoreFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mFootView = new LinearLayout(context);
        mFootView.setOrientation(HORIZONTAL);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setMinimumHeight((int) (40 * density + 0.5f));
        mProgressBar = new ProgressBar(context);
        int size = (int) (20 * density + 0.5f);
        mFootView.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(Color.parseColor("#999999"));
        mTvMessage.setTextSize(13);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * density + 0.5f);
        mFootView.addView(mTvMessage, textParams);
        addView(mFootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    /**
     * 底部内容 View（LinearLayout.LayoutParams）
     */
    View getFootView() {
        return mFootView;
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(VISIBLE);
                mTvMessage.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                mProgressBar.setVisibility(GONE);
                mTvMessage.setText("已加载全部");
                break;
            default:
                mProgressBar.setVisibility(GONE);
                mTvMessage.setText("点击加载更多");
                break;
        }
    }
}
