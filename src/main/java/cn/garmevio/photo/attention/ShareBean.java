/*
 * Carries the values a share action needs: image URL, link URL, text, title and nickname. Each is
 * a plain string with a getter and a setter and no checks.
 */
package cn.garmevio.photo.attention;

/**
 * 分享所需信息的bean
 */
public class ShareBean {
    private String shareImage;//分享的图片URL
    private String shardUrl;//分享点击后展示的连接Url
    /**
     * No field is set by default, so each getter returns null until its setter runs.
     */
    private String shareText;
    private String shareTitle;
    private String shareNickName;

    public String getShareNickName() {
        return shareNickName;
    }

    public void setShareNickName(String shareNickName) {
        this.shareNickName = shareNickName;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShardUrl() {
        return shardUrl;
    }

    public void setShardUrl(String shardUrl) {
        this.shardUrl = shardUrl;
    }

    /**
     * The printed form lists only the text, image and link fields; the title and nickname are left
     * out.
     */
    @Override
    public String toString() {
        return "ShareBean [shareText=" + shareText + ", shareImage="
                + shareImage + ", shardUrl=" + shardUrl + "]";
    }

}
