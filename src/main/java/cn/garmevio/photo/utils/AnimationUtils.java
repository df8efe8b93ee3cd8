package cn.garmevio.photo.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the upload state bar: slide in, slide out, and a pulse while it works.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    /** Slides the bar in from above and shows it. */
    public static void showAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(DURATION);
        view.startAnimation(anim);
    }

    /** Slides the bar out upwards and hides it. */
    public static void backAnimation(final View view) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        anim.setDuration(DURATION);
        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }

    /** Pulses the progress view until its animation is cleared. */
    public static void processAnimation(Context context, View view) {
        Animation anim = new AlphaAnimation(1f, 0.3f);
        anim.setDuration(800);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }
}
