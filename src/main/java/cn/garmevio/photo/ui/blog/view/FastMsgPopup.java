/*
 * A full-width popup whose content is a FastMsgView tied to the given EditText. The constructor
 * asks FastMsgViewModel for the phrases from cache. The reply reaches StaticHandler on the main
 * looper, which passes the list to the view. showPopup measures the content and places it directly
 * above an anchor view. dissmissPopup closes the popup only if it is showing.
 */
package cn.garmevio.photo.ui.blog.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.FastMsgViewModel;
import cn.garmevio.photo.ui.reply.wedge.FastMsgView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 常用评论语弹窗：显示在输入栏上方，点一句填入输入框
 */
public class FastMsgPopup extends PopupWindow {

    private final FastMsgView mFastMsgView;
    /**
     * The handler holds only a weak reference, so a queued reply does not keep the popup alive.
     * Once the popup has been collected, replies are dropped.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<FastMsgPopup> mRef;

        StaticHandler(FastMsgPopup popup) {
            // The handler is bound to the main looper, so setMsg runs on the UI thread whichever
            // thread sends the reply.
            super(Looper.getMainLooper());
            mRef = new WeakReference<>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            FastMsgPopup popup = mRef.get();
            // Only the success message is handled. Any other what, such as a failure, is ignored
            // and the view keeps whatever it showed.
            if (popup != null && msg.what == CommonCanstants.MSG_REQUEST_DATA_SUCCESS) {
                popup.mFastMsgView.setMsg((List<String>) msg.obj);
            }
        }
    }

    public FastMsgPopup(Context context, EditText editText) {
        super(context);
        mFastMsgView = new FastMsgView(context);
        mFastMsgView.setEditText(editText);
        setContentView(mFastMsgView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        new FastMsgViewModel(mHandler).fetchComments(BaseCommonViewModel.FROM_CACHE);
    }

    /** 显示在 anchor 上方 */
    public void showPopup(View anchor) {
        // Width is capped at the anchor's width and height is unbounded, so getMeasuredHeight
        // gives the full content height before the popup is shown.
        mFastMsgView.measure(View.MeasureSpec.makeMeasureSpec(anchor.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For example, an anchor whose top is at y 1800 in the window, with content 300 tall, puts
        // the popup at y 1500, so its bottom meets the anchor's top. x is 0 because the popup is
        // as wide as its parent.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - mFastMsgView.getMeasuredHeight());
    }

    public void dissmissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
