/*
 * A recommended activity tag with its activity id and name, plus a select flag that Gson reads and
 * setSelect changes in place.
 */
package cn.garmevio.photo.data.model.blog.set;

import com.google.gson.annotations.SerializedName;

public class RecommendTagItem {
    @SerializedName("online_activity_id")
    private String onlineActivityId;
    @SerializedName("tag_name")
    private String tagName;
    /**
     * False when the key is absent, so a freshly parsed list starts with nothing selected.
     */
    @SerializedName("select")
    private boolean select;

    public String getOnlineActivityId() {
        return onlineActivityId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
