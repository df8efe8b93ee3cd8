/*
 * Hosts the login flow: sub-views for password login, help, forgot password, phone binding and
 * user-info setting are added through the shared LoginModuleViewManager over a background
 * animation run by BackAniUtil. BackViewModel fetches background data and reports to
 * StaticHandler. Message 252 starts LocalCacheManageService caching the image URL. A local
 * broadcast with the refresh action then makes the activity reload the cached list on a worker
 * thread and hand it to the animation on the main thread. Finishing a login runs
 * loginFinish(true), which may detour through InterestedActivity, and later loginFinish(false),
 * which opens the main screen or broadcasts a visitor login.
 */
package cn.garmevio.photo.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.ShowGuideConfig;
import cn.garmevio.photo.data.model.login.LoginBackBean;
import cn.garmevio.photo.data.model.login.LoginData;
import cn.garmevio.photo.service.LocalCacheManageService;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.interested.InterestedActivity;
import cn.garmevio.photo.ui.interested.InterestedStatusDBManager;
import cn.garmevio.photo.ui.interested.viewmodel.InterestedViewModel;
import cn.garmevio.photo.ui.login.listener.OnToForgetPwListener;
import cn.garmevio.photo.ui.login.listener.OnToHelpPageListener;
import cn.garmevio.photo.ui.login.util.BackAniUtil;
import cn.garmevio.photo.ui.login.util.BackImgUrlsSp;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;
import cn.garmevio.photo.ui.login.util.SettingInfoUtils;
import cn.garmevio.photo.ui.login.view.BindPhoneView;
import cn.garmevio.photo.ui.login.view.ForgetPasswordView;
import cn.garmevio.photo.ui.login.view.LoginModuleHelpView;
import cn.garmevio.photo.ui.login.view.PocoLoginView;
import cn.garmevio.photo.ui.login.view.UserInfoSettingView;
import cn.garmevio.photo.ui.login.viewmodel.BackViewModel;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.KeyBoradStateBugUtil;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.utils.StatusBarUtil;

import com.lurencun.android.system.DoubleClickExit;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        KeyBoradStateBugUtil.KeyBoradStateListener, OnToHelpPageListener, OnToForgetPwListener {
    public static final String TAG = LoginActivity.class.getSimpleName();

    /*游客登录标记*/
    public static final String IN_IS_VISITOR_LOGIN = "isVisitorLogin";

    /*poco登陆*/
    public static final int REQ_CODE_POCOLOGIN = 100;
    /**
     * This code and REQ_CODE_RECOMMEND both continue to loginFinish(true) in onActivityResult,
     * whatever the result code.
     */
    public static final int REQ_CODE_BINDOLDPOCO = 101;
    public static final int REQ_CODE_RECOMMEND = 102;

    /*完善信息*/
    public static final int REQ_CODE_REGISTER_DETAIL = 103;

    /**
     * Only a RESULT_OK result for this code goes on to loginFinish(true); other results leave the
     * user on this screen.
     */
    public static final int REQ_CODE_REGISTER = 104;
    /**
     * A RESULT_OK (-1) result finishes the login; any other result opens RegisterDetailActivity
     * through improveUserInfo.
     */
    public static final int REQ_CODE_NEW_PARTNER = 105;
    /**
     * InterestedActivity returns with this code, and any result code then ends the flow through
     * loginFinish(false).
     */
    private static final int REQUEST_CODE_INTERESTED = 3;

    private BackAniUtil mBackAniUtil;
    private PocoLoginView mPocoLoginView;

    private RelativeLayout mRltContainer;
    private ImageSwitcher mWrapAniaLayout;
    /**
     * 作者名称
     */
    private TextView titleTv;
    /**
     * 作者空间链接
     */
    private TextView spaceUrlTv;
    private BackViewModel backViewModel;

    private String loginPlatform;
    private Context mContext;
    /**
     * These public fields are only read in the shown code: mLoginData feeds saveUserInfoInCache
     * and isNewAccount picks the next page in isToUserInfoSettingPage.
     */
    public String mLoginUid;
    public String mAccessToken;
    public boolean isNewAccount;
    public LoginData mLoginData;
    private boolean isVisitorLogin;

    private DoubleClickExit doubleClickExit = new DoubleClickExit(this);
    private Dialog mLoginDialog;
    /**
     * Created at field initialisation, so it exists before onCreate passes it to BackViewModel and
     * later to InterestedViewModel.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    //背景图url请求成功后缓存背景
    private void requestBackgroundOk(Message msg) {
        // Message 252 must carry the image URL as a String in obj, or this cast throws.
        String imgUrl = (String) msg.obj;
        LocalCacheManageService.startActionLoginBackgroun(mContext, imgUrl);
    }

    /**
     * 背景广播接收者
     */
    private BroadcastReceiver mBackImgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("action.login.background.refresh.success")) {
                // true makes the running animation switch to the freshly cached data at once
                // rather than restarting it.
                updateBackGroundAnimAsync(true);
            }
        }
    };

    /**
     * 完善信息
     */
    private void improveUserInfo() {
        // uid and token come from LoginManager, not from mLoginUid or mAccessToken, and are passed
        // as extras to RegisterDetailActivity, whose result returns under
        // REQ_CODE_REGISTER_DETAIL.
        String uid = LoginManager.sharedManager().loginUid();
        String token = LoginManager.sharedManager().getAccessToken();

        Intent registerDetailIntent = new Intent();
        registerDetailIntent.putExtra("in_user_id", uid);
        registerDetailIntent.putExtra("in_access_token", token);
        registerDetailIntent.setClass(LoginActivity.this, RegisterDetailActivity.class);
        startActivityForResult(registerDetailIntent, REQ_CODE_REGISTER_DETAIL);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void finishLogin() {
        dismissLoginDialog();
        loginFinish(true);
    }

    private void registerBroadcast() {
        IntentFilter background = new IntentFilter("action.login.background.refresh.success");
        // Registered with LocalBroadcastManager, so only in-process local broadcasts reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBackImgReceiver, background);
    }

    private void unregisterBroadcast() {
        try {
            // Exceptions are swallowed so the rest of onDestroy still runs.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackImgReceiver);
        } catch (Exception e) {
        }
    }

    protected void getLastIntent() {
        // Defaults to false when the extra is absent.
        isVisitorLogin = getIntent().getBooleanExtra(IN_IS_VISITOR_LOGIN, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before initView, because updateBackGroundAnim passes it to
        // LocalCacheManageService.startActionClearOldBg.
        mContext = this;
        setContentView(R.layout.activity_login);
        StatusBarUtil.transparencyBar(this);
        //注册广播
        registerBroadcast();
        getLastIntent();
        initView();
        // Keyboard show and hide events arrive in stateChange.
        KeyBoradStateBugUtil.assistActivity(this).setKeyBoradStateListener(this);
        doubleClickExit.setExiteListener(new DoubleClickExit.ExiteAppListener() {
            @Override
            public void setEixteApp(boolean isTrue) {
                // isTrue comes from DoubleClickExit after the second back press inside its window;
                // only then is the app closed.
                if (isTrue) {
                    /*** 双击退出应用*/
                    finishApp();
                }
            }
        });
    }

    /**
     * 双击退出应用
     */
    private void finishApp() {
        //延迟200ms退出进程
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After finishing, killProcess ends the whole app process, not only this activity.
                LoginActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and the delayed exit runnable so nothing reaches this activity
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        //停止读取背景接口
        backViewModel.stop();
        mBackAniUtil.destroy();
        unregisterBroadcast();
        LoginModuleViewManager.exist();

        // isBindPhoneSuccess is set only in isToUserInfoSettingPage; if the flow never got there,
        // the stored setting info is reset.
        if (!isBindPhoneSuccess) {
            //清空设置的资料
            SettingInfoUtils.resetSettingInfo(this, true);
        }
    }

    @Override
    protected void onResume() {
        setPageName("login.LoginActivity");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the cached list with isUpdateNow false, so startAnim restarts the animation
        // stopped in onStop and old-background cleanup runs again.
        updateBackGroundAnimAsync(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopBackGroundAnim();
        // Fetching is stopped while the screen is not visible; the null check covers a stop before
        // initView has run.
        if (backViewModel != null) {
            backViewModel.stop();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mRltContainer = findViewById(R.id.rlt_container);
        //设置rootView
        LoginModuleViewManager.getInstance().setRootView(mRltContainer);
        //背景动画父容器
        mWrapAniaLayout = findViewById(R.id.login_back_layout);
        //作者名称
        titleTv = findViewById(R.id.login_itemlayout_author_name);
        //作者空间链接
        spaceUrlTv = findViewById(R.id.login_itemlayout_author_url);

        mBackAniUtil = new BackAniUtil(this, mWrapAniaLayout, titleTv, spaceUrlTv);
        //设置默认数据
        updateBackGroundAnim(false, new LinkedList<LoginBackBean>());

        LoginModuleViewManager.getInstance().setBackAniUtil(mBackAniUtil);
        toPocoLogin();

        // The handler lets the view model report the fetched URL as message 252.
        backViewModel = new BackViewModel(mHandler);
        //请求背景读取接口
        backViewModel.fetch();
    }

    //从本地缓存读取最近一次成功的背景数据并更新背景动画
    private void updateBackGroundAnimAsync(final boolean isUpdateNow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached list is read off the main thread; the animation update is posted to
                // the view so it runs on the UI thread.
                final List<LoginBackBean> backList = BackImgUrlsSp.getInstance().getLocalData(LoginActivity.this);
                // Without the layout there is nothing to post to, so the loaded list is discarded.
                if (mWrapAniaLayout == null) return;
                mWrapAniaLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBackGroundAnim(isUpdateNow, backList);
                    }
                });
            }
        }).start();
    }

    /**
     * 更新背景动画
     */
    private void updateBackGroundAnim(boolean isUpdateNow, List<LoginBackBean> mBackDatas) {
        // true swaps data into the running animation; false starts it from scratch and schedules
        // removal of expired background files.
        if (isUpdateNow) {
            //数据更新后，马上更新动画
            mBackAniUtil.updateDataTransitionAnim(mBackDatas);
        } else {
            mBackAniUtil.startAnim(mBackDatas);
            //启动清除超过缓存周期的登录背景文件
            LocalCacheManageService.startActionClearOldBg(mContext);
        }

    }

    /**
     * 终止背景动画
     */
    private void stopBackGroundAnim() {
        if (mBackAniUtil != null) {
            mBackAniUtil.stopAnim();
        }
    }

    @Override
    public void stateChange(boolean isShow) {
        // Keyboard changes are forwarded only while the login view is visible, so it can move its
        // layout.
        if (mPocoLoginView.getVisibility() == View.VISIBLE) {
            mPocoLoginView.animLayoutControl(isShow);
        }
    }

    /*poco账号登陆*/
    public void toPocoLogin() {
        // Each call builds a new PocoLoginView; it shares the animation helper and uses the
        // background layout for its blur.
        mPocoLoginView = new PocoLoginView(this);
        mPocoLoginView.setBackAniUtil(mBackAniUtil);
        mPocoLoginView.setBlurringView(mWrapAniaLayout);
        mPocoLoginView.setOnToHelpPageListener(this);
        mPocoLoginView.setOnToForgetPwListener(this);
        LoginModuleViewManager.getInstance().addView(mPocoLoginView);
    }

    /*无法登陆*/
    @Override
    public void onToHelpPageListener() {
        // A fresh help view is added on top through the manager, which later reports it as the
        // current view.
        LoginModuleHelpView mLoginModuleHelpView = new LoginModuleHelpView(this);
        LoginModuleViewManager.getInstance().addView(mLoginModuleHelpView);
    }

    /*忘记密码*/
    @Override
    public void onToForgetPw() {
        ForgetPasswordView mForgetPasswordView = new ForgetPasswordView(this);
        mForgetPasswordView.setBlurringView(mWrapAniaLayout);
        mForgetPasswordView.setOnToHelpPageListener(this);
        LoginModuleViewManager.getInstance().addView(mForgetPasswordView);
    }

    /*绑定手机号*/
    public void onToBindPhone(int type, String openId) {
        // type and openId go unchanged to BindPhoneView; its zone number can later be set by
        // resultZoneNumActivity.
        BindPhoneView mBindPhoneView = new BindPhoneView(this, type, openId);
        mBindPhoneView.setBlurringView(mWrapAniaLayout);
        LoginModuleViewManager.getInstance().addView(mBindPhoneView);
    }

    private boolean isBindPhoneSuccess;

    /*完善用户信息*/
    public void isToUserInfoSettingPage(final String loginType) {
        // Set before anything else so onDestroy keeps the setting info, even when loginFinish
        // closes the activity right after.
        isBindPhoneSuccess = true;
        //保存缓存
        if (!LoginManager.sharedManager().isLogin()) {
            saveUserInfoInCache(loginType);
        }
        // New accounts get the user-info page next; others go straight to the interest check
        // through loginFinish(true).
        if (isNewAccount) {
            UserInfoSettingView mUserInfoSettingView = new UserInfoSettingView(this);
            mUserInfoSettingView.setBlurringView(mWrapAniaLayout);
            LoginModuleViewManager.getInstance().addView(mUserInfoSettingView);
        } else {
            loginFinish(true);
        }
    }

    /**
     * 保存缓存
     *
     * @param loginType 登录形式
     */
    private void saveUserInfoInCache(final String loginType) {
        // With no login data nothing is saved, and the caller still continues.
        if (mLoginData == null) return;
        // "poco" or "email" gives true; any other value, including null, gives false.
        boolean loginPocoOrEmail = "poco".equals(loginType) || "email".equals(loginType);
        //保存缓存
        LoginManager.sharedManager().saveLogin(mLoginData.getUserId(), mLoginData.getAccessToken(), mLoginData.getRefreshToken(),
                mLoginData.getExpireTime(), loginPocoOrEmail, mLoginData.getNickName(), mLoginData.getAvatar());
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While UserInfoSettingView is current, back is consumed and does nothing.
            if (LoginModuleViewManager.getInstance().getCurrentView() instanceof UserInfoSettingView) {
                return true;
            } else if (!LoginModuleViewManager.getInstance().onKeyBack()) {
                onClickBack(keyCode);
            }
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击返回按钮
     */
    private void onClickBack(int keyCode) {
        // A second press within 2000 ms exits; otherwise the exit_tips text is shown.
        doubleClickExit.onKeyClick(keyCode, R.string.exit_tips, 2000);
    }

    /**
     * 登录完成
     *
     * @param needInterest 兴趣标签显示
     */
    public void loginFinish(boolean needInterest) {
        // true goes through enterInterestActivity, which finishes with loginFinish(false) or opens
        // InterestedActivity; false completes the login.
        if (needInterest) {
            enterInterestActivity();
        } else {
            // The guide setting is keyed by the app version name, and setShowInteresting is
            // recorded before the success event is posted.
            ShowGuideConfig config = new ShowGuideConfig(this, PocoUtils.getAppVersionName(this));
            config.setShowInteresting();
            EventBus.getDefault().post(new NotifyLoginSuccess());
            // Visitors get only a broadcast and no new main screen; other users start
            // FragmentMainActivity, set result -1 (RESULT_OK) and broadcast a finish action.
            if (isVisitorLogin) {
                //游客登陆
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VisitorLogin");
                sendBroadcast(intent);
            } else {
                //返回跳转至首页
                Intent intent = new Intent(this, FragmentMainActivity.class);
                setResult(-1);
                startActivity(intent);
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.FinishActivity");
                sendBroadcast(mIntent);
            }
            // Both branches end by closing this activity with the slide transition.
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void onHangoutClick() {
        // Leaves without a login; a visitor just closes this screen, anyone else is taken to
        // FragmentMainActivity first.
        if (!isVisitorLogin) {
            startActivity(new Intent(this, FragmentMainActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 开始兴趣
     */
    private void enterInterestActivity() {
        // A stored status for the current uid skips the interest step entirely.
        boolean status = InterestedStatusDBManager.getInstance().queryAccountStatus(LoginManager.sharedManager().loginUid());
        if (status) {
            loginFinish(false);
            return;
        }

        // Without a network connection the interest step is skipped too.
        if (!NetWorkHelper.checkNetState(this)) {
            loginFinish(false);
            return;
        }
        // The view model answers through mHandler: 7000 opens InterestedActivity, 7001 completes
        // the login.
        new InterestedViewModel(this, mHandler).getUserInterest();
    }


    private void toInterestActivity() {
        startActivityForResult(new Intent(this, InterestedActivity.class), REQUEST_CODE_INTERESTED);
    }


    /**
     * 静态handler
     */
    private static class StaticHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep a destroyed activity alive.
         */
        private WeakReference<LoginActivity> weakReference;

        public StaticHandler(LoginActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoginActivity context = weakReference.get();
            // Messages arriving after the activity has been collected are dropped.
            if (context == null) return;
            switch (msg.what) {
                // Codes 600 and 601 both run finishLogin: dismiss any dialog, then the interest
                // check.
                case 600:
                case 601:
                    context.finishLogin();
                    break;
                case 7000:
                    context.toInterestActivity();
                    break;
                case 7001:
                    context.loginFinish(false);
                    break;
                case 252:
                    context.requestBackgroundOk(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permission results are forwarded only when UserInfoSettingView is current; otherwise
        // they are ignored.
        if (LoginModuleViewManager.getInstance().getCurrentView() instanceof UserInfoSettingView) {
            ((UserInfoSettingView) LoginModuleViewManager.getInstance().getCurrentView()).onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (LoginModuleViewManager.getInstance().getCurrentView() instanceof UserInfoSettingView) {
            ((UserInfoSettingView) LoginModuleViewManager.getInstance().getCurrentView()).onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LoginActivity.REQ_CODE_BINDOLDPOCO: // 绑定poco
            case LoginActivity.REQ_CODE_RECOMMEND: // 推荐合作方
                loginFinish(true);
                break;
            // Request code 1 carries a chosen zone number back to the current view.
            case 1: //选择区号
                resultZoneNumActivity(data);
                break;
            case CameraManager.REQUEST_CAMERA:
            case CameraManager.REQUEST_ALBUM:
                // Camera and album results are passed on only to UserInfoSettingView, and
                // otherwise ignored.
                if (LoginModuleViewManager.getInstance().getCurrentView() instanceof UserInfoSettingView) {
                    ((UserInfoSettingView) LoginModuleViewManager.getInstance().getCurrentView()).onActivityResult(requestCode, resultCode, data);
                }
                break;
            case REQ_CODE_REGISTER_DETAIL:
                resultRegisterDetail(resultCode);
                break;
            case REQ_CODE_REGISTER:
                resultRegister(resultCode);
                break;
            case REQ_CODE_NEW_PARTNER:
                resultNewPartner(resultCode);
                break;
            case REQUEST_CODE_INTERESTED: //兴趣自定义
                loginFinish(false);
                break;
            default:
                break;
        }
    }

    private void resultZoneNumActivity(Intent data) {
        if (data == null) return;
        // A missing extra gives 86, so a result with no zone number still sets 86 on the current
        // view.
        int zoneNum = data.getIntExtra("out_zone_num", 86);
        View currentView = LoginModuleViewManager.getInstance().getCurrentView();
        if (currentView != null) {
            // Only these three view types take a zone number; any other current view ignores it.
            if (currentView instanceof PocoLoginView) {
                ((PocoLoginView) currentView).setZoneNum(zoneNum);
            } else if (currentView instanceof ForgetPasswordView) {
                ((ForgetPasswordView) currentView).setZoneNum(zoneNum);
            } else if (currentView instanceof BindPhoneView) {
                ((BindPhoneView) currentView).setZoneNum(zoneNum);
            }
        }
    }

    //推荐合作方返回结果
    private void resultNewPartner(int resultCode) {
        // -1 is Activity.RESULT_OK.
        if (-1 == resultCode) {
            finishLogin();
        } else {
            //完善信息
            improveUserInfo();
        }
    }

    //完善资料返回结果
    private void resultRegisterDetail(int resultCode) {
        //不成功结束
        if (resultCode != Activity.RESULT_OK) return;
        loginFinish(true);
    }

    //注册成功返回结果
    private void resultRegister(int resultCode) {
        //不成功结束
        if (resultCode != Activity.RESULT_OK) return;
        loginFinish(true);
    }

    private void dismissLoginDialog() {
        // Cleared after dismissing, so a second call does nothing.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
    }
}
