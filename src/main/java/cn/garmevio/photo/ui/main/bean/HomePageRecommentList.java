/*
 * Serializable holder for one issue's info, the info of the issue after it, and that issue's list
 * of works, each of which may be null.
 */
package cn.garmevio.photo.ui.main.bean;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐一期的作品，以及下一期的期号
 */
public class HomePageRecommentList implements Serializable {
    /**
     * RvIssueWorkListAdapter reads this for a row's title and shows an empty title when it is
     * null.
     */
    private IssueInfo issue_info;
    private IssueInfo next_issue_info;
    private List<WorksInfo> works_infos;

    public IssueInfo getIssueInfo() {
        return issue_info;
    }

    public IssueInfo getNextIssueInfo() {
        return next_issue_info;
    }

    public List<WorksInfo> getWorksInfos() {
        return works_infos;
    }
}
