/*
 * Describes one exhibit entry inside a TmpInfo block as Gson reads it. It holds text and mark
 * fields, an image whose pixel size sits in the nested ImgInfo, an optional list of ItemsItem
 * thumbnails, and author details such as user id, nickname and follow state. Every field except
 * likeLoading is read-only, so likeLoading is the only value outside code can change after
 * parsing.
 */
package cn.garmevio.photo.data.model.template.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ExhibitItem {
    @SerializedName("bottom_mark")
    private String bottomMark;
    @SerializedName("content")
    private String content;
    @SerializedName("date")
    private String date;
    @SerializedName("desc")
    private String desc;
    @SerializedName("dmid")
    private String dmid;
    @SerializedName("event")
    private String event;
    @SerializedName("icon")
    private String icon;
    @SerializedName("img")
    private String img;
    /**
     * img_info is a nested object, so getImgInfo returns null when the key is absent and callers
     * must check before reading its width or height.
     */
    @SerializedName("img_info")
    private ExhibitItem.ImgInfo imgInfo;
    /**
     * isFollowed and sign arrive as ints, and this class gives their values no meaning.
     */
    @SerializedName("is_followed")
    private int isFollowed;
    /**
     * Each ItemsItem pairs an image with a works id, and the list is null rather than empty when
     * the key is missing.
     */
    @SerializedName("items")
    private List<ItemsItem> items;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("read_count")
    private String readCount;
    @SerializedName("sign")
    private int sign;
    @SerializedName("title")
    private String title;
    @SerializedName("top_mark")
    private String topMark;
    @SerializedName("url")
    private String url;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("like_loading")
    private boolean likeLoading;

    public String getBottomMark() {
        return bottomMark;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getDmid() {
        return dmid;
    }

    public String getEvent() {
        return event;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public ExhibitItem.ImgInfo getImgInfo() {
        return imgInfo;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public List<ItemsItem> getItems() {
        return items;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReadCount() {
        return readCount;
    }

    public int getSign() {
        return sign;
    }

    public String getTitle() {
        return title;
    }

    public String getTopMark() {
        return topMark;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLikeLoading() {
        return likeLoading;
    }

    public void setLikeLoading(boolean likeLoading) {
        this.likeLoading = likeLoading;
    }

    /**
     * width and height read 0 when absent, so a caller deriving an aspect ratio such as width /
     * height must guard against a 0 height.
     */
    public static class ImgInfo {
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
