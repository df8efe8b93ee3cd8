/*
 * One page of chat items with a has_more flag; hasMore is false when the key is absent, which
 * reads the same as having no more.
 */
package cn.garmevio.photo.data.model.chat.list;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ListChatSet {
    @SerializedName("list")
    private List<ChatItem> list;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<ChatItem> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
