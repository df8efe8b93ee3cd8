/*
 * Describes one template block as Gson reads it: heading and footer text, a list of ExhibitItem
 * entries, and int space and style values. Only space and style have setters, so they are the only
 * fields that can be changed after parsing.
 */
package cn.garmevio.photo.data.model.template.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TmpInfo {
    @SerializedName("bottom")
    private String bottom;
    @SerializedName("dmid")
    private String dmid;
    @SerializedName("event")
    private String event;
    /**
     * exhibit is null when the key is missing, and the getter returns the stored list itself.
     */
    @SerializedName("exhibit")
    private List<ExhibitItem> exhibit;
    @SerializedName("more")
    private String more;
    /**
     * space and style read 0 when absent.
     */
    @SerializedName("space")
    private int space;
    @SerializedName("title")
    private String title;
    @SerializedName("top")
    private String top;
    @SerializedName("style")
    private int style;

    public String getBottom() {
        return bottom;
    }

    public String getDmid() {
        return dmid;
    }

    public String getEvent() {
        return event;
    }

    public List<ExhibitItem> getExhibit() {
        return exhibit;
    }

    public String getMore() {
        return more;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public String getTitle() {
        return title;
    }

    public String getTop() {
        return top;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

}
