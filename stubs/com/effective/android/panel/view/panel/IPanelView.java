// Stand-in for PanelSwitchHelper's IPanelView (com.effective.android.panel), which no registry serves.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    /** The id of the view whose click opens this panel. */
    int getBindingTriggerViewId();
}
