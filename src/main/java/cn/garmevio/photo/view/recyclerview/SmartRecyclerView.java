/*
 * Pairs a plain RecyclerView with an empty-state container from one layout. setEmptyViewOrNot
 * switches between them, and callers run it after the data changes. The inner views are looked up
 * in initView, which every constructor calls. The fields are protected so subclasses can configure
 * the inner list directly.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

/**
 * 通用的recyclerview加上通用的空布局
 * 注意：本控件不支持加载更多
 */
public class SmartRecyclerView extends RelativeLayout {

    protected RecyclerView mRvSmartContainer;

    /**
     * Parent of the empty-state content; visibility and background are set on it as a whole.
     */
    protected View mVNullViewParent;

    protected TextView mTvMsg;

    protected boolean isCustomNullViwe;

    protected RecyclerView.Adapter mAdapter;

    public SmartRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_smart_recyclerview_layout, this);
        mRvSmartContainer = (RecyclerView) findViewById(R.id.rv_smart_container);
        mVNullViewParent = findViewById(R.id.null_view_parent);
        mTvMsg = (TextView) findViewById(R.id.content_null_text);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRvSmartContainer.setLayoutManager(layout);
    }

    /**
     * Stored so setEmptyViewOrNot can read the item count later.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        mRvSmartContainer.setAdapter(mAdapter);
    }

    /**
     * With no animator, item changes are applied without animation.
     */
    public void removeItemAnimator() {
        mRvSmartContainer.setItemAnimator(null);
    }

    public RecyclerView getRecyclerView() {
        return mRvSmartContainer;
    }

    /**
     * 滑动到顶部
     */
    public void smoothScrollToTop() {
        mRvSmartContainer.smoothScrollToPosition(0);
    }

    /**
     * Animates to the position, because it calls smoothScrollToPosition rather than an instant
     * jump.
     */
    public void scrollToPosition(int position) {
        mRvSmartContainer.smoothScrollToPosition(position);
    }


    /**
     * 设置空布局的背景
     *
     * @param resId 设置空布局的背景
     */
    public void setNullViewBackgroud(int resId) {
        mVNullViewParent.setBackgroundResource(resId);
    }

    /**
     * 检查是否显示无数据空布局
     *
     * @return true, 显示空布局
     */
    public boolean setEmptyViewOrNot() {
        // A missing adapter and a zero item count both show the empty view. Each branch sets both
        // visibilities, so the two views never show together after this call.
        if (mAdapter == null) {
            mRvSmartContainer.setVisibility(GONE);
            mVNullViewParent.setVisibility(VISIBLE);
            return true;
        } else if (mAdapter.getItemCount() == 0) {
            mRvSmartContainer.setVisibility(GONE);
            mVNullViewParent.setVisibility(VISIBLE);
            return true;
        } else {
            mRvSmartContainer.setVisibility(VISIBLE);
            mVNullViewParent.setVisibility(GONE);
            return false;
        }

    }
}
