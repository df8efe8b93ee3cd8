/*
 * Wraps an inflated button that has a title and a spinner image, which rotates while a load is in
 * progress. startLoad and stopLoad swap the button background, show or hide the spinner and drive
 * one looping rotation animator. The enable flag, set through setEnAbled, decides whether
 * startLoad does anything. Both calls share the isLoading flag, which lets callers ignore repeated
 * taps.
 */
package cn.garmevio.photo.view.textview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

public class TextLoadLayout extends RelativeLayout {
    private View button;
    private TextView textView;
    private ImageView loadingIv;
    private ObjectAnimator loopAnimator;
    /**
     * True from a startLoad that passes its check until the next stopLoad.
     */
    private boolean isLoading = false;
    private boolean enable = true;

    public TextLoadLayout(Context context) {
        super(context);
        initView(context);
    }

    public TextLoadLayout(Context context, AttributeSet attrs)  {
        super(context, attrs);
        initView(context);
    }

    public TextLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.text_load_layout, this);

        button = this.findViewById(R.id.text_load_button);
        textView = this.findViewById(R.id.text_load_title);
        loadingIv = this.findViewById(R.id.text_load_progress);
        initAnimation(loadingIv);
    }

    private void initAnimation(View view) {
        // Turns from 0 to 359 degrees every 1.5 s at constant speed and repeats until cancelled.
        loopAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
        loopAnimator.setDuration(1500);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Returns this so the title can be set in a chain of calls.
     */
    public TextLoadLayout setTitle(String title) {
        this.textView.setText(title);
        return this;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void startLoad() {
        // Ignored while disabled or already loading, so repeated calls leave the current load as
        // it is.
        if (enable && !this.isLoading) {
            this.isLoading = true;
            button.setBackgroundResource(R.drawable.text_load_pressed);
            loadingIv.setVisibility(View.VISIBLE);

            if (loopAnimator.isRunning()) {
                loopAnimator.cancel();
            } else {
                loopAnimator.start();
            }
        }
    }

    public void stopLoad() {
        // Resets the state even when no load is running or the view is disabled, and restores the
        // normal selector background.
        this.isLoading = false;
        button.setBackgroundResource(R.drawable.text_load_selector);
        loadingIv.setVisibility(View.GONE);
        loopAnimator.cancel();
    }

    public void setEnAbled(boolean enabled) {
        if (enabled) {
            enable();
        } else {
            unable();
        }
    }

    /**
     * Disabling shows the pressed background and hides the spinner, but isLoading stays as it was.
     */
    private void unable() {
        enable = false;
        button.setBackgroundResource(R.drawable.text_load_pressed);
        loadingIv.setVisibility(View.GONE);
    }

    private void enable() {
        enable = true;
        button.setBackgroundResource(R.drawable.text_load_selector);
        loadingIv.setVisibility(View.GONE);
    }
}
