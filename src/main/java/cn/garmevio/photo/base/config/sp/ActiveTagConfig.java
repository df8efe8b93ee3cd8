/*
 * Keeps one string in the ACTIVE_TAG preferences file. getLocalJson returns the stored text, or an
 * empty string before anything was saved, and updateLocalJson replaces it.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 保存激活标签: the last answer of the active tag list, kept as it came.
 */
public class ActiveTagConfig {

    private final String LOCAL_JSON = "local_json";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public ActiveTagConfig(Context context) {
        sp = context.getSharedPreferences(ConfigFileName.ACTIVE_TAG, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String getLocalJson() {
        return sp.getString(LOCAL_JSON, "");
    }

    public void updateLocalJson(String json) {
        editor.putString(LOCAL_JSON, json);
        // commit writes synchronously on the calling thread, so a read right after sees the new
        // value.
        editor.commit();
    }
}
