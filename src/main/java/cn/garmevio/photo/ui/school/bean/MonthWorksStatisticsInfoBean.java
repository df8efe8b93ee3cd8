/*
 * Read-only figures for the month's works. works_average_score is a String, not a number, so it is
 * shown as given and must be parsed before any calculation.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * The school's works of this month.
 */
public class MonthWorksStatisticsInfoBean implements Serializable {
    private int works_count;
    private String works_average_score;
    private int works_tutor_recommend_count;

    public int getWorks_count() {
        return works_count;
    }

    public String getWorks_average_score() {
        return works_average_score;
    }

    public int getWorks_tutor_recommend_count() {
        return works_tutor_recommend_count;
    }
}
