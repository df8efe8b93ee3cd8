/*
 * Holds one comment's values while the comment dialog fills them; CommentViewModel.createComment
 * reads every field into its request, sending worksId as works_id, commetRating as comment_stars
 * and isRecommend as is_tutor_recommend.
 */
package cn.garmevio.photo.ui.school.bean;

/**
 * A tutor's comment as the comment dialog sends it: rating, recommendation, tags and text.
 */
public class WorkCommentBean {
    private int worksId;
    /**
     * Star rating, sent unchanged as comment_stars.
     */
    private int commetRating;
    /**
     * Sent as is_tutor_recommend; createComment passes the int on without checking its range.
     */
    private int isRecommend;
    /** 1 = text, 2 = voice. */
    private int commentType;
    /**
     * Short tag text; createComment sends an empty string in place of null, and does the same for
     * commentContent.
     */
    private String shortComment;
    private String commentContent;

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public int getCommetRating() {
        return commetRating;
    }

    public void setCommetRating(int commetRating) {
        this.commetRating = commetRating;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getShortComment() {
        return shortComment;
    }

    public void setShortComment(String shortComment) {
        this.shortComment = shortComment;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
