/*
 * Gson model wrapping the array under the JSON key list as BindItem entries; the setter stores and
 * the getter returns that same list reference.
 */
package cn.garmevio.photo.data.model.more.bind;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BindSet {

    @Expose
    @SerializedName("list")
    private List<BindItem> list;

    public void setList(List<BindItem> list) {
        this.list = list;
    }

    public List<BindItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "BindSet{" +
                "list = '" + list + '\'' +
                "}";
    }
}
