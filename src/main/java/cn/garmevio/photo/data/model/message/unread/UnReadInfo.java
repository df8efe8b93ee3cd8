package cn.garmevio.photo.data.model.message.unread;

import com.google.gson.annotations.SerializedName;

/**
 * Unread count of one kind (message/get_count_list): type "message" (chats), "notice"
 * (reminders), "feed" (new works of followed users) or "fans" (new followers).
 */
public class UnReadInfo {

    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_FEED = "feed";
    public static final String TYPE_FANS = "fans";

    @SerializedName("type")
    private String type;
    @SerializedName("count")
    private int count;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
