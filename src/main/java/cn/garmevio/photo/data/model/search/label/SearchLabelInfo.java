package cn.garmevio.photo.data.model.search.label;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SearchLabelInfo {
    @SerializedName("tag_name")
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    /** Tags are the same tag when their names are: the search list drops those already shown. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchLabelInfo && Objects.equals(tagName, ((SearchLabelInfo) o).tagName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tagName);
    }
}
