/*
 * Stack of the pages shown inside the login screen, each added to one root ViewGroup. Only the top
 * page is visible; adding hides the one below and removing shows it again. Pages that implement
 * BlurInvalidateListener are registered with the background animation while they are on the stack.
 * setRootView must be called before addView, and setBackAniUtil before addView for the blur
 * registration to take place. exist drops the shared instance, so the next getInstance starts
 * empty.
 */
package cn.garmevio.photo.ui.login.util;

import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.ui.login.listener.BlurInvalidateListener;

import java.util.LinkedList;

/**
 * 登录页里各个页面（登录、忘记密码、绑定手机、完善资料、帮助）的页面栈：后加入的盖在上面，返回时移除
 */
public class LoginModuleViewManager {

    private static LoginModuleViewManager instance;

    private ViewGroup mRootView;
    private BackAniUtil mBackAniUtil;
    private final LinkedList<View> mViews = new LinkedList<>();

    public static synchronized LoginModuleViewManager getInstance() {
        if (instance == null) {
            instance = new LoginModuleViewManager();
        }
        return instance;
    }

    /**
     * 登录页关闭时释放
     */
    public static synchronized void exist() {
        // Clears the list and references without removing the views from the root.
        if (instance != null) {
            instance.mViews.clear();
            instance.mRootView = null;
            instance.mBackAniUtil = null;
        }
        instance = null;
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    public void setBackAniUtil(BackAniUtil backAniUtil) {
        mBackAniUtil = backAniUtil;
    }

    public void addView(View view) {
        // Hides the current top page before the new one is pushed, so only one page stays visible.
        View top = getCurrentView();
        if (top != null) {
            top.setVisibility(View.GONE);
        }
        mViews.add(view);
        // Each page fills the whole root view.
        mRootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBackAniUtil != null && view instanceof BlurInvalidateListener) {
            mBackAniUtil.addInvalidateListener((BlurInvalidateListener) view);
        }
    }

    /**
     * 移除最上面的页面，显示下面一页
     */
    public void removeView() {
        if (mViews.isEmpty()) {
            return;
        }
        // The last added page is the top of the stack.
        View view = mViews.removeLast();
        detach(view);
        View top = getCurrentView();
        if (top != null) {
            top.setVisibility(View.VISIBLE);
        }
    }

    public void removeAllView() {
        while (!mViews.isEmpty()) {
            // Removes pages from the top down and leaves none visible.
            detach(mViews.removeLast());
        }
    }

    private void detach(View view) {
        if (mBackAniUtil != null && view instanceof BlurInvalidateListener) {
            mBackAniUtil.removeInvalidateListener((BlurInvalidateListener) view);
        }
        // The root may already have been released by exist, in which case only the listener is
        // removed.
        if (mRootView != null) {
            mRootView.removeView(view);
        }
    }

    public View getCurrentView() {
        return mViews.isEmpty() ? null : mViews.getLast();
    }

    /**
     * 返回键：多于一页时移除最上面一页并返回 true；只剩登录页时返回 false
     */
    public boolean onKeyBack() {
        // The bottom page, normally the login page, is never removed here, so the back press goes
        // to the activity.
        if (mViews.size() > 1) {
            removeView();
            return true;
        }
        return false;
    }
}
