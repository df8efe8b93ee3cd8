/*
 * A white overlay with a spinning progress view. show makes it visible, starts the rotation and
 * schedules dismiss one second later; dismiss hides it and stops the spin.
 */
package cn.garmevio.photo.ui.template.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;

public class YxyWelcomeView extends RelativeLayout {
    private RotateAnimation mLoopAnimation;
    private View loadProgress;

    public YxyWelcomeView(Context context) {
        super(context);
        initView(context);
    }

    public YxyWelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YxyWelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yxy_welcome, this);
        setBackgroundColor(Color.WHITE);
        loadProgress = findViewById(R.id.loadProgress);
        // A rotation of 3600 degrees over 10000 ms with a linear interpolator gives one full turn
        // per second around the view's centre. It repeats until the animation is cleared.
        mLoopAnimation = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mLoopAnimation.setInterpolator(new LinearInterpolator());
        mLoopAnimation.setDuration(10000);
        mLoopAnimation.setRepeatCount(Animation.INFINITE);
        mLoopAnimation.setFillAfter(true);
    }


    public void show() {
        setVisibility(VISIBLE);
        loadProgress.startAnimation(mLoopAnimation);
        // Each show posts its own dismiss, so a second show within that second is hidden by the
        // first call's timer.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    public void dismiss() {
        setVisibility(GONE);
        loadProgress.clearAnimation();
    }
}
