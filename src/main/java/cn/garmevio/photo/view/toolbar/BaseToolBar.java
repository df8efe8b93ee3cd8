/*
 * Inflates a toolbar layout into this view with a title, a back icon or cancel text on one side
 * and an optional "more" text on the other. All three tappable views share one click handler. It
 * sends the back icon and the cancel text to the back listener and the more text to the more
 * listener, and drops the tap if no listener is registered. The back icon and cancel text show one
 * at a time, because each setter hides the other. Every constructor calls initView, so the child
 * views are found before any setter runs.
 */
package cn.garmevio.photo.view.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.garmevio.photo.R;

public class BaseToolBar extends CoordinatorLayout implements View.OnClickListener {
    //回退图标
    private ImageView mBackIv;
    //标题
    private TextView mTitleTv;
    //可选备注
    private TextView mMoreTv;
    //取消文字
    private TextView mCancelTv;
    //事件
    private OnBackListener onBackListener;
    /**
     * Both listeners are optional, and a click with no listener set does nothing.
     */
    private OnMoreListener onMoreListener;

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public BaseToolBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Attaches the inflated layout as children of this view, so the findViewById calls below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.base_toolbar,this);
        mBackIv = findViewById(R.id.backIcon);
        mTitleTv = findViewById(R.id.titleTv);
        mMoreTv = findViewById(R.id.moreTv);
        mCancelTv = findViewById(R.id.cancelTv);
        //点击事件
        mCancelTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mMoreTv.setOnClickListener(this);
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(int resId) {
        mTitleTv.setText(resId);
    }

    /**
     * 更多文字简介
     *
     * @param text
     */
    public void setMoreText(String text) {
        // Setting any text also makes the more text visible.
        mMoreTv.setVisibility(VISIBLE);
        mMoreTv.setText(text);
    }

    /**
     * 更多文字简介
     *
     * @param text
     */
    public void setMoreText(Drawable drawable, String text) {
        mMoreTv.setVisibility(VISIBLE);
        mMoreTv.setText(text);
        // The drawable goes on the left of the text, and setCompoundDrawables draws it only if its
        // bounds are already set.
        mMoreTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 取消文字简介
     *
     * @param text
     */
    public void setCancelText(String text) {
        // Switches the leading control to text; the back icon is hidden, so only the cancel text
        // shows and can be tapped.
        mBackIv.setVisibility(GONE);
        mCancelTv.setVisibility(VISIBLE);
        mCancelTv.setText(text);
    }

    /**
     * 后退按钮
     *
     * @param resId
     */
    public void setBackResource(int resId) {
        // The reverse of setCancelText: the icon shows and the cancel text is hidden.
        mBackIv.setVisibility(VISIBLE);
        mCancelTv.setVisibility(GONE);
        mBackIv.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // The back icon and the cancel text both mean back, so they fall through to the same
        // branch.
        switch (v.getId()) {
            case R.id.backIcon:
            case R.id.cancelTv:
                onBack();
                break;
            case R.id.moreTv:
                onMore();
                break;
        }
    }

    /**
     * 更多事件
     */
    private void onMore() {
        if (onMoreListener == null) {return;}
        onMoreListener.onMoreClick();
    }

    //返回事件
    private void onBack() {
        if (onBackListener == null) {return;}
        onBackListener.onBackClick();
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // Also puts the background on the inflated child with id root, which can cover this view's
        // own background.
        findViewById(R.id.root).setBackgroundResource(resId);
    }

    public void isMoreBtnEnable(boolean isEnable) {
        // Only turns taps on the more text on or off; its visibility stays the same.
        mMoreTv.setEnabled(isEnable);
    }

    public interface OnMoreListener {
        void onMoreClick();
    }

    public interface OnBackListener {
        void onBackClick();
    }

}
