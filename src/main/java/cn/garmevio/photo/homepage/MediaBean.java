/*
 * Serializable holder for a name, a count and a logo URL. Setters store values as given, so unset
 * strings are null and count defaults to 0.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

/**
 * One medal of a user.
 */
public class MediaBean implements Serializable {

    private String name;
    private int count;
    private String logoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
