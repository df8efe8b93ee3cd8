/*
 * Shows a view as a full-screen, focusable popup over a translucent black backdrop, and closes it
 * when a touch is released outside the child with id poco_window. The other constructors pass
 * straight to PopupWindow and do none of this setup.
 */
package cn.garmevio.photo.homepage;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;

//创建poco PopupWindow类
public class PocoMenuWindow extends PopupWindow {

    public PocoMenuWindow(View view, View.OnClickListener itemOnClick) {
        this(view, 0, 0);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ARGB colour with alpha 0x66 over black, so the content behind the popup shows through
        // dimmed.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        

        this.setBackgroundDrawable(dw);
        // 响应触屏事件，点击窗口外部时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // These bounds are relative to the child's parent while x and y are relative to
                // the content view, so the test lines up only when poco_window sits directly in
                // that view.
                final View window = view.findViewById(R.id.poco_window);
                int top = window.getTop();
                int bottom = window.getBottom();
                int left = window.getLeft();
                int right = window.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Edges count as inside: with top 800 and bottom 1200, a release at y 500
                    // dismisses the popup.
                    if (y < top || y > bottom || x < left || x > right) {

                        PocoMenuWindow.this.dismiss();

                    }
                }
                // Returning true consumes every touch on the content view.
                return true;
                
            }
            
        });
    }

    public PocoMenuWindow() {
    }

    public PocoMenuWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PocoMenuWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PocoMenuWindow(View contentView) {
        super(contentView);
    }

}
