/*
 * Holds one page's data as plain mutable properties, filled by setters and read by getters;
 * MyTag's copy constructor reads every one of them, so a new field here needs a matching line
 * there. Nothing is validated: ids, flags and lists keep whatever the caller set, and the two
 * lists stay null until set.
 */
package com.garriza.model;

import com.garriza.campaign.Campaign;
import com.garriza.model.menuListModule.MenuModel;

import java.util.List;

/**
 * A scanned page of a book, as its tag JSON describes it (JSONParser.parseAllCampaign): the
 * page's ids and names, the book's publisher, the page's flags, its campaigns and its menu.
 */
public class Tag {
    /**
     * Both ids are longs; nothing here ties bookId to bookName or checks either.
     */
    private long id;
    private long bookId;
    private String trackableName;
    private String name;
    private String bookName;
    private String thumbImageUrl;
    private String barcode;
    private int tagStatus;
    /**
     * An int, unlike the long ids above; bookPublisherName travels beside it as a separate field.
     */
    private int bookPublisherId;
    private String bookPublisherName;
    /**
     * Flag-like values kept as ints that are 0 until set; the meanings of their values are left to
     * the code that reads them.
     */
    private int is_paid;
    private int is_page_questions;
    private int is_new_menu;
    private int parentCopiedBookId;
    /**
     * An int, 0 until set, like the flags above.
     */
    private int menu_type;
    /**
     * A String address for the page's zip, null until set.
     */
    private String zipUrl;
    /**
     * Both lists are stored and returned as the same objects, not copies, so a caller that edits
     * the returned list edits this tag's data and any MyTag copied from it.
     */
    private List<Campaign> campaigns;
    private List<MenuModel> menuModels;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public String getBookPublisherName() {
        return bookPublisherName;
    }

    public void setBookPublisherName(String bookPublisherName) {
        this.bookPublisherName = bookPublisherName;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getIs_page_questions() {
        return is_page_questions;
    }

    public void setIs_page_questions(int is_page_questions) {
        this.is_page_questions = is_page_questions;
    }

    public int getIs_new_menu() {
        return is_new_menu;
    }

    public void setIs_new_menu(int is_new_menu) {
        this.is_new_menu = is_new_menu;
    }

    public int getParentCopiedBookId() {
        return parentCopiedBookId;
    }

    public void setParentCopiedBookId(int parentCopiedBookId) {
        this.parentCopiedBookId = parentCopiedBookId;
    }

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to it show here too.
     */
    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public List<MenuModel> getMenuModels() {
        return menuModels;
    }

    public void setMenuModels(List<MenuModel> menuModels) {
        this.menuModels = menuModels;
    }
}
