package cn.garmevio.photo.data.model.search.label;

import com.google.gson.annotations.SerializedName;

public class SearchLabelInfo {
    @SerializedName("tag_name")
    private String tagName;

    public String getTagName() {
        return tagName;
    }

}
