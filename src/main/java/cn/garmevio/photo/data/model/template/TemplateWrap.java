/*
 * Wraps the TmpInfo list found under the JSON list key, and the getter and setter pass the same
 * list reference in and out.
 */
package cn.garmevio.photo.data.model.template;

import cn.garmevio.photo.data.model.template.info.TmpInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TemplateWrap {
    @SerializedName("list")
    private List<TmpInfo> list;

    public List<TmpInfo> getList() {
        return list;
    }

    public void setList(List<TmpInfo> list) {
        this.list = list;
    }

}
