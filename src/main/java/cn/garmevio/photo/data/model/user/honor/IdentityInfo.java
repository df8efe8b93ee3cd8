/*
 * Holds a user's identity and role data as read from JSON. Each field carries a @SerializedName
 * key, so Gson fills it from that key and not from the Java name. Roles come as int flags
 * (is_moderator, is_editor, is_pocosite_master, is_user_favourite, is_school_tutor,
 * is_school_student), next to the names, descriptions, background images and school details that
 * go with them. Getters and setters only store and return fields, with no checks or conversion, so
 * a key the JSON lacks leaves its field at null or 0. Implementing Serializable lets a whole
 * instance be passed by Java serialization, which also walks the nested wechat, certify and
 * school-student objects.
 */
package cn.garmevio.photo.data.model.user.honor;

import cn.garmevio.photo.ui.school.bean.SchoolStudentList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户身份信息：实体类
 *
 */
public class IdentityInfo implements Serializable {

    /**
     * Nested object for the official_wechat_info key; it stays null when the key is absent, so
     * reading it needs a null check.
     */
    @SerializedName("official_wechat_info")
    private OfficialWechatInfo officialWechatInfo;

    /**
     * Getters hand back the stored object itself and setters replace fields outright, so an
     * instance built by Gson can be changed in place afterwards.
     */
    public OfficialWechatInfo getOfficialWechatInfo() {
        return officialWechatInfo;
    }

    public void setOfficialWechatInfo(OfficialWechatInfo officialWechatInfo) {
        this.officialWechatInfo = officialWechatInfo;
    }

    /**
     * Declared as ArrayList, not List, so Gson builds an ArrayList here; the getter returns this
     * same list, so changes a caller makes to it show in this object.
     */
    @SerializedName("certify_list")
    private ArrayList<CertifyInfo> certify_list;

    public ArrayList<CertifyInfo> getCertify_list() {
        return certify_list;
    }

    public void setCertify_list(ArrayList<CertifyInfo> certify_list) {
        this.certify_list = certify_list;
    }

    /**
     * String fields default to null, not an empty string, when their key is absent, so text shown
     * from them needs a null check first.
     */
    @SerializedName("user_moderator_category_desc")
    private String userModeratorCategoryDesc;

    @SerializedName("user_favourite_desc")
    private String userFavouriteDesc;

    @SerializedName("user_pocosite_name")
    private String userPocositeName;

    @SerializedName("user_pocosite_bgimg")
    private String userPocositeBgimg;

    @SerializedName("user_favourite_bgimg")
    private String userFavouriteBgimg;

    /**
     * Flags such as this one are plain int, not boolean, so the number the server sends is kept as
     * is; a missing key leaves 0, which reads the same as a 0 that was sent.
     */
    @SerializedName("is_user_favourite")
    private int isUserFavourite;

    @SerializedName("user_moderator_category_bgimg")
    private String userModeratorCategoryBgimg;

    @SerializedName("is_pocosite_master")
    private int isPocositeMaster;

    @SerializedName("is_moderator")
    private int isModerator;

    @SerializedName("user_moderator_category")
    private int userModeratorCategory;

    @SerializedName("user_favourite_remark")
    private String userFavouriteRemark;

    @SerializedName("is_editor")
    private int isEditor;

    @SerializedName("user_moderator_category_name")
    private String userModeratorCategoryName;

    @SerializedName("user_pocosite_desc")
    private String userPocositeDesc;

    @SerializedName("user_pocosite_id")
    private int userPocositeId;

    @SerializedName("user_favourite_category")
    private int userFavouriteCategory;

    /**
     * Keeps the JSON key's snake_case as its Java name, unlike most fields here, so its accessors
     * are getModerator_str and setModerator_str.
     */
    @SerializedName("moderator_str")
    private String moderator_str;

    @SerializedName("tutor_school_id")
    private int tutorSchoolId;

    /**
     * Goes with tutor_school_id, tutor_school_name and tutor_school_url; nothing in the class ties
     * them together, so those three can be set or empty whatever this flag holds.
     */
    @SerializedName("is_school_tutor")//是否是学校导师
    private int isSchoolTutor;

    @SerializedName("tutor_school_name")
    private String tutorSchoolName;

    @SerializedName("tutor_school_url")
    private String tutorSchoolUrl;

    @SerializedName("is_school_student")//是否是学生
    private int isSchoolStudent;

    /**
     * Gson reads the element type from this field's generic signature, so each entry of
     * school_student_list becomes one SchoolStudentList object.
     */
    @SerializedName("school_student_list")
    private List<SchoolStudentList> schoolStudentList;

    public void setUserModeratorCategoryDesc(String userModeratorCategoryDesc) {
        this.userModeratorCategoryDesc = userModeratorCategoryDesc;
    }

    public String getUserModeratorCategoryDesc() {
        return userModeratorCategoryDesc;
    }

    public void setUserFavouriteDesc(String userFavouriteDesc) {
        this.userFavouriteDesc = userFavouriteDesc;
    }

    public String getUserFavouriteDesc() {
        return userFavouriteDesc;
    }

    public void setUserPocositeName(String userPocositeName) {
        this.userPocositeName = userPocositeName;
    }

    public String getUserPocositeName() {
        return userPocositeName;
    }

    public void setUserPocositeBgimg(String userPocositeBgimg) {
        this.userPocositeBgimg = userPocositeBgimg;
    }

    public String getUserPocositeBgimg() {
        return userPocositeBgimg;
    }

    public void setUserFavouriteBgimg(String userFavouriteBgimg) {
        this.userFavouriteBgimg = userFavouriteBgimg;
    }

    public String getUserFavouriteBgimg() {
        return userFavouriteBgimg;
    }

    public void setIsUserFavourite(int isUserFavourite) {
        this.isUserFavourite = isUserFavourite;
    }

    public int getIsUserFavourite() {
        return isUserFavourite;
    }

    public void setUserModeratorCategoryBgimg(String userModeratorCategoryBgimg) {
        this.userModeratorCategoryBgimg = userModeratorCategoryBgimg;
    }

    public String getUserModeratorCategoryBgimg() {
        return userModeratorCategoryBgimg;
    }

    public void setIsPocositeMaster(int isPocositeMaster) {
        this.isPocositeMaster = isPocositeMaster;
    }

    public int getIsPocositeMaster() {
        return isPocositeMaster;
    }

    public void setIsModerator(int isModerator) {
        this.isModerator = isModerator;
    }

    public int getIsModerator() {
        return isModerator;
    }

    public void setUserModeratorCategory(int userModeratorCategory) {
        this.userModeratorCategory = userModeratorCategory;
    }

    public int getUserModeratorCategory() {
        return userModeratorCategory;
    }

    public void setUserFavouriteRemark(String userFavouriteRemark) {
        this.userFavouriteRemark = userFavouriteRemark;
    }

    public String getUserFavouriteRemark() {
        return userFavouriteRemark;
    }

    public void setUserModeratorCategoryName(String userModeratorCategoryName) {
        this.userModeratorCategoryName = userModeratorCategoryName;
    }

    public String getUserModeratorCategoryName() {
        return userModeratorCategoryName;
    }

    public void setUserPocositeDesc(String userPocositeDesc) {
        this.userPocositeDesc = userPocositeDesc;
    }

    public String getUserPocositeDesc() {
        return userPocositeDesc;
    }

    public void setUserPocositeId(int userPocositeId) {
        this.userPocositeId = userPocositeId;
    }

    public int getUserPocositeId() {
        return userPocositeId;
    }

    public void setUserFavouriteCategory(int userFavouriteCategory) {
        this.userFavouriteCategory = userFavouriteCategory;
    }

    public int getUserFavouriteCategory() {
        return userFavouriteCategory;
    }

    /**
     * Prints the moderator, favourite and pocosite fields plus the three *_str strings, labelled
     * with their JSON keys; certify_list, official_wechat_info, is_editor and the school fields
     * are not printed, so a logged instance shows nothing of them. Int fields are quoted like
     * strings, so is_moderator = '0' does not tell an absent key from a sent 0.
     */
    @Override
    public String toString() {
        return
                "IdentityInfo{" +
                        "user_moderator_category_desc = '" + userModeratorCategoryDesc + '\'' +
                        ",user_favourite_desc = '" + userFavouriteDesc + '\'' +
                        ",user_pocosite_name = '" + userPocositeName + '\'' +
                        ",user_pocosite_bgimg = '" + userPocositeBgimg + '\'' +
                        ",user_favourite_bgimg = '" + userFavouriteBgimg + '\'' +
                        ",is_user_favourite = '" + isUserFavourite + '\'' +
                        ",user_moderator_category_bgimg = '" + userModeratorCategoryBgimg + '\'' +
                        ",is_pocosite_master = '" + isPocositeMaster + '\'' +
                        ",is_moderator = '" + isModerator + '\'' +
                        ",user_moderator_category = '" + userModeratorCategory + '\'' +
                        ",user_favourite_remark = '" + userFavouriteRemark + '\'' +
                        ",user_moderator_category_name = '" + userModeratorCategoryName + '\'' +
                        ",user_pocosite_desc = '" + userPocositeDesc + '\'' +
                        ",user_pocosite_id = '" + userPocositeId + '\'' +
                        ",user_favourite_category = '" + userFavouriteCategory + '\'' +
                        ",moderator_str = '" + moderator_str + '\'' +
                        ",pocosite_master_str = '" + pocosite_master_str + '\'' +
                        ",user_favourite_str = '" + user_favourite_str + '\'' +
                        "}";
    }

    public void setModerator_str(String moderator_str) {
        this.moderator_str = moderator_str;
    }

    public String getModerator_str() {
        return moderator_str;
    }

    /**
     * Declared after toString; Gson matches by the annotated key, so where a field sits in the
     * class has no effect on parsing.
     */
    @SerializedName("pocosite_master_str")
    private String pocosite_master_str;

    public String getPocosite_master_str() {
        return pocosite_master_str;
    }

    public void setPocosite_master_str(String pocosite_master_str) {
        this.pocosite_master_str = pocosite_master_str;
    }

    @SerializedName("user_favourite_str")
    private String user_favourite_str;

    public String getUser_favourite_str() {
        return user_favourite_str;
    }

    public void setUser_favourite_str(String user_favourite_str) {
        this.user_favourite_str = user_favourite_str;
    }

    public int getIsSchoolTutor() {
        return isSchoolTutor;
    }

    public void setIsSchoolTutor(int isSchoolTutor) {
        this.isSchoolTutor = isSchoolTutor;
    }

    public int getTutorSchoolId() {
        return tutorSchoolId;
    }

    public void setTutorSchoolId(int tutorSchoolId) {
        this.tutorSchoolId = tutorSchoolId;
    }

    public String getTutorSchoolName() {
        return tutorSchoolName;
    }

    public void setTutorSchoolName(String tutorSchoolName) {
        this.tutorSchoolName = tutorSchoolName;
    }

    public String getTutorSchoolUrl() {
        return tutorSchoolUrl;
    }

    public void setTutorSchoolUrl(String tutorSchoolUrl) {
        this.tutorSchoolUrl = tutorSchoolUrl;
    }

    public int getIsSchoolStudent() {
        return isSchoolStudent;
    }

    public void setIsSchoolStudent(int isSchoolStudent) {
        this.isSchoolStudent = isSchoolStudent;
    }

    /**
     * Returns the stored list itself, not a copy, and null when school_student_list was missing
     * from the JSON.
     */
    public List<SchoolStudentList> getSchoolStudentList() {
        return schoolStudentList;
    }

    public void setSchoolStudentList(List<SchoolStudentList> schoolStudentList) {
        this.schoolStudentList = schoolStudentList;
    }

    public int getIsEditor() {
        return isEditor;
    }

    public void setIsEditor(int isEditor) {
        this.isEditor = isEditor;
    }
}
