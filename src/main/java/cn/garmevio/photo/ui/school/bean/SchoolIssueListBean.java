/*
 * Has the same id and name as SchoolIssueInfoBean plus the issue's schools, so one object both
 * labels an issue and fills its list.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An issue of recommended schools with its schools.
 */
public class SchoolIssueListBean implements Serializable {
    private int issue_id;
    private String name;
    private List<SchoolListBean> school_list;

    public int getIssue_id() {
        return issue_id;
    }

    public String getName() {
        return name;
    }

    public List<SchoolListBean> getSchool_list() {
        return school_list;
    }
}
