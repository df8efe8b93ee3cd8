/*
 * Clears the stored user identity settings and, only when clearLogin is true, also logs the
 * current user out through LoginManager.
 */
package cn.garmevio.photo.ui.login.util;

import android.content.Context;

import cn.garmevio.photo.base.config.sp.UserIndentifyConfig;
import cn.garmevio.photo.ui.login.LoginManager;

/**
 * 换用户时清空上一个用户的身份设置（版主、编辑、站点等）；clearLogin 为 true 时同时清除登录信息
 */
public class SettingInfoUtils {

    public static void resetSettingInfo(Context context, boolean clearLogin) {
        // The identity config is cleared whether or not clearLogin is set, so a caller that keeps
        // the login still loses the previous identity settings.
        new UserIndentifyConfig(context).clearSp();
        if (clearLogin) {
            LoginManager.sharedManager().logout();
        }
    }
}
