/*
 * One row of a school list: ids, name, description, url, tutor, cover image, heat, the visitor's
 * join state and the count of works waiting for a comment. The row is shared by the recommended
 * list, the issue lists and a user's tutor and join lists, so a change to its fields affects all
 * of them.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * One private school in a list (recommended schools, a user's schools, an issue).
 */
public class SchoolListBean implements Serializable {
    private int school_id;
    private String school_name;
    private String school_desc;
    private String school_url;
    private int tutor_user_id;
    private TutorUserInfoBean tutor_user_info;
    /**
     * A cover image, where SchoolInfoBean has a background image; both use TutorSignImgInfoBean.
     */
    private TutorSignImgInfoBean school_cover_img_info;
    private int total_heat;
    /**
     * This class defines no values for the join status.
     */
    private int visitor_join_status;
    private int need_comment_works_count;

    public int getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_desc() {
        return school_desc;
    }

    public String getSchool_url() {
        return school_url;
    }

    public int getTutor_user_id() {
        return tutor_user_id;
    }

    public TutorUserInfoBean getTutor_user_info() {
        return tutor_user_info;
    }

    public TutorSignImgInfoBean getSchool_cover_img_info() {
        return school_cover_img_info;
    }

    public int getTotal_heat() {
        return total_heat;
    }

    public int getVisitor_join_status() {
        return visitor_join_status;
    }

    public int getNeed_comment_works_count() {
        return need_comment_works_count;
    }
}
