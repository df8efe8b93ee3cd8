package cn.garmevio.photo.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * 可以重新加载
 */
public abstract class BaseCanReloadFragment extends BaseLazyEventFragment {

    protected boolean needReload = false;

    /**
     * Calls super to record the hint. The first visible call after the view exists runs firstLoad once; later
     * calls run reload once each time needReload is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfNeed();
        if(needReload && isVisibleToUser){
            // Reload waits until the first load is done, so it never runs before or in place of
            // firstLoad.
            if(!mNeedLoad){
                needReload = false;
                reload();
            }
        }
    }

    /** Run by super.setUserVisibleHint: here the first load is firstLoad. */
    @Override
    protected void lazyLoad() {
        loadIfNeed();
    }

    private void loadIfNeed() {
        // Needs both visibility and a created view. It is called from both callbacks because
        // either can come first.
        if (getUserVisibleHint() && mNeedLoad) {
            if(mViewCreated){
                firstLoad();
                mNeedLoad = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewCreated = true;
        initView(mRootView);
        initEventAndData(mRootView);
        loadIfNeed();
    }

    public abstract void firstLoad();
    public abstract void reload();
}
