/*
 * Plain Serializable holder for a signed-in user's id, nickname and avatar string; it checks
 * nothing, so any field stays null until it is set.
 */
package cn.garmevio.photo.login;

import java.io.Serializable;

/**
 * The signed-in user as BaseUserBeanManager keeps it.
 */
public class BaseUserBean implements Serializable {

    /**
     * The id is kept as a String, not a number.
     */
    private String pocoId;
    private String nickName;
    private String avatar;

    public String getPocoId() {
        return pocoId;
    }

    public void setPocoId(String pocoId) {
        this.pocoId = pocoId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
