package cn.garmevio.photo.ui.main.bean;

import java.io.Serializable;

/**
 * 首页推荐大图
 */
public class RecommentBannerBean implements Serializable {
    /**
     * Serializable banner item with an image URL and a link URL.
     */
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
