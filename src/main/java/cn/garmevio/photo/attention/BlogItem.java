/*
 * Plain holder for one blog entry's display values: two bitmaps and seven strings, with every
 * count kept as text. Each getter returns its field as set, except the avatar getter.
 */
package cn.garmevio.photo.attention;

import android.graphics.Bitmap;

import cn.garmevio.photo.utils.ImageUtils;

public class BlogItem {

    /**
     * 头像
     */
    private Bitmap headImage;
    /**
     * 头像姓名
     */
    private String headName;
    /**
     * 头像发表文文时间
     */
    private String headTime ;
    /**
     * 发表文文配图
     */
    private Bitmap blogImage;
    /**
     * 发表文文标题
     */
    private String blogTile;
    /**
     * 发表文文内容,可为空
     */
    private String blogContent;
    /**
     * 配图数目
     */
    private String blogImageCount ;
    /**
     * 讨论个数
     */
    private String discussCount;
    /**
     * 点赞个数
     */
    private String praiseCount;
    /**
     * Runs the stored avatar through ImageUtils.toRoundBitmap on every call instead of returning
     * the field. Each read therefore repeats that work, and the field itself keeps the bitmap
     * exactly as it was set.
     */
    public Bitmap getHeadImage() {
        return ImageUtils.toRoundBitmap(headImage);
    }
    /**
     * The setter stores the bitmap unchanged; the conversion happens only when it is read.
     */
    public void setHeadImage(Bitmap headImage) {
        this.headImage = headImage;
    }
    public String getHeadName() {
        return headName;
    }
    public void setHeadName(String headName) {
        this.headName = headName;
    }
    public String getHeadTime() {
        return headTime;
    }
    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }
    public Bitmap getBlogImage() {
        return blogImage;
    }
    public void setBlogImage(Bitmap blogImage) {
        this.blogImage = blogImage;
    }
    public String getBlogTile() {
        return blogTile;
    }
    public void setBlogTile(String blogTile) {
        this.blogTile = blogTile;
    }
    public String getBlogContent() {
        return blogContent;
    }
    public void setBlogContent(String blogContent) {
        this.blogContent = blogContent;
    }
    /**
     * The counts are strings, so a caller that needs a number must parse it. Nothing here checks
     * the format.
     */
    public String getBlogImageCount() {
        return blogImageCount;
    }
    public void setBlogImageCount(String blogImageCount) {
        this.blogImageCount = blogImageCount;
    }
    public String getDiscussCount() {
        return discussCount;
    }
    public void setDiscussCount(String discussCount) {
        this.discussCount = discussCount;
    }
    public String getPraiseCount() {
        return praiseCount;
    }
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

}
