package com.garriza.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {

    @Test
    public void bookWrittenThroughProviderReadsBackThroughContractUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MyContract.Books._ID, 42L);
        values.put(MyContract.Books.JSON, "{\"id\":42}");
        values.put(MyContract.Books.LIKE_STATUS, 0);
        values.put(MyContract.Books.TAG_STATUS, 1);

        resolver.insert(MyContract.Books.CONTENT_URI, values);

        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, 42),
                MyContract.Books.PROJECTION_ALL, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"id\":42}", cursor.getString(cursor.getColumnIndexOrThrow(MyContract.Books.JSON)));
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow(MyContract.Books.IS_FREE_BOOK)));
        }
    }

    @Test
    public void helperCreatesEveryTable() {
        SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        for (String table : new String[]{"mytags", "mybooks", "notifications", "user", "gz_events",
                "menuActivities", "testHistory", "testResult", "recordExercise"}) {
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
                assertTrue(table, c.moveToFirst());
            }
        }
    }
}
