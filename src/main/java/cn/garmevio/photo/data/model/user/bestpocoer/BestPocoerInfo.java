/*
 * Describes one listed user: a numeric id, a type id, the user's id, the visitor's follow status
 * and that user's works. The works come both as an id list and as a WorksInfo list. Every field
 * has a setter, so the entry can be patched in place after Gson reads it.
 */
package cn.garmevio.photo.data.model.user.bestpocoer;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BestPocoerInfo {
    /**
     * id is an int, while typeId and userId stay strings.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("visitor_follow_status")
    private int visitorFollowStatus;
    /**
     * workIds and worksList are separate lists, and nothing here keeps them the same length or in
     * the same order.
     */
    @SerializedName("work_ids")
    private List<Integer> workIds;
    @SerializedName("works_list")
    private List<WorksInfo> worksList;
    /**
     * likeLoading is read like the other fields and starts false when absent.
     */
    @SerializedName("like_loading")
    private boolean likeLoading;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVisitorFollowStatus() {
        return visitorFollowStatus;
    }

    public void setVisitorFollowStatus(int visitorFollowStatus) {
        this.visitorFollowStatus = visitorFollowStatus;
    }

    public List<Integer> getWorkIds() {
        return workIds;
    }

    public void setWorkIds(List<Integer> workIds) {
        this.workIds = workIds;
    }

    public List<WorksInfo> getWorksList() {
        return worksList;
    }

    public void setWorksList(List<WorksInfo> worksList) {
        this.worksList = worksList;
    }

    public boolean isLikeLoading() {
        return likeLoading;
    }

    public void setLikeLoading(boolean likeLoading) {
        this.likeLoading = likeLoading;
    }

}
