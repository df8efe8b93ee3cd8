/*
 * Groups a school's name, a medal description and its list of medals.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A school's medals.
 */
public class SchoolHonorInfoBean implements Serializable {
    private String school_name;
    private String school_medal_desc;
    /**
     * Stays null when never filled, so callers check it before iterating.
     */
    private List<IconListBean> icon_list;

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_medal_desc() {
        return school_medal_desc;
    }

    public List<IconListBean> getIcon_list() {
        return icon_list;
    }
}
