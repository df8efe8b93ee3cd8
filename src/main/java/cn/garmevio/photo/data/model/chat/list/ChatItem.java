/*
 * One chat list row: avatar, content, message id, user id, status and time, all read by Gson and
 * each replaceable through its setter.
 */
package cn.garmevio.photo.data.model.chat.list;

import com.google.gson.annotations.SerializedName;

public class ChatItem {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("content")
    private String content;
    /**
     * messageId and time are ints, so a JSON number outside the int range makes the Gson parse
     * fail rather than wrap around.
     */
    @SerializedName("message_id")
    private int messageId;
    @SerializedName("user_id")
    private String userId;
    /**
     * status stays 0 when its key is absent, which is the same as an explicit 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("time")
    private int time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
