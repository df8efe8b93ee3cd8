/*
 * Holds the four values of the older API's sign-in token, with one getter and setter each. Nothing
 * here checks or derives a value, so a getter returns exactly what was last set, and a field never
 * set keeps the Java default (0 or null).
 */
package cn.garmevio.photo.base.common;

/**
 * The sign-in token of the older API: user id, access and refresh token, and expiry time.
 */
public class TokenBean {

    private int user_id;
    private String access_token;
    private String refresh_token;
    /**
     * Kept as a plain long with no unit conversion here; it reads 0 until set.
     */
    private long expire_time;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}
