/*
 * Opens a template module's link from whichever Activity the application reports as current. Does
 * nothing when there is no such Activity or the URL is null or empty.
 */
package cn.garmevio.photo.ui.template.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.ui.utils.AppUiRouter;

/**
 * 模板模块的点击链接：从当前页面交给 AppUiRouter 打开
 */
public class TmpRouterUtil {

    public static void postRouter(String url) {
        Activity activity = MyApplication.getCurrentActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        AppUiRouter.toStartActivity(activity, url);
    }
}
