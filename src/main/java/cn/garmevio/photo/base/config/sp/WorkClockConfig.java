/*
 * Keeps the clock-in reminder switch and the last tips value in the work_clock preferences file.
 * The switch reads true until something sets it false, and the tips value reads an empty string
 * until set. Each setter commits right away.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 作品打卡: whether the clock-in reminder is on (default on), and the last value for which the
 * send screen showed the reminder.
 */
public class WorkClockConfig {

    private final String FILE_NAME = "work_clock";
    private final String CLOCK_SWITCH_OPEN = "clock_switch_open";
    private final String DATE_SHOW_SEND_TIPS = "date_show_send_tips";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public WorkClockConfig(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean getClockSwitchOpen() {
        return sp.getBoolean(CLOCK_SWITCH_OPEN, true);
    }

    public void setClockSwitchOpen(boolean open) {
        editor.putBoolean(CLOCK_SWITCH_OPEN, open);
        editor.commit();
    }

    /**
     * Reads the same DATE_SHOW_SEND_TIPS key that setDateShowSendTips writes; the value is
     * returned as stored.
     */
    public String getDataShowSendTips() {
        return sp.getString(DATE_SHOW_SEND_TIPS, "");
    }

    public void setDateShowSendTips(String date) {
        editor.putString(DATE_SHOW_SEND_TIPS, date);
        editor.commit();
    }
}
