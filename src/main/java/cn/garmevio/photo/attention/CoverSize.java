/*
 * Serializable bean for one image size, holding url, width, height and item_id with a getter and
 * setter each and no checks; numbers are 0 until set.
 */
package cn.garmevio.photo.attention;

import java.io.Serializable;

/**
 * One size of a work cover or photo.
 */
public class CoverSize implements Serializable {

    private String url;
    private int width;
    private int height;
    private int item_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }
}
