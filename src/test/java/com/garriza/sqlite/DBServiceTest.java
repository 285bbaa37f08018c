/*
 * Writes data through DBService's static actions and reads it back through the content provider
 * (MyContract URIs), DBSource, MySQLiteHelper and DBAnalyticsEventManager. Each test reads right
 * after writing, so it relies on every action having finished by the time it returns. Cursor
 * columns are read by index, in the order of each table's PROJECTION_ALL. Tests cover tags, books,
 * users, languages, recordings, analytics events and test history, including replace-versus-insert
 * behaviour and sync-status transitions.
 */
package com.garriza.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.example.commonResources.TestHistoryData;
import com.garriza.model.Book;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a tag row for book 7. The trackable name is the id as a string and the JSON is
     * {"id":id}. The name argument is what tells two saves of the same id apart.
     */
    private static MyTag tag(long id, String name) {
        Tag tag = new Tag();
        tag.setId(id);
        tag.setBookId(7);
        tag.setTrackableName(String.valueOf(id));
        tag.setName(name);
        tag.setBookName("Sample");
        tag.setThumbImageUrl("content/t.png");
        tag.setBarcode("");
        MyTag myTag = new MyTag(tag);
        myTag.setJson("{\"id\":" + id + "}");
        myTag.setTagStatus(1);
        return myTag;
    }

    /**
     * Sorting by _id makes the rows come back in tag-id order, so moveToFirst and moveToNext step
     * through ids 3, 4, 5.
     */
    private Cursor tags() {
        return context.getContentResolver().query(MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL,
                null, null, "_id");
    }

    private static MyBook book(long id, String name) {
        Book book = new Book();
        book.setId(id);
        book.setName(name);
        MyBook myBook = new MyBook();
        myBook.setBook(book);
        myBook.setVisible(1);
        return myBook;
    }

    @Test
    public void savedTagReadsBackThroughProviderAndSavingAgainReplacesIt() {
        // Captured before any write, so the saved time in column 7 can be checked with a lower
        // bound instead of an exact value.
        long before = System.currentTimeMillis();
        // Saving id 3 twice and then id 4 gives two rows, with id 3 holding the second name. A
        // repeat save replaces the row rather than adding one.
        DBService.actionCreateOrUpdateTag(context, tag(3, "Page 3"));
        DBService.actionCreateOrUpdateTag(context, tag(3, "Page 3 again"));
        DBService.actionCreateOrUpdateTag(context, tag(4, "Page 4"));

        try (Cursor cursor = tags()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(3, cursor.getLong(0));
            assertEquals(7, cursor.getLong(1));
            assertEquals("3", cursor.getString(2));
            assertEquals("Page 3 again", cursor.getString(3));
            assertTrue(cursor.getLong(7) >= before);
            assertEquals("{\"id\":3}", cursor.getString(8));
            // Column 10 holds the saved tag status of 1; column 11 starts at 0 until the next test
            // sets it.
            assertEquals(1, cursor.getInt(10));
            assertEquals(0, cursor.getInt(11));
        }
    }

    @Test
    public void tagStatusesUpdateInOneBatchAndFreeBookPageKeepsItsLike() {
        DBService.actionCreateOrUpdateTag(context, tag(3, "Page 3"));
        MyTag liked = tag(4, "Page 4");
        liked.setLikeStatus(1);
        DBService.actionCreateOrUpdateTag(context, liked);

        // A batch update of tag 3 writes its status 0 into column 10 and its not-download value 1
        // into column 11.
        MyTag gone = tag(3, "Page 3");
        gone.setTagStatus(0);
        gone.setIsNotDownload(1);
        DBService.actionUpdateTags(context, new ArrayList<>(Collections.singletonList(gone)));
        // Updating tag 4 as a free-book page renames it but keeps its like value of 1 in column 9.
        // The same call for the unknown id 5 inserts a new row, so three rows remain.
        DBService.actionUpdateFreeBookTag(context, tag(4, "Page 4 downloaded"));
        DBService.actionUpdateFreeBookTag(context, tag(5, "Page 5"));

        try (Cursor cursor = tags()) {
            assertEquals(3, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(10));
            assertEquals(1, cursor.getInt(11));
            cursor.moveToNext();
            assertEquals("Page 4 downloaded", cursor.getString(3));
            assertEquals(1, cursor.getInt(9));
            cursor.moveToNext();
            assertEquals(5, cursor.getLong(0));
        }
    }

    @Test
    public void savedBookReadsBackThroughDBSourceUntilDeleted() {
        DBService.actionCreateOrUpdateBook(context, new ArrayList<>(Collections.singletonList(book(7, "Sample"))));
        // createBookIfNotExist leaves the existing book 7 untouched, so its name stays "Sample"
        // rather than "Other". An id that was never saved reads back as null.
        DBService.actionCreateBookIfNotExist(context, new ArrayList<>(Collections.singletonList(book(7, "Other"))));

        assertEquals("Sample", new DBSource().getBook(context, 7).getName());
        assertNull(new DBSource().getBook(context, 8));

        // updateBooksDbJson overwrites the stored name, and afterwards column 6 of that row reads
        // 1.
        DBService.actionUpdateBooksDbJson(context, new ArrayList<>(Collections.singletonList(book(7, "Renamed"))));
        assertEquals("Renamed", new DBSource().getBook(context, 7).getName());
        try (Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, 7),
                MyContract.Books.PROJECTION_ALL, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(6));
        }

        // Once the book is deleted, DBSource returns null for its id.
        DBService.actionDeleteBook(context, book(7, "Sample"));
        assertNull(new DBSource().getBook(context, 7));
    }

    @Test
    public void registeredUserIsFoundByLoginEmailAndKeepsItsLoginKey() {
        User user = new User();
        user.setLoginEmail("a@example.org");
        user.setEmail("a@example.org");
        user.setPassword("secret");
        Register register = new Register();
        register.setUsers(new ArrayList<>(Collections.singletonList(user)));
        // Initializing twice with the same Register still leaves one user row, as the count check
        // below shows.
        DBService.actionInitializeUser(context, register);
        DBService.actionInitializeUser(context, register);

        int id = DBSource.getParentUserId(context, user);
        assertTrue(id > 0);
        // The login key is stored per login email; an email with no row reads back 0.
        DBSource.updateLoginKeyForSpecificLoginId(context, "a@example.org", 42);
        assertEquals(42, DBSource.getSpecificLoginKey(context, "a@example.org"));
        assertEquals(0, DBSource.getSpecificLoginKey(context, "b@example.org"));

        user.setId(id);
        user.setName("Ann");
        // Updating the user by its id changes the name in column 6 and adds no new row.
        DBService.actionUpdateUser(context, user);
        try (Cursor cursor = context.getContentResolver().query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL,
                null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Ann", cursor.getString(6));
        }
    }

    @Test
    public void languagesAreKeptOnAFreshInstall() {
        LanguageItem english = new LanguageItem();
        english.setActualFlagName("English");
        english.setIs_popular_language(1);
        LanguageItem hindi = new LanguageItem();
        // Both items carry the same actual flag name, one listed as popular and the other as
        // Indian. The table is expected to end up with one row that has both column 1 and column 2
        // set to 1.
        hindi.setActualFlagName("English");
        hindi.setIs_popular_language(1);
        hindi.setIs_indian_language(1);
        LanguageCategories categories = new LanguageCategories();
        categories.setPopularLanguages(new ArrayList<>(Collections.singletonList(english)));
        categories.setIndianLanguages(new ArrayList<>(Collections.singletonList(hindi)));

        DBService.actionInsertLanguages(context, categories);

        try (Cursor cursor = new MySQLiteHelper(context).getReadableDatabase().query("localization",
                MyContract.Languages.PROJECTION_ALL, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(1));
            assertEquals(1, cursor.getInt(2));
        }
    }

    @Test
    public void recordingsOfAPageAreNamedCountedAndDeleted() {
        // Three recordings go on page "3" of book "7" and one on page "4". Each save reports
        // success.
        assertTrue(DBSource.saveUserRecordingExercise(context, "Audio Recording 1", "MP3", "a1", "3", "7", 1));
        assertTrue(DBSource.saveUserRecordingExercise(context, "Audio Recording 2", "MP3", "a2", "3", "7", 1));
        assertTrue(DBSource.saveUserRecordingExercise(context, "Video Recording 1", "MP4", "v1", "3", "7", 1));
        assertTrue(DBSource.saveUserRecordingExercise(context, "Audio Recording 1", "MP3", "a3", "4", "7", 1));

        // Only the two MP3 recordings on page 3 whose names start with "Audio Recording" are
        // counted; page 4's recording is left out.
        assertEquals(2, DBSource.fetchNameOfUserRecordingExercise("MP3", context, "Audio Recording", "3", "7"));
        // The name check ignores case, but it is limited to the given page, so the same name on
        // page 4 is not found.
        assertTrue(DBSource.isExistsFileNameOfRecordingExercise(context, "audio recording 2", "3", "7"));
        assertFalse(DBSource.isExistsFileNameOfRecordingExercise(context, "Audio Recording 2", "4", "7"));
        // The last insert on page 3 is the video, and the page list of 3 includes both audio and
        // video.
        assertEquals("Video Recording 1", DBSource.getLastInsertedRecording(context, "3", "7").getFileName());
        assertEquals(3, DBSource.getRecordingList(context, "3", "7").size());

        int fileId = DBSource.getLastInsertedRecording(context, "3", "7").getFileID();
        // Deleting by file id succeeds once; a second delete of the same id finds nothing and
        // returns false.
        assertTrue(DBSource.deleteRecordingData(context, String.valueOf(fileId)));
        assertFalse(DBSource.deleteRecordingData(context, String.valueOf(fileId)));
        // A null page with book "7" also removes page 4's recording, leaving that page's list
        // empty.
        DBSource.deleteRecordingOfPageOrBook(context, null, "7", false);
        assertTrue(DBSource.getRecordingList(context, "4", "7").isEmpty());
    }

    @Test
    public void analyticsEventsGoFromSavedToSentToDeleted() throws Exception {
        DBAnalyticsEventManager events = new DBAnalyticsEventManager(context);
        // The saved event starts at sync status 0. Its type, book and page come back in the JSON
        // as the strings "1004", "7" and "3".
        events.saveAnalyticsEvents(1004, 30, "", 7, 3);

        assertTrue(events.checkSyncStatus(0));
        events.updateSyncStatus(0, 1);
        org.json.JSONObject event = new org.json.JSONArray(events.gettingAnalyticsData()).getJSONObject(0);
        assertEquals("1004", event.getString("event_type"));
        assertEquals("7", event.getString("book_id"));
        assertEquals("3", event.getString("page_id"));

        // A row at status 1 survives deleteSyncStatus. Once it is moved to status 2, the next
        // delete removes it, and the data read returns "[]".
        events.deleteSyncStatus();
        assertTrue(events.checkSyncStatus(1));
        events.updateSyncStatus(1, 2);
        events.deleteSyncStatus();
        assertFalse(events.checkSyncStatus(2));
        assertEquals("[]", events.gettingAnalyticsData());
    }

    @Test
    public void testHistoryIsKeptWithItsAnswersUntilSentAndSynced() throws Exception {
        DBSource source = new DBSource();
        // With no history saved yet, the combined read returns null, not an empty array.
        assertNull(source.getTestHistoryAndTestResultData(context));

        TestHistoryData test = new TestHistoryData();
        test.setCamp_id(118);
        test.setBook_id(7);
        test.setTrackable_name(3);
        test.setMarks(1);
        test.setTotal(2);
        test.setUserAns(new ArrayList<>(java.util.Arrays.asList(1, -1)));
        DBService.actionAddTestHistory(context, test);

        // The combined read returns a JSON array string. Each answer becomes a testResult entry
        // whose status equals that answer, so the second entry is -1.
        org.json.JSONObject sent = new org.json.JSONArray(source.getTestHistoryAndTestResultData(context)).getJSONObject(0);
        assertEquals(118, sent.getLong("camp_id"));
        assertEquals(2, sent.getLong("total"));
        assertEquals(-1, sent.getJSONArray("testResult").getJSONObject(1).getInt("status"));
        assertEquals(1, new org.json.JSONArray(source.getTestHistoryData(context, 0)).length());

        assertTrue(source.checkStatusIsAvailable(0, context));
        // Moving the row from status 0 to 1 leaves nothing at 0, so the combined read is null
        // again. Deleting status 1 then empties the status 1 list to "[]".
        source.updateStatusIsSyncedServerToOne(0, 1, context);
        assertFalse(source.checkStatusIsAvailable(0, context));
        assertNull(source.getTestHistoryAndTestResultData(context));
        source.deleteSyncStatus(1, context);
        assertEquals("[]", source.getTestHistoryData(context, 1));
    }
}
