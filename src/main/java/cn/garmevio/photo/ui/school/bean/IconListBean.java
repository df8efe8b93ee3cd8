/*
 * Three strings describe one medal; the class only returns them and gives none of them a meaning.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A medal of a school.
 */
public class IconListBean implements Serializable {
    private String icon;
    private String title;
    private String flag;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }
}
