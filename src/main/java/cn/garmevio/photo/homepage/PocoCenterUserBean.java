/*
 * Serializable record of one followed user: a numeric ID, a nickname, an avatar URL and an int
 * relation value. It is built empty and filled by setters, or filled all at once by the
 * four-argument constructor.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

/**
 * @Description:关注的人的 bean
 */
public class PocoCenterUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int userId; // 用户 ID

    private String nickName; // 用户昵称

    private String avatar; // 用户 头像

    private int relation; // 关注关系

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    /**
     * The parameter named avtavar is stored in the avatar field.
     */
    public void setAvatar(String avtavar) {
        this.avatar = avtavar;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public PocoCenterUserBean() {

    }

    public PocoCenterUserBean(int userId, String nickName, String avtavar, int relation) {
        super();
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avtavar;
        this.relation = relation;
    }

    @Override
    public String toString() {
        // The label printed for the avatar is avtavar, not avatar, so searches of this text must
        // use that spelling.
        return "PocoCenterUserBean [userId=" + userId + ", nickName=" + nickName + ", avtavar=" + avatar + ", relation=" + relation + "]";
    }

}
