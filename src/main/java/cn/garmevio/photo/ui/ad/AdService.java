/*
 * Runs ad updates, the user-IP update and ad statistics on an IntentService worker thread. Each
 * static starter builds an intent naming this service, sets one action string and, for show or
 * click counts, a list of monitor URLs under a matching extra key, then calls startService and
 * returns. onHandleIntent later receives those intents one at a time and dispatches on the action
 * to a freshly created UserIpManager, BootAdManager or BlogAdMananger. Nothing is kept between
 * requests; each key must be written by a starter and read back by onHandleIntent under the same
 * constant.
 */
package cn.garmevio.photo.ui.ad;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.garmevio.photo.ui.ad.blogad.BlogAdMananger;
import cn.garmevio.photo.ui.ad.pocoad.BootAdManager;
import cn.garmevio.photo.ui.ad.util.UserIpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告模块Service，负责广告更新及统计
 */
public class AdService extends IntentService {
    private static final String TAG = "AdService";
    /**
     * Action strings are only compared within this class, so each must stay distinct from the
     * others for dispatch to pick exactly one handler.
     */
    private static final String UPDATE_IP = "UPDATE_IP";

    // 开机页广告相关常量
    private static final String BOOT_UPDATE = "BOOT_UPDATE";
    private static final String BOOT_APP_OPEN = "BOOT_APP_OPEN";
    private static final String BOOT_SHOW_COUNT = "BOOT_SHOW_COUNT";
    /**
     * Extra key holding the show-monitor URL list that travels with BOOT_SHOW_COUNT;
     * tjBootAdShowCount and onHandleIntent must both use it.
     */
    private static final String BOOT_SHOW_COUNT_URL = "BOOT_SHOW_COUNT_URL";
    private static final String BOOT_CLICK_COUNT = "BOOT_CLICK_COUNT";
    private static final String BOOT_CLICK_COUNT_URL = "BOOT_CLICK_COUNT_URL";
    // 博客详情页广告相关常量
    private static final String BLOG_DETAIL_UPDATE = "BLOG_DETAIL_UPDATE";
    private static final String BLOG_DETAIL_APP_OPEN = "BLOG_DETAIL_APP_OPEN";

    private static final String BLOG_DETAIL_SHOW_COUNT = "BLOG_DETAIL_SHOW_COUNT";
    private static final String BLOG_DETAIL_SHOW_COUNT_URL = "BLOG_DETAIL_SHOW_COUNT_URL";
    private static final String BLOG_DETAIL_CLICK_COUNT = "BLOG_DETAIL_CLICK_COUNT";
    /**
     * Named differently from the other blog keys, but what matters is that tjBlogDetailClickCount
     * writes and onHandleIntent reads this same constant.
     */
    private static final String BLOG_CLICK_COUNT_URL = "BLOG_CLICK_COUNT_URL";

    public AdService() {
        // The string names the worker thread that IntentService creates for onHandleIntent.
        super("AdService");
    }

    public static void updateUserIp(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(UPDATE_IP);
        // startService returns immediately; the update itself happens later in onHandleIntent on
        // the worker thread.
        context.startService(intent);
    }

    public static void updateBootAd(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BOOT_UPDATE);
        context.startService(intent);
    }

    public static void tjBootAppOpen(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BOOT_APP_OPEN);
        context.startService(intent);
    }

    /**
     * @param showUrlList 广告展现曝光url链接
     */
    public static void tjBootAdShowCount(Context context, ArrayList<String> showUrlList) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BOOT_SHOW_COUNT);
        // The list is copied into the intent's extras, so the handler works on what was stored
        // here, not on the caller's later changes.
        intent.putStringArrayListExtra(BOOT_SHOW_COUNT_URL, showUrlList);
        context.startService(intent);
    }

    public static void tjBootAdClickCount(Context context, ArrayList<String> clickUrlList) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BOOT_CLICK_COUNT);
        intent.putStringArrayListExtra(BOOT_CLICK_COUNT_URL, clickUrlList);
        context.startService(intent);
    }

    // 博客详情页广告

    public static void updateBlogDetailAd(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BLOG_DETAIL_UPDATE);
        context.startService(intent);
    }

    public static void tjBlogDetailAppOpen(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BLOG_DETAIL_APP_OPEN);
        context.startService(intent);
    }

    public static void tjBlogDetailShowCount(Context context, ArrayList<String> showUrlList) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BLOG_DETAIL_SHOW_COUNT);
        intent.putStringArrayListExtra(BLOG_DETAIL_SHOW_COUNT_URL, showUrlList);
        context.startService(intent);
    }

    public static void tjBlogDetailClickCount(Context context, ArrayList<String> clickUrlList) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(BLOG_DETAIL_CLICK_COUNT);
        intent.putStringArrayListExtra(BLOG_CLICK_COUNT_URL, clickUrlList);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Android can pass a null intent here when the service is restarted after its process was
        // killed, so there is nothing to dispatch.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        // 更新外网ip
        if (UPDATE_IP.equals(action)) {
            handleIP();
        }

        // 开机广告获取
        if (BOOT_UPDATE.equals(action)) {
            handleBoot();
        } else if (BOOT_SHOW_COUNT.equals(action)) {
            // Read with the same key tjBootAdShowCount used; a different key would yield null and
            // hand null to the manager.
            List<String> countUrl = intent.getStringArrayListExtra(BOOT_SHOW_COUNT_URL);
            handleBootShowCount(countUrl);
        } else if (BOOT_APP_OPEN.equals(action)) {
            handleBootAppOpen();
        } else if (BOOT_CLICK_COUNT.equals(action)) {
            List<String> countUrl = intent.getStringArrayListExtra(BOOT_CLICK_COUNT_URL);
            handleBootClickCount(countUrl);
        }

        // 博客详情页广告获取
        if (BLOG_DETAIL_UPDATE.equals(action)) {
            handleBlogDetail();
        } else if (BLOG_DETAIL_SHOW_COUNT.equals(action)) {
            ArrayList<String> countUrl = intent.getStringArrayListExtra(BLOG_DETAIL_SHOW_COUNT_URL);
            handleBlogDetailShowCount(countUrl);
        } else if (BLOG_DETAIL_APP_OPEN.equals(action)) {
            handleBlogDetailAppOpen();
        } else if (BLOG_DETAIL_CLICK_COUNT.equals(action)) {
            ArrayList<String> countUrl = intent.getStringArrayListExtra(BLOG_CLICK_COUNT_URL);
            handleBlogClickCount(countUrl);
        }
    }

    private void handleIP() {
        // A new manager is built for each request, so any state between requests lives in the
        // manager classes, not in this service.
        UserIpManager manager = new UserIpManager();
        manager.updateIP();
    }

    // 开机广告
    private void handleBoot() {
        // Handlers run off the main thread and one intent at a time, so a slow update delays later
        // queued statistics but never the UI.
        BootAdManager bootAdManager = new BootAdManager();
        bootAdManager.updateBootAd();
    }

    private void handleBootAppOpen() {
        BootAdManager bootAdManager = new BootAdManager();
        bootAdManager.tjAppOpen();
    }

    private void handleBootShowCount(List<String> tjPocoUrl) {
        BootAdManager bootAdManager = new BootAdManager();
        bootAdManager.tjShowCount(tjPocoUrl);
    }

    private void handleBootClickCount(List<String> tjPocoUrl) {
        BootAdManager bootAdManager = new BootAdManager();
        bootAdManager.tjClickCount(tjPocoUrl);
    }

    // 博客详情页广告
    private void handleBlogDetail() {
        BlogAdMananger blogAdMananger = new BlogAdMananger();
        blogAdMananger.updateBlogDetailAd();
    }

    private void handleBlogDetailShowCount(ArrayList<String> urls) {
        BlogAdMananger blogAdMananger = new BlogAdMananger();
        blogAdMananger.tjShowCount(urls);
    }

    private void handleBlogClickCount(ArrayList<String> clickUrl) {
        BlogAdMananger blogAdMananger = new BlogAdMananger();
        blogAdMananger.tjClickCount(clickUrl);
    }

    private void handleBlogDetailAppOpen() {
        BlogAdMananger blogAdMananger = new BlogAdMananger();
        blogAdMananger.tjAppOpen();
    }
}
