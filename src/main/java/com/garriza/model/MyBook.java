package com.garriza.model;

import java.util.Date;

/**
 * A book saved on the device (table mybooks): the Book, its JSON from the server, its
 * activation date, like and tag status, whether it is free, visible in My Books, and a menu book.
 */
public class MyBook {
    private Book book;
    private String json;
    private Date activateDate;
    private int likeStatus;
    private int tagStatus;
    private int isFreeBook;
    private int visible;
    private int menuBook;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Date getActivateDate() {
        return activateDate;
    }

    public void setActivateDate(Date activateDate) {
        this.activateDate = activateDate;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public int getIsFreeBook() {
        return isFreeBook;
    }

    public void setIsFreeBook(int isFreeBook) {
        this.isFreeBook = isFreeBook;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getMenuBook() {
        return menuBook;
    }

    public void setMenuBook(int menuBook) {
        this.menuBook = menuBook;
    }
}
