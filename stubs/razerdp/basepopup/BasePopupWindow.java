// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow): only 3.x is served and its API does not fit. A
// full-screen PopupWindow over a dimmed background: the content view from onCreateContentView() sits at the popup
// gravity, a touch outside it dismisses (unless turned off), with the show and dismiss animations.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context context;
    private final FrameLayout rootView;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int popupGravity = Gravity.CENTER;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private boolean dismissWhenTouchOutside = true;
    private boolean dismissing;
    private PopupWindow.OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x99000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissWhenTouchOutside) dismiss();
            }
        });
        contentView = onCreateContentView();
        if (contentView != null) {
            contentView.setClickable(true);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, popupGravity);
            rootView.addView(contentView, flp);
        }
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        dismissing = false;
        if (onDismissListener != null) onDismissListener.onDismiss();
    }

    public abstract View onCreateContentView();

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Inflates a layout for the content, keeping the layout's own size. */
    public View createPopupById(int layoutId) {
        if (layoutId == 0) return null;
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        if (contentView != null && contentView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = gravity;
            contentView.requestLayout();
        }
        return this;
    }

    public BasePopupWindow setShowAnimation(Animation animation) {
        showAnimation = animation;
        return this;
    }

    public BasePopupWindow setDismissAnimation(Animation animation) {
        dismissAnimation = animation;
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean allow) {
        dismissWhenTouchOutside = allow;
        return this;
    }

    public BasePopupWindow setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing() && !dismissing;
    }

    public void showPopupWindow() {
        Activity activity = findActivity(context);
        View anchor = activity != null ? activity.getWindow().getDecorView() : null;
        showPopupWindow(anchor);
    }

    /**
     * The anchor here only supplies a window token. The popup always fills the whole screen from
     * its top-left corner, and setPopupGravity only places the content inside that full-screen
     * frame. BasePopup instead positions the popup relative to the anchor view.
     */
    public void showPopupWindow(View anchor) {
        if (anchor == null || isShowing()) return;
        dismissing = false;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        if (showAnimation != null && contentView != null) {
            contentView.clearAnimation();
            contentView.startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) return;
        if (dismissAnimation != null && contentView != null) {
            dismissing = true;
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.clearAnimation();
            contentView.startAnimation(dismissAnimation);
        } else {
            popupWindow.dismiss();
        }
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
