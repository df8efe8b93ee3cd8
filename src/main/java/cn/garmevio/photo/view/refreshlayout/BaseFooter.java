/*
 * Lets code in this package use the shared load-more footer under the same name; both constructors
 * pass through.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 统一的加载更多底部，同 cn.garmevio.photo.view.refresh.BaseFooter
 */
public class BaseFooter extends cn.garmevio.photo.view.refresh.BaseFooter {

    public BaseFooter(Context context) {
        super(context);
    }

    public BaseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
