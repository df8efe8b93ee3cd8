/*
 * Serializable holder for the head of a user page. It carries the user id; the nickname, gender
 * and signature as strings; a HomePageAvatars object; a location name with its long id; and an int
 * relation. Every accessor simply stores or returns its field.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;

/**
 * Head of a user page.
 */
public class UserPersonPageHeadBean implements Serializable {

    private int userId;
    private String nickname;
    /**
     * gender is free text; nothing here limits it to a fixed set of values.
     */
    private String gender;
    private String signature;
    private HomePageAvatars avatars;
    private String location;
    /**
     * locationId is a long while userId is an int, so the two cannot be assigned to each other
     * without a cast.
     */
    private long locationId;
    /**
     * relation is a bare int with no range check and reads as 0 when unset.
     */
    private int relation;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public HomePageAvatars getAvatars() {
        return avatars;
    }

    public void setAvatars(HomePageAvatars avatars) {
        this.avatars = avatars;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
