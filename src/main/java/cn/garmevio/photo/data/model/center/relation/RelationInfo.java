/*
 * Wraps the single integer that Gson reads from the relation key. @Expose keeps the field included
 * even when Gson excludes unexposed fields, and a missing key leaves it at 0.
 */
package cn.garmevio.photo.data.model.center.relation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelationInfo {
    @Expose
    @SerializedName("relation")
    private int relation;

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRelation() {
        return relation;
    }

    @Override
    public String toString() {
        return
                "Info{" +
                        "relation = '" + relation + '\'' +
                        "}";
    }
}
