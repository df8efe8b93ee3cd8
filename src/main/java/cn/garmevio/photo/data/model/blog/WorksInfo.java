/*
 * Holds one work as the API describes it: user details, camera, location and category, counters,
 * visitor status values, cover and photo data, blog content and a few extra boolean flags. Gson
 * fills every field from its snake_case key, and a missing key leaves 0, false or null. Most
 * fields have a plain getter and setter pair. The nested lists and the identity info have only
 * getters, so they change only through decoding or through the objects those getters return.
 * Because the class is Serializable, a whole WorksInfo can pass through Java serialization
 * together with its nested values.
 */
package cn.garmevio.photo.data.model.blog;

import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.data.model.blog.rich.RichList;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every field here, including the nested CoverImageInfo, IdentityInfo
 * and the list elements, so each of those types must itself be Serializable for a filled instance
 * to serialize.
 */
public class WorksInfo implements java.io.Serializable {
    @SerializedName("bg_music")
    private String bgMusic;
    /**
     * Camera brand and model each come as an id and a name under separate keys. Setters change
     * them one at a time, so an id and its name can disagree after a partial update.
     */
    @SerializedName("camera_brand_id")
    private int cameraBrandId;
    @SerializedName("camera_brand_name")
    private String cameraBrandName;
    @SerializedName("camera_model_id")
    private int cameraModelId;
    @SerializedName("camera_model_name")
    private String cameraModelName;
    /**
     * category is an int and categoryName a string; as with the camera pairs, nothing keeps them
     * in step.
     */
    @SerializedName("category")
    private int category;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * The counters below are ints taken as given. Gson fails the whole decode if one exceeds the
     * int range, and a missing key reads as 0.
     */
    @SerializedName("click_count")
    private int clickCount;
    @SerializedName("collect_count")
    private int collectCount;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("copyright")
    private int copyright;
    @SerializedName("copyright_str")
    private String copyrightStr;
    /**
     * coverImage is an int under "cover_image", while coverImageInfo holds the decoded cover
     * object. They are separate fields, and setting one leaves the other as it was.
     */
    @SerializedName("cover_image")
    private int coverImage;
    @SerializedName("cover_image_info")
    private CoverImageInfo coverImageInfo;
    @SerializedName("create_source")
    private int createSource;
    /**
     * createTime is an int and createTimeStr a ready string, and this class derives neither from
     * the other. blog.ExifInfo keeps its "create_time" as a String instead.
     */
    @SerializedName("create_time")
    private int createTime;
    @SerializedName("create_time_str")
    private String createTimeStr;
    /**
     * currentPage and position are plain ints that only decoding or their setters change.
     */
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("description")
    private String description;
    @SerializedName("detail_location")
    private String detailLocation;
    /**
     * imageSort keeps the raw string from "image_sort" and is not parsed into an order here.
     */
    @SerializedName("image_sort")
    private String imageSort;
    /**
     * The is_* fields are ints, not booleans, so callers compare the values themselves; a missing
     * key reads as 0.
     */
    @SerializedName("is_editor_recommend")
    private int isEditorRecommend;
    @SerializedName("is_essence")
    private int isEssence;
    @SerializedName("is_homepage_recommend")
    private int isHomepageRecommend;
    @SerializedName("is_medal")
    private int isMedal;
    @SerializedName("is_moderator_recommend")
    private int isModeratorRecommend;
    @SerializedName("is_region_recommend")
    private int isRegionRecommend;
    @SerializedName("is_tutor_recommend")
    private int isTutorRecommend;
    /**
     * is_top keeps its snake_case field name, so its accessors are getIs_top and setIs_top.
     */
    @SerializedName("is_top")
    private int is_top;
    /**
     * latitude and longitude are strings with no number parsing or range check here, so callers
     * convert them and handle empty or malformed text.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("link")
    private String link;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("poi_type")
    private String poiType;
    @SerializedName("position")
    private int position;
    @SerializedName("recommend_count")
    private int recommendCount;
    @SerializedName("share_count")
    private int shareCount;
    @SerializedName("shoot_location")
    private String shootLocation;
    /**
     * tagNames holds the "tag_names" value as one string, and any splitting is left to the caller.
     */
    @SerializedName("tag_names")
    private String tagNames;
    @SerializedName("title")
    private String title;
    /**
     * The user_* fields are decoded and set one by one, so changing one leaves the rest as they
     * were.
     */
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("user_famous_sign")
    private int userFamousSign;
    @SerializedName("user_favourite_sign")
    private int userFavouriteSign;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_is_moderator")
    private int userIsModerator;
    /**
     * userIsPocositeMaster maps to "user_is_pocosite_master" and, like userIsModerator, holds an
     * int.
     */
    @SerializedName("user_is_pocosite_master")
    private int userIsPocositeMaster;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("user_signature")
    private String userSignature;
    /**
     * user_identity_info has a getter but no setter. Only decoding, or changes made through the
     * returned IdentityInfo, alter it, and it is null when the key is missing.
     */
    @SerializedName("user_identity_info")
    private IdentityInfo user_identity_info;
    @SerializedName("view_count")
    private int viewCount;
    /**
     * The visitor_* statuses hold one int per key. Setters replace a value without touching the
     * matching counter, so keeping visitorLikeStatus and likeCount in step is up to the caller.
     */
    @SerializedName("visitor_album_status")
    private int visitorAlbumStatus;
    @SerializedName("visitor_collect_status")
    private int visitorCollectStatus;
    @SerializedName("visitor_follow_status")
    private int visitorFollowStatus;
    @SerializedName("visitor_like_status")
    private int visitorLikeStatus;
    /**
     * worksBlogData, worksMedalInfos and worksPhotoData have getters only. Each getter hands out
     * the stored list itself, so adding or removing through it changes this work.
     */
    @SerializedName("works_blog_data")
    private List<RichList> worksBlogData;
    @SerializedName("works_comment_access")
    private int worksCommentAccess;
    @SerializedName("works_id")
    private int worksId;
    @SerializedName("works_medal_infos")
    private List<WorksMedalInfo> worksMedalInfos;
    /**
     * worksPhotoCount is stored apart from worksPhotoData and is not derived from its size, so the
     * two can differ.
     */
    @SerializedName("works_photo_count")
    private int worksPhotoCount;
    /**
     * Declared as ArrayList rather than List; Gson builds an ArrayList for it, and ArrayList is
     * itself Serializable.
     */
    @SerializedName("works_photo_data")
    private ArrayList<WorksPhotoDataItem> worksPhotoData;
    /**
     * worksPopularity is a String, unlike the int counters above, and is not parsed here.
     */
    @SerializedName("works_popularity")
    private String worksPopularity;
    @SerializedName("works_type")
    private int worksType;
    /**
     * likeLoading, textOpen, textOverLength and firstEnterApp carry SerializedName keys like the
     * API fields. Gson reads them when present and writes them on conversion; otherwise they start
     * false.
     */
    @SerializedName("like_loading")
    private boolean likeLoading;
    @SerializedName("text_open")
    private boolean textOpen;
    @SerializedName("text_over_length")
    private boolean textOverLength;
    @SerializedName("first_enter_app")
    private boolean firstEnterApp;
    /**
     * richHtml holds the "rich_html" string beside the structured worksBlogData list, and nothing
     * here builds one from the other.
     */
    @SerializedName("rich_html")
    private String richHtml;

    public String getBgMusic() {
        return bgMusic;
    }

    public void setBgMusic(String bgMusic) {
        this.bgMusic = bgMusic;
    }

    public int getCameraBrandId() {
        return cameraBrandId;
    }

    public void setCameraBrandId(int cameraBrandId) {
        this.cameraBrandId = cameraBrandId;
    }

    public String getCameraBrandName() {
        return cameraBrandName;
    }

    public void setCameraBrandName(String cameraBrandName) {
        this.cameraBrandName = cameraBrandName;
    }

    public int getCameraModelId() {
        return cameraModelId;
    }

    public void setCameraModelId(int cameraModelId) {
        this.cameraModelId = cameraModelId;
    }

    public String getCameraModelName() {
        return cameraModelName;
    }

    public void setCameraModelName(String cameraModelName) {
        this.cameraModelName = cameraModelName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCopyright() {
        return copyright;
    }

    public void setCopyright(int copyright) {
        this.copyright = copyright;
    }

    public String getCopyrightStr() {
        return copyrightStr;
    }

    public void setCopyrightStr(String copyrightStr) {
        this.copyrightStr = copyrightStr;
    }

    /**
     * Returns the int under "cover_image", not the cover object; getCoverImageInfo gives the
     * object.
     */
    public int getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(int coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Returns the stored object itself, or null when the key was missing, so changes made to it
     * show in this work.
     */
    public CoverImageInfo getCoverImageInfo() {
        return coverImageInfo;
    }

    public void setCoverImageInfo(CoverImageInfo coverImageInfo) {
        this.coverImageInfo = coverImageInfo;
    }

    public int getCreateSource() {
        return createSource;
    }

    public void setCreateSource(int createSource) {
        this.createSource = createSource;
    }

    /**
     * Returns the int from "create_time", or 0 when the answer lacked it.
     */
    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailLocation() {
        return detailLocation;
    }

    public void setDetailLocation(String detailLocation) {
        this.detailLocation = detailLocation;
    }

    public String getImageSort() {
        return imageSort;
    }

    public void setImageSort(String imageSort) {
        this.imageSort = imageSort;
    }

    public int getIsEditorRecommend() {
        return isEditorRecommend;
    }

    public void setIsEditorRecommend(int isEditorRecommend) {
        this.isEditorRecommend = isEditorRecommend;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public int getIsHomepageRecommend() {
        return isHomepageRecommend;
    }

    public void setIsHomepageRecommend(int isHomepageRecommend) {
        this.isHomepageRecommend = isHomepageRecommend;
    }

    public int getIsMedal() {
        return isMedal;
    }

    public void setIsMedal(int isMedal) {
        this.isMedal = isMedal;
    }

    public int getIsModeratorRecommend() {
        return isModeratorRecommend;
    }

    public void setIsModeratorRecommend(int isModeratorRecommend) {
        this.isModeratorRecommend = isModeratorRecommend;
    }

    public int getIsRegionRecommend() {
        return isRegionRecommend;
    }

    public void setIsRegionRecommend(int isRegionRecommend) {
        this.isRegionRecommend = isRegionRecommend;
    }

    public int getIsTutorRecommend() {
        return isTutorRecommend;
    }

    public void setIsTutorRecommend(int isTutorRecommend) {
        this.isTutorRecommend = isTutorRecommend;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the stored count only; setVisitorLikeStatus does not change it.
     */
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Takes any int, negatives included, with no check.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getShootLocation() {
        return shootLocation;
    }

    public void setShootLocation(String shootLocation) {
        this.shootLocation = shootLocation;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserFamousSign() {
        return userFamousSign;
    }

    public void setUserFamousSign(int userFamousSign) {
        this.userFamousSign = userFamousSign;
    }

    public int getUserFavouriteSign() {
        return userFavouriteSign;
    }

    public void setUserFavouriteSign(int userFavouriteSign) {
        this.userFavouriteSign = userFavouriteSign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserIsModerator() {
        return userIsModerator;
    }

    public void setUserIsModerator(int userIsModerator) {
        this.userIsModerator = userIsModerator;
    }

    public int getUserIsPocositeMaster() {
        return userIsPocositeMaster;
    }

    public void setUserIsPocositeMaster(int userIsPocositeMaster) {
        this.userIsPocositeMaster = userIsPocositeMaster;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public IdentityInfo getUser_identity_info() {
        return user_identity_info;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getVisitorAlbumStatus() {
        return visitorAlbumStatus;
    }

    public void setVisitorAlbumStatus(int visitorAlbumStatus) {
        this.visitorAlbumStatus = visitorAlbumStatus;
    }

    public int getVisitorCollectStatus() {
        return visitorCollectStatus;
    }

    public void setVisitorCollectStatus(int visitorCollectStatus) {
        this.visitorCollectStatus = visitorCollectStatus;
    }

    public int getVisitorFollowStatus() {
        return visitorFollowStatus;
    }

    public void setVisitorFollowStatus(int visitorFollowStatus) {
        this.visitorFollowStatus = visitorFollowStatus;
    }

    public int getVisitorLikeStatus() {
        return visitorLikeStatus;
    }

    /**
     * Stores the given int as it is; likeCount is not adjusted.
     */
    public void setVisitorLikeStatus(int visitorLikeStatus) {
        this.visitorLikeStatus = visitorLikeStatus;
    }

    /**
     * Returns the list itself, or null if "works_blog_data" was absent, so callers check for null
     * before iterating.
     */
    public List<RichList> getWorksBlogData() {
        return worksBlogData;
    }

    public int getWorksCommentAccess() {
        return worksCommentAccess;
    }

    public void setWorksCommentAccess(int worksCommentAccess) {
        this.worksCommentAccess = worksCommentAccess;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    /**
     * Null when "works_medal_infos" was missing; an empty JSON array gives an empty list instead.
     */
    public List<WorksMedalInfo> getWorksMedalInfos() {
        return worksMedalInfos;
    }

    public int getWorksPhotoCount() {
        return worksPhotoCount;
    }

    public void setWorksPhotoCount(int worksPhotoCount) {
        this.worksPhotoCount = worksPhotoCount;
    }

    /**
     * Hands out the stored ArrayList, whose size may differ from getWorksPhotoCount.
     */
    public ArrayList<WorksPhotoDataItem> getWorksPhotoData() {
        return worksPhotoData;
    }

    public String getWorksPopularity() {
        return worksPopularity;
    }

    public void setWorksPopularity(String worksPopularity) {
        this.worksPopularity = worksPopularity;
    }

    public int getWorksType() {
        return worksType;
    }

    public void setWorksType(int worksType) {
        this.worksType = worksType;
    }

    public boolean isLikeLoading() {
        return likeLoading;
    }

    /**
     * Only this setter and decoding change likeLoading; no other method here reads or writes it.
     */
    public void setLikeLoading(boolean likeLoading) {
        this.likeLoading = likeLoading;
    }

    public boolean isTextOpen() {
        return textOpen;
    }

    /**
     * textOpen and textOverLength are set separately, and neither setter touches the other flag.
     */
    public void setTextOpen(boolean textOpen) {
        this.textOpen = textOpen;
    }

    public boolean isTextOverLength() {
        return textOverLength;
    }

    public void setTextOverLength(boolean textOverLength) {
        this.textOverLength = textOverLength;
    }

    public boolean isFirstEnterApp() {
        return firstEnterApp;
    }

    /**
     * firstEnterApp is stored per work, so setting it on one instance leaves every other instance
     * unchanged.
     */
    public void setFirstEnterApp(boolean firstEnterApp) {
        this.firstEnterApp = firstEnterApp;
    }

    public String getRichHtml() {
        return richHtml;
    }

    /**
     * Replaces the whole string, while worksBlogData keeps its list regardless.
     */
    public void setRichHtml(String richHtml) {
        this.richHtml = richHtml;
    }

}
