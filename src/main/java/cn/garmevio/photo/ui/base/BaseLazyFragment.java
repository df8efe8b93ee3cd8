package cn.garmevio.photo.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Inflates getLayoutId and runs initView when the view is created; initEventAndData (which loads
 * the data) waits until the fragment is also visible to the user, and then runs once per view.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected View mRootView;
    /** The view of this fragment exists. */
    protected boolean mViewCreated = false;
    /** The data of the current view is not loaded yet. */
    protected boolean mNeedLoad = true;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEventAndData(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = createView(inflater, container);
        return mRootView;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        initView(mRootView);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    protected void lazyLoad() {
        if (getUserVisibleHint() && mViewCreated && mNeedLoad) {
            mNeedLoad = false;
            initEventAndData(mRootView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mNeedLoad = true;
    }
}
