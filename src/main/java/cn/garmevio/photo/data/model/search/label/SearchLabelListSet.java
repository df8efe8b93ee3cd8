/*
 * Gson model for one page of label search results: a total count, a has_more flag and the
 * SearchLabelInfo list, each tied to its JSON key by annotation.
 */
package cn.garmevio.photo.data.model.search.label;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchLabelListSet {

    @SerializedName("total")
    private int total;

    @SerializedName("has_more")
    private boolean hasMore;

    @SerializedName("list")
    private List<SearchLabelInfo> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<SearchLabelInfo> list) {
        this.list = list;
    }

    public List<SearchLabelInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Prints all three fields, labelling the flag has_more as in the JSON rather than by its
        // field name; a null list prints as null.
        return "SearchLabelListSet{" +
                "total = '" + total + '\'' +
                ",has_more = '" + hasMore + '\'' +
                ",list = '" + list + '\'' +
                "}";
    }
}
