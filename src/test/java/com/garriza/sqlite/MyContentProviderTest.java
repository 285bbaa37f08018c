/*
 * Checks the app's books database under Robolectric in three ways. A row inserted through the
 * app's ContentResolver is read back by its id URI. The helper's schema is checked to hold each of
 * nine named tables. A version-2 file that the helper fails to open for writing is checked to keep
 * its stored version at 2.
 */
package com.garriza.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {

    @Test
    public void bookWrittenThroughProviderReadsBackThroughContractUri() {
        // Goes through the application's resolver rather than the helper directly, so the insert
        // and the query both pass through whatever the contract URI is registered to.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MyContract.Books._ID, 42L);
        values.put(MyContract.Books.JSON, "{\"id\":42}");
        values.put(MyContract.Books.LIKE_STATUS, 0);
        values.put(MyContract.Books.TAG_STATUS, 1);

        resolver.insert(MyContract.Books.CONTENT_URI, values);

        // The query asks for the single id 42, the same _ID put above, rather than the whole table
        // URI, so a match shows the id path finds the row.
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, 42),
                MyContract.Books.PROJECTION_ALL, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"id\":42}", cursor.getString(cursor.getColumnIndexOrThrow(MyContract.Books.JSON)));
            // IS_FREE_BOOK was never put, so this reads what the stored row holds for a column
            // left out of the insert and expects 0.
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow(MyContract.Books.IS_FREE_BOOK)));
        }
    }

    @Test
    public void helperCreatesEveryTable() {
        SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        for (String table : new String[]{"mytags", "mybooks", "notifications", "user", "gz_events",
                "menuActivities", "testHistory", "testResult", "recordExercise"}) {
            // sqlite_master lists the schema's objects; the type filter and the bound name give a
            // row only when that exact table exists, and the table name is the assertion message
            // so a failure names the missing one.
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
                assertTrue(table, c.moveToFirst());
            }
        }
    }

    @Test
    public void failedUpgradeKeepsTheOldVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // Creates aupInteractive.db by hand with only a mybooks table and user_version 2, and
        // closes it so the helper opens it afresh.
        SQLiteDatabase old = context.openOrCreateDatabase("aupInteractive.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE mybooks(_id long not null unique, json text not null, is_free_book integer default 0)");
        old.setVersion(2);
        old.close();
        ApplicationInfo info = context.getApplicationInfo();
        int labelRes = info.labelRes;
        CharSequence label = info.nonLocalizedLabel;
        // With labelRes cleared, the application label comes from nonLocalizedLabel, so the helper
        // runs while the label reads as this value.
        info.labelRes = 0;
        info.nonLocalizedLabel = "OxfordAreal";
        try {
            assertThrows(SQLiteException.class, () -> new MySQLiteHelper(context).getWritableDatabase());
        } finally {
            // Restored in finally so later tests in the same application see the original label
            // even when the assertion fails.
            info.labelRes = labelRes;
            info.nonLocalizedLabel = label;
        }
        old = context.openOrCreateDatabase("aupInteractive.db", Context.MODE_PRIVATE, null);
        // Reopened after the failure: a stored version still at 2 shows the failed open left the
        // file's user_version as it was.
        assertEquals(2, old.getVersion());
        old.close();
    }
}
