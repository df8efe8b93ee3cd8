/*
 * Pairs a title with a selected flag, so a list of titled options can be marked one by one.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class CopyRightInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("select")
    private boolean select;

    /**
     * Sets only the title, and select stays false until setSelect is called.
     */
    public CopyRightInfo(String title) {
        this.title = title;
    }


    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
