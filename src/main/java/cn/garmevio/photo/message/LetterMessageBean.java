/*
 * Serializable holder for one conversation row: a user id, nickname and avatar, a time, the last
 * reply's text and an unread count.
 */
package cn.garmevio.photo.message;

import java.io.Serializable;

/**
 * One conversation of the letter list.
 */
public class LetterMessageBean implements Serializable {

    /**
     * Field names mix snake_case (user_id) and camelCase (repliedLast), so anything that fills
     * these by name must match each spelling exactly.
     */
    private int user_id;
    private String nickname;
    private String avatar;
    /**
     * Time is kept as an int, exactly as it is given.
     */
    private int time;
    private String repliedLast;
    private int unread;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRepliedLast() {
        return repliedLast;
    }

    public void setRepliedLast(String repliedLast) {
        this.repliedLast = repliedLast;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
