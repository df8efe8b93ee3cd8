/*
 * Centered confirmation popup with yes and no buttons, both handed to the caller's listener.
 * Opening dims the screen through the background view given to the constructor; dismissPopupWindow
 * and the dismiss callback both restore it.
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

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.WindowUtils;

/**
 * 联系社长
 */
public class LinkPocoPopup extends PopupWindow implements PopupWindow.OnDismissListener
{
    private Activity mContext;
    private View contentView;
    private View mVPopBg;

    public LinkPocoPopup(Activity context, View vPopBg, View.OnClickListener listener)
    {
        super(context);
        mContext = context;
        mVPopBg = vPopBg;

        //设置弹出窗体可点击
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        this.setOnDismissListener(this);
        /* * 设置弹出窗体的宽 */
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Screen width minus 30dp, e.g. 1080 px at density 3 gives 1080 − 90 = 990 px.
        this.setWidth(w-Screen.dip2px(context, 30.0f));
        /* * 设置弹出窗体的高 */
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /* * 设置弹出窗体的背景 */
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        //  加载布局
        contentView = LayoutInflater.from(context).inflate( R.layout.linkpoco_popup, null );
        setContentView(contentView);
        Button yes = (Button) contentView.findViewById(R.id.popup_link_yes);
        yes.setOnClickListener(listener);
        Button no = (Button) contentView.findViewById(R.id.popup_link_no);
        // Neither button closes the popup; the listener has to call dismissPopupWindow.
        no.setOnClickListener(listener);
    }

    /**
     * 显示popupwindow
     * @param parent PopupWindow的载体，负责放置PopupWindow
     */
    public void showPopupWindow(View parent)
    {
        // Centered in parent's window with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowUtils.dimWindow(mContext, mVPopBg);
    }

    /**
     * 取消
     */
    public void dismissPopupWindow(){
        dismiss();
        WindowUtils.recoverWindow(mContext, mVPopBg);
    }

    @Override
    public void onDismiss()
    {
        // Runs on every dismissal, including one not made through dismissPopupWindow, so the dim
        // is undone either way.
        WindowUtils.recoverWindow(mContext, mVPopBg);
    }
}
