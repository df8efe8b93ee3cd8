/*
 * A PtrClassicFrameLayout that turns on disableWhenHorizontalMove in every constructor, so a
 * mostly sideways drag does not start pull-to-refresh. Each constructor sets the flag because
 * inflation from XML and creation in code call different ones.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 内容里有横向滑动列表的下拉刷新布局：横向滑动时不触发下拉
 */
public class FixScrollerPtrFrameLayout extends PtrClassicFrameLayout {

    public FixScrollerPtrFrameLayout(Context context) {
        super(context);
        disableWhenHorizontalMove(true);
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableWhenHorizontalMove(true);
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }
}
