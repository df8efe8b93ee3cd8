package cn.garmevio.photo.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A lazy fragment whose layout is inflated through data binding into mBinding.
 */
public abstract class BaseLazyDataBindingFragment<T extends ViewDataBinding> extends BaseLazyFragment {

    protected T mBinding;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return mBinding.getRoot();
    }
}
