/*
 * Moves the input layout up while the keyboard is shown and back when it hides, each over 200 ms.
 */
package cn.garmevio.photo.ui.login.util;

import android.view.View;

/**
 * 键盘弹出时把输入布局上移，收起时移回
 */
public class AnimLayoutManager {

    private static final long DURATION = 200;
    private View mAnimLayout;

    public AnimLayoutManager(View animLayout) {
        mAnimLayout = animLayout;
    }

    public void pullUp() {
        // Translates the view up by its own top offset, so its top lines up with the parent's top;
        // a top of 300 px gives a translation of -300.
        mAnimLayout.animate().translationY(-mAnimLayout.getTop()).setDuration(DURATION).start();
    }

    public void pullDown() {
        mAnimLayout.animate().translationY(0).setDuration(DURATION).start();
    }
}
