/*
 * Serializable holder for a discover item's cover, carrying one CoverSize in size300 that toString
 * prints.
 */
package cn.garmevio.photo.discover;

import cn.garmevio.photo.attention.CoverSize;

import java.io.Serializable;

public class DiscoverCover implements Serializable {
    private CoverSize size300;

    public CoverSize getSize300() {
        return size300;
    }

    public void setSize300(CoverSize size300) {
        this.size300 = size300;
    }

    @Override
    public String toString() {
        return "DiscoverCover [size300=" + size300 + "]";
    }
}
