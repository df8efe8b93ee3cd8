/*
 * Acts as the footer for SwipeMenuRecyclerView's load-more mechanism and builds its own row of
 * spinner, message and optional right-hand link in code. The list drives its states. onLoading
 * shows the spinner, and onLoadFinish shows either a pull hint or the no-more text. onLoadError
 * turns the message into a retry button. The listener handed over in onWaitToLoadMore is kept so
 * that a retry tap can restart loading, while a tap on the right-hand text calls ClickCallBack.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 加载更多底部；没有更多时显示“左边文字 + 可点击的右边文字”，点右边文字回调 ClickCallBack
 */
public class XFooter extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView {

    public interface ClickCallBack {
        void Click();
    }

    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    private final TextView mTvRight;
    /**
     * Shown as the message once the list reports no more data. It can be replaced through
     * setNoMoreLeftText.
     */
    private String mNoMoreLeftText = "没有更多了";
    private ClickCallBack mClickCallBack;
    /**
     * Stored only so the retry tap can restart loading.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

    public XFooter(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // 40dp is converted to pixels with +0.5 for rounding; at density 3 this gives 120.5, which
        // becomes 120.
        setMinimumHeight((int) (40 * density + 0.5f));
        // The footer stays hidden until the list reports its first state.
        setVisibility(GONE);
        mProgressBar = new ProgressBar(context);
        int size = (int) (20 * density + 0.5f);
        addView(mProgressBar, new LayoutParams(size, size));
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(Color.parseColor("#999999"));
        mTvMessage.setTextSize(13);
        addView(mTvMessage);
        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.parseColor("#4a90e2"));
        mTvRight.setTextSize(13);
        mTvRight.setVisibility(GONE);
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.Click();
                }
            }
        });
        addView(mTvRight);
    }

    public void setNoMoreLeftText(String text) {
        mNoMoreLeftText = text;
    }

    public void setNoMoreRightText(String text) {
        mTvRight.setText(text);
    }

    public void setClickListener(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTvMessage.setText("正在加载...");
        // Clears the retry handler that onLoadError may have set, so tapping the loading text does
        // nothing.
        mTvMessage.setOnClickListener(null);
        mTvRight.setVisibility(GONE);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // Empty data hides the whole footer whatever hasMore says.
        if (dataEmpty) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        if (hasMore) {
            mTvMessage.setText("上拉加载更多");
            mTvRight.setVisibility(GONE);
        } else {
            mTvMessage.setText(mNoMoreLeftText);
            // The link appears only if setNoMoreRightText supplied non-empty text. A TextView
            // starts with empty text, so by default the link stays hidden.
            mTvRight.setVisibility(mTvRight.getText().length() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvRight.setVisibility(GONE);
        mTvMessage.setText("加载失败，点击重试");
        mTvMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener from onWaitToLoadMore, tapping retry does nothing.
                if (mLoadMoreListener != null) {
                    // Switching to loading first shows the spinner and removes this handler, so a
                    // second quick tap cannot start another load.
                    onLoading();
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }
}
