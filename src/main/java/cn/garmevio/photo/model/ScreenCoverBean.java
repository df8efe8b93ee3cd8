/*
 * Plain holder for the start-screen cover's data. Unlike the message beans it is not Serializable,
 * so it cannot be passed whole as a Serializable extra.
 */
package cn.garmevio.photo.model;

/**
 * The start screen cover: picture URL, its size, author, and version.
 */
public class ScreenCoverBean {
    private String frontPage;
    private int width;
    private int height;
    private String author;
    /**
     * The version is an int that defaults to 0 when unset, so a cover with no version reads as
     * version 0.
     */
    private int frontPageVer;

    public String getFrontPage() {
        return frontPage;
    }

    public void setFrontPage(String frontPage) {
        this.frontPage = frontPage;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getFrontPageVer() {
        return frontPageVer;
    }

    public void setFrontPageVer(int frontPageVer) {
        this.frontPageVer = frontPageVer;
    }
}
