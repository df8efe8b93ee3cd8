/*
 * Carries one recommended photographer as Gson reads it from JSON: profile text, follow and
 * favourite flags, a category id and name, and the photographer's works list. Each server key is
 * bound through @SerializedName, so the Java field names can change but the annotation strings
 * must keep matching the JSON keys. Fields absent from the JSON keep Java defaults, so the ints
 * read 0 and the strings and the list stay null; callers must handle null before use.
 */
package cn.garmevio.photo.data.model.discover.bestpocoer;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestPocoerInfo {

    /**
     * user_avatar	string	摄影者头像
     */
    @SerializedName("user_avatar")
    private String userAvatar;

    @SerializedName("user_signature")
    private String userSignature;

    /**
     * Uses the same "category_name" key as BestPocoerGenusBean; together with the int category
     * field below it forms the same id-and-label pair that bean holds.
     */
    @SerializedName("category_name")
    private String categoryName;

    /**
     * create_time	int	创建时间
     */
    @SerializedName("create_time")
    private int createTime;

    /**
     * user_id	string	摄影者ID
     */
    @SerializedName("user_id")
    private String userId;

    /**
     * user_nickname	string	昵称
     */
    @SerializedName("user_nickname")
    private String userNickname;

    /**
     * user_favourite_sign int    是否收藏摄影者标志
     */
    @SerializedName("user_favourite_sign")
    private int userFavouriteSign;

    /**
     * remark    string    推荐语
     */
    @SerializedName("remark")
    private String remark;

    /**
     * visitor_follow_status    int    关注状态
     */
    @SerializedName("visitor_follow_status")
    private int visitorFollowStatus;

    /**
     * category    int    类型id
     */
    @SerializedName("category")
    private int category;

    /**
     * user_famous_sign    int    是否知名摄影者标志
     */
    @SerializedName("user_famous_sign")
    private int userFamousSign;


    /**
     * works_list    作品列表
     */
    @SerializedName("works_list")
    private List<WorksInfo> worksList;


    private boolean isLikeLoading;

    /**
     * desc    string    摄影者简介
     */
    @SerializedName("desc")
    private String desc;

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Stored as the raw int from "create_time"; nothing here converts it to a date.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserNickname() {
        return userNickname;
    }

    /**
     * Kept as an int, not a boolean, so callers compare it against numbers; a missing key leaves
     * 0.
     */
    public void setUserFavouriteSign(int userFavouriteSign) {
        this.userFavouriteSign = userFavouriteSign;
    }

    public int getUserFavouriteSign() {
        return userFavouriteSign;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Also an int status rather than a boolean, defaulting to 0 when the key is absent.
     */
    public void setVisitorFollowStatus(int visitorFollowStatus) {
        this.visitorFollowStatus = visitorFollowStatus;
    }

    public int getVisitorFollowStatus() {
        return visitorFollowStatus;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setUserFamousSign(int userFamousSign) {
        this.userFamousSign = userFamousSign;
    }

    public int getUserFamousSign() {
        return userFamousSign;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        // Prints the twelve JSON-mapped scalar fields under their JSON key names, with ints also
        // wrapped in quotes; worksList and isLikeLoading are not printed.
        return
                "BestPocoerInfo{"
                        + "user_avatar = '" + userAvatar + '\''
                        + ",user_signature = '" + userSignature + '\''
                        + ",category_name = '" + categoryName + '\''
                        + ",create_time = '" + createTime + '\''
                        + ",user_id = '" + userId + '\''
                        + ",user_nickname = '" + userNickname + '\''
                        + ",user_favourite_sign = '" + userFavouriteSign + '\''
                        + ",remark = '" + remark + '\''
                        + ",visitor_follow_status = '" + visitorFollowStatus + '\''
                        + ",category = '" + category + '\''
                        + ",user_famous_sign = '" + userFamousSign + '\''
                        + ",desc = '" + desc + '\''
                        + "}";
    }

    /**
     * Returns the list object held in the field, not a copy, so changes made through it alter this
     * bean; it is null when "works_list" was missing.
     */
    public List<WorksInfo> getWorksList() {
        return worksList;
    }

    public void setWorksList(List<WorksInfo> worksList) {
        this.worksList = worksList;
    }


    public boolean isLikeLoading() {
        return isLikeLoading;
    }

    public void setLikeLoading(boolean isLikeLoading) {
        this.isLikeLoading = isLikeLoading;
    }
}
