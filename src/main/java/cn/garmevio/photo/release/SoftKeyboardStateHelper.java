/*
 * Registers itself on the root view's layout observer in the constructor and, on each layout pass,
 * recomputes whether the keyboard is open; until the first pass, isSoftKeyboardOpened returns the
 * value the caller passed in.
 */
package cn.garmevio.photo.release;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of a view's window and tells whether the soft keyboard is shown.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
		this.activityRootView = activityRootView;
		this.isSoftKeyboardOpened = isSoftKeyboardOpened;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		final Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		// The height the window can't show: with a 1920-pixel root and a visible frame from 0 to
		// 1000, the difference 920 is more than 100 and counts as open.
		final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		isSoftKeyboardOpened = heightDiff > 100;
	}

	public boolean isSoftKeyboardOpened() {
		return isSoftKeyboardOpened;
	}
}
