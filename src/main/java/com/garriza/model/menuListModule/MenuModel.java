/*
 * The top-level item of a page's menu tree. Its exercises sit in exerciseArrayList and its nested
 * items in a list of Child nodes, each of which can hold further exercises and Child nodes.
 */
package com.garriza.model.menuListModule;

import java.util.ArrayList;

/**
 * One item of a page's menu: its title, icon, background colour, and either its exercises
 * (an item without sub-menus) or its sub-menus.
 */
public class MenuModel {
    private String title;
    private String iconUrl;
    /**
     * Stored as a plain int colour value, with no conversion here.
     */
    private int bgColorCode;
    /**
     * Starts as an empty list, so a new item can take exercises without a null check, while child
     * stays null until setChild. setExerciseArrayList replaces the list object itself and can set
     * it to null.
     */
    private ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
    private ArrayList<Child> child;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getBgColorCode() {
        return bgColorCode;
    }

    public void setBgColorCode(int bgColorCode) {
        this.bgColorCode = bgColorCode;
    }

    public ArrayList<Exercise> getExerciseArrayList() {
        return exerciseArrayList;
    }

    public void setExerciseArrayList(ArrayList<Exercise> exerciseArrayList) {
        this.exerciseArrayList = exerciseArrayList;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    public void setChild(ArrayList<Child> child) {
        this.child = child;
    }
}
