/*
 * Extends Tag with the fields kept only for a saved page; the copy constructor lifts a parsed Tag
 * into a MyTag so the extra fields can then be set.
 */
package com.garriza.model;

/**
 * A page saved on the device (table mytags): the Tag with its JSON, like status, save date
 * (millis), whether its files are missing and its page-download status.
 */
public class MyTag extends Tag {
    private String json;
    private int likeStatus;
    private long tagDate;
    private int isNotDownload;
    private int is_page_download_status;

    /**
     * Leaves every field, inherited or own, at its default, for callers that fill it through
     * setters.
     */
    public MyTag() {
    }

    /**
     * Copies each of Tag's eighteen fields through its setters and leaves this class's own five
     * fields at their defaults, null or 0. The campaign and menu lists are shared, not copied, so
     * changing one tag's list changes the other's. A field added to Tag must also be copied here
     * or it is lost.
     */
    public MyTag(Tag tag) {
        this.setId(tag.getId());
        this.setBookId(tag.getBookId());
        this.setTrackableName(tag.getTrackableName());
        this.setName(tag.getName());
        this.setBookName(tag.getBookName());
        this.setThumbImageUrl(tag.getThumbImageUrl());
        this.setBarcode(tag.getBarcode());
        this.setTagStatus(tag.getTagStatus());
        this.setBookPublisherId(tag.getBookPublisherId());
        this.setBookPublisherName(tag.getBookPublisherName());
        this.setIs_paid(tag.getIs_paid());
        this.setIs_page_questions(tag.getIs_page_questions());
        this.setIs_new_menu(tag.getIs_new_menu());
        this.setParentCopiedBookId(tag.getParentCopiedBookId());
        this.setMenu_type(tag.getMenu_type());
        this.setZipUrl(tag.getZipUrl());
        this.setCampaigns(tag.getCampaigns());
        this.setMenuModels(tag.getMenuModels());
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public long getTagDate() {
        return tagDate;
    }

    public void setTagDate(long tagDate) {
        this.tagDate = tagDate;
    }

    public int getIsNotDownload() {
        return isNotDownload;
    }

    public void setIsNotDownload(int isNotDownload) {
        this.isNotDownload = isNotDownload;
    }

    public int getIs_page_download_status() {
        return is_page_download_status;
    }

    public void setIs_page_download_status(int is_page_download_status) {
        this.is_page_download_status = is_page_download_status;
    }
}
