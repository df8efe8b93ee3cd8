/*
 * Stores guide-page flags in the "show_guide" preferences file. The main flag's key is the MD5 of
 * "ShowGuide" plus the version passed to the constructor, so each version string has its own flag
 * and a new version reads false until set. Three more flags (interesting, work clock,
 * notification) use fixed keys, can only be set to true, and default to false.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.utils.MD5Utils;

/**
 * 是否显示引导页对象类
 */
public class ShowGuideConfig {

    private final String KEY = "ShowGuide";
    private final String SHOW_INTERESTING = "show_interesting";
    private final String SHOW_WORK_CLOCK = "show_work_clock";
    private final String SHOW_NOTIFICATION = "show_notification";

    private Context mContext;
    private String version = "";

    // 特域方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    /**
     * 请注意如果是版本类区分 有需要则增加参数
     *
     * @param context
     */
    public ShowGuideConfig(Context context, String version) {
        mContext = context;
        this.version = version;
        sp = mContext.getSharedPreferences(ConfigFileName.GUIDE, Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    public boolean hadShow() {
        // For example, version "2.0" gives the key MD5("ShowGuide2.0"); setShowStatus builds the
        // same key, so both methods must use the same version.
        String key = MD5Utils.toMD5(KEY + version);
        return sp.getBoolean(key, false);

    }

    public void setShowStatus(boolean status) {
        String key = MD5Utils.toMD5(KEY + version);
        editor.putBoolean(key, status);
        editor.commit();
    }

    public void setShowInteresting() {
        editor.putBoolean(SHOW_INTERESTING, true);
        editor.commit();
    }

    public void setShowWorkClock() {
        editor.putBoolean(SHOW_WORK_CLOCK, true);
        editor.commit();
    }

    public void setShowNotification() {
        editor.putBoolean(SHOW_NOTIFICATION, true);
        editor.commit();
    }

    public boolean getShowInteresting() {
        return sp.getBoolean(SHOW_INTERESTING, false);
    }

    public boolean getShowWorkClock() {
        return sp.getBoolean(SHOW_WORK_CLOCK, false);
    }

    public boolean getShowNotification() {
        return sp.getBoolean(SHOW_NOTIFICATION, false);
    }

    public void clearSp() {
        // Clears every key in the file, including flags saved under other version strings and the
        // three fixed flags.
        editor.clear().commit();
    }

}
