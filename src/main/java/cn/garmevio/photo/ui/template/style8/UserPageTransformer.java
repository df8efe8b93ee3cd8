/*
 * Scales each ViewPager page vertically by its distance from the centre: 1 when centred, falling
 * linearly to 0.9 one page away and held there beyond.
 */
package cn.garmevio.photo.ui.template.style8;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UserPageTransformer implements ViewPager.PageTransformer{
    public static final float MIN_SCALE = 0.9f;
    public static final float MAX_SCALE = 1f;
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // tempScale is 1 minus the absolute offset; at position -0.5 it is 0.5, which gives 0.9 +
        // 0.5 * 0.1 = 0.95.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleY(scaleValue);


        // Below API 19 the parent is asked to lay out again after the scale change.
        if (Build.VERSION.SDK_INT< 19) {
            View parent = (View) page.getParent();
            parent.requestLayout();
        }
    }
}
