package com.garriza.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.util.Base64;

import com.garriza.android.FileLog;
import com.garriza.app.MyApplication;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.loginmodule.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MyUtils {

    private static final String TAG = MyUtils.class.getName();

    private static final String PREF_LAST_BOOK = "last_book";
    private static final String KEY_BOOK = "book";
    private static final String KEY_BOOK_STATUS = "book_status";

    /**
     * The home pager's tab to open.
     */
    public static int viewpagerPositionForHome = 0;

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

    /**
     * A file of a downloaded book (page.txt, trackablesnew.txt, &lt;bookId&gt;.txt, ...).
     */
    public static String getBookDirFile(long bookId, String fileName) {
        return getBookDirPath(bookId) + fileName;
    }

    /**
     * The folder of a downloaded page of a book, ending with a separator.
     */
    public static String getTagDirPath(long bookId, String trackableName) {
        return getBookDirPath(bookId) + trackableName + File.separator;
    }

    /**
     * A file of a downloaded page, by its path relative to the page's folder.
     */
    public static String getTagDirFile(long bookId, String trackableName, String fileName) {
        return getTagDirPath(bookId, trackableName) + fileName;
    }

    /**
     * The folder of a page opened from a book's menu: the page's own folder.
     */
    public static String getTagDirPathForMenu(long bookId, String trackableName) {
        return getTagDirPath(bookId, trackableName);
    }

    /**
     * The folder the app content is downloaded and unpacked into (callers add "help/" for the help
     * videos), created if missing; null if it cannot be created.
     */
    public static String getHelpVideoPath() {
        File dir = new File(getLocalPath());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The unpacked app content, ending with a separator.
     */
    public static String getAppContentPath() {
        return getLocalPath() + "app_content" + File.separator;
    }

    /**
     * Reads a page file (base64 of the page's JSON). Null if it is missing or not such a file.
     */
    public static JSONObject readFileFromPath(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new JSONObject(new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Rewrites a plain JSON page file in the page file format (base64).
     */
    public static void encryptJsonFile(String path) {
        try {
            File file = new File(path);
            byte[] plain = Files.readAllBytes(file.toPath());
            Files.write(file.toPath(), Base64.encode(plain, Base64.NO_WRAP));
        } catch (IOException e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reads a plain JSON array file (a book's page.txt). Null if it is missing or not an array.
     */
    public static JSONArray readJsonArrayFromPath(File file) {
        try {
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    public static void deleteCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * Removes what is left of a free book's page whose page file is gone.
     */
    public static void deleteFreeBookPage(MyTag myTag) {
        File dir = new File(getTagDirPath(myTag.getBookId(), myTag.getTrackableName()));
        if (dir.exists()) {
            deleteDirectory(dir);
        }
    }

    /**
     * Keeps the book last opened, for the home screen's "last scanned" card.
     */
    public static void storeBook(Context context, Book book, int status) {
        context.getSharedPreferences(PREF_LAST_BOOK, Context.MODE_PRIVATE).edit()
                .putString(KEY_BOOK, book.serialize())
                .putInt(KEY_BOOK_STATUS, status)
                .apply();
    }

    /**
     * The book last opened (element 0, null if none) and the status it was kept with (element 1).
     */
    public static Object[] retrieveBook(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_LAST_BOOK, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_BOOK, null);
        Book book = json == null ? null : Book.create(json);
        return new Object[]{book, preferences.getInt(KEY_BOOK_STATUS, 0)};
    }

    /**
     * Whether the book last opened is still on the device.
     */
    public static boolean checkLastOpenedBook(Context context) {
        Book book = (Book) retrieveBook(context)[0];
        return book != null && new File(getBookDirPath(book.getId())).exists();
    }

    /**
     * Whether the scanner can open the book last opened: its image database is on the device.
     */
    public static boolean canLaunchCamera(Context context) {
        Book book = (Book) retrieveBook(context)[0];
        return book != null && new File(getBookDirFile(book.getId(), "trackablesnew.txt")).exists();
    }

    public static void goToWifiSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The language chosen in the app, or null to keep the device's.
     */
    public static String getLanguageString(Context context) {
        return new MySharedPreference(context).getLanguage();
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    public int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isAllWhiteSpace(String text) {
        return text.trim().isEmpty();
    }

    /**
     * A user from a cursor over the user table with MyContract.User.PROJECTION_ALL.
     */
    public User getUserFromCursor(Cursor cursor) {
        User user = new User();
        user.setId(cursor.getInt(0));
        user.setLoginEmail(cursor.getString(1));
        user.setEmail(cursor.getString(2));
        user.setPassword(cursor.getString(3));
        user.setNoOfUser(cursor.getInt(4));
        user.setProfileImagePath(cursor.getString(5));
        user.setName(cursor.getString(6));
        user.setProfession(cursor.getString(7));
        user.setPhone(cursor.getString(8));
        user.setIdCardImagePath(cursor.getString(9));
        user.setGender(cursor.getString(10));
        user.setDateOfBirth(cursor.getString(11));
        user.setCountry(cursor.getString(12));
        user.setState(cursor.getString(13));
        user.setCity(cursor.getString(14));
        user.setStudyIn(cursor.getString(15));
        user.setSchool(cursor.getString(16));
        user.setClass_name(cursor.getString(17));
        user.setSection(cursor.getString(18));
        user.setActiveOnServerStatus(cursor.getInt(19));
        user.setRegisteredInLocalStatus(cursor.getInt(20));
        user.setCompletedScreen_id(cursor.getInt(21));
        user.setDeleteStatus(cursor.getInt(22));
        user.setLoginKey(cursor.getInt(23));
        user.setArea(cursor.getString(24));
        user.setCollege(cursor.getString(25));
        user.setCourse(cursor.getString(26));
        user.setYear(cursor.getString(27));
        user.setDepartment(cursor.getString(28));
        user.setProfession_other(cursor.getString(29));
        user.setCourse_other(cursor.getString(30));
        user.setYear_other(cursor.getString(31));
        user.setDepartment_other(cursor.getString(32));
        user.setSpecialisation(cursor.getString(33));
        user.setIsd_code(cursor.getString(34));
        return user;
    }
}
