/*
 * Saves one IP string under the key "ip" in the ConfigFileName.USER_IP preferences file, using the
 * application context. getIP returns "" when nothing has been saved.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 用户IP
 */
public class UserIpConfig {

    private final String KEY = "ip";

    // 特域方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    public UserIpConfig() {
        sp = MyApplication.getAppContext().getSharedPreferences(ConfigFileName.USER_IP, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void saveIP(String ip) {
        editor.putString(KEY, ip);
        editor.commit();
    }

    public String getIP() {
        return sp.getString(KEY, "");
    }

}
