package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * An image the server names: its url and size (tutor signature, covers, backgrounds).
 */
public class TutorSignImgInfoBean implements Serializable {
    private String file_url;
    private int width;
    private int height;

    public String getFile_url() {
        return file_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
