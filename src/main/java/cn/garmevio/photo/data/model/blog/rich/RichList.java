/*
 * Serializable holder for the rich_info array; Gson keeps the JSON order in the list, and the list
 * is null when the key is missing.
 */
package cn.garmevio.photo.data.model.blog.rich;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RichList implements java.io.Serializable {
    @SerializedName("rich_info")
    private List<RichInfo> richInfo;

    public List<RichInfo> getRichInfo() {
        return richInfo;
    }

}
