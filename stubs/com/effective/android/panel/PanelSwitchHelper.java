// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves: switches between the soft
// keyboard, one of the panels of the PanelSwitchLayout (each opened by its trigger button) and neither, and tells the
// listeners.
package com.effective.android.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.effective.android.panel.interfaces.PanelHeightMeasurer;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the first PanelContainer and the first EditText by walking the root's view tree. It treats
 * the keyboard as open as soon as it asks for it, with no measuring of the keyboard. A panel's
 * height comes only from a PanelHeightMeasurer with the same trigger id; otherwise the container
 * keeps its layout height. The library binds its PanelSwitchLayout by id and watches the real
 * keyboard's visibility and height, sizing panels to match.
 */
public class PanelSwitchHelper {
    private static final String TAG = "PanelSwitchHelper";
    private static final int STATE_NONE = -1;
    private static final int STATE_KEYBOARD = 0;

    private final Window window;
    private final View root;
    private final List<OnPanelChangeListener> panelChangeListeners;
    private final List<PanelHeightMeasurer> heightMeasurers;
    private final boolean logTrack;
    private final PanelContainer panelContainer;
    private final EditText input;
    private int state = STATE_NONE;

    private PanelSwitchHelper(Builder builder) {
        window = builder.window;
        root = builder.root;
        panelChangeListeners = builder.panelChangeListeners;
        heightMeasurers = builder.heightMeasurers;
        logTrack = builder.logTrack;
        panelContainer = find(root, PanelContainer.class);
        input = find(root, EditText.class);
        if (panelContainer != null) {
            for (int i = 0; i < panelContainer.getChildCount(); i++) {
                View child = panelContainer.getChildAt(i);
                child.setVisibility(View.GONE);
                if (!(child instanceof PanelView)) continue;
                final int triggerId = ((PanelView) child).getBindingTriggerViewId();
                View trigger = triggerId == View.NO_ID ? null : root.findViewById(triggerId);
                if (trigger != null) {
                    trigger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (state == triggerId) toKeyboardState();
                            else toPanelState(triggerId);
                        }
                    });
                }
            }
            panelContainer.setVisibility(View.GONE);
        }
        if (input != null) {
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state != STATE_KEYBOARD) toKeyboardState();
                }
            });
        }
    }

    public void toPanelState(int triggerViewId) {
        PanelView panel = panelFor(triggerViewId);
        if (panel == null) return;
        hideKeyboard();
        int oldWidth = panel.getWidth();
        int oldHeight = panel.getLayoutParams() != null ? panel.getLayoutParams().height : 0;
        int height = panelHeight(triggerViewId);
        for (int i = 0; i < panelContainer.getChildCount(); i++) {
            View child = panelContainer.getChildAt(i);
            child.setVisibility(child == panel ? View.VISIBLE : View.GONE);
        }
        ViewGroup.LayoutParams lp = panelContainer.getLayoutParams();
        if (lp != null && height > 0) {
            lp.height = height;
            panelContainer.setLayoutParams(lp);
        }
        panelContainer.setVisibility(View.VISIBLE);
        state = triggerViewId;
        track("panel " + triggerViewId);
        boolean portrait = root.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        int width = root.getWidth();
        for (OnPanelChangeListener l : panelChangeListeners) {
            l.onPanel(panel);
            l.onPanelSizeChange(panel, portrait, oldWidth, oldHeight, width, height);
        }
    }

    public void toKeyboardState() {
        hidePanels();
        // The state becomes keyboard before the soft input is even requested. If showSoftInput
        // fails or the user closes the keyboard, the state does not change back, because no
        // keyboard listener exists here.
        state = STATE_KEYBOARD;
        if (input != null) {
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        track("keyboard");
        for (OnPanelChangeListener l : panelChangeListeners) l.onKeyboard();
    }

    /** Closes the open panel or keyboard, as the back key does; answers whether anything was open. */
    public boolean hookSystemBackByPanelSwitcher() {
        if (state == STATE_NONE) return false;
        hideKeyboard();
        hidePanels();
        state = STATE_NONE;
        track("none");
        for (OnPanelChangeListener l : panelChangeListeners) l.onNone();
        return true;
    }

    private void hidePanels() {
        if (panelContainer == null) return;
        for (int i = 0; i < panelContainer.getChildCount(); i++) panelContainer.getChildAt(i).setVisibility(View.GONE);
        panelContainer.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = window != null ? window.getCurrentFocus() : null;
        if (imm != null) imm.hideSoftInputFromWindow((focus != null ? focus : root).getWindowToken(), 0);
    }

    private PanelView panelFor(int triggerViewId) {
        if (panelContainer == null) return null;
        for (int i = 0; i < panelContainer.getChildCount(); i++) {
            View child = panelContainer.getChildAt(i);
            if (child instanceof PanelView && ((PanelView) child).getBindingTriggerViewId() == triggerViewId) {
                return (PanelView) child;
            }
        }
        return null;
    }

    private int panelHeight(int triggerViewId) {
        for (PanelHeightMeasurer m : heightMeasurers) {
            if (m.getPanelTriggerId() == triggerViewId) return m.getTargetPanelDefaultHeight();
        }
        return 0;
    }

    private void track(String what) {
        if (logTrack) Log.d(TAG, "state -> " + what);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static class Builder {
        private final Window window;
        private final View root;
        private final List<OnPanelChangeListener> panelChangeListeners = new ArrayList<>();
        private final List<PanelHeightMeasurer> heightMeasurers = new ArrayList<>();
        private boolean logTrack;

        public Builder(Window window, View root) {
            this.window = window;
            this.root = root;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelChangeListeners.add(listener);
            return this;
        }

        public Builder addPanelHeightMeasurer(PanelHeightMeasurer measurer) {
            heightMeasurers.add(measurer);
            return this;
        }

        public Builder logTrack(boolean logTrack) {
            this.logTrack = logTrack;
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
