/*
 * Shows five push-notification switches (comment, private message, follow, friend feeds, system)
 * and keeps them in step with the server. When the screen opens, a pull-to-refresh starts after
 * 100 ms. Its handler disables every switch and asks GetPushViewModel for the current settings;
 * the result comes back through StaticHandler as what 404 or 403. Tapping a switch sends the
 * inverse of its stored value through that switch's own SetPushViewModel and shows loading. The
 * matching success or failure message then flips or keeps the stored value and redraws the switch.
 * mGetPushWrap is the one shared copy of the settings: every tap reads it and every result writes
 * it.
 */
package cn.garmevio.photo.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.center.push.PushSet;
import cn.garmevio.photo.data.model.center.push.Settings;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.more.view.NotifiItemView;
import cn.garmevio.photo.ui.more.viewmodel.GetPushViewModel;
import cn.garmevio.photo.ui.more.viewmodel.SetPushViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrEFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;

/**
 * 推送通知界面
 */
public class PushNotificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message what codes that StaticHandler dispatches. Each setting has one success code and one
     * failure code, routed to its updateTb method with true or false.
     */
    public static final int MSG_MESSAGE_SUCCES = 1;
    public static final int MSG_MESSAGE_FAIL = 2;

    public static final int MSG_COMMENT_SUCCES = 3;
    public static final int MSG_COMMENT_FAIL = 4;

    public static final int MSG_FOLLOW_SUCCES = 5;
    public static final int MSG_FOLLOW_FAIL = 6;

    public static final int MSG_FEEDS_SUCCES = 7;
    public static final int MSG_FEEDS_FAIL = 8;

    public static final int MSG_SYSTEM_SUCCES = 9;
    public static final int MSG_SYSTEM_FAIL = 10;

    /**
     * Built during construction so that initView can hand the same handler to every view model. It
     * holds this activity only through a weak reference.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private Context mContext;
    private PtrEFrameLayout mPtrFrameLayout;
    private NotifiItemView mCommentLayout;
    private NotifiItemView mFeedsLayout;
    private NotifiItemView mFollowLayout;
    private NotifiItemView mMessageLayout;
    private NotifiItemView mSystemLayout;
    private GetPushViewModel mGetPushViewModel;
    /**
     * Current settings. It starts as an empty PushSet and is replaced by the fetched object on
     * success. Taps and result handlers read and write its Settings in place.
     */
    private PushSet mGetPushWrap;
    /**
     * One SetPushViewModel per switch, all built with the same handler.
     */
    private SetPushViewModel mCommentViewModle;
    private SetPushViewModel mFollowViewModle;
    private SetPushViewModel mMessageViewModle;
    private SetPushViewModel mFeedsViewModle;
    private SetPushViewModel mSystemViewModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
        mContext = this;
        initView();
    }

    private void initView() {
        ((TextView)this.findViewById(R.id.title_tv)).setText("推送通知");
        ((ImageView)this.findViewById(R.id.back_btn)).setOnClickListener(this);

        mPtrFrameLayout = (PtrEFrameLayout) this.findViewById(R.id.push_notification_refreshlayout);
        mCommentLayout = (NotifiItemView) this.findViewById(R.id.push_notification_comment);
        mFeedsLayout = (NotifiItemView) this.findViewById(R.id.push_notification_feed);
        mFollowLayout = (NotifiItemView) this.findViewById(R.id.push_notification_follow);
        mMessageLayout = (NotifiItemView) this.findViewById(R.id.push_notification_chat);
        mSystemLayout = (NotifiItemView) this.findViewById(R.id.push_notification_system);

        //初始化文字，事件监听
        initItemData();

        BaseDataListSet pushSetList = new BaseDataListSet();
        mGetPushWrap = new PushSet();
        mGetPushViewModel = new GetPushViewModel(mHandler);

        mCommentViewModle = new SetPushViewModel(mHandler);
        mFeedsViewModle = new SetPushViewModel(mHandler);
        mFollowViewModle = new SetPushViewModel(mHandler);
        mMessageViewModle = new SetPushViewModel(mHandler);
        mSystemViewModle = new SetPushViewModel(mHandler);

        // Every pull, including the automatic first one, disables all switches before fetching, so
        // no tap reads settings while they are being replaced. requestDataSuccess or
        // requestDataFail turns them back on.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                enableCheckListener(false);
                String uid = LoginManager.sharedManager().loginUid();
                mGetPushViewModel.fetch(uid);
            }
        });

        // autoRefresh runs onRefreshBegin above, which starts the first fetch without the user
        // pulling.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    private void initItemData() {
        // 初始化文字并开启监听
        mCommentLayout.setTitle("评论").setSwicthButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClick();
            }
        });
        mMessageLayout.setTitle("私信").setSwicthButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClick();
            }
        });
        mFollowLayout.setTitle("关注").setSwicthButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClick();
            }
        });
        mFeedsLayout.setTitle("好友动态").setSwicthButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedsClick();
            }
        });
        mSystemLayout.setTitle("系统通知").setSwicthButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSystemsClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                // Exit uses pop_right_out with no enter animation.
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Switches tap handling on all five rows together. It is called with false when a refresh
     * starts and with true on either fetch outcome.
     */
    private void enableCheckListener(boolean enbale) {
        mCommentLayout.enbleSwicthButton(enbale);
        mFollowLayout.enbleSwicthButton(enbale);
        mMessageLayout.enbleSwicthButton(enbale);
        mFeedsLayout.enbleSwicthButton(enbale);
        mSystemLayout.enbleSwicthButton(enbale);
    }

    /**
     * Sends the inverse of the stored comment value, so a stored 1 sends 0. The stored value is
     * not touched here; updateTbComment flips it only on success, so a failure leaves it as it
     * was.
     */
    private void onCommentClick() {
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getTokenBean().getAccess_token();
        Settings settings = mGetPushWrap.getSettings();

        mCommentLayout.startLoading();
        mCommentViewModle.setComment(uid, accessToken, changePushTag(settings.getPushComment()));
    }

    /**
     * Same steps as onCommentClick, applied to the follow setting.
     */
    private void onFollowClick() {
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getTokenBean().getAccess_token();
        Settings settings = mGetPushWrap.getSettings();

        mFollowLayout.startLoading();
        mFollowViewModle.setFollow(uid, accessToken, changePushTag(settings.getPushFollow()));
    }

    /**
     * Same steps as onCommentClick, applied to the private message setting.
     */
    private void onMessageClick() {
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getTokenBean().getAccess_token();
        Settings settings = mGetPushWrap.getSettings();

        mMessageLayout.startLoading();
        mMessageViewModle.setMessage(uid, accessToken, changePushTag(settings.getPushMessage()));
    }

    /**
     * Same steps as onCommentClick, applied to the friend feeds setting.
     */
    private void onFeedsClick() {
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getTokenBean().getAccess_token();
        Settings settings = mGetPushWrap.getSettings();

        mFeedsLayout.startLoading();
        mFeedsViewModle.setFeeds(uid, accessToken, changePushTag(settings.getPushFeeds()));
    }

    /**
     * Same steps as onCommentClick, applied to the system notification setting.
     */
    private void onSystemsClick() {
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getTokenBean().getAccess_token();
        Settings settings = mGetPushWrap.getSettings();

        mSystemLayout.startLoading();
        mSystemViewModle.setSystem(uid, accessToken, changePushTag(settings.getPushSystem()));
    }

    /**
     * Redraws every switch from freshly fetched settings. Passing false keeps each stored value as
     * it is instead of flipping it.
     */
    private void updateAllTb() {
        updateTbComment(false);
        updateTbFeeds(false);
        updateTbFollow(false);
        updateTbMessage(false);
        updateTbSystem(false);
    }

    // 停止加载；状态更新成功时切换按钮状态
    private void updateTbMessage(boolean success) {
        mMessageLayout.stopLoading();
        // Worked case: the stored value is 1 and the user turned the switch off. On success,
        // status = changePushTag(1) = 0 and the switch closes. On failure, status stays 1 and the
        // switch is reopened, undoing the visual toggle.
        int status = success ? changePushTag(mGetPushWrap.getSettings().getPushMessage()) : mGetPushWrap.getSettings().getPushMessage();
        PushSet wrap = mGetPushWrap;
        // Writes the value back even when it is unchanged, so the next tap inverts the value the
        // switch now shows.
        wrap.getSettings().setPushMessage(status);

        // Only exactly 1 opens the switch; 0 or any other value closes it.
        if (1 == status) {
            mMessageLayout.openSwicthButton();
        } else {
            mMessageLayout.closeSwicthButton();
        }
    }

    /**
     * Same steps as updateTbMessage, applied to the friend feeds setting.
     */
    private void updateTbFeeds(boolean success) {
        mFeedsLayout.stopLoading();
        int status = success ? changePushTag(mGetPushWrap.getSettings().getPushFeeds()) : mGetPushWrap.getSettings().getPushFeeds();
        PushSet wrap = mGetPushWrap;
        wrap.getSettings().setPushFeeds(status);

        if (1 == status) {
            mFeedsLayout.openSwicthButton();
        } else {
            mFeedsLayout.closeSwicthButton();
        }
    }

    /**
     * Same steps as updateTbMessage, applied to the follow setting.
     */
    private void updateTbFollow(boolean success) {
        mFollowLayout.stopLoading();
        int status = success ? changePushTag(mGetPushWrap.getSettings().getPushFollow()) : mGetPushWrap.getSettings().getPushFollow();
        PushSet wrap = mGetPushWrap;
        wrap.getSettings().setPushFollow(status);

        if (1 == status) {
            mFollowLayout.openSwicthButton();
        } else {
            mFollowLayout.closeSwicthButton();
        }
    }

    /**
     * Same steps as updateTbMessage, applied to the comment setting.
     */
    private void updateTbComment(boolean success) {
        mCommentLayout.stopLoading();
        int status = success ? changePushTag(mGetPushWrap.getSettings().getPushComment()) : mGetPushWrap.getSettings().getPushComment();
        PushSet wrap = mGetPushWrap;
        wrap.getSettings().setPushComment(status);

        if (1 == status) {
            mCommentLayout.openSwicthButton();
        } else {
            mCommentLayout.closeSwicthButton();
        }
    }

    /**
     * Same steps as updateTbMessage, applied to the system notification setting.
     */
    private void updateTbSystem(boolean success) {
        mSystemLayout.stopLoading();
        int status = success ? changePushTag(mGetPushWrap.getSettings().getPushSystem()) : mGetPushWrap.getSettings().getPushSystem();
        PushSet wrap = mGetPushWrap;
        wrap.getSettings().setPushSystem(status);

        if (1 == status) {
            mSystemLayout.openSwicthButton();
        } else {
            mSystemLayout.closeSwicthButton();
        }
    }

    // 开关状态取反：1 为开启，0 为关闭
    private int changePushTag(int tag) {
        // Any value other than 1 maps to 1: 0 gives 1, 1 gives 0, and an unexpected 2 also gives
        // 1.
        if (1 == tag) {
            return 0;
        } else {
            return 1;
        }
    }



    /**
     * Handles what 404. msg.obj must be a PushSet; it replaces mGetPushWrap, and then all switches
     * are redrawn from it. The switches are re-enabled and the pull indicator is closed before the
     * redraw.
     */
    private void requestDataSuccess(Message msg) {
        enableCheckListener(true);
        mPtrFrameLayout.refreshComplete();
        mGetPushWrap = (PushSet) msg.obj;
        updateAllTb();
    }
    /**
     * Handles what 403. It re-enables the switches and closes the indicator but keeps the previous
     * mGetPushWrap, so each switch keeps its last drawn state.
     */
    private void requestDataFail() {
        enableCheckListener(true);
        mPtrFrameLayout.refreshComplete();
        ToastUtil.getInstance().showShort("请求失败，请稍后再试");
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity. It holds the activity weakly, drops any message that arrives after the
     * activity has been collected, and otherwise hands each what code to the matching activity
     * method.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<PushNotificationActivity> weakReference;

        public StaticHandler(PushNotificationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PushNotificationActivity activity = weakReference.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {

                case MSG_MESSAGE_SUCCES:
                    activity.updateTbMessage(true);
                    break;

                case MSG_MESSAGE_FAIL:
                    activity.updateTbMessage(false);
                    break;

                case MSG_SYSTEM_SUCCES:
                    activity.updateTbSystem(true);
                    break;

                case MSG_SYSTEM_FAIL:
                    activity.updateTbSystem(false);
                    break;

                case MSG_COMMENT_SUCCES:
                    activity.updateTbComment(true);
                    break;

                case MSG_COMMENT_FAIL:
                    activity.updateTbComment(false);
                    break;

                case MSG_FEEDS_SUCCES:
                    activity.updateTbFeeds(true);
                    break;

                case MSG_FEEDS_FAIL:
                    activity.updateTbFeeds(false);
                    break;

                case MSG_FOLLOW_SUCCES:
                    activity.updateTbFollow(true);
                    break;

                case MSG_FOLLOW_FAIL:
                    activity.updateTbFollow(false);
                    break;

                // 404 and 403 carry the outcome of the settings fetch, kept apart from the
                // per-switch codes above.
                case 404:
                    activity.requestDataSuccess(msg);
                    break;

                case 403:
                    activity.requestDataFail();

                    break;

                default:
                    break;
            }
        }
    }
}
