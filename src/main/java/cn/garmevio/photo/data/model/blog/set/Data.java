/*
 * Tag data for a blog post: frequently used tags as plain strings, and recommended activity tags
 * as RecommendTagItem objects whose selection callers can toggle.
 */
package cn.garmevio.photo.data.model.blog.set;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Data {
    @SerializedName("often_tag_list")
    private List<String> oftenTagList;
    @SerializedName("recommend_activity_tag_list")
    private List<RecommendTagItem> recommendActivityTagList;

    public List<String> getOftenTagList() {
        return oftenTagList;
    }

    public List<RecommendTagItem> getRecommendActivityTagList() {
        return recommendActivityTagList;
    }

}
