/*
 * Serializable bundle of a work detail and its comment data. It repeats the five keys of
 * BlogDetailData and adds a comment list bean, hot and layered reply lists, raw reply items and a
 * blank-data marker. Most fields have setters, so code can build an instance piece by piece. Java
 * serialization also writes every referenced object, so those classes must be serializable as
 * well.
 */
package cn.garmevio.photo.data.model.blog.detail;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.model.reply.list.ReplyListItem;
import cn.garmevio.photo.ui.school.bean.CommentListBean;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WrapDetail implements java.io.Serializable {
    @SerializedName("comment_list_bean")
    private CommentListBean commentListBean;
    /**
     * hotReplyItem and layerReplyItem share the element type FirstLayerReplyList but come from
     * separate keys and separate setters.
     */
    @SerializedName("hot_reply_item")
    private List<FirstLayerReplyList> hotReplyItem;
    @SerializedName("layer_reply_item")
    private List<FirstLayerReplyList> layerReplyItem;
    @SerializedName("next_works")
    private BlogDetailData.NextWorks nextWorks;
    @SerializedName("next_works_info")
    private WorksInfo nextWorksInfo;
    @SerializedName("now_works_page_pointer")
    private int nowWorksPagePointer;
    @SerializedName("works_info")
    private WorksInfo worksInfo;
    @SerializedName("works_page_count")
    private int worksPageCount;
    /**
     * Set only by the one-argument constructor or by a blank_data key in JSON; the no-argument
     * constructor, and Gson without that key, leave it false.
     */
    @SerializedName("blank_data")
    private boolean blankData;
    /**
     * Filled only through setCmtInfo or the cmt_info key.
     */
    @SerializedName("cmt_info")
    private List<ReplyListItem> cmtInfo;

    /**
     * new WrapDetail(true) gives an instance carrying the marker; every other field stays null or
     * 0 until its setter runs.
     */
    public WrapDetail(boolean blankData) {
        this.blankData = blankData;
    }


    /**
     * Needed because declaring the boolean constructor removes the implicit default one; Gson can
     * call this one to create instances.
     */
    public WrapDetail() {
    }

    public CommentListBean getCommentListBean() {
        return commentListBean;
    }

    public void setCommentListBean(CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
    }

    public List<FirstLayerReplyList> getHotReplyItem() {
        return hotReplyItem;
    }

    public void setHotReplyItem(List<FirstLayerReplyList> hotReplyItem) {
        this.hotReplyItem = hotReplyItem;
    }

    public List<FirstLayerReplyList> getLayerReplyItem() {
        return layerReplyItem;
    }

    public void setLayerReplyItem(List<FirstLayerReplyList> layerReplyItem) {
        this.layerReplyItem = layerReplyItem;
    }

    public BlogDetailData.NextWorks getNextWorks() {
        return nextWorks;
    }

    public void setNextWorks(BlogDetailData.NextWorks nextWorks) {
        this.nextWorks = nextWorks;
    }

    public WorksInfo getNextWorksInfo() {
        return nextWorksInfo;
    }

    public void setNextWorksInfo(WorksInfo nextWorksInfo) {
        this.nextWorksInfo = nextWorksInfo;
    }

    public int getNowWorksPagePointer() {
        return nowWorksPagePointer;
    }

    public void setNowWorksPagePointer(int nowWorksPagePointer) {
        this.nowWorksPagePointer = nowWorksPagePointer;
    }

    public WorksInfo getWorksInfo() {
        return worksInfo;
    }

    public void setWorksInfo(WorksInfo worksInfo) {
        this.worksInfo = worksInfo;
    }

    public int getWorksPageCount() {
        return worksPageCount;
    }

    public void setWorksPageCount(int worksPageCount) {
        this.worksPageCount = worksPageCount;
    }

    public boolean isBlankData() {
        return blankData;
    }

    public void setCmtInfo(List<ReplyListItem> cmtInfo) {
        this.cmtInfo = cmtInfo;
    }

}
