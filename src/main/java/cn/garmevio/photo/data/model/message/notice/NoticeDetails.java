/*
 * Holds one notice's content, notice_id, show_space flag, time and unread count, with setters
 * only. Gson serialization reads the fields directly and writes them under the annotated keys.
 */
package cn.garmevio.photo.data.model.message.notice;

import com.google.gson.annotations.SerializedName;

public class NoticeDetails {
    @SerializedName("content")
    private String content;
    @SerializedName("notice_id")
    private int noticeId;
    @SerializedName("show_space")
    private boolean showSpace;
    /**
     * time is a long and unread an int, so values never set serialize as 0.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("unread")
    private int unread;

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setShowSpace(boolean showSpace) {
        this.showSpace = showSpace;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

}
