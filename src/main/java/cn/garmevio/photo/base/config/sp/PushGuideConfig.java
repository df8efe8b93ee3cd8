/*
 * Stores two values per user in the push_guide preferences file, keying each by a fixed prefix
 * plus the uid, so uid "42" uses last_show_time_42 and show_count_42. Both read 0 for a uid never
 * written. Each setter replaces the old value and commits at once; nothing here increments the
 * count.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the push-enable guide was last shown and how often, per user id.
 */
public class PushGuideConfig {

    private final String FILE_NAME = "push_guide";
    private final String LAST_SHOW_TIME = "last_show_time_";
    private final String SHOW_COUNT = "show_count_";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public PushGuideConfig(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * A null uid is concatenated as "null", so every null call shares the key last_show_time_null.
     */
    public long getLastShowTime(String uid) {
        return sp.getLong(LAST_SHOW_TIME + uid, 0);
    }

    public void setLastShowTime(String uid, long time) {
        editor.putLong(LAST_SHOW_TIME + uid, time);
        editor.commit();
    }

    public int getShowCount(String uid) {
        return sp.getInt(SHOW_COUNT + uid, 0);
    }

    public void setShowCount(String uid, int count) {
        editor.putInt(SHOW_COUNT + uid, count);
        editor.commit();
    }
}
