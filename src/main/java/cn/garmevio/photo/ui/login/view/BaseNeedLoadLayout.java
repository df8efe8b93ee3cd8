/*
 * Base for login module screens that wait on a network request: it builds a modal wait dialog
 * once, in the constructor, so subclasses can show it without a null check and close it through a
 * guarded dismiss.
 */
package cn.garmevio.photo.ui.login.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import cn.garmevio.photo.utils.DialogUtils;

public class BaseNeedLoadLayout extends BaseLoginModuleView {
    protected Dialog mLoginDialog;

    public BaseNeedLoadLayout(Context context) {
        this(context, null);
    }

    public BaseNeedLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNeedLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoginDialog = DialogUtils.getWaitDialog(context, "请稍等");
    }

    protected void showLoginDialog() {
        mLoginDialog.show();
    }

    /**
     * Callable when no dialog is open; it only dismisses one that exists and is currently showing.
     */
    protected void dismissLoginDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
    }
}
