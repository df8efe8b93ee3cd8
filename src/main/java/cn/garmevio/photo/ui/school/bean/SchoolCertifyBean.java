/*
 * Holds one student's school certificate: ids, the student's user info, the school's name and url,
 * an acceptance text, a creation time and the tutor's signature image. Every field is read-only,
 * and Serializable lets the bean go into a Bundle while both nested bean types stay Serializable.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A student's school certificate.
 */
public class SchoolCertifyBean implements Serializable {
    private int student_id;
    private int student_num;
    private TutorUserInfoBean student_user_info;
    private String school_name;
    private String school_url;
    private String accepted_desc;
    /**
     * create_time is a long; no unit or format is fixed here.
     */
    private long create_time;
    /**
     * The signature comes as an image bean with url, width and height.
     */
    private TutorSignImgInfoBean tutor_sign_img_info;

    public int getStudent_id() {
        return student_id;
    }

    public int getStudent_num() {
        return student_num;
    }

    public TutorUserInfoBean getStudent_user_info() {
        return student_user_info;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_url() {
        return school_url;
    }

    public String getAccepted_desc() {
        return accepted_desc;
    }

    public long getCreate_time() {
        return create_time;
    }

    public TutorSignImgInfoBean getTutor_sign_img_info() {
        return tutor_sign_img_info;
    }
}
