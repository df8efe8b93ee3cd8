/*
 * Wraps one ActiveInfo under the active_info key; getActiveInfo returns null when that key is
 * absent.
 */
package cn.garmevio.photo.data.model.competition.detail;

import com.google.gson.annotations.SerializedName;

public class CompDetailSet {
    @SerializedName("active_info")
    private ActiveInfo activeInfo;

    public ActiveInfo getActiveInfo() {
        return activeInfo;
    }

}
