/*
 * Holds a page download's fields as plain mutable properties with no checks; its ids and addresses
 * are Strings, unlike Tag, whose ids are longs.
 */
package com.garriza.model;

/**
 * A page's download: its zip, name, id and thumbnail, whether it is coming soon (with the
 * message) and whether its book is a parent book.
 */
public class TagZip {
    private String zipUrl;
    private String page_name;
    /**
     * A String id, so comparing it with a long id needs a conversion on one side.
     */
    private String page_id;
    private String thumb_image_url;
    /**
     * An int flag that is 0 until set; comingSoonMsg is a separate field and may stay null even
     * when this is set.
     */
    private int isComingSoon;
    private String comingSoonMsg;
    /**
     * Another int flag, 0 until set.
     */
    private int isParentBook;

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public int getIsComingSoon() {
        return isComingSoon;
    }

    public void setIsComingSoon(int isComingSoon) {
        this.isComingSoon = isComingSoon;
    }

    public String getComingSoonMsg() {
        return comingSoonMsg;
    }

    public void setComingSoonMsg(String comingSoonMsg) {
        this.comingSoonMsg = comingSoonMsg;
    }

    public int getIsParentBook() {
        return isParentBook;
    }

    public void setIsParentBook(int isParentBook) {
        this.isParentBook = isParentBook;
    }
}
