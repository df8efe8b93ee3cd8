/*
 * Serializable bundle of four lists about a set of photos: item IDs, full-size URLs, thumbnail
 * URLs and BlogPhoto details. Each list is stored as given, without copying, and is set and read
 * separately. Nothing here checks that the lengths of the lists agree, and any of them may still
 * be null if its setter never ran.
 */
package cn.garmevio.photo.homepage;

import cn.garmevio.photo.attention.BlogPhoto;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotosBeanSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 作品版整理ID
     */
    private ArrayList<Integer> photoItemIdArr;

    /**
     * 大图 url 集合
     */
    private ArrayList<String> org_paths;

    /**
     * 缩略图url
     */
    private ArrayList<String> thumb_paths;

    /**
     * 作品版 详细信息
     */
    private ArrayList<BlogPhoto> photos;

    public ArrayList<Integer> getPhotoItemIdArr() {
        return photoItemIdArr;
    }

    public void setPhotoItemIdArr(ArrayList<Integer> photoItemIdArr) {
        this.photoItemIdArr = photoItemIdArr;
    }

    public ArrayList<String> getOrg_paths() {
        return org_paths;
    }

    public void setOrg_paths(ArrayList<String> org_paths) {
        this.org_paths = org_paths;
    }

    public ArrayList<String> getThumb_paths() {
        return thumb_paths;
    }

    public void setThumb_paths(ArrayList<String> thumb_paths) {
        this.thumb_paths = thumb_paths;
    }

    public ArrayList<BlogPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<BlogPhoto> photos) {
        this.photos = photos;
    }

    @Override
    public String toString() {
        // Prints the ID list last, after the path lists and the photos.
        return "PhotosBeanSet [org_paths=" + org_paths + ", thumb_paths=" + thumb_paths + ", photos=" + photos + ", photoItemIdArr=" + photoItemIdArr + "]";
    }

}
