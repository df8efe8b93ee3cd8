/*
 * Gson wrapper for a list key holding genus ListItem entries; getList returns null when the key is
 * absent.
 */
package cn.garmevio.photo.data.model.blog.genus;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ActGenusSet {
    @SerializedName("list")
    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

}
