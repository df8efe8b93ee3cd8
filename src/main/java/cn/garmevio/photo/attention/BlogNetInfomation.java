/*
 * Serializable holder for one work in a feed list, with plain getters and setters and no logic.
 * List fields are stored as handed in, and every field starts at its Java default: 0, false or
 * null until a setter runs.
 */
package cn.garmevio.photo.attention;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean of one work in the older feed lists (json/parse/BlogMessageParse).
 */
public class BlogNetInfomation implements Serializable {

    private int actId;
    private int userId;
    private String nickname;
    private String avatar;
    /**
     * An int, so whatever it counts must fit in 32 signed bits.
     */
    private int time;
    private String title;
    private String summary;
    /**
     * Cover and BlogPhoto must be Serializable too, or writing a bean with these fields set throws
     * NotSerializableException.
     */
    private Cover cover;
    private int photoCount;
    private String link;
    private int commentCount;
    private int likeCount;
    private boolean liked;
    private ArrayList<BlogPhoto> photos;
    /**
     * The URL lists and photosItemIdArr are independent; nothing here keeps their sizes equal to
     * each other, to photos or to photoCount.
     */
    private ArrayList<String> photosOriginUrls;
    private ArrayList<String> photosThumsUrls;
    /**
     * Entries are boxed Integers, so a null entry throws when unboxed to int.
     */
    private ArrayList<Integer> photosItemIdArr;
    private int position;
    private boolean textOpen;
    private boolean textOverLength;

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * liked and likeCount are separate fields; setLiked does not change likeCount.
     */
    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<BlogPhoto> getPhotos() {
        return photos;
    }

    /**
     * Keeps the caller's list, so later changes by the caller show here too.
     */
    public void setPhotos(ArrayList<BlogPhoto> photos) {
        this.photos = photos;
    }

    public ArrayList<String> getPhotosOriginUrls() {
        return photosOriginUrls;
    }

    public void setPhotosOriginUrls(ArrayList<String> photosOriginUrls) {
        this.photosOriginUrls = photosOriginUrls;
    }

    public ArrayList<String> getPhotosThumsUrls() {
        return photosThumsUrls;
    }

    public void setPhotosThumsUrls(ArrayList<String> photosThumsUrls) {
        this.photosThumsUrls = photosThumsUrls;
    }

    public ArrayList<Integer> getPhotosItemIdArr() {
        return photosItemIdArr;
    }

    public void setPhotosItemIdArr(ArrayList<Integer> photosItemIdArr) {
        this.photosItemIdArr = photosItemIdArr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTextOpen() {
        return textOpen;
    }

    public void setTextOpen(boolean textOpen) {
        this.textOpen = textOpen;
    }

    public boolean isTextOverLength() {
        return textOverLength;
    }

    public void setTextOverLength(boolean textOverLength) {
        this.textOverLength = textOverLength;
    }
}
