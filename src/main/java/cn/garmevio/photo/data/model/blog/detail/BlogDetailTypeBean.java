package cn.garmevio.photo.data.model.blog.detail;

/**
 * One row of the blog detail list: the holder it takes and the object it shows.
 */
public class BlogDetailTypeBean {
    public int layoutType;
    public Object mObject;
}
