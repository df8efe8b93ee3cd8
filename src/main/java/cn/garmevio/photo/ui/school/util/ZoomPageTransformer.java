package cn.garmevio.photo.ui.school.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 滑动缩放类
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.90f;
    private static final float MAX_SCALE = 1.0f;
    private float MIN_ALPHA = 0.6f;


    /**
     * min_alpha is the alpha of pages a full page or more away; the centred page always ends at 1.
     */
    public ZoomPageTransformer(float min_alpha) {
        MIN_ALPHA = min_alpha;
    }

    public ZoomPageTransformer() {

    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position < MAX_SCALE) { // [-1,1)
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            if (position > 0) {
                view.setTranslationX(-(scaleFactor));
            } else if (position < 0) {
                view.setTranslationX(scaleFactor);
            }

            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // Example at position 0.5 with the default MIN_ALPHA 0.6: scale 0.90 + 0.10 * 0.5 =
            // 0.95, alpha 0.6 + 0.4 * 0.5 = 0.8. At ±1 this gives 0.90 and MIN_ALPHA, the same
            // values as the off-screen branches, so pages do not jump at the edge.
            view.setAlpha(MIN_ALPHA + (MAX_SCALE - MIN_ALPHA) * (1 - Math.abs(position)));
        } else { // [1,+Infinity)
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
