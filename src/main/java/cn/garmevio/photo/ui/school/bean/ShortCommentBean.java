package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * One short comment tag; the "add" tag opens the editor instead of being picked.
 */
public class ShortCommentBean implements Serializable {
    private String comment;
    private boolean pick;
    private boolean addBtn;

    public ShortCommentBean(String comment, boolean pick, boolean addBtn) {
        this.comment = comment;
        this.pick = pick;
        this.addBtn = addBtn;
    }

    public String getComment() {
        return comment;
    }

    public boolean isPick() {
        return pick;
    }

    public void setPick(boolean pick) {
        this.pick = pick;
    }

    public boolean isAddBtn() {
        return addBtn;
    }
}
