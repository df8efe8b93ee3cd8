/*
 * Gson bean for a row with a left title, a right title and an int type, all replaceable through
 * setters.
 */
package cn.garmevio.photo.data.model.collect.space;

import com.google.gson.annotations.SerializedName;

public class PointData {
    @SerializedName("left_title")
    private String leftTitle;
    @SerializedName("right_title")
    private String rightTitle;
    /**
     * type stays 0 when absent, and nothing here limits which values it may hold.
     */
    @SerializedName("type")
    private int type;

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
