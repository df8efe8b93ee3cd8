// Stand-in for PanelSwitchHelper's PanelHeightMeasurer (com.effective.android.panel), which no registry serves.
package com.effective.android.panel.interfaces;

public interface PanelHeightMeasurer {
    int getTargetPanelDefaultHeight();

    boolean synchronizeKeyboardHeight();

    int getPanelTriggerId();
}
