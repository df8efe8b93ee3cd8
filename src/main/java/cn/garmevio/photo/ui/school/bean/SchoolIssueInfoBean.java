/*
 * An id and a display name for one issue, both read-only.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * One issue of recommended schools.
 */
public class SchoolIssueInfoBean implements Serializable {
    private int issue_id;
    private String name;

    public int getIssue_id() {
        return issue_id;
    }

    public String getName() {
        return name;
    }
}
