/*
 * Serializable identifier for an issue with id, number and year, all held as Strings; the id is a
 * String here, while the past-issue bean keeps it as an int.
 */
package cn.garmevio.photo.ui.main.bean;

import java.io.Serializable;

/**
 * 首页推荐的一期
 */
public class IssueInfo implements Serializable {
    private String issue_id;
    private String issue_num;
    private String year;

    public String getIssue_id() {
        return issue_id;
    }

    public String getIssue_num() {
        return issue_num;
    }

    public String getYear() {
        return year;
    }
}
