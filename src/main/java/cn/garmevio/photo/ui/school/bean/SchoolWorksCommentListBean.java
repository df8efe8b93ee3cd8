/*
 * Holds one tutor comment on a work: ids for the comment, school, work, tutor and student, the
 * tutor's user info, the school info, the rating, a recommend flag, the short tags, the text, a
 * status, a privacy state and a creation time. The ids, the nested info and the creation time are
 * read-only. The rating, recommend flag, tags, text, status and privacy state have setters, so
 * they can change in place after loading.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A tutor's comment on a student's work: rating, tags (comma-joined), text and who may see it.
 */
public class SchoolWorksCommentListBean implements Serializable {
    private int comment_id;
    private int school_id;
    private int works_id;
    private int tutor_user_id;
    private int student_user_id;
    private TutorUserInfoBean tutor_user_info;
    /**
     * Nests a whole SchoolInfoBean, so serializing a comment also serializes that school's full
     * page data.
     */
    private SchoolInfoBean school_info;
    private int comment_stars;
    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int is_tutor_recommend;
    /**
     * A single string that holds all tags joined by commas; any splitting or joining happens
     * outside this class.
     */
    private String short_comment;
    private String comment_content;
    /**
     * comment_status and privacy_status are ints with no values defined here.
     */
    private int comment_status;
    private int privacy_status;
    private long create_time;

    public int getComment_id() {
        return comment_id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public int getWorks_id() {
        return works_id;
    }

    public int getTutor_user_id() {
        return tutor_user_id;
    }

    public int getStudent_user_id() {
        return student_user_id;
    }

    public TutorUserInfoBean getTutor_user_info() {
        return tutor_user_info;
    }

    public SchoolInfoBean getSchool_info() {
        return school_info;
    }

    public int getComment_stars() {
        return comment_stars;
    }

    public void setComment_stars(int comment_stars) {
        this.comment_stars = comment_stars;
    }

    public int getIs_tutor_recommend() {
        return is_tutor_recommend;
    }

    public void setIs_tutor_recommend(int is_tutor_recommend) {
        this.is_tutor_recommend = is_tutor_recommend;
    }

    public String getShort_comment() {
        return short_comment;
    }

    public void setShort_comment(String short_comment) {
        this.short_comment = short_comment;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public long getCreate_time() {
        return create_time;
    }
}
