package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 带默认下拉头的下拉刷新布局，调用方用 setPtrHandler 决定何时可下拉、刷新时做什么
 */
public class PtrEFrameLayout extends PtrClassicFrameLayout {

    public PtrEFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrEFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrEFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 横向滑动（如内容里的横向列表、ViewPager）时不触发下拉
        disableWhenHorizontalMove(true);
    }
}
