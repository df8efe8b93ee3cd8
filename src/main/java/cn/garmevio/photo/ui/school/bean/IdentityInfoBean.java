/*
 * Holds a flat set of identity values. Each value sits in a private field with a getter and setter
 * that read or write it directly, with no checks or conversion. Integer fields start at 0, and the
 * string, list and nested object fields start at null until a setter runs, so callers reading an
 * unset instance must handle null. Accessor names mirror the field names exactly, underscores
 * included.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives one from
 * the class shape. Adding, removing or retyping a field changes that value and breaks reading
 * instances written before the change. Java serialization of an instance also requires the list
 * implementations, their elements and the nested info object to be serializable.
 */
public class IdentityInfoBean implements Serializable{
    /**
     * Any int is accepted here and by the other int fields; nothing restricts values to a
     * particular range such as 0 and 1.
     */
    private int is_moderator;
    private int moderator_category;
    private String moderator_str;
    private int is_editor;
    private int is_pocosite_master;
    private int pocosite_id;
    private String pocosite_master_str;
    private int is_user_favourite;
    private int user_favourite_category;
    private String user_favourite_str;
    private int is_school_tutor;
    private int tutor_school_id;
    private String tutor_school_name;
    private int is_school_student;
    /**
     * The getter returns this same list reference and the setter stores the caller's list as
     * given, so changes made through either side are seen by both the bean and the caller.
     */
    private List<SchoolStudentListBean> school_student_list;
    /**
     * Shares its reference with callers in the same way as the student list above, and a list that
     * was never set stays null rather than empty.
     */
    private List<CertifyListBean> certify_list;
    /**
     * May be null, since the getter passes the stored object through without creating a default
     * instance.
     */
    private OfficialWechatInfoBean official_wechat_info;

    public int getIs_moderator() {
        return is_moderator;
    }

    public void setIs_moderator(int is_moderator) {
        this.is_moderator = is_moderator;
    }

    public int getModerator_category() {
        return moderator_category;
    }

    public void setModerator_category(int moderator_category) {
        this.moderator_category = moderator_category;
    }

    public String getModerator_str() {
        return moderator_str;
    }

    public void setModerator_str(String moderator_str) {
        this.moderator_str = moderator_str;
    }

    public int getIs_editor() {
        return is_editor;
    }

    public void setIs_editor(int is_editor) {
        this.is_editor = is_editor;
    }

    public int getIs_pocosite_master() {
        return is_pocosite_master;
    }

    public void setIs_pocosite_master(int is_pocosite_master) {
        this.is_pocosite_master = is_pocosite_master;
    }

    public int getPocosite_id() {
        return pocosite_id;
    }

    public void setPocosite_id(int pocosite_id) {
        this.pocosite_id = pocosite_id;
    }

    public String getPocosite_master_str() {
        return pocosite_master_str;
    }

    public void setPocosite_master_str(String pocosite_master_str) {
        this.pocosite_master_str = pocosite_master_str;
    }

    public int getIs_user_favourite() {
        return is_user_favourite;
    }

    public void setIs_user_favourite(int is_user_favourite) {
        this.is_user_favourite = is_user_favourite;
    }

    public int getUser_favourite_category() {
        return user_favourite_category;
    }

    public void setUser_favourite_category(int user_favourite_category) {
        this.user_favourite_category = user_favourite_category;
    }

    public String getUser_favourite_str() {
        return user_favourite_str;
    }

    public void setUser_favourite_str(String user_favourite_str) {
        this.user_favourite_str = user_favourite_str;
    }

    public int getIs_school_tutor() {
        return is_school_tutor;
    }

    public void setIs_school_tutor(int is_school_tutor) {
        this.is_school_tutor = is_school_tutor;
    }

    public int getTutor_school_id() {
        return tutor_school_id;
    }

    public void setTutor_school_id(int tutor_school_id) {
        this.tutor_school_id = tutor_school_id;
    }

    public String getTutor_school_name() {
        return tutor_school_name;
    }

    public void setTutor_school_name(String tutor_school_name) {
        this.tutor_school_name = tutor_school_name;
    }

    public int getIs_school_student() {
        return is_school_student;
    }

    public void setIs_school_student(int is_school_student) {
        this.is_school_student = is_school_student;
    }

    public List<SchoolStudentListBean> getSchool_student_list() {
        return school_student_list;
    }

    public void setSchool_student_list(List<SchoolStudentListBean> school_student_list) {
        this.school_student_list = school_student_list;
    }

    public List<CertifyListBean> getCertify_list() {
        return certify_list;
    }

    public void setCertify_list(List<CertifyListBean> certify_list) {
        this.certify_list = certify_list;
    }

    public OfficialWechatInfoBean getOfficial_wechat_info() {
        return official_wechat_info;
    }

    public void setOfficial_wechat_info(OfficialWechatInfoBean official_wechat_info) {
        this.official_wechat_info = official_wechat_info;
    }
}
