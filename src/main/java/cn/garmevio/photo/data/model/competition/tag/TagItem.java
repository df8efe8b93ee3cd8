/*
 * Holds one tag with its tag_name, tag_id and active_id, all Strings parsed by Gson and exposed
 * read-only through getters.
 */
package cn.garmevio.photo.data.model.competition.tag;

import com.google.gson.annotations.SerializedName;

public class TagItem {
    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("active_id")
    private String activeId;
    @SerializedName("tag_id")
    private String tagId;

    public String getTagName() {
        return tagName;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getTagId() {
        return tagId;
    }

}
