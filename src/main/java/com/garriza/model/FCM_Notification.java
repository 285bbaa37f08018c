/*
 * Holds a push notification's fields as plain mutable properties with getters and setters; nothing
 * is checked or derived, so each value is whatever the caller last set.
 */
package com.garriza.model;

/**
 * A push notification's data: title, message, badge count and big image.
 */
public class FCM_Notification {
    private String title;
    private String message;
    /**
     * Stays 0 until set, since int fields default to zero.
     */
    private int badge_count;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBadge_count() {
        return badge_count;
    }

    public void setBadge_count(int badge_count) {
        this.badge_count = badge_count;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
