/*
 * Read-only figures on a student's works: there are no setters, so the values are those the parsed
 * reply put in, and Serializable lets the bean be carried in an Intent or Bundle.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A student's works in the school.
 */
public class WorksStatisticsInfoBean implements Serializable {
    private int works_count;
    /**
     * Both averages are kept as the strings the reply gave, so no rounding or number formatting
     * happens here.
     */
    private String month_works_average_score;
    private String total_works_average_score;
    private int works_tutor_recommend_count;
    private int works_hompage_recommend_count;

    public int getWorks_count() {
        return works_count;
    }

    public String getMonth_works_average_score() {
        return month_works_average_score;
    }

    public String getTotal_works_average_score() {
        return total_works_average_score;
    }

    public int getWorks_tutor_recommend_count() {
        return works_tutor_recommend_count;
    }

    public int getWorks_hompage_recommend_count() {
        return works_hompage_recommend_count;
    }
}
