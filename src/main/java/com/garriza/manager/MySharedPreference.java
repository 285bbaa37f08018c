/*
 * Keeps the app's settings and login state in one private SharedPreferences file, opened once in
 * the constructor. Each getter reads one key and falls back to a fixed default when nothing is
 * saved. Each setter writes through apply(), which updates memory at once and writes to disk in
 * the background. Android hands back the same SharedPreferences object for the same name within a
 * process, so every instance of this class, built from any Context, reads and writes the same
 * values. The registration in progress is stored as Gson JSON text and rebuilt into a Register on
 * each read.
 */
package com.garriza.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.loginmodule.Register;
import com.google.gson.Gson;

/**
 * The app's settings and login state, kept in its shared preferences.
 */
public class MySharedPreference {

    /**
     * The file name on disk; changing it makes the app start from an empty store and ignore every
     * value already saved.
     */
    private static final String PREFERENCES = "rebook_preferences";

    /**
     * These key strings are what is stored on disk, so renaming one hides its saved value. Each
     * key is always read and written with the same type; reading a key with a getter of another
     * type makes SharedPreferences throw ClassCastException.
     */
    private static final String KEY_LOGIN_ID_FOR_LEADER_BOARD = "login_id_for_leader_board";
    private static final String KEY_LANGUAGE_COUNTER = "language_counter";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LOGIN_EMAIL = "login_email";
    private static final String KEY_LOGIN_PASSWORD = "login_password";
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_NO_OF_USER = "no_of_user";
    private static final String KEY_REGISTRATION_IN_PROGRESS = "registration_in_progress";
    private static final String KEY_VALID_ADMOB_STATUS = "valid_admob_status";
    private static final String KEY_BOOK_DOWNLOADING_LIMIT_STATUS = "book_downloading_limit_status";
    private static final String KEY_FIRST_SCAN_PAGE_STATUS = "first_scan_page_status";
    private static final String KEY_REGISTRATION_DETAILS = "registration_details";

    private final SharedPreferences preferences;

    public MySharedPreference(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getLoginIdForLeaderBoard() {
        // Returns 0 until a value has been saved.
        return preferences.getInt(KEY_LOGIN_ID_FOR_LEADER_BOARD, 0);
    }

    public void saveLoginIdForLeaderBoard(int value) {
        // With apply(), a read right after this call already sees the new value, even before the
        // disk write ends.
        preferences.edit().putInt(KEY_LOGIN_ID_FOR_LEADER_BOARD, value).apply();
    }

    public boolean getLanguageCounter() {
        return preferences.getBoolean(KEY_LANGUAGE_COUNTER, false);
    }

    public void setLanguageCounter(boolean value) {
        preferences.edit().putBoolean(KEY_LANGUAGE_COUNTER, value).apply();
    }

    public String getLanguage() {
        // Unlike the email and password getters, this one returns null, not "", when no language
        // has been saved.
        return preferences.getString(KEY_LANGUAGE, null);
    }

    public void saveLanguage(String value) {
        preferences.edit().putString(KEY_LANGUAGE, value).apply();
    }

    public String getLoginEmail() {
        // Returns "" when no email has been saved.
        return preferences.getString(KEY_LOGIN_EMAIL, "");
    }

    public void saveLoginEmail(String value) {
        preferences.edit().putString(KEY_LOGIN_EMAIL, value).apply();
    }

    public String getLoginPassword() {
        // Returns the stored digest, not the password, so a caller checking a password must run
        // the same hexDigest on it before comparing.
        return preferences.getString(KEY_LOGIN_PASSWORD, "");
    }

    /**
     * Keeps only a SHA-256 digest (lowercase hex) of a non-empty password, never the password
     * itself. An empty value stays empty, so getLoginPassword still tells whether one was saved.
     */
    public void saveLoginPassword(String value) {
        if (value != null && !value.isEmpty()) {
            value = AndroidUtilities.hexDigest("SHA-256", value);
        }
        // A null value skips the hash, and putString with null removes the key, so
        // getLoginPassword then returns "".
        preferences.edit().putString(KEY_LOGIN_PASSWORD, value).apply();
    }

    public boolean getLoginStatus() {
        return preferences.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public void saveLoginStatus(boolean value) {
        preferences.edit().putBoolean(KEY_LOGIN_STATUS, value).apply();
    }

    public int getNoOfUser() {
        return preferences.getInt(KEY_NO_OF_USER, 0);
    }

    public void saveNoOfUser(int value) {
        preferences.edit().putInt(KEY_NO_OF_USER, value).apply();
    }

    public boolean IsRegistrationInProgress() {
        // Returns false until setRegistrationProgressStatus(true) has been called.
        return preferences.getBoolean(KEY_REGISTRATION_IN_PROGRESS, false);
    }

    public void setRegistrationProgressStatus(boolean value) {
        preferences.edit().putBoolean(KEY_REGISTRATION_IN_PROGRESS, value).apply();
    }

    public int getValidAdMobStatus() {
        // Returns 0 when no status has been saved.
        return preferences.getInt(KEY_VALID_ADMOB_STATUS, 0);
    }

    public void setValidAdMobStatus(int value) {
        preferences.edit().putInt(KEY_VALID_ADMOB_STATUS, value).apply();
    }

    public int getBookDownloadinfLimitStatus() {
        return preferences.getInt(KEY_BOOK_DOWNLOADING_LIMIT_STATUS, 0);
    }

    public void setBookDownloadinfLimitStatus(int value) {
        preferences.edit().putInt(KEY_BOOK_DOWNLOADING_LIMIT_STATUS, value).apply();
    }

    public boolean isEnableFirstScanPageStatus() {
        return preferences.getBoolean(KEY_FIRST_SCAN_PAGE_STATUS, false);
    }

    public void setFirstScanPageStatus(boolean value) {
        preferences.edit().putBoolean(KEY_FIRST_SCAN_PAGE_STATUS, value).apply();
    }

    /**
     * The registration in progress, kept so that it can be resumed; null if none.
     */
    public Register getRegistrationDetails() {
        String json = preferences.getString(KEY_REGISTRATION_DETAILS, null);
        // A new Gson is made on each call; if the key was never written, no parse happens and null
        // comes back.
        return json == null ? null : new Gson().fromJson(json, Register.class);
    }

    public void saveRegistrationProgressDetails(Register register) {
        // Gson maps JSON by field name, so JSON saved before Register's fields change reads back
        // with the missing fields left at their defaults.
        preferences.edit().putString(KEY_REGISTRATION_DETAILS, new Gson().toJson(register)).apply();
    }
}
