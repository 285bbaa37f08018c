/*
 * Defines the shared constants through which callers and a content provider agree on one
 * authority, per-table content URIs, MIME types, column names, sort orders and full projections.
 * Each nested class pairs a path segment appended to the root URI with the column names used
 * against that data. CommonColumns supplies the _id, timestamp, json, like-status and tag-status
 * names that Books, menuActivities and Tags inherit, while the other classes declare their own
 * names. The classes hold only static constants and no instance state.
 */
package com.garriza.sqlite;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class MyContract {
		public static final String AUTHORITY = "com.garriza.aupInteractive.provider";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
		
	/**
	 * Extending BaseColumns brings in _ID ("_id") and _COUNT, so every implementing class can use
	 * _ID without declaring it.
	 */
	public interface CommonColumns extends BaseColumns {
		String TIMESTAMP = "timestamp";
		String JSON = "json";
		String LIKE_STATUS = "like_status";
		String TAG_STATUS = "tag_status";
	}

	public static final class Books implements CommonColumns {
		public static final String BASE_PATH = "books";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		/**
		 * Directory MIME type for a result of many rows: the platform prefix
		 * vnd.android.cursor.dir, a slash, then a vendor string joined directly to BASE_PATH.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;
		/**
		 * Single-row MIME type, built the same way but on the vnd.android.cursor.item prefix.
		 */
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;
		/**
		 * Newest rows come first when the timestamp column grows over time.
		 */
		public static final String SORT_ORDER_DEFAULT = TIMESTAMP + " DESC";
		public static final String IS_VISIBLE="is_visible";
		public static final String IS_FREE_BOOK="is_free_book";
		/**
		 * The constant name and the column string differ, so queries use "is_book_menu".
		 */
		public static final String IS_MENU_BOOK="is_book_menu";
		public static final String COLUMN_PARENT_COPIED_BOOK_ID="parent_copied_book_id";

		/**
		 * A cursor queried with this projection returns columns in this order, so index 0 is _id,
		 * 2 is json and 8 is parent_copied_book_id.
		 */
		public static final String[] PROJECTION_ALL = { _ID, TIMESTAMP, JSON,
				LIKE_STATUS, TAG_STATUS ,IS_FREE_BOOK,IS_VISIBLE,IS_MENU_BOOK,COLUMN_PARENT_COPIED_BOOK_ID};
	}


	public static final class menuActivities implements CommonColumns {
		public static final String BASE_PATH = "menuActivities";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;
		public static final String SORT_ORDER_DEFAULT = TIMESTAMP + " DESC";
		public static final String IS_VISIBLE="is_visible";
		public static final String IS_FREE_BOOK="is_free_book";

		/**
		 * Seven columns: the Books list without the menu and parent-copied-book columns.
		 */
		public static final String[] PROJECTION_ALL = { _ID, TIMESTAMP, JSON,
				LIKE_STATUS, TAG_STATUS ,IS_FREE_BOOK,IS_VISIBLE};
	}

	public static final class Tags implements CommonColumns {
		public static final String BASE_PATH = "tags";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza." + BASE_PATH;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza." + BASE_PATH;
		public static final String SORT_ORDER_DEFAULT = TIMESTAMP + " DESC";
		/**
		 * No direction is given, so SQLite sorts by _id ascending.
		 */
		public static final String SORT_ORDER_PAGE_NAME = _ID + "";
		public static final String IS_NOT_DOWNLOADED="is_not_downloaded";
		public static final String IS_PAGE_DOWNLOAD_STATUS="is_page_download_status";

		/**
		 * These names are not final; PROJECTION_ALL copies their values once, at class
		 * initialisation, so a later reassignment leaves the array unchanged.
		 */
		public static String BOOK_ID = "book_id";
		public static String TRACKABLE_NAME = "trackable_name";
		public static String NAME = "name";
		public static String BOOK_NAME = "book_name";
		public static String THUMB_IMAGE_URL = "thumb_image_url";
		public static String BARCODE = "barcode";

		public static final String[] PROJECTION_ALL = { _ID, BOOK_ID,
				TRACKABLE_NAME, NAME, BOOK_NAME, THUMB_IMAGE_URL, BARCODE,
				TIMESTAMP, JSON, LIKE_STATUS, TAG_STATUS ,IS_NOT_DOWNLOADED,IS_PAGE_DOWNLOAD_STATUS};
		/**
		 * The cast gives numeric order, so "9" sorts before "10", whereas text order would put
		 * "10" between "1" and "2"; text that does not start with digits casts to 0 and sorts
		 * first.
		 */
		public static final String SORT_ORDER_TRACKABE_NAME = " cast ( "+TRACKABLE_NAME+" as int ) ASC";
	}

	/**
	 * Does not implement CommonColumns, so it has no _ID and its projection carries no _id column.
	 */
	public static final class Languages {
		public static final String BASE_PATH = "localization";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza." + BASE_PATH;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;

		/**
		 * Same string as BASE_PATH, so the URI path and the table name match here.
		 */
		public static String TABLE_NAME = "localization";
		public static String ALL_LANGUAGES = "all_language";
		public static String LANGUAGE_IS_POPULAR = "language_isPopular";
		public static String LANGUAGE_IS_INDIAN = "language_isIndian";
		public static String LANGUAGE_IS_DELETED = "language_isDeleted";

		public static final String[] PROJECTION_ALL = { ALL_LANGUAGES,
			LANGUAGE_IS_POPULAR, LANGUAGE_IS_INDIAN,LANGUAGE_IS_DELETED};
		public static final String SORT_ORDER_DEFAULT = ALL_LANGUAGES + " DESC";
	}

	public static final class Notification {
		public static final String BASE_PATH = "notifications";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza." + BASE_PATH;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;

		public static String TABLE_NAME = "notifications";
		/**
		 * Spelled out as "_id" directly, since this class does not extend BaseColumns.
		 */
		public static String ID = "_id";
		public static String TILTE = "title";
		public static String MESSAGE = "message";
		/**
		 * Maps to "arrival_time", not the "timestamp" column that CommonColumns uses.
		 */
		public static String TIMESTAMP = "arrival_time";
		public static String READ_STATUS = "read_status";

		public static final String[] PROJECTION_ALL = { ID, TILTE, MESSAGE,
				TIMESTAMP, READ_STATUS };
		/**
		 * Highest _id first.
		 */
		public static final String SORT_ORDER_DEFAULT = ID + " DESC";
	}

	public static final class User {
		public static final String BASE_PATH = "users";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza." + BASE_PATH;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;

		/**
		 * The table is "user" while the URI path is "users", so the two strings cannot stand in
		 * for each other.
		 */
		public static String TABLE_NAME = "user";
		/**
		 * "id" here, not BaseColumns' "_id", because this class declares its own _ID.
		 */
		public static String _ID = "id";
		public static String LOGIN_EMAIL = "login_email";
		public static String EMAIL = "email";
		public static String PASSWORD = "password";
		public static String NO_OF_USER = "no_of_user";
		public static String PROFILE_IMG_PATH = "profile_img_path";
		public static String NAME = "name";
		public static String PROFESSION = "profession";
		public static String PHONE = "phone";
		public static String ID_CARD_IMG_PATH = "id_card_img_path";
		public static String GENDER = "gender";
		public static String DATE_OF_BIRTH = "date_of_birth";
		public static String COUNTRY = "country";
		public static String STATE = "state";
		public static String CITY = "city";
		public static String STUDY_IN = "study_in";
		public static String SCHOOL = "school_name";
		public static String CLASS = "class";
		public static String SECTION = "section";
		public static String IS_ACTIVE = "is_active";
		public static String IS_REGISTERED = "is_registered";
		/**
		 * The column string is "incompleted_screen_id" even though the constant is named
		 * COMPLETED_SCREEN_ID.
		 */
		public static String COMPLETED_SCREEN_ID = "incompleted_screen_id";
		public static String IS_DELETED = "is_deleted";
		public static String LOGIN_KEY = "login_key";
		public static String COLLEGE = "college";
		public static String COURSE = "course";
		public static String YEAR = "year";
		public static String DEPARTMENT = "department";
		public static String SPECIALISATION = "specialisation";

		public static String PROFESSION_OTHER = "profession_other";
		public static String COURSE_OTHER = "course_other";
		public static String YEAR_OTHER = "year_other";
		public static String DEPARTMENT_OTHER = "department_other";
		public static String AREA="area";
		public static String ISD_CODE="isd_code";

		/**
		 * 35 columns, in an order that differs from the declarations above: AREA sits at index 24
		 * straight after LOGIN_KEY, and SPECIALISATION at 33, just before ISD_CODE at 34.
		 */
		public static final String[] PROJECTION_ALL = { _ID, LOGIN_EMAIL,EMAIL,PASSWORD,NO_OF_USER,PROFILE_IMG_PATH,NAME,
				PROFESSION, PHONE, ID_CARD_IMG_PATH, GENDER, DATE_OF_BIRTH, COUNTRY, STATE,CITY,
				STUDY_IN,SCHOOL,CLASS,SECTION,IS_ACTIVE,IS_REGISTERED,COMPLETED_SCREEN_ID,IS_DELETED,LOGIN_KEY,AREA,COLLEGE,COURSE,YEAR,DEPARTMENT,
				PROFESSION_OTHER,COURSE_OTHER,YEAR_OTHER,DEPARTMENT_OTHER,SPECIALISATION,ISD_CODE};
		public static final String SORT_ORDER_DEFAULT = _ID + " DESC";
	}

	public static final class UserRecordExercise {
		/**
		 * The URI segment is "recordExercie" while TABLE_NAME is "recordExercise"; URIs must use
		 * this exact string.
		 */
		public static final String BASE_PATH = "recordExercie";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/" + "vnd.garriza." + BASE_PATH;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/" + "vnd.garriza" + BASE_PATH;

		public static String TABLE_NAME = "recordExercise";
		public static String FILE_ID = "file_id";
		public static String FILE_NAME = "file_name";
		public static String FILE_TYPE = "file_type";
		public static String FILE_PATH = "file_path";
		public static String TRACKABLE_NAME = "trackable_name";
		public static String BOOK_ID = "book_id";
		public static String CREATION_DATE = "creation_date";
		public static String FILE_STATUS = "file_status";

		/**
		 * There is no _id column here; FILE_ID serves as the row key and the default sort.
		 */
		public static final String[] PROJECTION_ALL = { FILE_ID, FILE_NAME,
				FILE_TYPE, FILE_PATH, TRACKABLE_NAME, BOOK_ID, CREATION_DATE,FILE_STATUS};
		public static final String SORT_ORDER_DEFAULT = FILE_ID + " DESC";
	}
}
