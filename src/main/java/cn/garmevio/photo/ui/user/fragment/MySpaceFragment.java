/*
 * Hosts a UserMainFragment in self mode inside fragment_container and forwards two things to it:
 * unread data from PullMsgManager and login-success events from EventBus. initView first looks for
 * an existing child by id, so after recreation the restored child is reused instead of a second
 * one being added. The unread listener is registered from initEventAndData until onDestroyView,
 * and the EventBus registration lasts from onCreate until onDestroy. Both forwards skip the child
 * while it has no view.
 */
package cn.garmevio.photo.ui.user.fragment;

import android.os.Bundle;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.message.unread.UnReadInfo;
import cn.garmevio.photo.ui.base.BaseNoLazyFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.message.PullMsgManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 主页的"我的"Tab：以自己的模式放一个 UserMainFragment，登录成功后让它重建；显示时拉取未读数交给它。
 */
public class MySpaceFragment extends BaseNoLazyFragment implements PullMsgManager.OnUnreadListener {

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
            // commitNow adds the child before initView returns, rather than on a later frame.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mUserMainFragment).commitNow();
        }
    }

    @Override
    protected void initEventAndData(View view) {
        PullMsgManager.sharedManager().addOnUnreadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        pullUnread();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when a hidden tab is shown again, so showing the tab triggers a
        // pull here as well.
        if (!hidden) {
            pullUnread();
        }
    }

    @Override
    public void onDestroyView() {
        PullMsgManager.sharedManager().removeOnUnreadListener(this);
        super.onDestroyView();
    }

    private void pullUnread() {
        // Visitors skip the pull, so the child keeps whatever unread data it last had.
        if (LoginManager.sharedManager().isLogin()) {
            PullMsgManager.sharedManager().pullMsg(LoginManager.sharedManager().loginUid(), true);
        }
    }

    @Override
    public void onUnread(List<UnReadInfo> infos) {
        if (mUserMainFragment != null && mUserMainFragment.getView() != null) {
            mUserMainFragment.setUnreadInfo(infos);
        }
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
