/*
 * Serializable holder for one comment: the ids of the comment, its author and its topic, the
 * author's nickname and avatar, the text, an int time and two flags. The accessors only store and
 * return values; nothing here validates or derives them.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

/**
 * One comment of a work.
 */
public class MessageInfomation implements Serializable {

    private int cmtId;
    private int userId;
    private int topicId;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Stored as a 32-bit int, so whoever fills it must supply values between -2,147,483,648 and
     * 2,147,483,647.
     */
    private int time;
    /**
     * liked and hasDelete both read as false until they are set.
     */
    private boolean liked;
    private boolean hasDelete;

    public int getCmtId() {
        return cmtId;
    }

    public void setCmtId(int cmtId) {
        this.cmtId = cmtId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
}
