/*
 * Holds one prize entry with nickname, title, avatar and cover Strings, each set by Gson from the
 * key of the same name and read through getters. An absent key leaves its field null.
 */
package cn.garmevio.photo.data.model.competition.detail;

import com.google.gson.annotations.SerializedName;

public class PrizeListItem {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("title")
    private String title;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("cover")
    private String cover;

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

}
