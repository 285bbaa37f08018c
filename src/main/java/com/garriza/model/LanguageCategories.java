/*
 * Holds two lists of LanguageItem that callers fill and read through setters and getters; no item
 * is filtered by its flags here.
 */
package com.garriza.model;

import java.util.ArrayList;

/**
 * The languages the app offers, as the server groups them: popular and Indian.
 */
public class LanguageCategories {
    /**
     * Both lists stay null until set, and the getters hand back the stored list itself, not a
     * copy.
     */
    private ArrayList<LanguageItem> popularLanguages;
    private ArrayList<LanguageItem> indianLanguages;

    public ArrayList<LanguageItem> getPopularLanguages() {
        return popularLanguages;
    }

    public void setPopularLanguages(ArrayList<LanguageItem> popularLanguages) {
        this.popularLanguages = popularLanguages;
    }

    public ArrayList<LanguageItem> getIndianLanguages() {
        return indianLanguages;
    }

    public void setIndianLanguages(ArrayList<LanguageItem> indianLanguages) {
        this.indianLanguages = indianLanguages;
    }
}
