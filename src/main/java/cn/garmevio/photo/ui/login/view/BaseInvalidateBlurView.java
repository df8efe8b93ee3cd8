/*
 * Base for login input backgrounds whose blur layer, mBlurringView, is found by each subclass in
 * its own layout. Callers hand over the view to blur and call invalidateBlur when that view
 * changes.
 */
package cn.garmevio.photo.ui.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.garmevio.photo.view.blur.BlurringView;

/**
 * 登录模块的输入框底：子类在自己的布局里找到 blurview，以登录背景作为模糊源
 */
public class BaseInvalidateBlurView extends RelativeLayout {

    /**
     * Stays null until a subclass assigns it, and while it is null both public methods do nothing.
     */
    protected BlurringView mBlurringView;

    public BaseInvalidateBlurView(Context context) {
        super(context);
    }

    public BaseInvalidateBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInvalidateBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurringView(View blurringView) {
        if (mBlurringView != null) {
            // Despite the parameter name, the view passed in becomes the source that gets blurred,
            // not the blurring layer.
            mBlurringView.setBlurredView(blurringView);
        }
    }

    /**
     * 背景变化后重新模糊
     */
    public void invalidateBlur() {
        if (mBlurringView != null) {
            // Invalidating forces the blur layer to redraw, so it picks up the current look of the
            // source view.
            mBlurringView.invalidate();
        }
    }
}
