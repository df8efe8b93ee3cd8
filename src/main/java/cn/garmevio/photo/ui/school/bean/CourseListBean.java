/*
 * Read-only data for one course card: id, title, tag, link, cover image, two price figures and
 * heat. Nothing here computes or checks any value.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * One course in a category.
 */
public class CourseListBean implements Serializable {
    private int course_id;
    private String course_title;
    private String course_tag;
    private String course_link;
    /**
     * The cover reuses TutorSignImgInfoBean, which gives the image url, width and height.
     */
    private TutorSignImgInfoBean course_cover_info;
    /**
     * course_amount is an int while discount_amount is a double, so the two can differ in
     * precision when shown side by side.
     */
    private int course_amount;
    private double discount_amount;
    private int total_heat;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getCourse_tag() {
        return course_tag;
    }

    public String getCourse_link() {
        return course_link;
    }

    public TutorSignImgInfoBean getCourse_cover_info() {
        return course_cover_info;
    }

    public int getCourse_amount() {
        return course_amount;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public int getTotal_heat() {
        return total_heat;
    }
}
