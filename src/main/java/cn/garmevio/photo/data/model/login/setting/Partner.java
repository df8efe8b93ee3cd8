/*
 * Holds one platform name and a bind flag; both fields have setters.
 */
package cn.garmevio.photo.data.model.login.setting;

import com.google.gson.annotations.SerializedName;

public class Partner {
    @SerializedName("platform")
    private String platform;
    @SerializedName("bind")
    private boolean bind;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * isBind and isIsBind return the same field, so either name reads one value, and setBind
     * changes what both return.
     */
    public boolean isBind() {
        return bind;
    }

    public boolean isIsBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

}
