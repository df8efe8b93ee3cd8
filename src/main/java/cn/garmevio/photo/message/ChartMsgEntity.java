/*
 * Serializable holder for one chat letter as a list row: its sender id, message id, text, avatar,
 * link, time and send status, plus a display flag.
 */
package cn.garmevio.photo.message;

import java.io.Serializable;

/**
 * One private letter of a conversation; status 0 sent, 1 sending, 2 failed.
 */
public class ChartMsgEntity implements Serializable {

    private int userId;
    private int messageId;
    private boolean self;
    private String avatar;
    private String link;
    private int time;
    private String content;
    /**
     * Status is a bare int; values outside 0–2 are not rejected here.
     */
    private int status;
    /**
     * Stored rather than computed, so whoever builds the list must set it; it defaults to false.
     */
    private boolean isShowTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The getter is named getIsShowTime rather than isShowTime, which matters to anything that
     * maps fields by bean-accessor names.
     */
    public boolean getIsShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }
}
