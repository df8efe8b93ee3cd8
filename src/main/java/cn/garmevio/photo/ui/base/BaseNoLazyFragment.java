/*
 * Base for fragments that set up and load as soon as their view exists, instead of waiting for
 * visibility. The subclass gives the layout, builds its views in initView and loads in
 * initEventAndData. Both run in that order each time the view is created.
 */
package cn.garmevio.photo.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Inflates getLayoutId, then runs initView and initEventAndData at once when the view is created.
 */
public abstract class BaseNoLazyFragment extends BaseFragment {

    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEventAndData(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both receive the stored root, the same view passed in; initView runs first so the
        // loading step finds its views ready.
        initView(mRootView);
        initEventAndData(mRootView);
    }
}
