/*
 * Plain holder of one blog detail ad: a DataBean with its icon list and click address, plus the
 * lists of show and click monitor addresses. The getters return the stored lists as they are, or
 * null when a list was never set.
 */
package cn.garmevio.photo.ui.ad.model.blog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告联盟的博客详情页广告：素材、点击地址与展示、点击的监测地址
 */
public class BlogAdsItem implements Serializable {
    private DataBean data;
    private ArrayList<String> showMonitor;
    private ArrayList<String> clickMonitor;

    public DataBean getData() {
        return data;
    }

    public List<String> getShowMonitor() {
        return showMonitor;
    }

    public List<String> getClickMonitor() {
        return clickMonitor;
    }

    /**
     * Ad material: the icon addresses and the click target.
     */
    public static class DataBean implements Serializable {
        private ArrayList<String> icon;
        private String click;

        public List<String> getIcon() {
            return icon;
        }

        public String getClick() {
            return click;
        }
    }
}
