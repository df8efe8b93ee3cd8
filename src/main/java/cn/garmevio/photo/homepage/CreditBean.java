/*
 * Serializable holder for a user's credit state: the current total, the level title, the gap to
 * the next level and that level's description. It is filled either field by field through setters
 * or all at once by the four-argument constructor.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

public class CreditBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long total; // 当前积分

    private String title; // 等级 描述

    private int gap; // 距离下一级差几积分

    private String next_level; // 下级描述

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public String getNext_level() {
        return next_level;
    }

    public void setNext_level(String next_level) {
        this.next_level = next_level;
    }

    public CreditBean(long total, String title, int gap, String next_level) {
        super();
        this.total = total;
        this.title = title;
        this.gap = gap;
        this.next_level = next_level;
    }

    /**
     * Leaves total and gap at 0 and both strings null until setters run.
     */
    public CreditBean() {

    }

    @Override
    public String toString() {
        return "CreditBean [total=" + total + ", title=" + title + ", gap=" + gap + ", next_level=" + next_level + "]";
    }

}
