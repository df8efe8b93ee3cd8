/*
 * Holds one message-list row parsed by Gson: a type String, thread_id, official_id and user_id
 * fields, display fields and a long time. The unread count is the only field with a setter.
 */
package cn.garmevio.photo.data.model.message.list;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the message list (ui/message/fragment/MessageFragment): a chat thread with a member
 * (type "chat"), the reminders (type "notice") or an official account (type "official").
 */
public class MsgInfo {

    /**
     * Compare getType() with these constants using equals. A type outside the three is still
     * stored as sent, and nothing here rejects it.
     */
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_OFFICIAL = "official";

    @SerializedName("type")
    private String type;
    @SerializedName("thread_id")
    private String threadId;
    @SerializedName("official_id")
    private String officialId;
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
    /**
     * unread is an int, so a missing key reads 0.
     */
    @SerializedName("unread")
    private int unread;

    public String getType() {
        return type;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getOfficialId() {
        return officialId;
    }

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

    public int getUnread() {
        return unread;
    }

    /**
     * setUnread changes the count on the parsed row, for example to 0, without reloading the list.
     */
    public void setUnread(int unread) {
        this.unread = unread;
    }
}
