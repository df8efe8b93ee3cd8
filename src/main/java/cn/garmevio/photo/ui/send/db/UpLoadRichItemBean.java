package cn.garmevio.photo.ui.send.db;

/**
 * One block of a rich work as stored (Gson) in WorksTaskTable's works_blog_data: an image or a
 * video, with its text and link.
 */
public class UpLoadRichItemBean {

    private String type;
    private String image_local_path;
    private int image_net_id;
    private String image_net_path;
    private String videoLink;
    private String videoPreviewUrl;
    private String text;
    private String linkUrl;
    private String linkIntro;

    public UpLoadRichItemBean() {
    }

    /**
     * An image block of a work being written: the local photo with its text and link.
     */
    public UpLoadRichItemBean(String image_local_path, String text, String linkUrl, String linkIntro) {
        this.type = "image";
        this.image_local_path = image_local_path;
        this.text = text;
        this.linkUrl = linkUrl;
        this.linkIntro = linkIntro;
    }

    public String getType() {
        return type;
    }

    public String getImage_local_path() {
        return image_local_path;
    }

    public int getImage_net_id() {
        return image_net_id;
    }

    public String getImage_net_path() {
        return image_net_path;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public String getText() {
        return text;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkIntro() {
        return linkIntro;
    }
}
