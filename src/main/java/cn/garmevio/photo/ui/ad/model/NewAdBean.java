/*
 * One start-screen ad, parsed by Gson from the list that StartAdActivityUtil caches; the field
 * names are the JSON keys. Serializable so that it can travel as an Intent extra.
 */
package cn.garmevio.photo.ui.ad.model;

import java.io.Serializable;

/**
 * 开机广告（rank/get_app_start_screen_ad 返回的一项）
 */
public class NewAdBean implements Serializable {
    private String img;
    private String url;
    private int is_full_screen;
    private int show_seconds;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_full_screen() {
        return is_full_screen;
    }

    public int getShow_seconds() {
        return show_seconds;
    }
}
