/*
 * A tab's name and typeId, read from "name" and "type_id"; typeId is a String, matching
 * ArticleResult.typeId.
 */
package cn.garmevio.photo.data.model.article;

import com.google.gson.annotations.SerializedName;

public class ArticleTab {
    @SerializedName("name")
    private String name;
    @SerializedName("type_id")
    private String typeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

}
