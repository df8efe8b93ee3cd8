/*
 * Keeps the push login state (access token, its expiry time and a numeric id) in a private
 * preferences file, behind one lazily created shared instance. Each setter writes through one
 * shared editor and commits at once. Getters return defaults ("", 0, 0) until a value is set or
 * after clear(). It also builds the device id from a library id plus the stored number, and
 * returns fixed strings and the app version for push registration.
 */
package cn.garmevio.photo.push.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.utils.AppInfomationUtils;

import com.lurencun.android.system.DeviceIdentify;

public class Configure {

    private final String FILE_NAME = "pushconfigure";
    private final String ACCESS_TOKEN = "accessToken";   // 登录的access_token
    private final String EXPIRE = "expire";  // access_token 过期时间
    private final String POCO_ID = "pocoId";

    /**
     * Reads go through sp; all writes go through the single editor ed, which is created once in
     * the constructor and reused by every setter and by clear().
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    private Configure() {
        sp = MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        ed = sp.edit();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and the JVM's class
     * initialisation makes that creation happen once across threads. MyApplication.getAppContext()
     * must already be usable at that moment.
     */
    private static class PushConfigureHolder {
        private static final Configure INSTANCE = new Configure();
    }

    public static final Configure getInstance() {
        return PushConfigureHolder.INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        ed.putString(ACCESS_TOKEN, accessToken);
        // commit() writes to disk synchronously on the calling thread, so a getter called right
        // after sees the new value.
        ed.commit();
    }

    public void setExpire(long expire) {
        ed.putLong(EXPIRE, expire);
        ed.commit();
    }

    public void setPocoId(int pocoId) {
        ed.putInt(POCO_ID, pocoId);
        ed.commit();
    }

    public String getAccessToken() {
        return sp.getString(ACCESS_TOKEN, "");
    }

    public long getExpire() {
        return sp.getLong(EXPIRE, 0);
    }

    public int getPocoId() {
        return sp.getInt(POCO_ID, 0);
    }

    public String getDeviceID() {
        // The id is appended as text only when positive. For example, PUID "abc" with id 42 gives
        // "abc42"; with 0 or a negative id the result is just "abc".
        if(getPocoId() > 0) {
            return  DeviceIdentify.PUID() + getPocoId();
        } else {
            return  DeviceIdentify.PUID();
        }
    }

    public String getAppVer() {
        return AppInfomationUtils.getVersion(MyApplication.getAppContext(), true);
    }

    /**
     * Removes all three keys at once, so the getters fall back to "", 0 and 0.
     */
    public void clear() {
        ed.clear();
        ed.commit();
    }

    public String getAccessKey() {
        return "YOUR_PUSH_ACCESS_KEY";
    }

    public String getAppType() {
        return "client";
    }

    public String getOS() {
        return "android";
    }
}
