/*
 * Holds the medal icon string that Gson reads from the medal_icon key; it is Serializable, so Java
 * serialization can write it.
 */
package cn.garmevio.photo.data.model.blog;

import com.google.gson.annotations.SerializedName;

public class WorksMedalInfo implements java.io.Serializable {
    @SerializedName("medal_icon")
    private String medalIcon;

    public String getMedalIcon() {
        return medalIcon;
    }

}
