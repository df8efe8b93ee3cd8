/*
 * Holds one interest option with an id, a name and a select flag. The flag defaults to false, and
 * setSelect lets code flip it in place after parsing.
 */
package cn.garmevio.photo.data.model.interested;

import com.google.gson.annotations.SerializedName;

public class InterestedItem {
    @SerializedName("id")
    private String id;
    @SerializedName("select")
    private boolean select;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

}
