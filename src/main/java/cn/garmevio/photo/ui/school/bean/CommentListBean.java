package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The school comments of one work, with the one the visitor may see.
 */
public class CommentListBean implements Serializable {
    private List<SchoolWorksCommentListBean> list;
    private SchoolWorksCommentListBean visitor_school_works_comment_info;

    public List<SchoolWorksCommentListBean> getList() {
        return list;
    }

    public SchoolWorksCommentListBean getVisitor_school_works_comment_info() {
        return visitor_school_works_comment_info;
    }
}
