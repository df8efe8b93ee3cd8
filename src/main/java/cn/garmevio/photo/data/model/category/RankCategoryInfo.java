/*
 * Gson bean with String fields for a category code, display name, description and image. Every
 * field has a setter, so instances can also be built or edited by hand without JSON.
 */
package cn.garmevio.photo.data.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * One ranking category.
 */
public class RankCategoryInfo {
    /**
     * category is a String here, unlike the int category of UserIndentifyAndWorkInfoBean, so
     * compare it with equals rather than ==.
     */
    @SerializedName("category")
    private String category;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("desc")
    private String desc;
    @SerializedName("img")
    private String img;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
