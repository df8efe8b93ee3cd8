package cn.garmevio.photo.ui.navigation;

import android.content.Context;

import cn.garmevio.photo.ui.utils.ActivityUtil;

/**
 * 打开用户的个人空间
 */
public class UserProfileNavigator {

    public static void openUserProfile(Context context, String userId) {
        ActivityUtil.toPersonalCenterActivity(context, userId);
    }
}
