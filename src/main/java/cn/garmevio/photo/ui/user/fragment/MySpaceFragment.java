package cn.garmevio.photo.ui.user.fragment;

import android.os.Bundle;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseNoLazyFragment;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页的"我的"Tab：以自己的模式放一个 UserMainFragment，登录成功后让它重建。
 */
public class MySpaceFragment extends BaseNoLazyFragment {

    private UserMainFragment mUserMainFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_space;
    }

    @Override
    protected void initView(View view) {
        mUserMainFragment = (UserMainFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (mUserMainFragment == null) {
            mUserMainFragment = new UserMainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(UserMainFragment.USER_MODE, UserMainFragment.MODE_SELF);
            mUserMainFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mUserMainFragment).commitNow();
        }
    }

    @Override
    protected void initEventAndData(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess event) {
        if (mUserMainFragment != null && mUserMainFragment.getView() != null) {
            mUserMainFragment.notifyLoginSuccess();
        }
    }
}
