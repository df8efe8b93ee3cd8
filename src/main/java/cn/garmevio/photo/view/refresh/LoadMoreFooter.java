/*
 * Load-more footer with the same layout and state texts as the other footer, but gated by the
 * footer's own enabled flag instead of a separate boolean. Within this class only onLoadError
 * enables it, and onLoading, the non-empty onLoadFinish path and onWaitToLoadMore disable it. So a
 * tap on the footer or its text retries only after an error.
 */
package cn.garmevio.photo.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.garmevio.photo.R;

import com.yanzhenjie.loading.circle.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 自定义统一的加载更多的底部
 */
public class LoadMoreFooter extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

    /**
     * Stored by onWaitToLoadMore or setLoadMoreListener; clicks do nothing while it is null.
     */
    private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener;

    private TextView mTvMessage;

    private LoadingView mLoadingView;

    public LoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        initView(context);
    }

    private void initView(Context context) {
        // 设置参数和位置。
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // Starts enabled but GONE, so it cannot be tapped until a state callback shows it.
        setVisibility(View.GONE);

        // 背景颜色：白色
        setBackgroundColor(Color.parseColor("#ffffff"));
        // 设置最小高度为30dp
        float scale = getResources().getDisplayMetrics().density;
        // 30dp in pixels, rounded: density 3.0 gives 90.5, stored as 90.
        setMinimumHeight((int) (30 * scale + 0.5));

        inflate(getContext(), R.layout.base_footer, this);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mTvMessage = (TextView) findViewById(R.id.tv_load_more_message);
        int color1 = ContextCompat.getColor(getContext(), R.color.recycler_swipe_color_loading_color1);
        int color2 = ContextCompat.getColor(getContext(), R.color.recycler_swipe_color_loading_color2);
        int color3 = ContextCompat.getColor(getContext(), R.color.recycler_swipe_color_loading_color3);
        mLoadingView.setCircleColors(color1, color2, color3); //设置颜色
        setOnClickListener(this);
    }

    @Override
    public void onLoading() {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText(R.string.base_footer_loading_msg); // 状态文本内容：Loading，默认加载中文字；
        // Disables the footer so neither it nor the text retry can start another load while this
        // one runs.
        setEnabled(false);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // The empty case only hides the footer and leaves its enabled state as it was.
        if (dataEmpty) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (hasMore) {
                mLoadingView.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.base_footer_have_more_msg); // 状态文本内容：Finish，默认完成文字；
            } else {
                mLoadingView.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText("已加载全部"); // 状态文本内容：Finish，默认完成文字；
            }
            // Both finish messages are informational, so taps are blocked.
            setEnabled(false);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        // Only disables and stores the listener; visibility and text stay as the last state left
        // them.
        setEnabled(false);
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText(R.string.base_footer_click_load_more); // 状态文本内容：ERROR，默认加载失败，点击重新加载文字；
        // Enabling the footer lets a tap on it reach onClick. The text gets its own retry listener
        // below, which likewise works only while the footer is enabled.
        setEnabled(true);
        mTvMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEnabled is the footer's, not the text's, so after onLoading disables the
                // footer a second tap on the text is ignored.
                if (loadMoreListener != null && isEnabled()) {
                    onLoading();
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Replaced again by the next onWaitToLoadMore call.
     */
    public void setLoadMoreListener(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onClick(View v) {
        // Only reached while the footer is enabled, which in this class happens only after
        // onLoadError. The loading state is shown first, which disables the footer again.
        if (loadMoreListener != null) {
            onLoading();
            loadMoreListener.onLoadMore();
        }
    }

}
