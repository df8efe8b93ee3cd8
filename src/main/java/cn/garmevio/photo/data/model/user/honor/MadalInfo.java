/*
 * Medal summary read from JSON: a total count under "medal_total" and the medal items under
 * "medal_list".
 */
package cn.garmevio.photo.data.model.user.honor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MadalInfo {

    @SerializedName("medal_total")
    private int madalTotal;

    @SerializedName("medal_list")
    private List<MadalListItem> madalList;


    public void setMadalTotal(int madalTotal) {
        this.madalTotal = madalTotal;
    }

    /**
     * Returns medal_total as the server sent it; nothing computes it from madalList, so the two
     * can differ, and it is 0 when the key is absent.
     */
    public int getMadalTotal() {
        return madalTotal;
    }

    public void setMadalList(List<MadalListItem> madalList) {
        this.madalList = madalList;
    }

    public List<MadalListItem> getMadalList() {
        return madalList;
    }

    @Override
    public String toString() {
        return
                "MadalInfo{" +
                        "madal_total = '" + madalTotal + '\'' +
                        ",madal_list = '" + madalList + '\'' +
                        "}";
    }
}
