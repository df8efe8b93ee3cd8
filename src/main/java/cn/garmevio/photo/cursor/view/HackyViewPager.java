/*
 * Adds no behaviour of its own; both constructors pass their arguments to the HackyViewPager in
 * cn.garmevio.photo.view.
 */
package cn.garmevio.photo.cursor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 看大图的 ViewPager，同 cn.garmevio.photo.view.HackyViewPager
 */
public class HackyViewPager extends cn.garmevio.photo.view.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
