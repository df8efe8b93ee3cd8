/*
 * Shows a full-width bottom sheet with reply, report, delete and cancel options for a comment, and
 * dims a caller-supplied background view while it is open. All four options share the caller's
 * single click listener, which tells them apart by view id. The delete option is visible only when
 * isCanDelete is true. showPopupWindow dims after showing the popup; every dismissal restores the
 * background through onDismiss, and dismissPopupWindow also restores it directly.
 */
package cn.garmevio.photo.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.WindowUtils;

public class ReplyCommentPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity activity;
    private View mVPopBg;
    private View.OnClickListener listener;
    private Boolean isCanDelete;

    /**
     * The delete flag is applied once in initView and is not looked at again.
     */
    public ReplyCommentPopup(Activity activity, View mVPopBg, View.OnClickListener listener, boolean isCanDelete) {
        this.activity = activity;
        this.mVPopBg = mVPopBg;
        this.listener = listener;
        this.isCanDelete = isCanDelete;
        initView();
    }

    private void initView() {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // With this class as dismiss listener, outside taps and the back key also restore the
        // background, not only dismissPopupWindow.
        this.setOnDismissListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout= LayoutInflater.from(activity).inflate(R.layout.popup_reply_comment, null);
        this.setContentView(layout);

        TextView tv_reply= (TextView) layout.findViewById(R.id.tv_reply);
        tv_reply.setOnClickListener(listener);
        TextView tv_report= (TextView) layout.findViewById(R.id.tv_report);
        tv_report.setOnClickListener(listener);
        TextView tv_delete= (TextView) layout.findViewById(R.id.tv_delete);
        // A GONE view takes no space and gets no clicks, so the listener attached below fires only
        // when deletion is allowed.
        if(!isCanDelete) {
            tv_delete.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }
        tv_delete.setOnClickListener(listener);
        TextView tv_cancel= (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(listener);
    }

    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopupWindow(View parent) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            //设置背景颜色变暗
            WindowUtils.dimWindow(activity,mVPopBg);
    }

    /**
     * 关闭POPUPWINDOW
     */
    public void dismissPopupWindow() {
        dismiss();
        //1.关闭popup时，修改背景颜色恢复1.0透明度
        WindowUtils.recoverWindow(activity,mVPopBg);
    }

    @Override
    public void onDismiss() {
        //2.关闭popup时，修改背景颜色恢复1.0透明度
        WindowUtils.recoverWindow(activity,mVPopBg);
    }
}
