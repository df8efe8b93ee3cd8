/*
 * Serializable page of past issues holding the issue entries, a separate list of year strings, and
 * a has_more flag for paging; RvHomepageRecommenAdapter binds the entries.
 */
package cn.garmevio.photo.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 往期推荐列表
 */
public class RecommendIssueList implements Serializable {
    private List<ListBean> list;
    private List<String> year_list;
    private boolean has_more;

    public List<ListBean> getList() {
        return list;
    }

    public List<String> getYear_list() {
        return year_list;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public static class ListBean implements Serializable {
        /**
         * issue_id is an int here and is passed on unchanged as the ISSUE_ID extra when a row is
         * tapped.
         */
        private int issue_id;
        private String issue_num;
        private String year;
        private String img;

        public int getIssue_id() {
            return issue_id;
        }

        public String getIssue_num() {
            return issue_num;
        }

        public String getYear() {
            return year;
        }

        public String getImg() {
            return img;
        }
    }
}
