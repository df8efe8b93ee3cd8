/*
 * Wraps the interested list of InterestedItem; getInterested returns null when the key is absent.
 */
package cn.garmevio.photo.data.model.interested;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class InterestedSet {
    @SerializedName("interested")
    private List<InterestedItem> interested;

    public List<InterestedItem> getInterested() {
        return interested;
    }

}
