/*
 * Names one tab by its type_id and type_name strings, both with getters and setters.
 */
package cn.garmevio.photo.data.model.user.bestpocoer;

import com.google.gson.annotations.SerializedName;

public class BestPocoerTab {
    /**
     * Like BestPocoerInfo's typeId, this id is kept as a string, not a number.
     */
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("type_name")
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
