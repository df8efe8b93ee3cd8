/*
 * Writes one boolean, enter_status, into the SET_ACCOUNT_NUMBER preferences file; this class only
 * writes the flag and has no method that reads it back.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 设置账户号码: whether the account binding screen was entered.
 */
public class SetAcnConfig {

    private final String ENTER_STATUS = "enter_status";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SetAcnConfig(Context context) {
        sp = context.getSharedPreferences(ConfigFileName.SET_ACCOUNT_NUMBER, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setEnterStatus(boolean status) {
        editor.putBoolean(ENTER_STATUS, status);
        // commit blocks until the value is written.
        editor.commit();
    }
}
