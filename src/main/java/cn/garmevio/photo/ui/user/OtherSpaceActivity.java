/*
 * Shows another member's space by embedding a UserMainFragment in user_mode 2, with the member id
 * from the intent. It stays on EventBus from creation to destruction and passes login-success
 * notices to the fragment.
 */
package cn.garmevio.photo.ui.user;

import android.content.Intent;
import android.os.Bundle;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.user.fragment.UserMainFragment;
import cn.garmevio.photo.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 他人空间
 */
public class OtherSpaceActivity extends BaseActivity {
    public static final String IN_MEMBER_ID = "in_member_id";
    private static final int REQ_USER_LIST = 0;
    private String mMemberId;
    private UserMainFragment userMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime, not just while visible, so a login finished on
        // another screen still reaches the fragment.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_other_space);
        StatusBarUtil.transparencyBar(this);
        getLastIntent();

        userMainFragment = new UserMainFragment();
        Bundle bundle = new Bundle();
        // The member id is null if the extra is absent, and it is passed on unchanged.
        bundle.putString(IN_MEMBER_ID, mMemberId);
        bundle.putInt("user_mode", 2);
        userMainFragment.setArguments(bundle);
        // replace puts the fragment in place of whatever the container holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userMainFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess event) {
        userMainFragment.notifyLoginSuccess();
    }

    private void getLastIntent() {
        Intent lastIntent = getIntent();
        mMemberId = lastIntent.getStringExtra(IN_MEMBER_ID);
    }
}
