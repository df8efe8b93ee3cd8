/*
 * Pairs the current issue's info with its school rows. The two fields are separate, so either can
 * be null on its own.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The current issue of recommended schools.
 */
public class SchoolRecommentBean implements Serializable {
    private SchoolIssueInfoBean issue_info;
    private List<SchoolListBean> school_list;

    public SchoolIssueInfoBean getIssue_info() {
        return issue_info;
    }

    public List<SchoolListBean> getSchool_list() {
        return school_list;
    }
}
