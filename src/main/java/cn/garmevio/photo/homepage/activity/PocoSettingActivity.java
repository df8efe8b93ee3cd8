/*
 * Settings screen that shows the push-notification toggle, the total size of the image-loader disk
 * cache plus the "ACache" directory, and entries for feedback, about, account binding and logout.
 * onCreate reads the user id and access token from LoginManager, starts a thread that sums both
 * cache directories, and loads the push mode from the "push_shared" preferences or, when the key
 * is absent and the user id is positive, from user/get_settings.php. The cache threads report back
 * through messages to mHandler, and the network success callbacks post runnables to it, so the
 * label and toggle updates they trigger run on the UI thread. push_model holds the mode the server
 * confirmed, mRequestedPush holds the mode sent to save_settings.php, and the preference key
 * "push" caches the confirmed value until logout clears it.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.login.AccessTokenManager;
import cn.garmevio.photo.login.LoginActivity;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.APPFileUtils;
import cn.garmevio.photo.utils.DialogUtils;

import android.app.Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * poco我->设置
 */
public class PocoSettingActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton mPushNotifications;
    private TextView mCacheSize;
    private TextView mSuggesion;
    private TextView mAboutPoco;
    private TextView mExitApp;
    /**
     * App-wide preferences file "push_shared"; its "push" key caches the confirmed push mode so
     * accepteNet can skip the network, and onClickExit clears it.
     */
    private SharedPreferences push_Shared;
    private Context mContext;
    private TokenBean user_token;
    private int user_id;
    private String access_token;
    private int push_model;//推送模式，1为允许，0为不允许
    private int mRequestedPush;//请求设置的推送模式
    private Dialog mLoadingDialog;
    private BaseNetConnectionTask mPushGettingTask;
    private BaseNetConnectionTask mPushSettingTask;
    /**
     * Holds whichever network thread was started last; the get and save requests both assign it.
     */
    private Thread currentThreadTask;
    private TextView mAccountBind;//账号绑定

    /**
     * These what codes share one switch in mHandler with
     * CommonCanstants.TAG_SETTING_PUSH_MODEL_FAIL, so their values must stay distinct.
     */
    private final int CALCULATE_CACHESIZE = 0x1001;
    private static final int CONNECT_TIMEOUT = 15000;//超时时长

    /**
     * Bytes per KB; UNIT * UNIT = 1048576 bytes is the point above which the label switches from
     * KB to M.
     */
    private final double UNIT = 1024.0;
    /**
     * Last total cache size in bytes, set only when the CALCULATE_CACHESIZE message is handled.
     */
    private double cacheSize;

    private final int CLEAR_CACHE_SUCCESS = 0x1003;//清除缓存成功

    /**
     * Uses the application context, so the same preferences file is seen from any screen; must run
     * before accepteNet, which reads push_Shared.
     */
    private void initSharedPrefrese() {
        push_Shared = mContext.getApplicationContext().getSharedPreferences("push_shared", MODE_PRIVATE);
    }

    /**
     * Order matters: accepteNet runs before initView so a stored push mode is already in
     * push_model when initView applies it to the toggle. The cache thread may finish early, but
     * its message is handled by the UI thread's queue only after onCreate returns, so mCacheSize
     * already exists by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        user_token = LoginManager.sharedManager(mContext).getTokenBean();
        user_id = user_token.getUser_id();
        access_token = user_token.getAccess_token();
        // Window features must be requested before setContentView, which Android enforces by
        // throwing.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**子线程计算缓存的总大小，目前包括图片加载和内容缓存**/
        new Thread(new Runnable() {

            @Override
            public void run() {
                File ImageCache = ImageLoader.getInstance().getDiscCache().getDirectory();
                File textCache = new File(mContext.getCacheDir(), "ACache");
                // Sizes are byte counts summed as doubles by getDirSize; a missing directory
                // contributes 0.
                double cacahSize = getDirSize(ImageCache) + getDirSize(textCache);
                Message msg = mHandler.obtainMessage();
                // Boxed as a Double here and unboxed by the (Double) cast in handleMessage.
                msg.obj = cacahSize;
                msg.what = CALCULATE_CACHESIZE;
                mHandler.sendMessage(msg);
            }

        }).start();

        initSharedPrefrese();
        accepteNet();
        this.setContentView(R.layout.poco_mine_setting_layout);
        initView();
    }

    /**
     * 请求网络获取推送模式设置
     */
    private void accepteNet() {
        // A stored value wins and no request is made; without one and with user_id <= 0,
        // push_model keeps its default 0 and the toggle shows off.
        if (push_Shared.contains("push")) {
            push_model = push_Shared.getInt("push", 0);
        } else {
            if (user_id > 0) {
                //获取推送设置
                String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "user/get_settings.php", "user_id", this.user_id);
                // The full URL already carries user_id; the parsed result arrives in
                // mSettingGetCallBack.
                mPushGettingTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 0, URL);
                mPushGettingTask.setResultCallBack(mSettingGetCallBack);
                currentThreadTask = new Thread(mPushGettingTask);
                currentThreadTask.start();
            }
        }
    }

    // 递归获取文件大小
    public static double getDirSize(File file) {
        double size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File list[] = file.listFiles();
                for (File listItem : list) {
                    size += getDirSize(listItem);
                }
            } else {
                size = file.length();
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }

    /**
     * Must run after setContentView; it pushes the current push_model onto the toggle, which is
     * the stored value or 0 if the server result has not arrived yet.
     */
    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("设置");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        //推送设置
        RelativeLayout pushSetting = (RelativeLayout) findViewById(R.id.poco_setting_push_viewstub);

        mPushNotifications = (ToggleButton) findViewById(R.id.poco_setting_modle_push);
        mPushNotifications.setOnClickListener(this);
        setPushNotifications(push_model);
        mCacheSize = (TextView) findViewById(R.id.cache_size);
        mCacheSize.setOnClickListener(this);
        mSuggesion = (TextView) findViewById(R.id.poco_setting_sugess);
        mSuggesion.setOnClickListener(this);
        mAboutPoco = (TextView) findViewById(R.id.poco_setting_about);
        mAboutPoco.setOnClickListener(this);
        mExitApp = (TextView) findViewById(R.id.poco_setting_exit);
        mExitApp.setOnClickListener(this);
        mAccountBind = (TextView) findViewById(R.id.poco_account_bind);
        mAccountBind.setOnClickListener(this);
    }

    /**
     * Only 0 and 1 change the toggle; any other value leaves its checked state as it is.
     */
    private void setPushNotifications(int push_model2) {
        if (push_model2 == 0) {
            mPushNotifications.setChecked(false);
        } else if (push_model2 == 1) {
            mPushNotifications.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                //处理动画
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            // The ToggleButton has already flipped itself by the time this click arrives;
            // processPushSetting sends the request and the callbacks set it back to push_model
            // unless the server accepts the change.
            case R.id.poco_setting_modle_push:
                processPushSetting();
                break;
            case R.id.cache_size:
                // Clearing starts only after confirmation; cancel does nothing.
                Dialog dialog = DialogUtils.confirmDialog(mContext, "您确定要清除缓存数据吗？", "确定", "取消",
                        new DialogUtils.ConfirmDialog() {

                            @Override
                            public void onOKClick(Dialog d1) {
                                showLoadingDialog();
                                // Disk clearing runs off the UI thread; the loading dialog stays
                                // up until CLEAR_CACHE_SUCCESS is handled.
                                Thread clearCacheThread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        //清除内容缓存
                                        ACache.get(mContext).clear();
                                        //清除图片缓存
                                        ImageLoader imageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
                                        imageLoader.clearMemoryCache();
                                        imageLoader.clearDiskCache();
                                        // After the 200 ms delay the handler resets the label to
                                        // the plain text and dismisses the loading dialog;
                                        // cacheSize itself is not reset.
                                        mHandler.sendEmptyMessageDelayed(CLEAR_CACHE_SUCCESS, 200);
                                    }
                                });
                                clearCacheThread.start();
                            }

                            @Override
                            public void onCancleClick(Dialog d2) {
                            }
                        });
                dialog.show();
                break;
            case R.id.poco_setting_sugess:
                Intent suggessIntent = new Intent(mContext, PocoCommandSuggessActivity.class);
                suggessIntent.putExtra("user_id", user_id);
                // The current user_id goes to the feedback screen as the "user_id" extra, and the
                // screen is started for a result with CommonCanstants.ACTION_SUGGESS_MESSAGE.
                startActivityForResult(suggessIntent, CommonCanstants.ACTION_SUGGESS_MESSAGE);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.poco_setting_about:
                Intent aboutIntent = new Intent(mContext, PocoAboutActivity.class);
                startActivity(aboutIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.poco_setting_exit:
                //退出当前登录
                showExitDialog();
                break;
            case R.id.poco_account_bind:
                Intent intent = new Intent(this, AccountBindActivity.class);
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CALCULATE_CACHESIZE:
                    // Worked example: 2621440 bytes is above 1048576, so 2621440 / 1048576 = 2.50
                    // and the label reads 清除缓存(2.50M); 51200 bytes gives 51200 / 1024 = 50, shown
                    // as 清除缓存(50KB). Exactly 1048576 bytes takes the KB branch and shows 1024KB.
                    // Zero or less shows the bare label.
                    cacheSize = (Double) msg.obj;
                    if (cacheSize <= 0) {
                        mCacheSize.setText("清除缓存");
                    } else {
                        if (cacheSize > UNIT * UNIT) {
                            mCacheSize.setText(new String() + "清除缓存(" + String.format("%.2f", cacheSize / (UNIT * UNIT)) + "M)");
                        } else {
                            mCacheSize.setText(new String() + "清除缓存(" + String.format("%.0f", cacheSize / ((double) UNIT)) + "KB)");
                        }
                    }
                    break;
                case CLEAR_CACHE_SUCCESS:
                    mCacheSize.setText("清除缓存");
                    dismissLoadingDialog();
                    break;
                // TAG_SETTING_PUSH_MODEL_FAIL is sent by mSettingSetCallBack.netConResultFail when saving the push
                // setting fails.
                case CommonCanstants.TAG_SETTING_PUSH_MODEL_FAIL:
                    // 保存推送设置失败
                    mPushNotifications.setVisibility(View.VISIBLE);
                    // Undoes the flip the click already made, putting the toggle back to the
                    // confirmed mode.
                    setPushNotifications(push_model);
                    Toast.makeText(mContext, "网络异常，重新设置推送模式", 100).show();
                    break;
            }
        }

        ;
    };

    /**
     * Replaces the mLoadingDialog reference each time; dismissLoadingDialog acts only on the
     * latest one.
     */
    private void showLoadingDialog() {
        mLoadingDialog = DialogUtils.getWaitDialog(mContext, "请稍后...");
        mLoadingDialog.show();
    }

    /**
     * Setting the field to null after dismissing makes a second call do nothing.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 退出登录提示
     */
    private void showExitDialog() {
        // OK runs onClickExit before dismissing the dialog; cancel only dismisses it.
        Dialog exitDialog = DialogUtils.confirmDialog(mContext, R.string.logout_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {

            @Override
            public void onOKClick(Dialog d1) {
                onClickExit();
                d1.dismiss();
            }

            @Override
            public void onCancleClick(Dialog d2) {
                d2.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * 点击退出按钮的处理事件*
     */
    private void onClickExit() {
        LoginManager.sharedManager(mContext).logout();
        push_Shared.edit().clear().commit();
        // 清除浏览记录
        APPFileUtils.clearCacth(mContext);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("keepLive", true);
        startActivity(intent);
        Intent finishIntent = new Intent();
        finishIntent.setAction("android.intent.action.FinishActivity");
        finishIntent.putExtra("finishAll", true);
        sendBroadcast(finishIntent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * 设置推送模式*
     */
    private void processPushSetting() {
        //设置推送
        mRequestedPush = push_model == 1 ? 0 : 1;
        // mRequestedPush is the opposite of the confirmed mode: 1 becomes 0, and 0 or any other
        // value becomes 1. This constructor takes a relative path plus comma-separated parameter
        // names whose values follow in the same order.
        mPushSettingTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0,
                                                     "user/save_settings.php", "user_id,push,access_token", user_id, mRequestedPush, access_token);
        // The request carries the toggled mode. push_model and the toggle change only when
        // mSettingSetCallBack sees ret_code 0.
        mPushSettingTask.setResultCallBack(mSettingSetCallBack);
        currentThreadTask = new Thread(mPushSettingTask);
        currentThreadTask.start();
    }

    /**
     * 推送设置回调接口*
     */
    private BaseNetConnectionTask.INetConResultCallBack mSettingGetCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        // Parsing is posted to mHandler so the preference write and the toggle update run on the
        // UI thread. Only code 200 is acted on; other codes and JSON errors leave push_model and
        // the toggle unchanged.
        @Override
        public void netConResultSuccess(final String result, BaseNetConnectionTask connectTask) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject resJson = new JSONObject(result);
                        int code = resJson.getInt("code");
                        if (code == 200) {
                            //获取成功
                            JSONObject dataJson = resJson.getJSONObject("data");
                            // Reads data.user.settings.push; optInt returns 0 when the key is
                            // missing, which the toggle shows as off.
                            int push = dataJson.getJSONObject("user").getJSONObject("settings").optInt("push");
                            push_Shared.edit().remove("push").putInt("push", push).commit();
                            push_model = push;
                            if (push_model == 1) {
                                mPushNotifications.setChecked(true);
                            } else {
                                if (push_model == 0) {
                                    mPushNotifications.setChecked(false);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            // A failed fetch is only logged, so push_model keeps whatever value it had, 0 unless a
            // stored value was loaded.
            Log.i("get setting===>", "errCode:" + errCode);
        }

    };

    /**
     * 设置推送模式处理回调*
     */
    private BaseNetConnectionTask.INetConResultCallBack mSettingSetCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        // Parsing runs on the UI thread through mHandler. A 200 reply with ret_code 0 commits
        // mRequestedPush to push_model and to the preferences, and any other code goes to
        // AccessTokenManager.handleCodeErr.
        @Override
        public void netConResultSuccess(final String result, BaseNetConnectionTask connectTask) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject resJson = new JSONObject(result);
                        int code = resJson.getInt("code");
                        if (code == 200) {
                            //设置成功
                            JSONObject dataJson = resJson.getJSONObject("data");
                            int ret_code = dataJson.getInt("ret_code");
                            if (ret_code == 0) {
                                //设置状态处理
                                push_model = mRequestedPush;
                                push_Shared.edit().putInt("push", push_model).commit();
                                setPushNotifications(push_model);
                            }
                        } else {
                            AccessTokenManager.sharedInstance().handleCodeErr(code);
                        }
                        // Runs for every reply that parses, so a rejected change (code not 200 or
                        // ret_code not 0) returns the toggle to the confirmed push_model.
                        mPushNotifications.setVisibility(View.VISIBLE);
                        setPushNotifications(push_model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            // TAG_SETTING_PUSH_MODEL_FAIL is sent for every failure. errCode 3 is additionally passed to
            // NetExceptionManager.
            mHandler.sendEmptyMessage(CommonCanstants.TAG_SETTING_PUSH_MODEL_FAIL);
            if (errCode == 3) {
                mPushNotifications.setVisibility(View.VISIBLE);
                NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
            }
        }
    };
}
