/*
 * Pairs a free type string with a DataBean; this class neither checks the type nor ties it to
 * which DataBean fields are set.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * One entry of a student's time line (a tutor's comment, joining the school).
 */
public class DynamicTimeLineBean implements Serializable {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * create_time is a long; no unit is fixed here.
         */
        private long create_time;
        private String title;
        /**
         * Uses the same comment bean as the tutor comment screens, so an entry can be shown by the
         * comment code.
         */
        private SchoolWorksCommentListBean comment_info;

        public long getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }

        public SchoolWorksCommentListBean getComment_info() {
            return comment_info;
        }
    }
}
