/*
 * Lazily created singleton whose fields any screen sets and reads through plain getters and
 * setters. Nothing here copies or checks values, so a list or Register that is handed out is the
 * stored object itself, and changes to it are seen everywhere. Most fields start as null or 0.
 */
package com.garriza.manager;

import com.garriza.model.MenuHomeModel;
import com.garriza.model.MyTag;
import com.garriza.model.SuggestionPageDownload;
import com.garriza.model.Tag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.menuListModule.Exercise;

import java.util.ArrayList;

/**
 * App-wide state shared between the screens: the page being played (its Tag, JSON and saved
 * MyTag), the menu picked on it, the search's query and publisher choice, the book names offered
 * by search, the home menu, the registration in progress, the scanner's suggested pages, and
 * whether the login screen should close.
 */
public class DataHolder {
    private Tag tag;
    private String json;
    private MyTag page;
    private String parent_user_id;
    private ArrayList<Exercise> exerciseList;
    private String menuTitles;
    private String[] allBookNames;
    private ArrayList<MenuHomeModel> menuHomeModels;
    private String query;
    private int selectedPosition;
    /**
     * Created up front, so DataSource.getRegistrationFieldFromServer can merge lists into it even
     * before createParentUser stores the server's Register.
     */
    private Register register = new Register();
    /**
     * Starts empty, so readers get a list rather than null until a setter stores null.
     */
    private ArrayList<SuggestionPageDownload> suggestionPageDownloads = new ArrayList<>();
    private boolean finishLoginActivity;

    private static volatile DataHolder instance;

    private DataHolder() {
    }

    /**
     * The first call creates the instance, and later calls return that same object for the rest of
     * the process.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public MyTag getPage() {
        return page;
    }

    public void setPage(MyTag page) {
        this.page = page;
    }

    public String getParent_user_id() {
        return parent_user_id;
    }

    public void setParent_user_id(String parent_user_id) {
        this.parent_user_id = parent_user_id;
    }

    public ArrayList<Exercise> getExerciseList() {
        return exerciseList;
    }

    public void setExerciseList(ArrayList<Exercise> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public String getMenuTitles() {
        return menuTitles;
    }

    public void setMenuTitles(String menuTitles) {
        this.menuTitles = menuTitles;
    }

    public String[] getAllBookNames() {
        return allBookNames;
    }

    public void setAllBookNames(String[] allBookNames) {
        this.allBookNames = allBookNames;
    }

    public ArrayList<MenuHomeModel> getMenuHomeModels() {
        return menuHomeModels;
    }

    public void setMenuHomeModels(ArrayList<MenuHomeModel> menuHomeModels) {
        this.menuHomeModels = menuHomeModels;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * DataSource.createParentUser replaces this object, so a screen still holding the old
     * reference keeps the old lists.
     */
    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public ArrayList<SuggestionPageDownload> getSuggestionPageDownloads() {
        return suggestionPageDownloads;
    }

    public void setSuggestionPageDownloads(ArrayList<SuggestionPageDownload> suggestionPageDownloads) {
        this.suggestionPageDownloads = suggestionPageDownloads;
    }

    public boolean isFinishLoginActivity() {
        return finishLoginActivity;
    }

    public void setFinishLoginActivity(boolean finishLoginActivity) {
        this.finishLoginActivity = finishLoginActivity;
    }
}
