/*
 * Hosts the four bottom-tab fragments in one container. Each is created on its first visit and
 * then hidden or shown by switchFragment. MainTabLayout and SendTypeLayout report taps through the
 * callback methods. processIntent runs for both the launch intent and later intents to jump to the
 * feed or message tab. Publishing chains two activity results, first the photo picker and then the
 * send screen, and ends on the feed list. A broadcast receiver registered in onCreate and removed
 * in onDestroy drives the tab badges.
 */
package cn.garmevio.photo.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.DelayedResponseTool;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.feed.AttentionFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.fragment.HomeFragment;
import cn.garmevio.photo.ui.main.view.MainTabLayout;
import cn.garmevio.photo.ui.main.view.SendTypeLayout;
import cn.garmevio.photo.ui.message.fragment.MessageFragment;
import cn.garmevio.photo.ui.photo.pick.PickFolderActivity;
import cn.garmevio.photo.ui.send.SendBlogActivity;
import cn.garmevio.photo.ui.send.SendRichActivity;
import cn.garmevio.photo.ui.user.fragment.MySpaceFragment;

import java.util.ArrayList;

/**
 * 首页：底部MainTabLayout切换首页、关注、消息、我的，中间按钮弹出发布选择
 */
public class FragmentMainActivity extends BaseActivity implements MainTabLayout.TabClickCallBack,
        SendTypeLayout.ClickCallback {

    /**
     * processIntent compares these action strings against the incoming intent's action.
     */
    public static final String ACTION_FEED = "model_feed";
    public static final String ACTION_MESSAGE = "model_message";
    public static final String ACTION_SEND_BLOG_DETAIL = "action_send_blog_detail";
    public static final String ACTION_SEND_ACTIVE = "action_send_active";

    /**
     * Each startActivityForResult below uses its own code: the two pick codes lead on to a send
     * screen, and the two send codes lead back to the feed list.
     */
    private static final int REQ_SEND_BLOG = 0;
    private static final int REQ_SEND_RICH = 1;
    private static final int REQ_PICK_BLOG = 2;
    private static final int REQ_PICK_RICH = 3;

    private MainTabLayout mTabLayout;
    private SendTypeLayout mSendTypeLayout;
    private View mContainer;

    /**
     * Each fragment stays null until its tab is first shown, and it is then reused for the life of
     * the activity.
     */
    private HomeFragment mHomeFragment;
    private AttentionFragment mAttentionFragment;
    private MessageFragment mMessageFragment;
    private MySpaceFragment mMySpaceFragment;
    /**
     * Points to the fragment on screen now, which switchFragment hides before it shows another; it
     * is null before the first switch.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab_host);
        mContainer = findViewById(R.id.fl_main_content);
        mTabLayout = (MainTabLayout) findViewById(R.id.main_tab_layout);
        mTabLayout.setCallBack(this);
        mSendTypeLayout = (SendTypeLayout) findViewById(R.id.sendTypeLayout);
        mSendTypeLayout.setClickCallback(this);

        // This registration must stay paired with the unregisterReceiver call in onDestroy,
        // because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_MSG_RECEIVER");
        registerReceiver(mNewMsgReceiver, filter);

        // After recreation the FragmentManager restores the old tab fragments into the container
        // while the fields above are null, so switchFragment could never hide them; removing them
        // keeps stale pages from staying visible under the new ones.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.fl_main_content) {
                    transaction.remove(restored);
                }
            }
            // Committing now finishes the removal before showHome adds a fresh home fragment.
            transaction.commitNowAllowingStateLoss();
        }
        // Home is shown first so that mCurrentFragment is set, and any feed or message action in
        // the intent then switches away from it.
        showHome();
        processIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // was launched with.
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNewMsgReceiver);
        super.onDestroy();
    }

    /**
     * 推送进入关注或消息页面；发布作品后回到关注列表查看上传进度
     */
    private void processIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_FEED.equals(action)) {
            tabClickFeed();
        } else if (ACTION_MESSAGE.equals(action)) {
            tabclickMessage();
        } else if (ACTION_SEND_BLOG_DETAIL.equals(action) || ACTION_SEND_ACTIVE.equals(action)) {
            // Calling tabClickFeed first makes sure mAttentionFragment exists before
            // toFeedListFragment is called on it.
            tabClickFeed();
            mAttentionFragment.toFeedListFragment();
        }
    }

    private void switchFragment(Fragment fragment) {
        // Selecting the tab that is already showing, such as tapping home twice, builds no
        // transaction.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // Each fragment is added to the container once and after that only hidden or shown, so its
        // views and state survive tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        // The commit runs at once, so isAdded is already true on the next switch, and it allows
        // state loss so it can still run after onSaveInstanceState, for example from
        // onActivityResult or the receiver.
        transaction.commitNowAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    private void showHome() {
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        mTabLayout.selectHome();
        switchFragment(mHomeFragment);
    }

    @Override
    public void homeOneClick() {
        showHome();
    }

    @Override
    public void homeDoubleClick() {
        showHome();
        // showHome runs first so mHomeFragment is known to exist when it is scrolled.
        mHomeFragment.scrollToTop();
    }

    @Override
    public void tabClickFeed() {
        if (mAttentionFragment == null) {
            mAttentionFragment = new AttentionFragment();
        }
        mTabLayout.selectFeed();
        mTabLayout.hideFeedBadge();
        switchFragment(mAttentionFragment);
    }

    @Override
    public void feedListDoubleClick() {
        tabClickFeed();
        mAttentionFragment.scrollToTop();
    }

    @Override
    public void tabclickMessage() {
        if (mMessageFragment == null) {
            mMessageFragment = new MessageFragment();
        }
        mTabLayout.selectMessage();
        mTabLayout.hideMessageBadge();
        switchFragment(mMessageFragment);
    }

    @Override
    public void messageDoubleClick() {
        tabclickMessage();
    }

    @Override
    public void tabClickSpace() {
        // MainTabLayout has checked the login and selected the tab
        if (mMySpaceFragment == null) {
            mMySpaceFragment = new MySpaceFragment();
        }
        switchFragment(mMySpaceFragment);
    }

    @Override
    public void spaceDoublClick() {
        // tabClickSpace leaves tab selection to MainTabLayout, so the double-tap path has to
        // select the space tab itself.
        mTabLayout.selectSpace();
        tabClickSpace();
    }

    @Override
    public void tabClickSend(View view) {
        if (!LoginManager.checkIsLogin(this)) {
            return;
        }
        mSendTypeLayout.show();
        // The send panel uses the fragment container as its blur source.
        mSendTypeLayout.bindBlurLayout(mContainer);
    }

    @Override
    public void onSendBlog(View view) {
        DelayedResponseTool.delayedResponse(view);
        Intent intent = new Intent(this, PickFolderActivity.class);
        // Caps how many photos the picker allows: 40 for a blog post here and 100 for a rich post
        // in onSendRich.
        intent.putExtra("in_max_count", 40);
        startActivityForResult(intent, REQ_PICK_BLOG);
        overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onSendRich(View view) {
        DelayedResponseTool.delayedResponse(view);
        Intent intent = new Intent(this, PickFolderActivity.class);
        intent.putExtra("in_max_count", 100);
        startActivityForResult(intent, REQ_PICK_RICH);
        overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, is ignored for every request code, so the jump
        // to the feed list happens only after a send screen returns RESULT_OK with an intent.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_PICK_BLOG:
                // The pick result opens the matching send screen under a send request code, and
                // that screen's own result then comes back to the REQ_SEND cases.
                toSend(SendBlogActivity.class, "in_is_get_db", data, REQ_SEND_BLOG);
                break;
            case REQ_PICK_RICH:
                toSend(SendRichActivity.class, "in_is_get_draft", data, REQ_SEND_RICH);
                break;
            case REQ_SEND_BLOG:
            case REQ_SEND_RICH:
                // 发布任务已提交，到关注列表查看上传
                tabClickFeed();
                mAttentionFragment.toFeedListFragment();
                break;
            default:
                break;
        }
    }

    private void toSend(Class<?> target, String draftKey, Intent data, int requestCode) {
        // The picker's "out_select_photos" list is passed on unchanged as "in_selected_photos",
        // and a missing extra is passed on as null.
        ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("out_select_photos");
        Intent intent = new Intent(this, target);
        intent.setAction("action_normal");
        // The two send screens read the draft flag under different keys, so the caller supplies
        // the key and it is always set to false here.
        intent.putExtra(draftKey, false);
        intent.putExtra("in_selected_photos", photos);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    /**
     * 新消息广播：点亮关注与消息的小红点
     */
    private BroadcastReceiver mNewMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0, so a broadcast without counts clears both badges; for
            // feed=0, notice=2, message=0 the feed badge is hidden, the message badge is shown,
            // and the count is set to 0 because only message feeds it.
            int feed = intent.getIntExtra("feed", 0);
            int notice = intent.getIntExtra("notice", 0);
            int message = intent.getIntExtra("message", 0);
            if (feed > 0) {
                mTabLayout.showFeedBadge();
            } else {
                mTabLayout.hideFeedBadge();
            }
            if (notice > 0 || message > 0) {
                mTabLayout.showMessageBadge();
            } else {
                mTabLayout.hideMessageBadge();
            }
            mTabLayout.setMsgCount(message);
        }
    };
}
