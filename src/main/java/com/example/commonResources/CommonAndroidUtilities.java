package com.example.commonResources;

/**
 * Helpers shared by the campaigns.
 */
public class CommonAndroidUtilities {

    /**
     * Lowercase hex MD5 of the text's UTF-8 bytes, from AndroidUtilities.md5, so files renamed with
     * one are found with the other.
     */
    public static String md5(String text) {
        return com.garriza.android.AndroidUtilities.md5(text);
    }
}
