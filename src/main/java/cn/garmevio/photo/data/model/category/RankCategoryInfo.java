package cn.garmevio.photo.data.model.category;

import com.google.gson.annotations.SerializedName;

public class RankCategoryInfo {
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

    public String getImg() {
        return img;
    }

}
