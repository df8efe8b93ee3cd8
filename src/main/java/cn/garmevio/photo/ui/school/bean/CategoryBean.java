/*
 * The outer class has no setters, so its fields are filled from outside. Being Serializable, it
 * can go into a Bundle only while CategoryListBean stays Serializable too.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The course categories and the link to more courses.
 */
public class CategoryBean implements Serializable {
    private String school_course_more_link;
    private List<CategoryListBean> category_list;

    public String getSchool_course_more_link() {
        return school_course_more_link;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    /**
     * Unlike the outer class, a category entry has setters, so code can build or edit entries as
     * well as read them.
     */
    public static class CategoryListBean implements Serializable {
        private int category_id;
        private String category_name;

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }
}
