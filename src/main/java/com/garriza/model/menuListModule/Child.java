/*
 * A sub-menu node of a page's menu tree: text, two image addresses, a list of Exercise entries and
 * a list of further Child nodes, so nesting can go to any depth.
 */
package com.garriza.model.menuListModule;

import java.util.ArrayList;

/**
 * A sub-menu of a page's menu: its title, icons, exercises and sub-menus.
 */
public class Child {
    private String title;
    private String iconUrl;
    private String staticImageUrl;
    /**
     * Null until set; unlike MenuModel's exercise list there is no empty default, so readers must
     * check for null.
     */
    private ArrayList<Exercise> exercise;
    /**
     * A list of this same class, which makes the tree recursive; the setter stores the caller's
     * list itself.
     */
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

    public String getStaticImageUrl() {
        return staticImageUrl;
    }

    public void setStaticImageUrl(String staticImageUrl) {
        this.staticImageUrl = staticImageUrl;
    }

    public ArrayList<Exercise> getExercise() {
        return exercise;
    }

    public void setExercise(ArrayList<Exercise> exercise) {
        this.exercise = exercise;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    public void setChild(ArrayList<Child> child) {
        this.child = child;
    }
}
