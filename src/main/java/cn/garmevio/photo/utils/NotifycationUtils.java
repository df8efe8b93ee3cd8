package cn.garmevio.photo.utils;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import cn.garmevio.photo.ui.more.view.PushGuideManager;

/**
 * After a like or a comment, offers to turn on notifications when the system has them off.
 */
public class NotifycationUtils {
    /**
     * @param from 1 after a like, 2 after a comment
     */
    public static void isOpenNotifycation(Activity activity, int from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            new PushGuideManager(activity).pushSystemIsClose();
        }
    }
}
