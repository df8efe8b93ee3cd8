/*
 * Wraps total_list, a list of FirstLayerReplyList comments; it is null when the key is absent.
 */
package cn.garmevio.photo.data.model.reply.list;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HotReplyList {
    @SerializedName("total_list")
    private List<FirstLayerReplyList> total_list;

    public List<FirstLayerReplyList> getTotal_list() {
        return total_list;
    }

}
