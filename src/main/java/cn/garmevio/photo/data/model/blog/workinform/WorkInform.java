/*
 * One entry of a work inform list: a numeric type id, a value string and a remark, each with its
 * own getter and setter.
 */
package cn.garmevio.photo.data.model.blog.workinform;

import com.google.gson.annotations.SerializedName;

public class WorkInform {
    @SerializedName("remark")
    private String remark;
    /**
     * typeId is an int, so a missing type_id reads as 0.
     */
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("value")
    private String value;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
