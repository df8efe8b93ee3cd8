/*
 * Shows a centred popup with a caller-supplied message and one button whose label and click
 * listener also come from the caller, and dims a background view while it is open. Its width is
 * the screen width less 30 dp, and its height wraps the content. The background is dimmed before
 * the popup appears. Every dismissal restores it through onDismiss, and dismissPopupWindow also
 * restores it directly.
 */
package cn.garmevio.photo.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.WindowUtils;

public class SavePopup extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity mContext;
    private View contentView;
    private View mVPopBg;

    public SavePopup(Activity context, View mVPopBg, String strText, String strBtn, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mVPopBg = mVPopBg;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        this.setOnDismissListener(this);
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // Example: on a 1080-pixel-wide screen at density 3, 30 dp is 90 px, giving a
        // 990-pixel-wide popup.
        width = width - Screen.dip2px(context,30f);
        // 设置popupWinddow窗口大小
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0xffffff has a zero alpha byte, so this background drawable is fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        contentView = LayoutInflater.from(context).inflate(R.layout.save_popup, null);
        setContentView(contentView);
        Button button = (Button) contentView.findViewById(R.id.popup_save_img);
        button.setText(strBtn);
        // The popup does not close itself on this click; the caller's listener decides whether to
        // call dismissPopupWindow.
        button.setOnClickListener(listener);
        TextView text = (TextView) contentView.findViewById(R.id.popup_save_text);
        text.setText(strText);
    }

    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopupWindow(View parent) {
            //设置背景颜色变暗
            WindowUtils.dimHalfAlphaWindow(mContext,mVPopBg);
            // Dimming happens before showing, so the popup appears over a background that is
            // already darkened.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 关闭POPUPWINDOW
     */
    public void dismissPopupWindow() {
        dismiss();
        WindowUtils.recoverWindow(mContext,mVPopBg);
    }

    @Override
    public void onDismiss() {
        WindowUtils.recoverWindow(mContext,mVPopBg);
    }
}
