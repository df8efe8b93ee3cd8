// Stand-in for PanelSwitchHelper's PanelView (com.effective.android.panel), which no registry serves: a panel, and
// the id of the button that opens it (app:panel_triggerView).
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.garmevio.photo.R;

public class PanelView extends FrameLayout implements IPanelView {
    private int triggerViewId;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        triggerViewId = a.getResourceId(R.styleable.PanelView_panel_triggerView, NO_ID);
        a.recycle();
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerViewId;
    }

    public void setTriggerViewId(int id) {
        triggerViewId = id;
    }
}
