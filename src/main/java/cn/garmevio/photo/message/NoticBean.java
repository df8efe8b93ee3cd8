/*
 * Serializable holder for one notice row: who acted (id, avatar, nickname), when, the notice type
 * as a free string, several related ids, the text and an optional quoted photo. It holds values
 * only and checks nothing.
 */
package cn.garmevio.photo.message;

import java.io.Serializable;
import cn.garmevio.photo.attention.CoverSize;

/**
 * One notice (comment or like).
 */
public class NoticBean implements Serializable {

    private int pid;
    private int time;
    /**
     * The type is an open String, not an enum, so unknown kinds pass through unchanged and callers
     * must compare by text.
     */
    private String type;
    private int userId;
    private String avatar;
    private String nickname;
    /**
     * The related ids are plain ints that default to 0, so a notice that does not carry one reads
     * as 0 rather than as missing.
     */
    private int topicId;
    private int cmtId;
    private int actId;
    private String content;
    private int actUserId;
    /**
     * Because the class is Serializable, putting a notice into an Intent or Bundle also serializes
     * this CoverSize, which must therefore be Serializable; it stays null when no photo is set.
     */
    private CoverSize quotePhoto;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCmtId() {
        return cmtId;
    }

    public void setCmtId(int cmtId) {
        this.cmtId = cmtId;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getActUserId() {
        return actUserId;
    }

    public void setActUserId(int actUserId) {
        this.actUserId = actUserId;
    }

    public CoverSize getQuotePhoto() {
        return quotePhoto;
    }

    public void setQuotePhoto(CoverSize quotePhoto) {
        this.quotePhoto = quotePhoto;
    }
}
