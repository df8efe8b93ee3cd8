package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A user as the school answers carry it (tutor, student): avatar and nickname.
 */
public class TutorUserInfoBean implements Serializable {
    private int user_id;
    private String nickname;
    private String avatar;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
