/*
 * Holds a user profile as a database bean. The fbId, not the database uid, is what
 * AppUtil.viewFacebookProfile turns into a profile link.
 */
package com.garmenex.fblite.model;

/**
 * Plain bean stored under users/<uid>. Gender is 1 for male and 2 for female.
 */
public class User {

    private String name;
    private String fbId;
    private String birthday;
    /**
     * Kept as a long, the type the Firebase database gives back for whole numbers.
     */
    private long gender;
    /**
     * Avatar and cover are image URLs that AppUtil passes to Picasso; a null or empty one loads
     * nothing.
     */
    private String avatar;
    private String cover;
    /**
     * A nested bean that stays null until a location is set.
     */
    private Location location;

    public User() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getGender() {
        return gender;
    }

    public void setGender(long gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
