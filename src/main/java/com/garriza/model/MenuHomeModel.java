/*
 * Holds one menu tile's fields as plain mutable properties; nothing here sorts tiles by menu_order
 * or filters them by menu_status, so any ordering or filtering by these values is up to the code
 * that reads them.
 */
package com.garriza.model;

/**
 * One tile of the new home screen's menu: the store it opens, its order, status, "new" mark and icon.
 */
public class MenuHomeModel {
    private int id;
    private String menu_title;
    /**
     * Ids kept as ints; nothing here checks them against any other data.
     */
    private int store_type_id;
    private int app_id;
    /**
     * Order, status and the new mark are bare ints that are 0 until set, so an unset tile reads as
     * order 0.
     */
    private int menu_order;
    private int menu_status;
    private int menu_is_new;
    /**
     * Kept as an int, not a String, unlike menu_title.
     */
    private int meun_icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }

    public int getStore_type_id() {
        return store_type_id;
    }

    public void setStore_type_id(int store_type_id) {
        this.store_type_id = store_type_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getMenu_order() {
        return menu_order;
    }

    public void setMenu_order(int menu_order) {
        this.menu_order = menu_order;
    }

    public int getMenu_status() {
        return menu_status;
    }

    public void setMenu_status(int menu_status) {
        this.menu_status = menu_status;
    }

    public int getMenu_is_new() {
        return menu_is_new;
    }

    public void setMenu_is_new(int menu_is_new) {
        this.menu_is_new = menu_is_new;
    }

    public int getMeun_icon() {
        return meun_icon;
    }

    public void setMeun_icon(int meun_icon) {
        this.meun_icon = meun_icon;
    }
}
