/*
 * Holds one page of the feed answer: the FeedItem list plus several int counters, a time_point
 * String and a has_more flag. Every field has a setter, so code can rebuild or adjust a page after
 * Gson has parsed it.
 */
package cn.garmevio.photo.data.model.feed;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedSet {
    @SerializedName("follower_total")
    private int followerTotal;
    @SerializedName("list")
    private List<FeedItem> list;
    @SerializedName("recommend_count")
    private int recommendCount;
    /**
     * time_point is a String while the counters are ints. A missing counter therefore reads 0, but
     * a missing time_point reads null.
     */
    @SerializedName("time_point")
    private String timePoint;
    @SerializedName("total")
    private int total;
    /**
     * has_more defaults to false when the key is absent.
     */
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("feed_count")
    private int feedCount;

    public int getFollowerTotal() {
        return followerTotal;
    }

    public void setFollowerTotal(int followerTotal) {
        this.followerTotal = followerTotal;
    }

    public List<FeedItem> getList() {
        return list;
    }

    public void setList(List<FeedItem> list) {
        this.list = list;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

}
