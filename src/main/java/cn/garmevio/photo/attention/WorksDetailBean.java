/*
 * Serializable bean for one work's detail and its comment list cmt_info, with plain getters and
 * setters and no logic; fields hold Java defaults until set.
 */
package cn.garmevio.photo.attention;

import java.io.Serializable;
import java.util.ArrayList;
import cn.garmevio.photo.homepage.MessageInfomation;

/**
 * Detail of one work with its first comments (json/parse/BlogDetailParser).
 */
public class WorksDetailBean implements Serializable {

    private int actId;
    private int userId;
    private String nickname;
    private String avatar;
    private int time;
    private String title;
    private String summary;
    /**
     * Cover and MessageInfomation must be Serializable too, or serializing a bean with these
     * fields set throws NotSerializableException.
     */
    private Cover cover;
    private int photoCount;
    /**
     * Stored apart from cmt_info; nothing here ties commentCount to that list's size.
     */
    private int commentCount;
    private int likeCount;
    /**
     * Independent of likeCount; setLiked does not change the count.
     */
    private boolean liked;
    private String link;
    /**
     * Null until setCmt_info runs.
     */
    private ArrayList<MessageInfomation> cmt_info;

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

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<MessageInfomation> getCmt_info() {
        return cmt_info;
    }

    /**
     * Keeps the caller's list, so later changes by the caller show here too.
     */
    public void setCmt_info(ArrayList<MessageInfomation> cmt_info) {
        this.cmt_info = cmt_info;
    }
}
