/*
 * Holds three avatar image URLs keyed by size (64, 165 and 468) as a Serializable bean, filled
 * through setters or read from an Android Parcel.
 */
package cn.garmevio.photo.homepage;

import android.os.Parcel;

import java.io.Serializable;

public class HomePageAvatars implements Serializable{

    /**
     * 人物头像
     */
    private static final long serialVersionUID = 1L;

    private String size64; //64

    private String size165; //165

    private String size468; //468

    /**
     * Reads the three strings in the order size64, size165, size468, so whatever wrote the Parcel
     * must use that same order or the fields come back swapped.
     */
    public HomePageAvatars(Parcel sources) {
        size64 = sources.readString();
        size165 = sources.readString();
        size468 = sources.readString();
    }

    public HomePageAvatars() {

    }

    @Override
    public String toString() {
        return "HomePageAvatars [size64=" + size64 + ", size165=" + size165 + ", size468=" + size468 + "]";
    }

    public String getSize468() {
        return size468;
    }

    public void setSize468(String size468) {
        this.size468 = size468;
    }

    public String getSize64() {
        return size64;
    }

    public void setSize64(String size64) {
        this.size64 = size64;
    }

    public String getSize165() {
        return size165;
    }

    public void setSize165(String size165) {
        this.size165 = size165;
    }

}
