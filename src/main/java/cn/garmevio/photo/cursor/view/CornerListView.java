/*
 * Adds no behaviour of its own; both constructors pass their arguments to the CornerListView in
 * cn.garmevio.photo.view.
 */
package cn.garmevio.photo.cursor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角列表，同 cn.garmevio.photo.view.CornerListView
 */
public class CornerListView extends cn.garmevio.photo.view.CornerListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
