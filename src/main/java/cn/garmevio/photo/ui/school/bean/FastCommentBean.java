package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * The tutor's tags, good and bad, each comma-joined.
 */
public class FastCommentBean implements Serializable {
    private String good_comment;
    private String bad_comment;

    public String getGood_comment() {
        return good_comment;
    }

    public String getBad_comment() {
        return bad_comment;
    }
}
