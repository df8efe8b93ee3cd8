/*
 * Runs cache jobs on the IntentService worker thread: config files, the activity label cache,
 * login background images and splash ad images. Each static start method builds an intent with one
 * action string, plus an extra where needed. onHandleIntent then takes those intents one at a time
 * and sends each to its handler by comparing action strings. The handlers pass the work to
 * UpdateAllConfigFiles, LinkLabelDetailViewModel or DownImgDataViewModel, or start Glide preloads.
 * An action that matches none of the constants is ignored.
 */
package cn.garmevio.photo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.file.UpdateAllConfigFiles;
import cn.garmevio.photo.ui.ad.model.NewAdBean;
import cn.garmevio.photo.ui.discover.viewmodel.LinkLabelDetailViewModel;
import cn.garmevio.photo.ui.login.viewmodel.DownImgDataViewModel;
import cn.garmevio.photo.utils.QLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存管理，根据不同的Action进行不同的缓存处理，
 * 比如登录界面的缓存预加载、活动信息的缓存等，全部放置到此处。
 */
public class LocalCacheManageService extends IntentService {
    private static final String TAG = "LocalCacheManageService";

    /**
     * Every action and extra constant must match between its start method and the comparisons in
     * onHandleIntent, or that job is dropped without any sign.
     */
    private static final String ACTION_JSON_CONFIG_FILE = "action.jsonConfigFile";

    /**
     * 登录界面预加载图片
     */
    private static final String ACTION_LOGIN_BACKGROUND = "action.loginBackground";
    private static final String ACTION_LOGIN_BACKGROUND_CLEAR_OLD = "action.loginBackground.clear";
    private static final String EXTRA_LOGIN_BACKGROUND_JSON = "extra.login.background.json";

    /**
     * 活动主题集合本地缓存更新
     */
    private static final String ACTION_ACTIVE_LABEL = "action.labelDetail";

    /**
     * 缓存开屏广告图片
     */
    private static final String ACTION_PRELOAD_AD_IMG = "action_preload_ad_img";

    /**
     * 传递开屏广告数据
     */
    private static final String EXTRA_AD_DATA = "extra_ad_data";

    public LocalCacheManageService() {
        super("LocalCacheManageService");
    }

    /**
     * Starters only queue work. The service creates itself on demand and handles queued intents in
     * arrival order on one background thread.
     */
    public static void startActionJsonConfigFile(Context context) {
        Intent intent = new Intent(context, LocalCacheManageService.class);
        intent.setAction(ACTION_JSON_CONFIG_FILE);
        context.startService(intent);
        QLog.d(TAG, "startActionJsonConfigFile");
    }

    public static void startActionActiveLabel(Context context) {
        Intent intent = new Intent(context, LocalCacheManageService.class);
        intent.setAction(ACTION_ACTIVE_LABEL);
        context.startService(intent);
        QLog.d(TAG, "startActionActiveLabel");
    }

    /**
     * 登陆背景
     */
    public static void startActionLoginBackgroun(Context context, String param) {
        Intent intent = new Intent(context, LocalCacheManageService.class);
        intent.setAction(ACTION_LOGIN_BACKGROUND);
        intent.putExtra(EXTRA_LOGIN_BACKGROUND_JSON, param);
        context.startService(intent);
        QLog.d(TAG, "startActionLoginBackgroun");
    }

    /**
     * 清除旧登陆背景图片文件
     */
    public static void startActionClearOldBg(Context context) {
        Intent intent = new Intent(context, LocalCacheManageService.class);
        intent.setAction(ACTION_LOGIN_BACKGROUND_CLEAR_OLD);
        context.startService(intent);
        QLog.d(TAG, "startActionClearOldLoginBackgroun");
    }

    /**
     * 预加载开屏广告资图片
     */
    public static void preloadAdImg(Context context, List<NewAdBean> serialsQs) {
        Intent intent = new Intent(context, LocalCacheManageService.class);
        intent.setAction(ACTION_PRELOAD_AD_IMG);
        // The cast to ArrayList is what makes the list Serializable for putExtra. It needs an
        // ArrayList, or a subclass, at runtime, and every NewAdBean in it must be serializable for
        // the extra to be written.
        intent.putExtra(EXTRA_AD_DATA, (ArrayList)serialsQs);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped entirely.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_JSON_CONFIG_FILE.equals(action)) {
                handleActionJsonConfigFile();
            } else if (ACTION_ACTIVE_LABEL.equals(action)) {
                handleActionActiveLabel();
            } else if (ACTION_LOGIN_BACKGROUND.equals(action)) {
                final String param = intent.getStringExtra(EXTRA_LOGIN_BACKGROUND_JSON);
                handleActionLoginBackground(param);
            } else if (ACTION_LOGIN_BACKGROUND_CLEAR_OLD.equals(action)) {
                handleActionClearOldBg();
            } else if(ACTION_PRELOAD_AD_IMG.equals(action)) {
                // Unchecked cast back to the list placed by preloadAdImg. If the extra is missing,
                // handleActionPreloadAdImg receives null.
                List<NewAdBean> serializableExtra = (List<NewAdBean>) intent.getSerializableExtra(EXTRA_AD_DATA);
                handleActionPreloadAdImg(serializableExtra);
            }
        }
    }

    /**
     * Posts one runnable per ad to the current activity's UI thread, so Glide requests start from
     * the main thread. This method returns without waiting, so loads finish after the worker moves
     * on. It relies on MyApplication.getCurrentActivity() returning an activity. finalI gives the
     * anonymous class an effectively final copy of the index.
     */
    private void handleActionPreloadAdImg(List<NewAdBean> ads) {
        for (int i = 0; i < ads.size(); i++) {
            // 切换到主线程发起 Glide 预加载请求
            int finalI = i;
            MyApplication.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getApplicationContext())
                            .load(ads.get(finalI).getImg())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                            boolean isFirstResource) {
                                    Log.i(TAG, "onLoadFailed: 图片预加载失败");
                                    // Returning false lets Glide carry on its normal failure and
                                    // success handling; the listener only logs.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    Log.i(TAG, "onResourceReady: 图片预加载成功");
                                    return false;
                                }
                            })
                            .preload();
                }
            });
        }
    }

    /**
     * 处理配置缓存的文件
     */
    private void handleActionJsonConfigFile() {
        // Runs on the worker thread, so the update may block without freezing the UI.
        UpdateAllConfigFiles.update(this);
    }

    private void handleActionActiveLabel() {
        // 更新活动主题集合本地缓存
        LinkLabelDetailViewModel viewModel = new LinkLabelDetailViewModel(this);
        viewModel.updateLocal();
    }

    private void handleActionLoginBackground(String param) {
        // Null or empty JSON means there is nothing to download, so no view model is created.
        if(TextUtils.isEmpty(param)) {
            return;
        }
        DownImgDataViewModel dataViewModel = new DownImgDataViewModel(this);
        dataViewModel.downLoadImgs(param);
    }

    private void handleActionClearOldBg() {
        // 清除旧的登录背景图片文件
        DownImgDataViewModel dataViewModel = new DownImgDataViewModel(this);
        // Uses a new view model instance, just as the download path does, so no state is shared
        // between the two actions.
        dataViewModel.clearOldImgFiles();
    }
}
