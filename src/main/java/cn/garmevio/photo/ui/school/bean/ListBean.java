/*
 * One student row, where only visitor_follow_status can change after loading.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A student in a school's member list.
 */
public class ListBean implements Serializable {
    /**
     * student_id and student_user_id are separate ids, and the nested user info carries its own
     * user_id too.
     */
    private int student_id;
    private int student_user_id;
    private TutorUserInfoBean student_user_info;
    private int visitor_follow_status;

    public int getStudent_id() {
        return student_id;
    }

    public int getStudent_user_id() {
        return student_user_id;
    }

    public TutorUserInfoBean getStudent_user_info() {
        return student_user_info;
    }

    public int getVisitor_follow_status() {
        return visitor_follow_status;
    }

    /**
     * Lets a row show a follow or unfollow without reloading; this class defines no values for the
     * int.
     */
    public void setVisitor_follow_status(int visitor_follow_status) {
        this.visitor_follow_status = visitor_follow_status;
    }
}
