/*
 * Gathers what a share uses: an image path or bitmap, several texts, a title, a thumbnail and
 * URLs. Each is set and read through plain accessors with no checks.
 */
package cn.garmevio.photo.data.model;

import android.graphics.Bitmap;
import com.google.gson.annotations.SerializedName;

public class ShareBean {
    @SerializedName("image_path")
    private String imagePath;
    /**
     * Unlike the other fields this is an in-memory Bitmap, not a string, yet Gson still maps it
     * under "photo_bmp" whenever the whole object is converted.
     */
    @SerializedName("photo_bmp")
    private Bitmap photoBmp;
    /**
     * shareImage and shareThumb are separate strings, and setting one leaves the other as it was.
     */
    @SerializedName("share_image")
    private String shareImage;
    @SerializedName("share_nick_name")
    private String shareNickName;
    @SerializedName("share_other_text")
    private String shareOtherText;
    @SerializedName("share_text")
    private String shareText;
    @SerializedName("share_thumb")
    private String shareThumb;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * shardUrl is a separate field under its own key "shard_url"; writing it leaves shareUrl
     * unchanged, and this class gives no getter for it.
     */
    @SerializedName("shard_url")
    private String shardUrl;

    /**
     * imagePath and photoBmp are independent, so setting one neither clears nor fills the other.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getPhotoBmp() {
        return photoBmp;
    }

    public void setPhotoBmp(Bitmap photoBmp) {
        this.photoBmp = photoBmp;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareNickName() {
        return shareNickName;
    }

    public void setShareNickName(String shareNickName) {
        this.shareNickName = shareNickName;
    }

    public String getShareOtherText() {
        return shareOtherText;
    }

    public void setShareOtherText(String shareOtherText) {
        this.shareOtherText = shareOtherText;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareThumb() {
        return shareThumb;
    }

    public void setShareThumb(String shareThumb) {
        this.shareThumb = shareThumb;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShardUrl(String shardUrl) {
        this.shardUrl = shardUrl;
    }

}
