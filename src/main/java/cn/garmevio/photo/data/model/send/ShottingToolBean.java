/*
 * Base of CameraBean, ShottingToolBrand and ShottingToolBrandType, giving each a title_node string
 * and an int layoutType read by Gson, with getters only.
 */
package cn.garmevio.photo.data.model.send;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ShottingToolBean implements Serializable {
    @SerializedName("title_node")
    private String title_node;
    @SerializedName("layout_type")
    private int layoutType;

    public String getTitle_node() {
        return title_node;
    }

    public int getLayoutType() {
        return layoutType;
    }

}
