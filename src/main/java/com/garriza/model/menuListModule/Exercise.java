/*
 * One exercise entry listed by MenuModel and Child: a display title, a section number, a
 * play-button type number, a url and the title of the list it belongs to.
 */
package com.garriza.model.menuListModule;

/**
 * One exercise of a page's menu: its title, section, play-button type, address and list title.
 */
public class Exercise {
    private String title;
    /**
     * The int fields default to 0 when never set; this class defines no meaning for their values.
     */
    private int section_ID;
    private int playButtonType;
    private String url;
    private String menu_list_title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSection_ID() {
        return section_ID;
    }

    public void setSection_ID(int section_ID) {
        this.section_ID = section_ID;
    }

    public int getPlayButtonType() {
        return playButtonType;
    }

    public void setPlayButtonType(int playButtonType) {
        this.playButtonType = playButtonType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMenu_list_title() {
        return menu_list_title;
    }

    public void setMenu_list_title(String menu_list_title) {
        this.menu_list_title = menu_list_title;
    }
}
