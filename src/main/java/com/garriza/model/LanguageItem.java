/*
 * Holds one language's name and two int flags, set and read as plain properties with no checks.
 */
package com.garriza.model;

/**
 * One language offered (table localization): its name and whether it is popular and/or Indian.
 */
public class LanguageItem {
    private String actualFlagName;
    /**
     * Both flags are ints and are 0 until set; what each value means is left to the code that
     * reads them.
     */
    private int is_popular_language;
    private int is_indian_language;

    public String getActualFlagName() {
        return actualFlagName;
    }

    public void setActualFlagName(String actualFlagName) {
        this.actualFlagName = actualFlagName;
    }

    public int getIs_popular_language() {
        return is_popular_language;
    }

    public void setIs_popular_language(int is_popular_language) {
        this.is_popular_language = is_popular_language;
    }

    public int getIs_indian_language() {
        return is_indian_language;
    }

    public void setIs_indian_language(int is_indian_language) {
        this.is_indian_language = is_indian_language;
    }
}
