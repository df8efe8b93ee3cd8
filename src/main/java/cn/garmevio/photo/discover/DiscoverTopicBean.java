/*
 * Serializable holder for a discover response: a status code and two lists of Gallery entries,
 * exposed only through getters and setters.
 */
package cn.garmevio.photo.discover;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Discover page data: galleries and tags.
 */
public class DiscoverTopicBean implements Serializable {

    /**
     * Nothing here interprets the code. Both lists stay null until they are set, so callers must
     * check them before iterating.
     */
    private int code;
    private ArrayList<Gallery> galleryList;
    private ArrayList<Gallery> tagsList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<Gallery> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<Gallery> galleryList) {
        this.galleryList = galleryList;
    }

    public ArrayList<Gallery> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<Gallery> tagsList) {
        this.tagsList = tagsList;
    }
}
