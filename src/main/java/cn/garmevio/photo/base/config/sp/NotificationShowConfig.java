/*
 * Records in the "notification_show" preferences file whether guide dialogs have been shown on
 * three pages (main, followed and commented), and when the push-enable guide was last shown. The
 * page flags default to false and the time defaults to 0. Unlike most configs here, it uses the
 * Context passed to the constructor rather than the application context.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationShowConfig {

    private final String FILE_NAME = "notification_show";
    private final String MAIN_PAGE_SHOW = "main_page_show";
    private final String FOLLOWED_SHOW = "followed_show";
    private final String COMMENTED_SHOW = "commented_show";

    private final String SHOW_NOTIFICATION_TIME = "show_notification_time";

    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    public NotificationShowConfig(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        edit = sp.edit();
    }

    /**
     * 动态页是否显示引导弹窗
     *
     * @return
     */
    public boolean isMainPageShow() {
        return sp.getBoolean(MAIN_PAGE_SHOW, false);
    }

    /**
     * 动态页是否已经显示过引导弹窗
     *
     * @param isMainPageShow
     */
    public void setIsMainPageShow(boolean isMainPageShow) {
        edit.putBoolean(MAIN_PAGE_SHOW, isMainPageShow);
        edit.commit();
    }

    /**
     * 关注页是否显示过引导弹窗
     *
     * @return
     */
    public boolean isFollowedShow() {
        return sp.getBoolean(FOLLOWED_SHOW, false);
    }

    /**
     * 关注页是否已经显示过引导弹窗
     *
     * @param isFollowedShow
     */
    public void setIsFollowedShow(boolean isFollowedShow) {
        edit.putBoolean(FOLLOWED_SHOW, isFollowedShow);
        edit.commit();
    }

    /**
     * 评论页是否显示过引导弹窗
     *
     * @return
     */
    public boolean isCommentedShow() {
        return sp.getBoolean(COMMENTED_SHOW, false);
    }

    /**
     * 评论页是否已经显示过引导弹窗
     *
     * @param isCommentedShow
     */
    public void setisCommentedShow(boolean isCommentedShow) {
        edit.putBoolean(COMMENTED_SHOW, isCommentedShow);
        edit.commit();
    }

    /**
     * 获取上一次显示推送开启引导的日期
     *
     * @return
     */
    public long getShowNotificationTime() {
        // Returns 0 when the guide has never been recorded, which is earlier than any real
        // timestamp.
        return sp.getLong(SHOW_NOTIFICATION_TIME, 0);
    }

    /**
     * 设置上一次显示推送开启引导的日期
     */
    public void setShowNotificationTime() {
        // Takes no argument and always stores the current time in milliseconds, so elapsed-time
        // checks must also use milliseconds; for example, one day is 86,400,000.
        edit.putLong(SHOW_NOTIFICATION_TIME, System.currentTimeMillis());
        edit.commit();
    }
}
