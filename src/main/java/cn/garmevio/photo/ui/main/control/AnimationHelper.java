/*
 * Two static helpers that each build and start a new ObjectAnimator sharing one duration: one
 * moves a view horizontally and one fades it in or out.
 */
package cn.garmevio.photo.ui.main.control;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 首页频道栏的平移与开关按钮的淡入淡出
 */
public class AnimationHelper {

    /**
     * Both animations use this duration in milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * 从 fromX 平移到 toX（像素）
     */
    public static void translateXAnimation(View view, float fromX, float toX) {
        // The animation starts at fromX, not at the view's current offset, so a view that sits
        // elsewhere jumps there first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * isShow 为 true 时淡入，否则淡出
     */
    public static void AlpahAnimation(View view, boolean isShow) {
        // The fade always starts at full 0 or 1 and changes only alpha, so a view faded out is
        // still laid out and can still receive touches.
        ObjectAnimator animator = isShow ? ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                : ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(DURATION);
        animator.start();
    }
}
