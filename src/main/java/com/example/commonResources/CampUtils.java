package com.example.commonResources;

/**
 * Small checks shared by the campaigns.
 */
public class CampUtils {

    /**
     * True for text with something in it: not null, not blank and not the word "null".
     */
    public static boolean isStringValid(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }
}
