/*
 * A single page of the login flow that the manager stacks in the login screen's container;
 * subclasses override onKeyBack to take over the back key.
 */
package cn.garmevio.photo.ui.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 登录模块中的一页，由 LoginModuleViewManager 叠加在登录页的容器里
 */
public class BaseLoginModuleView extends RelativeLayout {

    public BaseLoginModuleView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, so setup
        // added there runs for every constructor.
        this(context, null);
    }

    public BaseLoginModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoginModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回键：页面自己处理时返回 true
     */
    public boolean onKeyBack() {
        // The default of false means the page does not handle the press and leaves the back key to
        // its caller.
        return false;
    }
}
