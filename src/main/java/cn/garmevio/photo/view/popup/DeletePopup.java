/*
 * Full-screen confirmation popup for a delete. The confirm button goes to the caller's listener,
 * while the cancel button and the background view both close the popup through dismissPopupWindow.
 * It does not dim or restore any other window.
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

/**
 * 删除弹窗
 */
public class DeletePopup extends PopupWindow implements PopupWindow.OnDismissListener
{
    private View contentView;
    private Activity mContext;

    public DeletePopup(Activity context,View.OnClickListener listener)
    {
        super(context);
        mContext=context;

        //设置弹出窗体可点击
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        this.setOnDismissListener(this);
        /* * 设置弹出窗体的宽 */
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Width and height both fill the screen, so the layout's background view covers it and a
        // tap there closes the popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* * 设置弹出窗体的高 */
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        /* * 设置弹出窗体的背景 */
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        //  加载布局
        contentView = LayoutInflater.from(context).inflate( R.layout.delet_popup, null );
        setContentView(contentView);
        Button sure = (Button) contentView.findViewById(R.id.popup_delet_sure);
        // The popup does not close on confirm; the caller's listener has to close it.
        sure.setOnClickListener(listener);
        Button cancel = (Button) contentView.findViewById(R.id.popup_delet_cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissPopupWindow();
            }
        });
        TextView bg = (TextView) contentView.findViewById(R.id.popup_delet_bg);
        bg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 显示popupwindow
     * @param parent PopupWindow的载体，负责放置PopupWindow
     */
    public void showPopupWindow(View parent)
    {
        // parent only supplies the window to attach to; the popup itself fills the screen.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 取消
     */
    public void dismissPopupWindow(){
        // Does nothing when the popup is not showing.
        if(isShowing()){
            dismiss();
        }
    }

    @Override
    public void onDismiss()
    {
    }
}
