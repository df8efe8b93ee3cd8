/*
 * Launch screen that waits two seconds, shows a privacy agreement dialog if a stored flag asks for
 * it, and then starts app setup. Setup registers push, refreshes API URLs and ads, starts cache
 * and logging services, prepares the emoji and upload databases, and sets image quality. After
 * setup, toOtherActivity routes the user onward. It tries the guide step, the ad page, and a link
 * page from a notification, in that order. If none of them apply, it opens either the main screen
 * or the login screen. Each page started for a result comes back through onActivityResult, which
 * leads to the same login-or-main choice or to finish.
 */
package cn.garmevio.photo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.ImgQualityConfig;
import cn.garmevio.photo.base.config.sp.InterestedConfig;
import cn.garmevio.photo.base.config.sp.PrivateDialogConfig;
import cn.garmevio.photo.push.XiaoMiPushHelper;
import cn.garmevio.photo.push.model.NotifiMessage;
import cn.garmevio.photo.service.LocalCacheManageService;
import cn.garmevio.photo.service.RecordAppInfoService;
import cn.garmevio.photo.ui.ad.AdSDK;
import cn.garmevio.photo.ui.ad.util.StartAdActivityUtil;
import cn.garmevio.photo.ui.app.ApiConfigManager;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.interested.InterestedActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.release.db.CameraInfoDBManager;
import cn.garmevio.photo.release.db.CameraInfoUpgradeDBListener;
import cn.garmevio.photo.ui.send.uploadblog.utils.UploadUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.ShareData;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.view.face.FaceConversionUtil;

import com.baidu.mobstat.NativeCrashHandler;
import com.baidu.mobstat.StatService;

/**
 * 启动页面，完成初始化后进入广告、链接、登录或首页面
 */
public class StartActivity extends BaseActivity {

    public final static String KEY_CLEAR_OLD_VER = "clear_old_version_data";

    public final static int REQUEST_CODE_GUIDE = 1;
    public final static int REQUEST_CODE_AD = 2;
    public final static int REQUEST_CODE_INTERESTED = 3;
    public static final int REQUEST_CODE_LINK_PAGE = 4;

    public static final int INTENT_FLAG = 10000;
    /**
     * Used only for delayed posts here; onDestroy clears it so no pending step runs after the
     * screen is gone.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base onCreate runs.
        setNeedCheckAppUpdate(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poco_start_layout);

        //设置不显示poco_loading
        ImageView iv = (ImageView) findViewById(R.id.iv_pp_icon);
        iv.setVisibility(View.INVISIBLE);

        StatusBarUtil.transparencyBar(this);



        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the flag is set, setup waits for the user to press OK. OK clears both
                // stored flags, so the dialog does not come back on the next launch. Cancel and
                // dismiss do nothing, so setup never starts from them.
                if (PrivateDialogConfig.getInstance(StartActivity.this).getIsUpdateApp()){
                    DialogUtils.getPrivateAgreementDialog(StartActivity.this, true,
                            new DialogUtils.ConfirmDialog() {
                                @Override
                                public void onOKClick(Dialog dialog) {
                                    PrivateDialogConfig.getInstance(StartActivity.this).setIsUpdateApp(false);
                                    PrivateDialogConfig.getInstance(StartActivity.this).setIsShowSecondDialog(false);
                                    dealTransation();
                                }

                                @Override
                                public void onCancleClick(Dialog dialog) {

                                }

                                @Override
                                public void onDialogDissmiss() {

                                }
                            }).show();
                }else {
                    dealTransation();
                }
            }
        }, 2000);
    }



    private void dealTransation() {
        initView();

        // If this activity is not at the root of its task and was started from the launcher, setup
        // still runs and then the screen closes itself.
        if (isTaskRoot()) {//如果task为根task则继续初始化App

        } else if (getIntent() != null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish(); // 非根task中从桌面启动时，直接退出本页面
            }
        }
    }



    private void initView() {

        // 小米推送注册
        initXiaoMiPush();
        //初始化分享数据
        ShareData.InitData(this);

        //更新Api Url列表
        updateApiUrl();
        //从服务器获取启动页广告、详情页广告
        updateAd();

        //记录激活应用信息
        initActivateApp();
        //初始化经典表情
        initEmoji();
        //初始化本地缓存数据
        initLocalCache();
        //初始化百度统计
        initBaiduTj();
        //初始化投稿数据库修改
        initSendBlogDB();
        //初始化图片质量
        initQualityConfig();

        // Must come last, so the routing only happens once everything above has been started.
        toOtherActivity();

    }

    private void initXiaoMiPush() {
        XiaoMiPushHelper.register(this);
    }

    private void updateApiUrl() {
        ApiConfigManager.getInstance().updateApiUrl();
    }

    private void initActivateApp() {
        RecordAppInfoService.startActionActivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

    }

    private void updateAd() {

        AdSDK adSDK = new AdSDK();
        //记录用户IP
        adSDK.updateUserIp(this);
        //启动页广告
        adSDK.updateBootAd(this);
        //启动页广告展示消息统计
        adSDK.bootAdTjAppOpen(this);
        //详情页广告
        adSDK.updateBlogDetailAd(this);
        //详情页面广告展示消息统计
        adSDK.blogDetailAdTjAppOpen(this);

    }



    /**
     * 初始化质量设置，高分屏适配
     */
    private void initQualityConfig() {
        ImgQualityConfig ic = new ImgQualityConfig(this);
        // Nothing changes unless isIconVisibility is true. A screen diagonal below that of a
        // 1920x1080 frame, about 2203, gets quality 2. Any larger diagonal gets quality 1.
        if (ic.isIconVisibility()) {
            //是否达到1080P
            if (Screen.getDiagonal(this) < Math.hypot(1920.0, 1080.0)) {
                ic.setQuality(2);
            } else {
                ic.setQuality(1);
            }
        }
    }

    /**
     * 初始化本地缓存
     */
    private void initLocalCache() {
        LocalCacheManageService.startActionJsonConfigFile(this);
        LocalCacheManageService.startActionActiveLabel(this);
    }


    private void initBaiduTj() {
        StatService.setDebugOn(true);
        NativeCrashHandler.init(this);
    }

    private void initSendBlogDB() {
        // Deletion of finished upload tasks needs the logged-in user's uid, so it is skipped when
        // nobody is logged in. It runs off the main thread.
        if (LoginManager.sharedManager().isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uId = LoginManager.sharedManager().loginUid();
                    UploadUtil.deleteSuccessTasks(MyApplication.getAppContext(), uId);
                }
            }).start();
        }

        // The camera info database helper is created only once; later launches reuse the existing
        // one.
        if (CameraInfoDBManager.isCameraDbUtilsNull()) {
            CameraInfoDBManager.createDBUtils(MyApplication.getAppContext(), 1, new CameraInfoUpgradeDBListener());
        }
    }

    private void initEmoji() {
        // Emoji data is loaded in the background and only if it was not loaded before.
        if (!FaceConversionUtil.getInstace().hasInitEmoji()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FaceConversionUtil.getInstace().getFileText(MyApplication.getAppContext());
                }
            }).start();
        }
    }

    /**
     * 进入其他的页面
     */
    private void toOtherActivity() {
        // Each check returns true once it has started another page, which ends the chain.
        // enterGuideActivity always returns false here, so the ad check comes first in practice.
        if (enterGuideActivity()) return;//引导图页
        if (enterAdActivity()) return;//广告页面
        if (enterLinkPage()) return;//网页


        delayEnterLoginOrMain();
    }

    /**
     * 进入广告引导页面
     */
    private boolean enterAdActivity() {
        // Returns whether an ad page was scheduled; if one is, the one-second delayed start goes
        // through this activity's handler with REQUEST_CODE_AD.
        return StartAdActivityUtil.delayStartActivityForResult(1000, this, mHandler, REQUEST_CODE_AD);
    }

    /**
     * 进入感兴趣引导页面
     */
    private boolean enterInterestedActivity() {
        InterestedConfig interestedConfig = new InterestedConfig(this);
        boolean isLogin = LoginManager.sharedManager().isLogin();
        boolean hadShow = interestedConfig.hadShow();
        // Shown only to a user who is not logged in and has not seen the page before; this check
        // is reached only through resultGuide.
        if (!isLogin && !hadShow){
            Intent intent = new Intent();
            intent.setClass(this,InterestedActivity.class);
            startActivityForResult(intent,REQUEST_CODE_INTERESTED);
            return true;
        }else {
            return false;
        }
    }



    /**
     * 进入推送链接页面
     */
    private boolean enterLinkPage() {
        Intent data = getIntent();

        String action = data.getAction();

        // Only an intent whose action is exactly action_link_page counts. The msg_model extra is
        // read as a NotifiMessage, and its link is opened with REQUEST_CODE_LINK_PAGE.
        if (TextUtils.isEmpty(action)) return false;

        if (!"action_link_page".equals(action)) return false;

        NotifiMessage msg = (NotifiMessage) data.getSerializableExtra("msg_model");
        AppUiRouter.toStartActivity(this, REQUEST_CODE_LINK_PAGE,msg.link);

        return true;
    }


    /**
     * 进入登录页面或首页面
     */
    private void enterLoginOrMain() {
        // Both branches finish this activity, so pressing back from the next screen does not
        // return to the launch screen.
        if (LoginManager.sharedManager().isLogin()) {
            startActivity(new Intent(this, FragmentMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();

        }

    }

    /**
     * 延迟进入
     */
    private void delayEnterLoginOrMain() {
        // Waits half a second before choosing login or main. The post is removed in onDestroy if
        // the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterLoginOrMain();
            }
        }, 500);

    }

    @Override
    public void onResume() {
        // The page name is set before super.onResume, so it is ready when the base onResume runs.
        setPageName("StartActivity");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ad and link results ignore resultCode and always move on to login or main. The guide
        // result may first show the interest page.
        switch (requestCode) {
            case REQUEST_CODE_INTERESTED:
                resultInterested(resultCode);
                break;
            case REQUEST_CODE_GUIDE:
                resultGuide();
                break;
            case REQUEST_CODE_AD:
                resultAd();
                break;

            case REQUEST_CODE_LINK_PAGE:
                resultLinkPage();
                break;

            default:
                break;

        }
    }

    /**
     * 处理引导页结果
     */
    private void resultGuide() {
        if (enterInterestedActivity()) return;
        delayEnterLoginOrMain();
    }

    /**
     * 处理广告返回结果
     */
    private void resultAd() {
        enterLoginOrMain();
    }

    /**
     * 处理选择兴趣页面结果
     */
    private void resultInterested(int resultCode) {
        switch (resultCode){
            // Only RESULT_OK from the interest page continues. Any other result, such as the user
            // backing out, closes the app's launch screen.
            case Activity.RESULT_OK:
                enterLoginOrMain();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 处理跳转到网页的结果
     */
    private void resultLinkPage() {
        enterLoginOrMain();
    }

    private boolean enterGuideActivity() {
        return false;
    }

}
