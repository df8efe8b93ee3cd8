/*
 * Holds one photo for browsing: an image URL, ids, a title, owner fields, act_link and a collected
 * flag. All are read-only after parsing.
 */
package cn.garmevio.photo.data.model.photo.browse;

import com.google.gson.annotations.SerializedName;

public class BrowsePhoto {
    @SerializedName("big_img_url")
    private String bigImgUrl;
    /**
     * photo_item_id and act_id are ints and read 0 when missing, while owner_id is a String and
     * reads null.
     */
    @SerializedName("photo_item_id")
    private int photoItemId;
    @SerializedName("title")
    private String title;
    /**
     * collected has no setter, so a changed state needs a new object or a reload.
     */
    @SerializedName("collected")
    private boolean collected;
    @SerializedName("act_id")
    private int actId;
    @SerializedName("owner_name")
    private String ownerName;
    @SerializedName("act_link")
    private String actLink;
    @SerializedName("owner_id")
    private String ownerId;

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public int getPhotoItemId() {
        return photoItemId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCollected() {
        return collected;
    }

    public int getActId() {
        return actId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getActLink() {
        return actLink;
    }

    public String getOwnerId() {
        return ownerId;
    }

}
