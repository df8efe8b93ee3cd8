/*
 * Pairs a list position with the blog item at that position, so a like-click handler gets both
 * values from one tag. The class only stores and prints them.
 */
package cn.garmevio.photo.attention;

/**
 * 用于点赞点击事件处理的标记
 */
public class BlogLikeTag {
    private int position;
    private BlogNetInfomation item;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BlogNetInfomation getItem() {
        return item;
    }

    public void setItem(BlogNetInfomation item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "BlogLikeTag [position=" + position + ", item=" + item + "]";
    }

}
