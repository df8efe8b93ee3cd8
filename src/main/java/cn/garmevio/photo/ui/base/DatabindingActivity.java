package cn.garmevio.photo.ui.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A screen whose layout (initLayout) is set through data binding into mBinding; then initView and
 * initDataAndEvent run.
 */
public abstract class DatabindingActivity<T extends ViewDataBinding> extends BaseActivity {

    protected T mBinding;

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initDataAndEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, initLayout());
        initView();
        initDataAndEvent();
    }
}
