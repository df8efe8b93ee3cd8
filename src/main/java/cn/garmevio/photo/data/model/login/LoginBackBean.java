package cn.garmevio.photo.data.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * One background picture of the login screen.
 */
public class LoginBackBean {
    @SerializedName("photo")
    public String photo;
}
