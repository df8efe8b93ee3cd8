/*
 * Persists one API URL string in the "api_config" preferences file under "key_api_url".
 * updateApiUrl ignores empty or null input, so the stored URL can be replaced but not cleared
 * through it. getApiUrl returns "" when nothing is stored.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.ConfigFileName;

public class ApiConfig {

    private static final String KEY_API_URL = "key_api_url";

    private SharedPreferences sp;    // 特域m方法，代表我可以用它记录
    private SharedPreferences.Editor editor; // 唯一可以用它到文件的记录工具。

    public ApiConfig() {
        sp = MyApplication.getAppContext().
                getSharedPreferences(ConfigFileName.API_CONFIG, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void updateApiUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        editor.putString(KEY_API_URL, url);
        editor.commit();
    }

    public String getApiUrl() {
        return sp.getString(KEY_API_URL, "");
    }
}
