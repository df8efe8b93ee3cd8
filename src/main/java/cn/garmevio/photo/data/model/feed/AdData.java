/*
 * Describes an ad entry of the feed: a link, title, summary, an outer_web flag and a Cover. The
 * Cover nests two Size records, each with a url, width and height. Gson builds the whole tree from
 * the ad_data object, and any level whose key is missing comes back null.
 */
package cn.garmevio.photo.data.model.feed;

import com.google.gson.annotations.SerializedName;

public class AdData {
    @SerializedName("cover")
    private AdData.Cover cover;
    @SerializedName("link")
    private String link;
    @SerializedName("summary")
    private String summary;
    @SerializedName("title")
    private String title;
    /**
     * A missing outer_web key leaves this false.
     */
    @SerializedName("outer_web")
    private boolean outerWeb;

    public AdData.Cover getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOuterWeb() {
        return outerWeb;
    }

    public static class Cover {
        @SerializedName("size_750")
        private Size size750;
        @SerializedName("size_440")
        private Size size440;

        public Size getSize750() {
            return size750;
        }

        public Size getSize440() {
            return size440;
        }

        /**
         * width and height are ints that default to 0. In int math 300 / 600 gives 0, so cast to
         * float before taking a ratio. Check for a 0 width first, since int division by zero
         * throws.
         */
        public static class Size {
            @SerializedName("url")
            private String url;
            @SerializedName("width")
            private int width;
            @SerializedName("height")
            private int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
