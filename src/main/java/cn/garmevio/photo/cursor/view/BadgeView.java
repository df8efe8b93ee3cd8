/*
 * Styles itself in the constructor as small white centred text, laid out at the top end of a
 * FrameLayout. setTargetView puts the badge over another view, wrapping that view in a new
 * FrameLayout when its parent is not one. setBadgeCount shows or hides the badge by count.
 * setBadgeMargin takes effect only while the layout params are FrameLayout ones.
 */
package cn.garmevio.photo.cursor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字角标：贴在目标 View 的右上角，数量为 0 时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
    }

    private int dip(float dp) {
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 4 × 2.75 + 0.5 = 11.5, cast to
        // 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 数量：大于 0 时显示数字，否则隐藏
     */
    public void setBadgeCount(int count) {
        // The text is set even for 0 or a negative count; only visibility depends on the count.
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * 角标到目标右上角的距离（dp）
     */
    public void setBadgeMargin(int dipMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            lp.topMargin = dip(dipMargin);
            lp.rightMargin = dip(dipMargin);
            setLayoutParams(lp);
        }
    }

    /**
     * 把目标和角标一起放进一个 FrameLayout，替换目标原来的位置
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target, since Android throws when a view
        // that already has a parent is added again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A FrameLayout parent already stacks its children, so the badge is simply added on top
        // with its top-end gravity.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The container takes the target's index and layout params, so siblings keep their order
        // and the target keeps its sizing in the old parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last so it draws above the target.
        container.addView(this);
    }
}
