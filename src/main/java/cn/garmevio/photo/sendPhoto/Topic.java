/*
 * A Serializable topic row with three string fields, tag, desc and keyword, each read and written
 * through a plain getter and setter and null until set.
 */
package cn.garmevio.photo.sendPhoto;

import java.io.Serializable;

/**
 * One topic of the topic list.
 */
public class Topic implements Serializable {

    private String tag;
    private String desc;
    private String keyword;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
