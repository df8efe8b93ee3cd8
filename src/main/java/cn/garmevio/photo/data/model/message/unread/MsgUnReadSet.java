/*
 * Holds the array under the JSON key data as a list of unread entries, filled by Gson through the
 * field annotation and read back with getList.
 */
package cn.garmevio.photo.data.model.message.unread;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgUnReadSet {

    @SerializedName("data")
    private List<UnReadInfo> list;

    public void setList(List<UnReadInfo> list) {
        this.list = list;
    }

    public List<UnReadInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "MsgUnReadSet{" +
                "list = '" + list + '\'' +
                "}";
    }
}
