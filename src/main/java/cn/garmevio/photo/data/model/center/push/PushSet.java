/*
 * Wraps the settings key as a Settings object; getSettings returns null when that key is missing.
 */
package cn.garmevio.photo.data.model.center.push;

import com.google.gson.annotations.SerializedName;

public class PushSet {
    @SerializedName("settings")
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }

}
