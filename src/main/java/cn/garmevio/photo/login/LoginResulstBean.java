/*
 * Serializable holder for a login answer: a return code, an expiry value, a token pair and the
 * user. Serializing it also serializes the HomePageUser, so that type must be Serializable too.
 */
package cn.garmevio.photo.login;

import java.io.Serializable;
import cn.garmevio.photo.homepage.HomePageUser;

/**
 * Answer of a login (json/parse/LoginSuccessParse).
 */
public class LoginResulstBean implements Serializable {

    /**
     * Ints default to 0 and references to null when never set, so an absent code cannot be told
     * apart from 0 here.
     */
    private int ret_code;
    private long expire_time;
    private String refresh_token;
    private String access_token;
    private HomePageUser user;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public HomePageUser getUser() {
        return user;
    }

    public void setUser(HomePageUser user) {
        this.user = user;
    }
}
