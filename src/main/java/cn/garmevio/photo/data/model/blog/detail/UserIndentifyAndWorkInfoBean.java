/*
 * Gson target for a user's identity flags and a work's recommendation state, stored as read-only
 * ints plus a certification list and a nested recommendation block. Eleven top-level keys appear
 * again inside works_recommend_info and are mapped into WorksRecommendInfo. Gson fills each copy
 * from its own place in the JSON, and nothing here copies or compares them, so the two copies can
 * disagree. Every int whose key is absent stays 0.
 */
package cn.garmevio.photo.data.model.blog.detail;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserIndentifyAndWorkInfoBean {
    @SerializedName("category")
    private int category;
    /**
     * Stays null when certify_list is absent and becomes an empty list for [], so code that
     * iterates it needs both checks.
     */
    @SerializedName("certify_list")
    private List<UserIndentifyAndWorkInfoBean.CertifyListBean> certify_list;
    @SerializedName("editor_recommend_user_id")
    private int editor_recommend_user_id;
    @SerializedName("essence_recommend_user_id")
    private int essence_recommend_user_id;
    /**
     * The is_* values are plain ints, so Gson needs JSON numbers here; a JSON true or false in one
     * of these keys makes the parse fail.
     */
    @SerializedName("is_editor")
    private int is_editor;
    @SerializedName("is_editor_recommend")
    private int is_editor_recommend;
    @SerializedName("is_essence")
    private int is_essence;
    @SerializedName("is_moderator")
    private int is_moderator;
    @SerializedName("is_moderator_recommend")
    private int is_moderator_recommend;
    @SerializedName("is_pocosite_master")
    private int is_pocosite_master;
    @SerializedName("is_region_recommend")
    private int is_region_recommend;
    @SerializedName("is_top")
    private int is_top;
    @SerializedName("moderator_recommend_user_id")
    private int moderator_recommend_user_id;
    @SerializedName("moderator_works_category")
    private int moderator_works_category;
    @SerializedName("region_recommend_user_id")
    private int region_recommend_user_id;
    @SerializedName("site_id")
    private int site_id;
    /**
     * Null when works_recommend_info is missing; then only the top-level copies of its keys are
     * available.
     */
    @SerializedName("works_recommend_info")
    private UserIndentifyAndWorkInfoBean.WorksRecommendInfo works_recommend_info;
    @SerializedName("works_site_id")
    private int works_site_id;

    public int getCategory() {
        return category;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller that edits it changes this
     * bean.
     */
    public List<UserIndentifyAndWorkInfoBean.CertifyListBean> getCertify_list() {
        return certify_list;
    }

    public int getEditor_recommend_user_id() {
        return editor_recommend_user_id;
    }

    public int getEssence_recommend_user_id() {
        return essence_recommend_user_id;
    }

    public int getIs_editor() {
        return is_editor;
    }

    public int getIs_editor_recommend() {
        return is_editor_recommend;
    }

    public int getIs_essence() {
        return is_essence;
    }

    public int getIs_moderator() {
        return is_moderator;
    }

    public int getIs_moderator_recommend() {
        return is_moderator_recommend;
    }

    public int getIs_pocosite_master() {
        return is_pocosite_master;
    }

    public int getIs_region_recommend() {
        return is_region_recommend;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getModerator_recommend_user_id() {
        return moderator_recommend_user_id;
    }

    public int getModerator_works_category() {
        return moderator_works_category;
    }

    public int getRegion_recommend_user_id() {
        return region_recommend_user_id;
    }

    /**
     * site_id and works_site_id come from separate keys and are never reconciled here.
     */
    public int getSite_id() {
        return site_id;
    }

    public UserIndentifyAndWorkInfoBean.WorksRecommendInfo getWorks_recommend_info() {
        return works_recommend_info;
    }

    public int getWorks_site_id() {
        return works_site_id;
    }

    /**
     * One certification entry; certify_type is a String, unlike the numeric fields around it, so
     * Gson also accepts text values for it.
     */
    public static class CertifyListBean {
        @SerializedName("certify_type")
        private String certify_type;

        public String getCertify_type() {
            return certify_type;
        }

    }
    /**
     * Second copy of the eleven recommendation keys, read from inside works_recommend_info. It
     * lacks certify_list, site_id, is_editor, is_moderator, is_pocosite_master and
     * moderator_works_category.
     */
    public static class WorksRecommendInfo {
        @SerializedName("category")
        private int category;
        @SerializedName("works_site_id")
        private int works_site_id;
        @SerializedName("moderator_recommend_user_id")
        private int moderator_recommend_user_id;
        @SerializedName("region_recommend_user_id")
        private int region_recommend_user_id;
        @SerializedName("essence_recommend_user_id")
        private int essence_recommend_user_id;
        @SerializedName("editor_recommend_user_id")
        private int editor_recommend_user_id;
        @SerializedName("is_editor_recommend")
        private int is_editor_recommend;
        @SerializedName("is_moderator_recommend")
        private int is_moderator_recommend;
        @SerializedName("is_essence")
        private int is_essence;
        @SerializedName("is_region_recommend")
        private int is_region_recommend;
        @SerializedName("is_top")
        private int is_top;

        public int getCategory() {
            return category;
        }

        public int getWorks_site_id() {
            return works_site_id;
        }

        public int getModerator_recommend_user_id() {
            return moderator_recommend_user_id;
        }

        public int getRegion_recommend_user_id() {
            return region_recommend_user_id;
        }

        public int getEssence_recommend_user_id() {
            return essence_recommend_user_id;
        }

        public int getEditor_recommend_user_id() {
            return editor_recommend_user_id;
        }

        public int getIs_editor_recommend() {
            return is_editor_recommend;
        }

        public int getIs_moderator_recommend() {
            return is_moderator_recommend;
        }

        public int getIs_essence() {
            return is_essence;
        }

        public int getIs_region_recommend() {
            return is_region_recommend;
        }

        public int getIs_top() {
            return is_top;
        }

    }
}
