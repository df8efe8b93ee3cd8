/*
 * Gives callers one entry point for boot ads and blog-detail ads. Update and statistics requests
 * are forwarded to AdService's static starters, so they run later in that service rather than on
 * the caller's thread. Picking the ad to display is done right away by a new manager object, and
 * ad clicks rewrite the URL and route it to a screen. The boot and blog groups mirror each other:
 * update, pick, report app open, report shows, report clicks, open the click target.
 */
package cn.garmevio.photo.ui.ad;

import android.app.Activity;
import android.content.Context;

import cn.garmevio.photo.ui.ad.blogad.BlogAdMananger;
import cn.garmevio.photo.ui.ad.model.blog.BlogAdsItem;
import cn.garmevio.photo.ui.ad.model.boot.AdsItem;
import cn.garmevio.photo.ui.ad.pocoad.BootAdManager;
import cn.garmevio.photo.ui.ad.util.AdUrlUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.QLog;

import java.util.ArrayList;

/**
 * 对外使用广告组件的接口
 */
public class AdSDK {
    private static final String TAG = "AdSDK";

    /**
     * 更新用户IP
     */
    public void updateUserIp(Context context) {
        QLog.d(TAG, "updateUserIp");
        AdService.updateUserIp(context);
    }

    // 开机广告
    public void updateBootAd(Context context) {
        QLog.d(TAG, "updateBootAd");
        AdService.updateBootAd(context);
    }

    /**
     * 获取能够显示的广告
     *
     * @return 可以显示的广告实体类
     */
    public AdsItem getBootDisplayAd(Context context) {
        // Answered synchronously on the calling thread by a fresh BootAdManager, not through the
        // service.
        return new BootAdManager().getTheDisplayAd();
    }

    public void bootAdTjAppOpen(Context context) {
        QLog.d(TAG, "bootAdTjAppOpen");
        AdService.tjBootAppOpen(context);
    }

    /**
     * Lists are typed ArrayList because AdService stores them as string-array-list intent extras.
     */
    public void bootAdTjShowCount(Context context, ArrayList<String> urls) {
        AdService.tjBootAdShowCount(context, urls);
    }

    public void bootAdTjClickCount(Context context, ArrayList<String> urls) {
        AdService.tjBootAdClickCount(context, urls);
    }

    public void clickBootAd(Activity context, String url) {
        // The raw ad URL passes through AdUrlUtil.processURL before AppUiRouter starts the
        // matching screen; an Activity is required because a screen is launched from it.
        url = AdUrlUtil.processURL(url);
        AppUiRouter.toStartActivity(context, url);
    }

    // 博客详情页广告

    public void updateBlogDetailAd(Context context) {
        AdService.updateBlogDetailAd(context);
    }

    public BlogAdsItem getBlogDisplayAd(Context context) {
        return new BlogAdMananger().getTheDisplayAd();
    }

    public void blogDetailAdTjAppOpen(Context context) {
        AdService.tjBlogDetailAppOpen(context);
    }

    public void blogDetailTjShowCount(Context context, ArrayList<String> urls) {
        AdService.tjBlogDetailShowCount(context, urls);
    }

    public void blogAdTjClickCount(Context context, ArrayList<String> urls) {
        AdService.tjBlogDetailClickCount(context, urls);
    }

    public void clickBlogAd(Activity context, String url) {
        url = AdUrlUtil.processURL(url);

        QLog.d(TAG, "blog to activity=============>" + url);

        AppUiRouter.toStartActivity(context, url);
    }
}
