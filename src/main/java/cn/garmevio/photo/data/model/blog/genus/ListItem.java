/*
 * One genus entry with a category and a title, both read by Gson as Strings and fixed after
 * parsing because there are no setters.
 */
package cn.garmevio.photo.data.model.blog.genus;

import com.google.gson.annotations.SerializedName;

public class ListItem {
    @SerializedName("category")
    private String category;
    @SerializedName("title")
    private String title;

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

}
