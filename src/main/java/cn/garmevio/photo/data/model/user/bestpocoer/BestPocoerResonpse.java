/*
 * Wraps a BestPocoerData batch under the data key, and getData returns null if that key is
 * missing.
 */
package cn.garmevio.photo.data.model.user.bestpocoer;

import com.google.gson.annotations.SerializedName;

public class BestPocoerResonpse {
    @SerializedName("data")
    private BestPocoerData data;

    public BestPocoerData getData() {
        return data;
    }

}
