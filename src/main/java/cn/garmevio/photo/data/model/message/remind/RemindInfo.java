/*
 * Holds one reminder row: the acting user's id, nickname and avatar, a content String and a long
 * time. All fields are parsed by Gson and read-only.
 */
package cn.garmevio.photo.data.model.message.remind;

import com.google.gson.annotations.SerializedName;

/**
 * One reminder (message/get_remind_list): what a user did (liked, commented, followed) and when.
 */
public class RemindInfo {
    /**
     * user_id is a String here, matching MsgInfo, so the two compare without conversion.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private long time;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
