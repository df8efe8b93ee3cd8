/*
 * Serializable recommendation entry holding a title, a cover image URL, the cover's width and
 * height in ImgInfoBean, and the linked work wrapped in OtherBean, all exposed through read-only
 * getters.
 */
package cn.garmevio.photo.ui.main.bean;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import java.io.Serializable;

/**
 * 发现频道推荐：推荐标题、封面与尺寸覆盖作品自己的
 */
public class FirstRecommendList implements Serializable {
    private String title;
    private String img;
    private ImgInfoBean img_info;
    private OtherBean other;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public ImgInfoBean getImg_info() {
        return img_info;
    }

    public OtherBean getOther() {
        return other;
    }

    /**
     * Width and height are ints that stay 0 unless the object is filled with values.
     */
    public static class ImgInfoBean implements Serializable {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Wraps the recommended work itself, which is null when the entry carries no work.
     */
    public static class OtherBean implements Serializable {
        private WorksInfo works;

        public WorksInfo getWorks() {
            return works;
        }
    }
}
