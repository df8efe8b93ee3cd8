/*
 * Gson model of a user's honors with two parts, identity info and medal info, read only through
 * getters.
 */
package cn.garmevio.photo.data.model.user.honor;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class HonorSet {
    @SerializedName("identity_info")
    private IdentityInfo identityInfo;
    @SerializedName("medal_info")
    private HonorSet.MedalInfo medalInfo;

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public HonorSet.MedalInfo getMedalInfo() {
        return medalInfo;
    }

    /**
     * Filled from the medal_info object; medalList stays null when medal_list is absent.
     */
    public static class MedalInfo {
        @SerializedName("medal_list")
        private List<MadalListItem> medalList;

        public List<MadalListItem> getMedalList() {
            return medalList;
        }
    }
}
