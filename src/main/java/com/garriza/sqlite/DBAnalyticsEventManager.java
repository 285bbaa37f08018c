/*
 * Stores usage events as rows of gz_events and moves them through the status cycle the class
 * comment describes. saveAnalyticsEvents adds rows at status 0. updateSyncStatus moves all rows of
 * one status to another, and gettingAnalyticsData reads only the rows at status 1, so a batch must
 * be moved to 1 before it can be read. deleteSyncStatus clears the rows at 2. Each method opens
 * its own MySQLiteHelper and closes it in finally, so the only state shared between calls is the
 * sync_status column.
 */
package com.garriza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The usage events (table gz_events) kept until they are sent to the server: each event is saved
 * with sync_status 0, marked 1 while it is being sent and 2 once the server has it.
 */
public class DBAnalyticsEventManager {

    /**
     * Log tag passed to FileLog when building the JSON payload fails.
     */
    private static final String TAG = DBAnalyticsEventManager.class.getName();
    private static final String TABLE = "gz_events";
    /**
     * app_type of the events this app sends: 1, the Android app.
     */
    private static final int APP_TYPE_ANDROID = 1;

    /**
     * Used on every call to build a new MySQLiteHelper and MySharedPreference, so no connection
     * outlives a single method.
     */
    private final Context context;

    public DBAnalyticsEventManager(Context context) {
        this.context = context;
    }

    /**
     * Short form for events with no search text, book or page: it passes "" and zeros.
     */
    public void saveAnalyticsEvents(int eventType, int screenId) {
        saveAnalyticsEvents(eventType, screenId, "", 0, 0);
    }

    /**
     * Saves an event of a screen, with the search text, book and page it concerns (0 for none).
     */
    public void saveAnalyticsEvents(int eventType, int screenId, String searchText, int bookId, int pageId) {
        MySharedPreference preference = new MySharedPreference(context);
        ContentValues values = new ContentValues();
        values.put("uid", preference.getLoginIdForLeaderBoard());
        values.put("login_id", preference.getLoginEmail());
        values.put("app_type", APP_TYPE_ANDROID);
        values.put("app_name", AndroidUtilities.getApplicationName(context));
        values.put("app_version", BuildConfig.VERSION_NAME);
        values.put("device_type", "android");
        values.put("device_os_version", Build.VERSION.RELEASE);
        values.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // The pattern is formatted with Locale.US so the digits stay ASCII whatever the device
        // language is; the time is the device's local clock time, e.g. "2024-01-05 09:03:07"
        // shape.
        values.put("event_create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Status 0 means saved but not yet picked for sending.
        values.put("sync_status", 0);
        values.put("screen_id", screenId);
        values.put("event_type", eventType);
        values.put("search_text", searchText);
        values.put("book_id", bookId);
        values.put("page_id", pageId);
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            // Closing in finally releases the database even when the insert throws.
            helper.close();
        }
    }

    /**
     * Removes the events the server already has.
     */
    public void deleteSyncStatus() {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            helper.getWritableDatabase().delete(TABLE, "sync_status = 2", null);
        } finally {
            helper.close();
        }
    }

    /**
     * Moves every row at fromStatus, however many there are. For example (0, 1) puts all pending
     * events, including ones saved a moment ago, into the batch that gettingAnalyticsData will
     * read.
     */
    public void updateSyncStatus(int fromStatus, int toStatus) {
        ContentValues values = new ContentValues();
        values.put("sync_status", toStatus);
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            helper.getWritableDatabase().update(TABLE, values, "sync_status = ?", new String[]{String.valueOf(fromStatus)});
        } finally {
            helper.close();
        }
    }

    /**
     * Whether some event has this sync status.
     */
    public boolean checkSyncStatus(int status) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        // The try-with-resources closes the cursor before the finally block closes the helper that
        // owns it.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id"}, "sync_status = ?",
                new String[]{String.valueOf(status)}, null, null, null)) {
            // moveToFirst is true exactly when at least one row matched, so no count is needed.
            return cursor.moveToFirst();
        } finally {
            helper.close();
        }
    }

    /**
     * The events being sent (sync_status 1), as a JSON array of their rows without the local id
     * and sync status.
     */
    public String gettingAnalyticsData() {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        // Ordering by id returns the events in the order they were inserted.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "sync_status = 1", null, null, null, "id")) {
            JSONArray events = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject event = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    // Local bookkeeping columns are dropped so that only event data reaches the
                    // payload.
                    if (column.equals("id") || column.equals("sync_status")) {
                        continue;
                    }
                    // getString turns every value into text, so book_id 12 is sent as "12". SQL
                    // NULLs become JSON null rather than the string "null".
                    event.put(column, cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                }
                events.put(event);
            }
            // When no rows are at status 1 this is "[]".
            return events.toString();
        } catch (JSONException e) {
            FileLog.e(TAG, e);
            // Callers get null rather than a partial array when a JSON put fails.
            return null;
        } finally {
            helper.close();
        }
    }
}
