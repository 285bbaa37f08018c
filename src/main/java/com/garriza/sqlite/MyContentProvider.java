/*
 * Content provider over four SQLite tables: tags, books, notifications and users. URI_MATCHER
 * turns each request URI into a code. A collection URI applies the caller's selection to the whole
 * table. An id URI limits the operation to "id column = last path segment" and ANDs in any caller
 * selection. Inserts, updates and deletes that change rows notify the URI's observers. Inside
 * applyBatch, a per-thread flag holds those notifications back until the whole batch has run in
 * one transaction. mHelper is created in onCreate, and every other method uses it.
 */
package com.garriza.sqlite;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class MyContentProvider extends ContentProvider {

	/**
	 * Each table has a collection pattern and an id pattern, where "#" matches only a numeric
	 * segment. A URI that fits neither pattern yields NO_MATCH, which delete, query and update
	 * reject.
	 */
	public static final UriMatcher URI_MATCHER;

	private static final int TAGS = 1;
	private static final int TAG_ID = 2;

	private static final int BOOKS = 11;
	private static final int BOOK_ID = 12;


	private static final int NOTIFICATIONS = 21;
	private static final int NOTIFICATION_ID = 22;
	private static final int USERS = 41;
	private static final int USER_ID = 42;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "tags", TAGS);
		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "tags/#", TAG_ID);

		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "books", BOOKS);
		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "books/#", BOOK_ID);

		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "notifications", NOTIFICATIONS);
		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "notifications/#", NOTIFICATION_ID);
		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "users", USERS);
		URI_MATCHER.addURI("com.garriza.aupInteractive.provider", "users/#", USER_ID);
	}

	private MySQLiteHelper mHelper = null;

	/**
	 * Per-thread, so a batch running on one thread does not hold back notifications for calls made
	 * on other threads.
	 */
	private final ThreadLocal<Boolean> mIsInBatchMode = new ThreadLocal<Boolean>();

	public MyContentProvider() {
	}

	@Override
	public int delete(Uri uri, String where, String[] args) {
		// Returns the number of deleted rows and notifies observers only when it is above zero.
		int numRowsAffected = 0;
		SQLiteDatabase sqldb = mHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		switch (URI_MATCHER.match(uri)) {
		case TAGS:
			numRowsAffected = sqldb.delete("mytags", where, args);
			break;

		case TAG_ID:
			// Example: deleting .../tags/5 with where "name = ?" runs with selection "_id = 5 AND
			// name = ?".
			sb.append("_id = ");
			sb.append(uri.getLastPathSegment());
			if (!TextUtils.isEmpty(where)) {
				sb.append(" AND ");
				sb.append(where);
			}
			numRowsAffected = sqldb.delete("mytags", sb.toString(), args);
			break;

			case BOOKS:
				numRowsAffected = sqldb.delete("mybooks", where, args);
				break;

			case BOOK_ID:
				sb.append("_id = ");
				sb.append(uri.getLastPathSegment());
				if (!TextUtils.isEmpty(where)) {
					sb.append(" AND ");
					sb.append(where);
				}
				numRowsAffected = sqldb.delete("mybooks", sb.toString(), args);
				break;


				case NOTIFICATIONS:
				numRowsAffected = sqldb.delete(MyContract.Notification.TABLE_NAME, where, args);
				break;

			case NOTIFICATION_ID:
				String noId = uri.getLastPathSegment();
				StringBuilder modSelection = new StringBuilder(MyContract.Notification.ID + " = " + noId);
				// This id path filters on MyContract.Notification.ID and names the table by
				// literal, while the collection path uses the contract's TABLE_NAME constant.
				numRowsAffected = sqldb.delete("notifications", !TextUtils.isEmpty(where) ? modSelection.append(" AND " + where).toString()
						: modSelection.toString(), args);
				break;

			case USERS:
				numRowsAffected = sqldb.delete(MyContract.User.TABLE_NAME, where, args);
				break;
			case USER_ID:
				String userId = uri.getLastPathSegment();
				StringBuilder modifiedSelection = new StringBuilder(MyContract.User._ID + " = " + userId);
				numRowsAffected = sqldb.delete("user", !TextUtils.isEmpty(where) ? modifiedSelection.append(" AND " + where).toString()
						: modifiedSelection.toString(), args);
				break;

		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		if (numRowsAffected > 0 && !isInBatchMode() && getContext() != null) {
			// Let listeners know about the change done to the table
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return numRowsAffected;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for an unmatched URI instead of throwing, unlike the other operations.
		String contentType = null;

		switch (URI_MATCHER.match(uri)) {
		case TAGS:
			contentType = "vnd.android.cursor.dir/vnd.garriza.tags";
			break;

		case TAG_ID:
			contentType = "vnd.android.cursor.item/vnd.garriza.tags";
			break;

		case BOOKS:
			contentType = "vnd.android.cursor.dir/vnd.gamoozbooks";
			break;

		case BOOK_ID:
			contentType = "vnd.android.cursor.item/vnd.gamoozbooks";
			break;


			case NOTIFICATIONS:
				contentType = "vnd.android.cursor.dir/vnd.garriza.notifications";
				break;
			case NOTIFICATION_ID:
				contentType = "vnd.android.cursor.item/vnd.gamooznotifications";
				break;

			case USERS:
				contentType = "vnd.android.cursor.dir/vnd.garriza.users";
				break;
			case USER_ID:
				contentType = "vnd.android.cursor.item/vnd.gamoozusers";
				break;

		default:
			break;
		}

		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only collection URIs and the tags and books id URIs pass. Notification and user id URIs
		// are rejected here.
		if (!(URI_MATCHER.match(uri) == TAGS || URI_MATCHER.match(uri) == TAG_ID || URI_MATCHER.match(uri) == BOOKS || URI_MATCHER.match(uri) == BOOK_ID ||URI_MATCHER.match(uri) == NOTIFICATIONS ||URI_MATCHER.match(uri) == USERS)) {
			throw new IllegalArgumentException("Unsupported URI for insertion: "
					+ uri);
		}

		SQLiteDatabase sqldb = mHelper.getWritableDatabase();

		long rowID = -1;
		Uri userUri = null;

		if (URI_MATCHER.match(uri) == TAGS) {
			rowID = sqldb.insert("mytags", null, values);
			userUri = getUriForId(rowID, uri);
		} else if (URI_MATCHER.match(uri) == TAG_ID) {
			// Upsert: the id is taken from the URI, and CONFLICT_REPLACE swaps out any existing
			// row with that key. The result URI is built from the collection URI, so inserting at
			// tags/7 returns tags/7, not tags/7/7.
			rowID = sqldb.insertWithOnConflict("mytags", null, withUriId(values, uri), SQLiteDatabase.CONFLICT_REPLACE);
			userUri = getUriForId(rowID, getCollectionUri(uri));
		}else if (URI_MATCHER.match(uri) == BOOKS) {
			rowID = sqldb.insert("mybooks", null, values);
			userUri = getUriForId(rowID, uri);
		} else if (URI_MATCHER.match(uri) == BOOK_ID) {
			rowID = sqldb.insertWithOnConflict("mybooks", null, withUriId(values, uri), SQLiteDatabase.CONFLICT_REPLACE);
			userUri = getUriForId(rowID, getCollectionUri(uri));
		}
		else if (URI_MATCHER.match(uri) == USERS) {
			rowID = sqldb.insert("user", null, values);
			userUri = getUriForId(rowID, uri);
		} else {
			rowID = sqldb.insert(MyContract.Notification.TABLE_NAME, null, values);
			userUri = getUriForId(rowID, uri);
		}

		return userUri;
	}

	/**
	 * Copies the values so the caller's ContentValues is not changed, then sets _id from the URI's
	 * numeric last segment.
	 */
	private ContentValues withUriId(ContentValues values, Uri uri) {
		ContentValues rowValues = new ContentValues(values);
		rowValues.put("_id", ContentUris.parseId(uri));
		return rowValues;
	}

	private Uri getCollectionUri(Uri uri) {
		// Keeps the scheme and authority and cuts the path down to its first segment; for example
		// .../books/12 becomes .../books.
		return uri.buildUpon().path(uri.getPathSegments().get(0)).build();
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure. Any id that is not positive throws
	 * SQLException, so the caller never gets a null URI back.
	 */
	private Uri getUriForId(long id, Uri uri) {
		Uri rowUri = null;
		if (id > 0) {
			// The data is inserted successfully
			rowUri = ContentUris.withAppendedId(uri, id);
			if (!isInBatchMode() && getContext() != null) {
				// Let listeners know about the change done to the table
				getContext().getContentResolver().notifyChange(rowUri, null);
			}
		} else {
			// Some problem occurred
			throw new SQLException("Problem while inserting into uri: " + uri);
		}

		return rowUri;
	}

	@Override
	public boolean onCreate() {
		mHelper = new MySQLiteHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		SQLiteDatabase sqldb = mHelper.getReadableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		StringBuilder sb = new StringBuilder();

		switch (URI_MATCHER.match(uri)) {
		case TAGS:
			// With no sort order given, tags and books are returned newest first by timestamp.
			builder.setTables("mytags");

			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "timestamp DESC";
			}

			break;

		case TAG_ID:
			builder.setTables("mytags");

			sb.append("_id = ");
			sb.append(uri.getLastPathSegment());
			// SQLiteQueryBuilder ANDs this id clause with the caller's where argument when the
			// query runs.
			builder.appendWhere(sb.toString());

			break;

			case BOOKS:
				builder.setTables("mybooks");

				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = "timestamp DESC";
				}

				break;

			case BOOK_ID:
				builder.setTables("mybooks");

				sb.append("_id = ");
				sb.append(uri.getLastPathSegment());
				builder.appendWhere(sb.toString());

				break;



			case NOTIFICATIONS:
				builder.setTables(MyContract.Notification.TABLE_NAME);
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = MyContract.Notification.SORT_ORDER_DEFAULT;
				}
				break;

			case NOTIFICATION_ID:
				builder.setTables("notifications");
				builder.appendWhere(MyContract.Notification.ID + " = " + uri.getLastPathSegment());
				break;

			case USERS:
				builder.setTables(MyContract.User.TABLE_NAME);
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = MyContract.User.SORT_ORDER_DEFAULT;
				}
				break;

			case USER_ID:
				builder.setTables("user");
				builder.appendWhere(MyContract.User._ID + " = " + uri.getLastPathSegment());
				break;

		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		Cursor cursor = null;
		try {
			// If the query throws, the message is logged and null is returned instead of a cursor.
			cursor = builder.query(sqldb, projection, where, whereArgs, null, null, sortOrder);

			if (getContext() != null) {
				// Registering the URI lets this cursor's observers hear the notifyChange calls
				// made by later writes to the same URI.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}catch (Exception e){
			Log.d("error", e.getMessage() + "  ");
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Uses the same selection rules and change notification as delete.
		int numRowsAffected = 0;
		SQLiteDatabase sqldb = mHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		switch (URI_MATCHER.match(uri)) {
		case TAGS:
			numRowsAffected = sqldb.update("mytags", values, selection, selectionArgs);
			break;

		case TAG_ID:
			sb.append("_id = ");
			sb.append(uri.getLastPathSegment());
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND ");
				sb.append(selection);
			}
			numRowsAffected = sqldb.update("mytags", values, sb.toString(), selectionArgs);
			break;
			case BOOKS:
				numRowsAffected = sqldb.update("mybooks", values, selection, selectionArgs);
				break;
			case BOOK_ID:
				sb.append("_id = ");
				sb.append(uri.getLastPathSegment());
				if (!TextUtils.isEmpty(selection)) {
					sb.append(" AND ");
					sb.append(selection);
				}
				numRowsAffected = sqldb.update("mybooks", values, sb.toString(), selectionArgs);
				break;
			case NOTIFICATIONS:
				numRowsAffected = sqldb.update(MyContract.Notification.TABLE_NAME, values, selection, selectionArgs);
				break;

			case NOTIFICATION_ID:

				String noId = uri.getLastPathSegment();
				StringBuilder modSelection = new StringBuilder(MyContract.Notification.ID + " = " + noId);

				numRowsAffected = sqldb.update("notifications", values, !TextUtils.isEmpty(selection) ? modSelection.append(" AND " + selection)
						.toString() : modSelection.toString(), selectionArgs);
				break;


			case USERS:
				numRowsAffected = sqldb.update(MyContract.User.TABLE_NAME, values, selection, selectionArgs);
				break;

			case USER_ID:
				String userId = uri.getLastPathSegment();
				StringBuilder modifiedSelection = new StringBuilder(MyContract.User._ID + " = " + userId);

				numRowsAffected = sqldb.update("user", values, !TextUtils.isEmpty(selection) ? modifiedSelection.append(" AND " + selection)
						.toString() : modifiedSelection.toString(), selectionArgs);
				break;



		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri + " where: " + selection);
		}

		if (numRowsAffected > 0 && !isInBatchMode() && getContext() != null) {
			// Let listeners know about the change done to the table
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return numRowsAffected;
	}

	private boolean isInBatchMode() {
		// An unset ThreadLocal returns null. The null check comes first because unboxing null
		// would throw.
		return mIsInBatchMode.get() != null && mIsInBatchMode.get();
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		SQLiteDatabase sqldb = mHelper.getWritableDatabase();

		// Set before any operation runs, because super.applyBatch calls insert, update and delete
		// on this same thread and each call checks the flag.
		mIsInBatchMode.set(true);
		// Run the whole batch in one transaction
		sqldb.beginTransaction();
		try {
			// Each operation goes through this provider's own methods. An exception from any of
			// them skips setTransactionSuccessful, so endTransaction rolls back the whole batch
			// and nothing is notified.
			ContentProviderResult[] retResult = super.applyBatch(operations);

			sqldb.setTransactionSuccessful();

			if (getContext() != null) {
				// After a batch, each URI used by the operations is notified.
				for (ContentProviderOperation operation : operations) {
					// Notifies once per operation, so a URI used by several operations is notified
					// several times.
					getContext().getContentResolver().notifyChange(operation.getUri(), null);
				}
			}
			return retResult;
		} finally {

			// Runs even when the batch fails, so later calls on this thread notify normally again.
			mIsInBatchMode.remove();
			sqldb.endTransaction();
		}
	}
}
