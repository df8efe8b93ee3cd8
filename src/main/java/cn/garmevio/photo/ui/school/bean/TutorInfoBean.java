/*
 * The tutor at the head of the member list: school id, tutor user id, user info and the visitor's
 * follow state.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * The tutor heading a school's member list.
 */
public class TutorInfoBean implements Serializable {
    private int school_id;
    private int tutor_user_id;
    private TutorUserInfoBean tutor_user_info;
    private int visitor_follow_status;

    public int getSchool_id() {
        return school_id;
    }

    public int getTutor_user_id() {
        return tutor_user_id;
    }

    public TutorUserInfoBean getTutor_user_info() {
        return tutor_user_info;
    }

    public int getVisitor_follow_status() {
        return visitor_follow_status;
    }

    /**
     * Only the follow state can be written, so a follow change can be shown without reloading;
     * ListBean has the same setter for student rows.
     */
    public void setVisitor_follow_status(int visitor_follow_status) {
        this.visitor_follow_status = visitor_follow_status;
    }
}
