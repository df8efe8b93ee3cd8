/*
 * Serializable bean for one discover entry, holding link, title, type and cover strings plus a
 * numeric id. It has no logic beyond its accessors.
 */
package cn.garmevio.photo.discover;

import java.io.Serializable;

/**
 * One gallery or tag entry of the discover page.
 */
public class Gallery implements Serializable {

    private String link;
    private String title;
    private String type;
    /**
     * Underscored names are kept as they are in both the field and its accessors. An unset id
     * reads as 0, and unset string fields read as null.
     */
    private int genus_id;
    private String cover;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGenus_id() {
        return genus_id;
    }

    public void setGenus_id(int genus_id) {
        this.genus_id = genus_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
