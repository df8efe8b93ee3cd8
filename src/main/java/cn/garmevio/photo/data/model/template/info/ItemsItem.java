/*
 * Pairs an image with its works_id, both strings read by Gson and exposed through getters only.
 */
package cn.garmevio.photo.data.model.template.info;

import com.google.gson.annotations.SerializedName;

public class ItemsItem {
    @SerializedName("img")
    private String img;
    @SerializedName("works_id")
    private String worksId;

    public String getImg() {
        return img;
    }

    public String getWorksId() {
        return worksId;
    }

}
