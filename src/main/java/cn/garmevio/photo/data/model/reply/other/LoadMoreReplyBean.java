/*
 * Holds one batch of second-level replies under a parent comment as Gson reads it from JSON, each
 * field bound to the snake_case key in its annotation. Getters and setters only store and return
 * values, with no checks or derived fields, so a key absent from the response leaves its field at
 * null, 0 or false.
 */
package cn.garmevio.photo.data.model.reply.other;

import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoadMoreReplyBean {
    @SerializedName("btn_status")
    private int btnStatus;
    @SerializedName("parent_comment_id")
    private String parentCommentId;
    /**
     * The reply count arrives as a string, and nothing here parses it into a number.
     */
    @SerializedName("reply_count")
    private String replyCount;
    @SerializedName("second_reply_list")
    private List<SecondReplyList> secondReplyList;
    /**
     * start and time_point are stored exactly as received, and this class does not advance them
     * from one batch to the next.
     */
    @SerializedName("start")
    private int start;
    @SerializedName("time_point")
    private String timePoint;

    public int getBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public List<SecondReplyList> getSecondReplyList() {
        return secondReplyList;
    }

    public void setSecondReplyList(List<SecondReplyList> secondReplyList) {
        this.secondReplyList = secondReplyList;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

}
