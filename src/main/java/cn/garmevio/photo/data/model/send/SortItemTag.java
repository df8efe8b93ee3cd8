/*
 * Holds one sort option with a category id, a name, a position and a selected flag, readable by
 * Gson from either snake_case or camelCase keys.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class SortItemTag {
    /**
     * alternate lets Gson accept categoryId and itemName as well as the snake_case keys when
     * reading, but writing always uses category_id and item_name.
     */
    @SerializedName(value = "category_id", alternate = "categoryId")
    private int categoryId;
    @SerializedName(value = "item_name", alternate = "itemName")
    private String itemName;
    /**
     * The key is spelled postion, so JSON must use that spelling for this field to be filled.
     */
    @SerializedName("postion")
    private int postion;
    @SerializedName("selected")
    private boolean selected;

    /**
     * Sets the name and id only, leaving postion at 0 and selected false.
     */
    public SortItemTag(String itemName, int categoryId) {
        this.itemName = itemName;
        this.categoryId = categoryId;
    }


    public SortItemTag() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A category is one preset however often it is sent: tags are equal by their category id. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SortItemTag && categoryId == ((SortItemTag) obj).categoryId;
    }

    /**
     * Using categoryId as the hash matches equals: two tags with id 3 share a bucket whatever
     * their names, positions or selection.
     */
    @Override
    public int hashCode() {
        return categoryId;
    }
}
