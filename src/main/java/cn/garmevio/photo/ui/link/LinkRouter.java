/*
 * Opens the page for a link by handing the activity and the url to AppUiRouter.
 */
package cn.garmevio.photo.ui.link;

import android.app.Activity;

import cn.garmevio.photo.ui.utils.AppUiRouter;

/**
 * 打开一个链接：交给 AppUiRouter 按链接打开对应页面
 */
public class LinkRouter {

    public static void open(Activity activity, String url) {
        AppUiRouter.toStartActivity(activity, url);
    }
}
