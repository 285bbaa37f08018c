/*
 * Reads books, users, test history and recordings, and turns rows into model objects or JSON,
 * along with the small updates that go with those reads. Test history follows a status cycle: rows
 * are saved at isSyncedServer 0, read as JSON with their answers, moved with
 * updateStatusIsSyncedServerToOne, and removed together with their testResult rows by
 * deleteSyncStatus. The recording methods share pageSelection, whose two placeholders take
 * trackableName and then bookId. They also share recordingFromCursor, which reads columns by
 * position and so depends on the order of PROJECTION_ALL. Helpers are opened and closed within
 * each call.
 */
package com.garriza.sqlite;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garriza.android.FileLog;
import com.garriza.model.Book;
import com.garriza.model.RecordingData;
import com.garriza.model.TagZip;
import com.garriza.model.loginmodule.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the app's local data: saved books, users, test history and the user's recordings, and
 * the small updates that go with those reads. Books and users are read through
 * MyContentProvider; the tables it has no URI for (testHistory, testResult, recordExercise)
 * through MySQLiteHelper.
 */
public class DBSource {

    /**
     * Log tag for JSON failures while building the test payloads.
     */
    private static final String TAG = DBSource.class.getName();

    /**
     * The saved book, or null if it is not saved.
     */
    public Book getBook(Context context, long bookId) {
        // Only the JSON column is fetched, and the book is rebuilt from it.
        try (Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, bookId),
                new String[]{MyContract.Books.JSON}, null, null, null)) {
            // A null cursor or no matching row both give null.
            if (cursor != null && cursor.moveToFirst()) {
                return Book.create(cursor.getString(0));
            }
        }
        return null;
    }

    /**
     * The id of the saved user with the user's login e-mail, 0 if there is none.
     */
    public static int getParentUserId(Context context, User user) {
        // The sort order is null, so if several users share an e-mail the one returned is the
        // first row the query yields.
        try (Cursor cursor = context.getContentResolver().query(MyContract.User.CONTENT_URI,
                new String[]{MyContract.User._ID}, MyContract.User.LOGIN_EMAIL + " = ?",
                new String[]{user.getLoginEmail()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        }
        return 0;
    }

    /**
     * The login key of the saved user with this login e-mail, 0 if there is none.
     */
    public static int getSpecificLoginKey(Context context, String loginEmail) {
        // The login key is read as an int, and 0 doubles as "no such user".
        try (Cursor cursor = context.getContentResolver().query(MyContract.User.CONTENT_URI,
                new String[]{MyContract.User.LOGIN_KEY}, MyContract.User.LOGIN_EMAIL + " = ?",
                new String[]{loginEmail}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        }
        return 0;
    }

    /**
     * Writes the user table directly through the helper, so the change notification is sent by
     * hand afterwards.
     */
    public static void updateLoginKeyForSpecificLoginId(Context context, String loginEmail, int loginKey) {
        ContentValues values = new ContentValues();
        values.put(MyContract.User.LOGIN_KEY, loginKey);
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            helper.getWritableDatabase().update(MyContract.User.TABLE_NAME, values,
                    MyContract.User.LOGIN_EMAIL + " = ?", new String[]{loginEmail});
        } finally {
            helper.close();
        }
        // This runs after the helper is closed, so observers of the user URI reload only once the
        // write is finished.
        context.getContentResolver().notifyChange(MyContract.User.CONTENT_URI, null);
    }

    /**
     * Marks the page (by its id) as downloaded.
     */
    public static void updatePageDownloadStatus(Context context, TagZip tagZip) {
        ContentValues values = new ContentValues();
        // Sets the flag to 1 and touches no other column of the page.
        values.put(MyContract.Tags.IS_PAGE_DOWNLOAD_STATUS, 1);
        context.getContentResolver().update(MyContract.Tags.CONTENT_URI, values, MyContract.Tags._ID + " = ?",
                new String[]{tagZip.getPage_id()});
    }

    /**
     * The tests taken with this sync status, as a JSON array of the testHistory rows.
     */
    public String getTestHistoryData(Context context, int isSynced) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try (Cursor cursor = helper.getReadableDatabase().query("testHistory", null, "isSyncedServer = ?",
                new String[]{String.valueOf(isSynced)}, null, null, "_id")) {
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) {
                rows.put(rowToJson(cursor));
            }
            return rows.toString();
        } catch (JSONException e) {
            FileLog.e(TAG, e);
            return null;
        } finally {
            helper.close();
        }
    }

    /**
     * The tests not sent to the server yet, each with its answers ("testResult": question_no,
     * status), as a JSON array; null if there are none.
     */
    public String getTestHistoryAndTestResultData(Context context) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only tests not yet sent, at status 0, are read here.
        try (Cursor cursor = db.query("testHistory", null, "isSyncedServer = 0", null, null, null, "_id")) {
            JSONArray tests = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject test = rowToJson(cursor);
                JSONArray results = new JSONArray();
                // The answers are queried on the same database while the outer cursor is still
                // open. The test's _id is read back from the JSON, where rowToJson stored it as a
                // number.
                try (Cursor resultCursor = db.query("testResult", new String[]{"question_no", "status"}, "test_id = ?",
                        new String[]{String.valueOf(test.getLong("_id"))}, null, null, "_id")) {
                    while (resultCursor.moveToNext()) {
                        results.put(rowToJson(resultCursor));
                    }
                }
                // A test with two answers ends up as {"_id":3, ...,
                // "testResult":[{"question_no":1,"status":1},{"question_no":2,"status":-1}]}.
                test.put("testResult", results);
                tests.put(test);
            }
            // null, not "[]", tells callers there is nothing to upload.
            return tests.length() == 0 ? null : tests.toString();
        } catch (JSONException e) {
            FileLog.e(TAG, e);
            return null;
        } finally {
            helper.close();
        }
    }

    /**
     * Whether some test has this sync status.
     */
    public boolean checkStatusIsAvailable(int status, Context context) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try (Cursor cursor = helper.getReadableDatabase().query("testHistory", new String[]{"_id"},
                "isSyncedServer = ?", new String[]{String.valueOf(status)}, null, null, null)) {
            // True when at least one test has the status.
            return cursor.moveToFirst();
        } finally {
            helper.close();
        }
    }

    /**
     * Moves every test at fromStatus to toStatus, whatever the two values are.
     */
    public void updateStatusIsSyncedServerToOne(int fromStatus, int toStatus, Context context) {
        ContentValues values = new ContentValues();
        values.put("isSyncedServer", toStatus);
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            helper.getWritableDatabase().update("testHistory", values, "isSyncedServer = ?",
                    new String[]{String.valueOf(fromStatus)});
        } finally {
            helper.close();
        }
    }

    /**
     * Removes the tests with this sync status, and their answers.
     */
    public void deleteSyncStatus(int status, Context context) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Answers are removed first, while the subquery can still find their parent tests.
            // Deleting testHistory first would leave the answer rows with nothing to match.
            db.delete("testResult", "test_id IN (SELECT _id FROM testHistory WHERE isSyncedServer = ?)",
                    new String[]{String.valueOf(status)});
            db.delete("testHistory", "isSyncedServer = ?", new String[]{String.valueOf(status)});
        } finally {
            helper.close();
        }
    }

    /**
     * The recordings made on a page, newest first.
     */
    public static ArrayList<RecordingData> getRecordingList(Context context, String trackableName, String bookId) {
        ArrayList<RecordingData> recordings = new ArrayList<>();
        MySQLiteHelper helper = new MySQLiteHelper(context);
        // The page filter takes its arguments in placeholder order: trackableName, then bookId.
        try (Cursor cursor = helper.getReadableDatabase().query(MyContract.UserRecordExercise.TABLE_NAME,
                MyContract.UserRecordExercise.PROJECTION_ALL, pageSelection(), new String[]{trackableName, bookId},
                null, null, MyContract.UserRecordExercise.SORT_ORDER_DEFAULT)) {
            while (cursor.moveToNext()) {
                recordings.add(recordingFromCursor(cursor));
            }
        } finally {
            helper.close();
        }
        return recordings;
    }

    /**
     * The recording saved last on a page, or null.
     */
    public static RecordingData getLastInsertedRecording(Context context, String trackableName, String bookId) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try (Cursor cursor = helper.getReadableDatabase().query(MyContract.UserRecordExercise.TABLE_NAME,
                MyContract.UserRecordExercise.PROJECTION_ALL, pageSelection(), new String[]{trackableName, bookId},
                null, null, MyContract.UserRecordExercise.SORT_ORDER_DEFAULT, "1")) {
            return cursor.moveToFirst() ? recordingFromCursor(cursor) : null;
        } finally {
            helper.close();
        }
    }

    public static boolean saveUserRecordingExercise(Context context, String fileName, String fileType, String filePath,
                                                    String trackableName, String bookId, int fileStatus) {
        ContentValues values = new ContentValues();
        values.put(MyContract.UserRecordExercise.FILE_NAME, fileName);
        values.put(MyContract.UserRecordExercise.FILE_TYPE, fileType);
        values.put(MyContract.UserRecordExercise.FILE_PATH, filePath);
        values.put(MyContract.UserRecordExercise.TRACKABLE_NAME, trackableName);
        values.put(MyContract.UserRecordExercise.BOOK_ID, bookId);
        values.put(MyContract.UserRecordExercise.FILE_STATUS, fileStatus);
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            // insert returns -1 on failure, which becomes false here.
            return helper.getWritableDatabase().insert(MyContract.UserRecordExercise.TABLE_NAME, null, values) != -1;
        } finally {
            helper.close();
        }
    }

    public static boolean deleteRecordingData(Context context, String fileId) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            // True only when at least one row had this file id.
            return helper.getWritableDatabase().delete(MyContract.UserRecordExercise.TABLE_NAME,
                    MyContract.UserRecordExercise.FILE_ID + " = ?", new String[]{fileId}) > 0;
        } finally {
            helper.close();
        }
    }

    /**
     * Removes the recordings of one page (ofPage true) or of the whole book (ofPage false).
     */
    public static void deleteRecordingOfPageOrBook(Context context, String trackableName, String bookId, boolean ofPage) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            if (ofPage) {
                helper.getWritableDatabase().delete(MyContract.UserRecordExercise.TABLE_NAME, pageSelection(),
                        new String[]{trackableName, bookId});
            } else {
                // Matches on BOOK_ID alone, so every page of the book is cleared.
                helper.getWritableDatabase().delete(MyContract.UserRecordExercise.TABLE_NAME,
                        MyContract.UserRecordExercise.BOOK_ID + " = ?", new String[]{bookId});
            }
        } finally {
            helper.close();
        }
    }

    /**
     * How many recordings of this type on the page are named after baseName ("Audio Recording",
     * "Audio Recording 1", ...).
     */
    public static long fetchNameOfUserRecordingExercise(String fileType, Context context, String baseName,
                                                        String trackableName, String bookId) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            // queryNumEntries counts rows without loading them. The pattern baseName + "%" makes
            // "Audio Recording" also match "Audio Recording 1" and "Audio Recording 12". Any % or
            // _ inside baseName also acts as a LIKE wildcard.
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                    MyContract.UserRecordExercise.TABLE_NAME,
                    MyContract.UserRecordExercise.FILE_TYPE + " = ? AND " + MyContract.UserRecordExercise.FILE_NAME
                            + " LIKE ? AND " + pageSelection(),
                    new String[]{fileType, baseName + "%", trackableName, bookId});
        } finally {
            helper.close();
        }
    }

    /**
     * Whether the page has a recording of this name (letter case ignored).
     */
    public static boolean isExistsFileNameOfRecordingExercise(Context context, String fileName, String trackableName,
                                                              String bookId) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                    MyContract.UserRecordExercise.TABLE_NAME,
                    MyContract.UserRecordExercise.FILE_NAME + " = ? COLLATE NOCASE AND " + pageSelection(),
                    new String[]{fileName, trackableName, bookId}) > 0;
        } finally {
            helper.close();
        }
    }

    /**
     * Shared where clause for one page. Callers must pass trackableName before bookId.
     */
    private static String pageSelection() {
        return MyContract.UserRecordExercise.TRACKABLE_NAME + " = ? AND " + MyContract.UserRecordExercise.BOOK_ID + " = ?";
    }

    private static RecordingData recordingFromCursor(Cursor cursor) {
        // Columns are read by index, so they must follow the order of PROJECTION_ALL. Column 5
        // holds text that Long.parseLong converts, and it throws NumberFormatException if that
        // text is not a whole number.
        return new RecordingData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), Long.parseLong(cursor.getString(5)), cursor.getString(6), cursor.getInt(7));
    }

    /**
     * Integer columns become JSON numbers and NULLs become JSON null. Every other type goes
     * through getString, so text stays text and a real value is sent as its string form.
     */
    private static JSONObject rowToJson(Cursor cursor) throws JSONException {
        JSONObject row = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    row.put(cursor.getColumnName(i), cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    row.put(cursor.getColumnName(i), JSONObject.NULL);
                    break;
                default:
                    row.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        return row;
    }
}
