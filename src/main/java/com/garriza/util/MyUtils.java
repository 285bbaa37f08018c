package com.garriza.util;

import com.garriza.app.MyApplication;

import java.io.File;

public class MyUtils {

    /**
     * The root of the app's downloaded content: books, their pages and the app content.
     */
    private static String getLocalPath() {
        return MyApplication.applicationContext.getExternalFilesDir(null) + File.separator + "local" + File.separator;
    }

    /**
     * The folder of a downloaded book, ending with a separator.
     */
    public static String getBookDirPath(long bookId) {
        return getLocalPath() + bookId + File.separator;
    }
}
