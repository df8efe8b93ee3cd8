/*
 * Collects what a school page reads: identity and links, the tutor, a background image, member and
 * pending-work counts, the visitor's join state and student id, and weekly and monthly statistics.
 * All fields are read-only and start at 0 or null until filled from outside. Being Serializable,
 * it fits in a Bundle only while every nested bean type is Serializable too.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A private school's page: its tutor, members, statistics and the visitor's place in it.
 */
public class SchoolInfoBean implements Serializable {
    private int school_id;
    private String school_name;
    private String school_desc;
    private String school_url;
    private String share_url;
    private String course_link;
    /**
     * The tutor's id is kept apart from tutor_user_info, so it is available even when the nested
     * info is null.
     */
    private int tutor_user_id;
    private TutorUserInfoBean tutor_user_info;
    private TutorSignImgInfoBean school_bg_img_info;
    private int student_count;
    private int need_comment_works_count;
    /**
     * These two describe the viewing user, not the school; this class gives their values no
     * meaning.
     */
    private int visitor_join_status;
    private int visitor_student_id;
    /**
     * Week and month statistics use two separate classes with the same three fields.
     */
    private WeekWorksStatisticsInfoBean week_works_statistics_info;
    private MonthWorksStatisticsInfoBean month_works_statistics_info;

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

    public String getShare_url() {
        return share_url;
    }

    public String getCourse_link() {
        return course_link;
    }

    public int getTutor_user_id() {
        return tutor_user_id;
    }

    public TutorUserInfoBean getTutor_user_info() {
        return tutor_user_info;
    }

    public TutorSignImgInfoBean getSchool_bg_img_info() {
        return school_bg_img_info;
    }

    public int getStudent_count() {
        return student_count;
    }

    public int getNeed_comment_works_count() {
        return need_comment_works_count;
    }

    public int getVisitor_join_status() {
        return visitor_join_status;
    }

    public int getVisitor_student_id() {
        return visitor_student_id;
    }

    public WeekWorksStatisticsInfoBean getWeek_works_statistics_info() {
        return week_works_statistics_info;
    }

    public MonthWorksStatisticsInfoBean getMonth_works_statistics_info() {
        return month_works_statistics_info;
    }
}
