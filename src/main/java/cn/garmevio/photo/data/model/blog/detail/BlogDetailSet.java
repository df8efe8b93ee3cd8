/*
 * Outer wrapper whose data key Gson maps to a BlogDetailData; getData returns null when that key
 * is absent.
 */
package cn.garmevio.photo.data.model.blog.detail;

import com.google.gson.annotations.SerializedName;

public class BlogDetailSet {
    @SerializedName("data")
    private BlogDetailData data;

    public BlogDetailData getData() {
        return data;
    }

}
