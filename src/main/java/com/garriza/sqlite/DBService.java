/*
 * Turns the app's model objects into ContentValues through three private builders and writes them
 * either to MyContentProvider URIs or straight to the database. bookValues and tagValues build a
 * complete row, including like and tag status and a new timestamp. The insert-by-id methods write
 * that whole row. The update methods first strip _ID and the columns holding the user's own state,
 * so those keep their saved values. Every method is static and works only through the Context it
 * is given. Where MySQLiteHelper is used, it is opened and closed within the call. The
 * test-history writer groups its two tables in one transaction.
 */
package com.garriza.sqlite;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;

import com.example.commonResources.TestHistoryData;
import com.garriza.android.FileLog;
import com.garriza.model.Book;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.MyTag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;

import java.util.ArrayList;

/**
 * Writes the app's local data: books, pages (tags), users, languages and menu sections. Books,
 * pages and users go through MyContentProvider, so the screens' loaders see the change; the
 * tables the provider has no URI for are written through MySQLiteHelper.
 */
public class DBService {

    /**
     * Log tag for batch failures in actionUpdateTags.
     */
    private static final String TAG = DBService.class.getName();

    /**
     * Saves each book, replacing the row of a book already saved.
     */
    public static void actionCreateOrUpdateBook(Context context, ArrayList<MyBook> myBooks) {
        ContentResolver resolver = context.getContentResolver();
        for (MyBook myBook : myBooks) {
            Book book = myBook.getBook();
            // The full row from bookValues carries the MyBook's in-memory like and tag status and
            // a new timestamp, so whatever local state was saved for that book is replaced by what
            // the object holds.
            resolver.insert(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, book.getId()), bookValues(myBook));
        }
    }

    /**
     * Saves each book that is not saved yet.
     */
    public static void actionCreateBookIfNotExist(Context context, ArrayList<MyBook> myBooks) {
        ContentResolver resolver = context.getContentResolver();
        for (MyBook myBook : myBooks) {
            Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId());
            // Only _ID is fetched because the query only tests for existence. A null cursor counts
            // as "not saved", so the insert below still runs.
            try (Cursor cursor = resolver.query(uri, new String[]{MyContract.Books._ID}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    continue;
                }
            }
            resolver.insert(uri, bookValues(myBook));
        }
    }

    /**
     * Updates the saved row of each book (its JSON and flags), keeping its date, like and tag status.
     */
    public static void actionBookUpdate(Context context, ArrayList<MyBook> myBooks) {
        ContentResolver resolver = context.getContentResolver();
        for (MyBook myBook : myBooks) {
            ContentValues values = bookValues(myBook);
            // Removing these keys is what preserves them. Update writes only the columns present,
            // and _ID is not needed because the where clause picks the row.
            values.remove(MyContract.Books._ID);
            values.remove(MyContract.Books.TIMESTAMP);
            values.remove(MyContract.Books.LIKE_STATUS);
            values.remove(MyContract.Books.TAG_STATUS);
            // The update is matched by _ID. A book with no saved row matches nothing, and nothing
            // is inserted for it.
            resolver.update(MyContract.Books.CONTENT_URI, values, MyContract.Books._ID + " = ?",
                    new String[]{String.valueOf(myBook.getBook().getId())});
        }
    }

    /**
     * Refreshes the JSON of the books already saved; books not saved are left out.
     */
    public static void actionUpdateBooksDbJson(Context context, ArrayList<MyBook> myBooks) {
        ContentResolver resolver = context.getContentResolver();
        for (MyBook myBook : myBooks) {
            ContentValues values = new ContentValues();
            // Only the JSON column is put, so every other column of the row is left as saved.
            values.put(MyContract.Books.JSON, myBook.getBook().serialize());
            resolver.update(MyContract.Books.CONTENT_URI, values, MyContract.Books._ID + " = ?",
                    new String[]{String.valueOf(myBook.getBook().getId())});
        }
    }

    /**
     * Deletes just the book row. Its pages and menu sections are removed by the separate methods
     * below.
     */
    public static void actionDeleteBook(Context context, MyBook myBook) {
        context.getContentResolver().delete(
                ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId()), null, null);
    }

    /**
     * Removes every page whose BOOK_ID equals the book's id.
     */
    public static void actionDeleteTagsOfBook(Context context, MyBook myBook) {
        context.getContentResolver().delete(MyContract.Tags.CONTENT_URI, MyContract.Tags.BOOK_ID + " = ?",
                new String[]{String.valueOf(myBook.getBook().getId())});
    }

    /**
     * menuActivities is written directly through the helper. No notifyChange is sent here, unlike
     * the explicit one in DBSource after its direct user update.
     */
    public static void actionDeleteMenuSection(Context context, MyBook myBook) {
        MySQLiteHelper helper = new MySQLiteHelper(context);
        try {
            helper.getWritableDatabase().delete("menuActivities", "book_id = ?",
                    new String[]{String.valueOf(myBook.getBook().getId())});
        } finally {
            helper.close();
        }
    }

    /**
     * Saves a scanned page, replacing the row of the page if it is saved already.
     */
    public static void actionCreateOrUpdateTag(Context context, MyTag myTag) {
        // The row comes from tagValues, so the like status and timestamp come from the MyTag
        // object.
        context.getContentResolver().insert(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()),
                tagValues(myTag));
    }

    /**
     * Saves a page of a free book: its row (listed before its download) is updated in place,
     * keeping its like status; a page not listed yet is added.
     */
    public static void actionUpdateFreeBookTag(Context context, MyTag myTag) {
        ContentValues values = tagValues(myTag);
        // Without _ID and LIKE_STATUS, the update keeps the row's id and the like the user already
        // gave the page.
        values.remove(MyContract.Tags._ID);
        values.remove(MyContract.Tags.LIKE_STATUS);
        // update returns how many rows it changed. It is 0 when no row has this page id.
        int updated = context.getContentResolver().update(
                ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()), values, null, null);
        // A page not listed yet is inserted in full, and its like status is then taken from the
        // MyTag.
        if (updated == 0) {
            actionCreateOrUpdateTag(context, myTag);
        }
    }

    /**
     * Stores the status, download flag and page-download status of each page, in one batch.
     */
    public static void actionUpdateTags(Context context, ArrayList<MyTag> myTags) {
        // An empty list returns early, so applyBatch is never called with no operations.
        if (myTags.isEmpty()) return;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (MyTag myTag : myTags) {
            // Each operation targets one page by the id in its URI and writes only these three
            // columns. Every other saved field of the page stays as it is.
            operations.add(ContentProviderOperation
                    .newUpdate(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()))
                    .withValue(MyContract.Tags.TAG_STATUS, myTag.getTagStatus())
                    .withValue(MyContract.Tags.IS_NOT_DOWNLOADED, myTag.getIsNotDownload())
                    .withValue(MyContract.Tags.IS_PAGE_DOWNLOAD_STATUS, myTag.getIs_page_download_status())
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(MyContract.AUTHORITY, operations);
        } catch (RemoteException | OperationApplicationException e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Keeps the registration's users on the device, each with the login key the server gave
     * (the register's) and replacing a user saved with the same login e-mail.
     */
    public static void actionInitializeUser(Context context, Register register) {
        ContentResolver resolver = context.getContentResolver();
        for (User user : register.getUsers()) {
            // This changes the User objects held by the register, so callers that keep them later
            // see the login key set.
            user.setLoginKey(register.getLoinKey());
            // Deleting by login e-mail before inserting means a second registration of the same
            // e-mail leaves one row, not two.
            resolver.delete(MyContract.User.CONTENT_URI, MyContract.User.LOGIN_EMAIL + " = ?",
                    new String[]{user.getLoginEmail()});
            resolver.insert(MyContract.User.CONTENT_URI, userValues(user));
        }
    }

    /**
     * userValues puts every column, so fields that are null on the User are written as NULL over
     * the saved values.
     */
    public static void actionUpdateUser(Context context, User user) {
        context.getContentResolver().update(ContentUris.withAppendedId(MyContract.User.CONTENT_URI, user.getId()),
                userValues(user), null, null);
    }

    /**
     * Stores a new password (a reset one) on the saved user with this login e-mail, if there is one.
     */
    public static void actionUpdateUserPassword(Context context, String loginEmail, String password) {
        // A throwaway User carries only the e-mail, which is the one field getParentUserId reads.
        User user = new User();
        user.setLoginEmail(loginEmail);
        int id = DBSource.getParentUserId(context, user);
        // getParentUserId returns 0 when no user has this e-mail, so nothing is written then.
        if (id != 0) {
            ContentValues values = new ContentValues();
            values.put(MyContract.User.PASSWORD, password);
            context.getContentResolver().update(ContentUris.withAppendedId(MyContract.User.CONTENT_URI, id), values, null, null);
        }
    }

    /**
     * Keeps the languages the app offers; a language in both lists keeps the flags of its Indian
     * entry, which carries both.
     */
    public static void actionInsertLanguages(Context context, LanguageCategories languageCategories) {
        // Popular languages are added first and Indian ones after. With CONFLICT_REPLACE the later
        // insert of a clashing row wins, which is how the Indian entry's flags end up kept.
        ArrayList<LanguageItem> items = new ArrayList<>();
        if (languageCategories.getPopularLanguages() != null) {
            items.addAll(languageCategories.getPopularLanguages());
        }
        if (languageCategories.getIndianLanguages() != null) {
            items.addAll(languageCategories.getIndianLanguages());
        }
        MySQLiteHelper helper = new MySQLiteHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            for (LanguageItem item : items) {
                ContentValues values = new ContentValues();
                values.put(MyContract.Languages.ALL_LANGUAGES, item.getActualFlagName());
                values.put(MyContract.Languages.LANGUAGE_IS_POPULAR, item.getIs_popular_language());
                values.put(MyContract.Languages.LANGUAGE_IS_INDIAN, item.getIs_indian_language());
                // Each insert also resets the deleted flag to 0 for that language.
                values.put(MyContract.Languages.LANGUAGE_IS_DELETED, 0);
                db.insertWithOnConflict(MyContract.Languages.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Keeps a finished test (not yet sent to the server) and its answers, one testResult row per
     * question: 1 right, 0 wrong, -1 not attempted.
     */
    public static void actionAddTestHistory(Context context, TestHistoryData testHistoryData) {
        ContentValues values = new ContentValues();
        values.put("camp_id", testHistoryData.getCamp_id());
        values.put("level", testHistoryData.getLevel());
        values.put("book_id", testHistoryData.getBook_id());
        // String.valueOf stores the getter's value as text whatever its type.
        values.put("trackable_name", String.valueOf(testHistoryData.getTrackable_name()));
        values.put("marks", testHistoryData.getMarks());
        values.put("total", testHistoryData.getTotal());
        values.put("startTime", testHistoryData.getStart_time());
        values.put("endTime", testHistoryData.getEndTime());
        values.put("testTime", testHistoryData.getTest_time());
        // 0 marks the test as not sent. DBSource reads exactly these rows when building the
        // upload.
        values.put("isSyncedServer", 0);
        MySQLiteHelper helper = new MySQLiteHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The transaction makes the test row and its answer rows land together, or not at all if
        // an insert throws.
        db.beginTransaction();
        try {
            // The new row id links every answer row to this test.
            long testId = db.insert("testHistory", null, values);
            ArrayList<Integer> answers = testHistoryData.getUserAns();
            // A null answer list writes only the test row.
            for (int i = 0; answers != null && i < answers.size(); i++) {
                ContentValues result = new ContentValues();
                result.put("test_id", testId);
                // Question numbers start at 1. Answers [1, 0, -1] give rows (1, right), (2, wrong)
                // and (3, not attempted).
                result.put("question_no", i + 1);
                result.put("status", answers.get(i));
                db.insert("testResult", null, result);
            }
            // Without this call, endTransaction rolls back. An exception before it therefore
            // undoes both tables.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    /**
     * Builds the complete book row. The update paths remove keys from it rather than building
     * their own.
     */
    private static ContentValues bookValues(MyBook myBook) {
        Book book = myBook.getBook();
        ContentValues values = new ContentValues();
        values.put(MyContract.Books._ID, book.getId());
        // The current time is stamped on every call, so any write that keeps this key resets the
        // book's timestamp.
        values.put(MyContract.Books.TIMESTAMP, System.currentTimeMillis());
        values.put(MyContract.Books.JSON, book.serialize());
        values.put(MyContract.Books.LIKE_STATUS, myBook.getLikeStatus());
        values.put(MyContract.Books.TAG_STATUS, myBook.getTagStatus());
        values.put(MyContract.Books.IS_FREE_BOOK, book.getIsFreeBook());
        values.put(MyContract.Books.IS_VISIBLE, myBook.getVisible());
        values.put(MyContract.Books.IS_MENU_BOOK, myBook.getMenuBook());
        values.put(MyContract.Books.COLUMN_PARENT_COPIED_BOOK_ID, book.getParentCopiedBookId());
        return values;
    }

    /**
     * Builds the complete page row, with the timestamp set to the current time.
     */
    private static ContentValues tagValues(MyTag myTag) {
        ContentValues values = new ContentValues();
        values.put(MyContract.Tags._ID, myTag.getId());
        values.put(MyContract.Tags.BOOK_ID, myTag.getBookId());
        values.put(MyContract.Tags.TRACKABLE_NAME, myTag.getTrackableName());
        values.put(MyContract.Tags.NAME, myTag.getName());
        values.put(MyContract.Tags.BOOK_NAME, myTag.getBookName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, myTag.getThumbImageUrl());
        values.put(MyContract.Tags.BARCODE, myTag.getBarcode());
        values.put(MyContract.Tags.TIMESTAMP, System.currentTimeMillis());
        values.put(MyContract.Tags.JSON, myTag.getJson());
        values.put(MyContract.Tags.LIKE_STATUS, myTag.getLikeStatus());
        values.put(MyContract.Tags.TAG_STATUS, myTag.getTagStatus());
        values.put(MyContract.Tags.IS_NOT_DOWNLOADED, myTag.getIsNotDownload());
        values.put(MyContract.Tags.IS_PAGE_DOWNLOAD_STATUS, myTag.getIs_page_download_status());
        return values;
    }

    /**
     * Puts every user column, so a null getter clears that column wherever these values are
     * written.
     */
    private static ContentValues userValues(User user) {
        ContentValues values = new ContentValues();
        values.put(MyContract.User.LOGIN_EMAIL, user.getLoginEmail());
        values.put(MyContract.User.EMAIL, user.getEmail());
        values.put(MyContract.User.PASSWORD, user.getPassword());
        values.put(MyContract.User.NO_OF_USER, user.getNoOfUser());
        values.put(MyContract.User.PROFILE_IMG_PATH, user.getProfileImagePath());
        values.put(MyContract.User.NAME, user.getName());
        values.put(MyContract.User.PROFESSION, user.getProfession());
        values.put(MyContract.User.PHONE, user.getPhone());
        values.put(MyContract.User.ID_CARD_IMG_PATH, user.getIdCardImagePath());
        values.put(MyContract.User.GENDER, user.getGender());
        values.put(MyContract.User.DATE_OF_BIRTH, user.getDateOfBirth());
        values.put(MyContract.User.COUNTRY, user.getCountry());
        values.put(MyContract.User.STATE, user.getState());
        values.put(MyContract.User.CITY, user.getCity());
        values.put(MyContract.User.STUDY_IN, user.getStudyIn());
        values.put(MyContract.User.SCHOOL, user.getSchool());
        values.put(MyContract.User.CLASS, user.getClass_name());
        values.put(MyContract.User.SECTION, user.getSection());
        values.put(MyContract.User.IS_ACTIVE, user.getActiveOnServerStatus());
        values.put(MyContract.User.IS_REGISTERED, user.getRegisteredInLocalStatus());
        values.put(MyContract.User.COMPLETED_SCREEN_ID, user.getCompletedScreen_id());
        values.put(MyContract.User.IS_DELETED, user.getDeleteStatus());
        values.put(MyContract.User.LOGIN_KEY, user.getLoginKey());
        values.put(MyContract.User.AREA, user.getArea());
        values.put(MyContract.User.COLLEGE, user.getCollege());
        values.put(MyContract.User.COURSE, user.getCourse());
        values.put(MyContract.User.YEAR, user.getYear());
        values.put(MyContract.User.DEPARTMENT, user.getDepartment());
        values.put(MyContract.User.PROFESSION_OTHER, user.getProfession_other());
        values.put(MyContract.User.COURSE_OTHER, user.getCourse_other());
        values.put(MyContract.User.YEAR_OTHER, user.getYear_other());
        values.put(MyContract.User.DEPARTMENT_OTHER, user.getDepartment_other());
        values.put(MyContract.User.SPECIALISATION, user.getSpecialisation());
        values.put(MyContract.User.ISD_CODE, user.getIsd_code());
        return values;
    }
}
