package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A school the user studies in (user identity).
 */
public class SchoolStudentList implements Serializable {
    private int school_id;
    private String school_name;

    public int getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }
}
