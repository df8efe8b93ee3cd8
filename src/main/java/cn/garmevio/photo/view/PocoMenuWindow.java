/*
 * A focusable full-screen popup over a dimmed background that closes when a touch is released
 * outside its menu area. The menu is looked up on every touch, first by the id poco_window and
 * then, if that is absent, as the content's first child.
 */
package cn.garmevio.photo.view;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;

/**
 * 全屏半透明背景的菜单弹窗：点菜单区域（poco_window，没有时为内容的第一个子 View）以外时关闭
 */
public class PocoMenuWindow extends PopupWindow {

    public PocoMenuWindow(View view) {
        this(view, null);
    }

    /**
     * @param itemOnClick 菜单项的点击由内容 View 自己设置，这里不再使用
     */
    public PocoMenuWindow(final View view, View.OnClickListener itemOnClick) {
        // MATCH_PARENT in both directions plus focusable true makes the popup cover the screen and
        // receive key and touch input.
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View window = view.findViewById(R.id.poco_window);
                if (window == null && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                    window = ((ViewGroup) view).getChildAt(0);
                }
                if (event.getAction() == MotionEvent.ACTION_UP && window != null) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The touch point is relative to the content view, while the menu's bounds are
                    // relative to its parent, so the two line up when the menu is a direct child
                    // of the content view.
                    if (y < window.getTop() || y > window.getBottom() || x < window.getLeft() || x > window.getRight()) {
                        dismiss();
                    }
                }
                // Returning true claims the whole gesture, so the ACTION_UP that the check above
                // needs is delivered here.
                return true;
            }
        });
    }
}
