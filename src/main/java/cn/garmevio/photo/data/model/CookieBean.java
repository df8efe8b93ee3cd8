/*
 * Read-only pair that Gson decodes from "pwd_hash" and "user_id"; user_id is an int here, while
 * TokenBean keeps it as a String.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

public class CookieBean {
    @SerializedName("pwd_hash")
    private String pwd_hash;
    @SerializedName("user_id")
    private int user_id;

    public String getPwd_hash() {
        return pwd_hash;
    }

    public int getUser_id() {
        return user_id;
    }

}
