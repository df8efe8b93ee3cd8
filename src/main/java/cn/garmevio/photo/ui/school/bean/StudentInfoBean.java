/*
 * Read-only data for one student: id, user info, creation time and works statistics.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A student in his school.
 */
public class StudentInfoBean implements Serializable {
    private int student_id;
    private TutorUserInfoBean student_user_info;
    /**
     * create_time is a long with no unit fixed here, and the works statistics sit in their own
     * nested bean.
     */
    private long create_time;
    private WorksStatisticsInfoBean works_statistics_info;

    public int getStudent_id() {
        return student_id;
    }

    public TutorUserInfoBean getStudent_user_info() {
        return student_user_info;
    }

    public long getCreate_time() {
        return create_time;
    }

    public WorksStatisticsInfoBean getWorks_statistics_info() {
        return works_statistics_info;
    }
}
