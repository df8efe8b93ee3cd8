package cn.garmevio.photo.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button of the work detail's bottom bar (reply, like): its icon is set by code with
 * setCompoundDrawables.
 */
public class AttentionButton extends Button {

    public AttentionButton(Context context) {
        super(context);
    }

    public AttentionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
