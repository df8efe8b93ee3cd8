/*
 * Static helpers, one per action in the big-photo browser, each sending a Baidu StatService event
 * with a fixed event id and a Chinese label; the context is passed straight through.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Baidu analytics events of the big-photo browser.
 */
public class BaiduEvent {

    public static void browseGroup(Context context) {
        StatService.onEvent(context, "browse_group", "浏览大图-组图");
    }

    /**
     * Each call sends one event with no extra attributes, so an action done twice is reported
     * twice.
     */
    public static void browseLike(Context context) {
        StatService.onEvent(context, "browse_like", "浏览大图-点赞");
    }

    public static void browseReply(Context context) {
        StatService.onEvent(context, "browse_reply", "浏览大图-评论");
    }

    public static void browseReport(Context context) {
        StatService.onEvent(context, "browse_report", "浏览大图-举报");
    }

    public static void browseSave(Context context) {
        StatService.onEvent(context, "browse_save", "浏览大图-保存");
    }

    public static void browseCollect(Context context) {
        StatService.onEvent(context, "browse_collect", "浏览大图-收藏");
    }

    public static void browseExif(Context context) {
        StatService.onEvent(context, "browse_exif", "浏览大图-EXIF");
    }

    /**
     * Each share target has its own id, so the reports count targets separately.
     */
    public static void browseShareQQFriend(Context context) {
        StatService.onEvent(context, "browse_share_qq_friend", "浏览大图-分享QQ好友");
    }

    public static void browseShareQzone(Context context) {
        StatService.onEvent(context, "browse_share_qzone", "浏览大图-分享QQ空间");
    }

    public static void browseShareSina(Context context) {
        StatService.onEvent(context, "browse_share_sina", "浏览大图-分享微博");
    }

    public static void browseShareWeixin(Context context) {
        StatService.onEvent(context, "browse_share_weixin", "浏览大图-分享微信朋友圈");
    }

    /**
     * browse_share_weixin and browse_share_wx_friend are distinct ids with distinct labels.
     */
    public static void browseShareWxFriend(Context context) {
        StatService.onEvent(context, "browse_share_wx_friend", "浏览大图-分享微信好友");
    }
}
