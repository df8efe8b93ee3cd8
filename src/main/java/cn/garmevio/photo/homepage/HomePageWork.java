/*
 * Serializable holder for one work shown on a user page: its act id, title, summary and a Cover
 * object. The accessors perform no checks, so unset strings and the cover stay null and actId
 * stays 0.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import cn.garmevio.photo.attention.Cover;

/**
 * One recent work on a user page.
 */
public class HomePageWork implements Serializable {

    private int actId;
    private String title;
    private String summary;
    private Cover cover;

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }
}
