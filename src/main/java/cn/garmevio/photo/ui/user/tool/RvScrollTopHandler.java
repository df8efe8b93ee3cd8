package cn.garmevio.photo.ui.user.tool;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh handler of a screen whose list sits in a fragment: the list tells through
 * ViewTopStateEvent whether it is scrolled to its top (see RvScrollTopListener), and the
 * activity hands that on with setTop. Refresh may start only at the top.
 */
public abstract class RvScrollTopHandler implements PtrHandler {

    private boolean mTop = true;

    public void setTop(boolean top) {
        mTop = top;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return mTop;
    }
}
