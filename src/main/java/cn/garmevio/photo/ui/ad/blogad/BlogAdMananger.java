package cn.garmevio.photo.ui.ad.blogad;

import cn.garmevio.photo.ui.ad.model.blog.BlogAdsItem;

import java.util.List;

/**
 * Stand-in for the ad union's blog detail ad manager. The ad union's host cannot be had, so no
 * blog ad is ever fetched: there is never an ad to display and the count calls report nothing.
 */
public class BlogAdMananger {

    public void updateBlogDetailAd() {
    }

    public BlogAdsItem getTheDisplayAd() {
        return null;
    }

    public void tjAppOpen() {
    }

    public void tjShowCount(List<String> urls) {
    }

    public void tjClickCount(List<String> urls) {
    }
}
