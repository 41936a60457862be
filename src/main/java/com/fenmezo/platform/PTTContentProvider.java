/*
 * Exposes three SQLite tables (contacts, groups and users) through a content provider, so other
 * components read and change them by URI. onCreate opens one writable database through the nested
 * helper, which creates the tables on first use, and every later call reuses that handle. Insert,
 * query, update and delete each map the URI to a table with the shared matcher and throw
 * IllegalArgumentException for anything else. Writes call notifyChange on the given URI, and query
 * registers its cursor on that same URI, so observers of a table's cursor hear about changes made
 * through this provider.
 */
package com.fenmezo.platform;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import obfuscated.Logger2;

public class PTTContentProvider extends ContentProvider {
	// Authority of this content provider, also used as log tag
	public static String authority =
			"com.fenmezo.platform." +
			PTTContentProvider.class.getSimpleName();

	public static final Uri contactsUri =
			Uri.parse(
					"content://" + authority + "/" +
							DatabaseHelper.CONTACTS);

	public static final Uri groupsUri =
			Uri.parse(
					"content://" + authority + "/" +
							DatabaseHelper.GROUPS);

	public static final Uri usersUri =
			Uri.parse(
					"content://" + authority + "/" +
							DatabaseHelper.USERS);

	/**
	 * Maps only the three exact table paths to codes 1 (contacts), 2 (groups) and 3 (users). A URI
	 * with an id segment, such as .../poccontacts/5, matches none of them, and every operation
	 * rejects it.
	 */
	public static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
				authority,
				DatabaseHelper.CONTACTS,
				1);               // Contacts table in the DataBase
		uriMatcher.addURI(
				authority,
				DatabaseHelper.GROUPS,
				2);                  // Groups table in the DataBase
		uriMatcher.addURI(
				authority,
				DatabaseHelper.USERS,
				3);                  // Users table in the DataBase
	}

	/**
	 * Set in onCreate from the provider's context and shared statically across instances.
	 */
	public static Context context;

	/**
	 * Opened once in onCreate and used by every operation, so the operations depend on onCreate
	 * having run first.
	 */
	public SQLiteDatabase database;

	public static HashMap<String, String> projectionMap;

	/**
	 * Deletes rows in the matched table and returns the count SQLite reports. The selection and
	 * its arguments pass straight to SQLiteDatabase.delete, so a null selection removes every row
	 * of that table.
	 */
	@Override
	public int delete(Uri uri, String paramString,
	                  String[] paramArrayOfString) {

		Logger2.log(authority, "delete Start: URI " + uri);
		int count, match = uriMatcher.match(uri);

		switch (match) {

			case 1:
				// Contact Table
				count = database.delete(
						DatabaseHelper.CONTACTS,
						paramString,
						paramArrayOfString);
				Logger2.log(authority, "Contact Table entry deletion Successful");
				break;

			case 2:
				count = database.delete(
						DatabaseHelper.GROUPS,
						paramString,
						paramArrayOfString);
				Logger2.log(authority, "Groups Table entry deletion Successful");
				break;

			case 3:
				count = database.delete(
						DatabaseHelper.USERS,
						paramString,
						paramArrayOfString);
				Logger2.log(authority, "Users Table entry deletion Successful");
				break;

			default:
				throw new IllegalArgumentException("UnKnown URI " + uri);
		}
		// Reached only after a matched delete; an unmatched URI has already thrown, so no change
		// is announced for it.
		getContext().getContentResolver().notifyChange(uri, null);
		Logger2.log(authority, "delete End ");
		return count;
	}

	/**
	 * All three tables report one directory MIME type, so callers cannot tell the tables apart by
	 * type.
	 */
	@Override
	public String getType(Uri uri) {
		Logger2.log(authority, "getType: URI " + uri);

		switch (uriMatcher.match(uri)) {
			case 1:
				// Contact Table
			case 2:
				// Groups Table
			case 3: // Users Table
				return("vnd.android.cursor.dir/users");

			default:
				throw new IllegalArgumentException("UnSupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {

		Logger2.log(authority, "insert Start: URI " + uri);

		// Initialize as null
		Uri returnUri = null;

		// Initialize row
		long row = 0;

		switch (uriMatcher.match(uri)) {
			case 1:
				// Contact Table Insertion
				row = database.insert(DatabaseHelper.CONTACTS,
						"",
						contentValues);
				// SQLiteDatabase.insert returns -1 when the row cannot be added, for instance on a
				// duplicate mdn primary key. Only a positive rowid passes the check below, so a
				// failure surfaces as SQLiteException rather than a null Uri.
				System.out.println(row);

				// If record is added successfully
				if (row > 0) {
					returnUri = ContentUris.withAppendedId(contactsUri, row);
					Logger2.log(authority, "Contact Insertion Successful: URI " + uri);
				} else {
					throw new SQLiteException("Failed to add a record into " + uri);
				}
				break;

			case 2:
				// Groups Table Insertion
				row = database.insert(DatabaseHelper.GROUPS,
						"",
						contentValues);
				System.out.println(row);

				// If record is added successfully
				if (row > 0) {
					returnUri = ContentUris.withAppendedId(groupsUri, row);
					Logger2.log(authority, "Group Insertion Successful: URI " + uri);
				} else {
					throw new SQLiteException("Failed to add a record into " + uri);
				}
				break;

			case 3:
				// Users Table Insertion
				row = database.insert(DatabaseHelper.USERS,
						"",
						contentValues);
				System.out.println(row);

				// If record is added successfully
				if (row > 0) {
					returnUri = ContentUris.withAppendedId(usersUri, row);
					Logger2.log(authority, "User Insertion Successful: URI " + uri);
				} else {
					throw new SQLiteException("Failed to add a record into " + uri);
				}
				break;

			default:
				throw new IllegalArgumentException("UnSupported URI: " + uri);
		}

		// Reached only after a successful insert, since every failure path throws.
		getContext().getContentResolver().notifyChange(uri, null);
		return returnUri;
	}

	/**
	 * Returns false only if getWritableDatabase yields null. When the helper opens the database
	 * for the first time, it calls DatabaseHelper.onCreate to build the tables.
	 */
	@Override
	public boolean onCreate() {
		Log.d(authority, "onCreate Start: ");

		// The database is opened once when the content provider is created,
		// not every time a database operation is invoked

		context = getContext();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		if (database != null) {
			Log.d(authority, "onCreate End: ");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the query on the matched table with the static projection map, which the builder uses
	 * to translate requested column names. Selection, arguments and sort order pass through
	 * unchanged, with no grouping or having clause.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection,
	                    String selection, String[] selectionArgs, String sortOrder) {

		Logger2.log(authority, "query Start: URI " + uri);
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {

			case 1:
				// Contacts Table
				sqLiteQueryBuilder.setTables(DatabaseHelper.CONTACTS);
				sqLiteQueryBuilder.setProjectionMap(projectionMap);
				break;

			case 2:
				// Groups Table
				sqLiteQueryBuilder.setTables(DatabaseHelper.GROUPS);
				sqLiteQueryBuilder.setProjectionMap(projectionMap);
				break;

			case 3:
				// Users Table
				sqLiteQueryBuilder.setTables(DatabaseHelper.USERS);
				sqLiteQueryBuilder.setProjectionMap(projectionMap);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor cursor = sqLiteQueryBuilder.query(database,
				projection,
				selection,
				selectionArgs,
				null,
				null,
				sortOrder);

		// Sets the cursor's notification URI to notify changes to the cursor
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		Logger2.log(authority, "query End: ");
		return cursor;
	}

	/**
	 * Updates rows in the matched table and returns the count SQLite reports, then notifies
	 * observers of the URI. As with delete, a null selection updates every row.
	 */
	@Override
	public int update(Uri uri, ContentValues contentValues,
	                  String selection, String[] selectionArgs) {
		Logger2.log(authority, "update Start: URI " + uri);
		int rowsUpdated = 0;

		switch (uriMatcher.match(uri)) {

			case 1:
				// Contacts Table
				rowsUpdated =
						database.update(DatabaseHelper.CONTACTS, contentValues, selection,
								selectionArgs);
				Logger2.log(authority, "Contact Table entry updation Successful");
				break;

			case 2:
				// Groups Table
				rowsUpdated =
						database.update(DatabaseHelper.GROUPS, contentValues, selection,
								selectionArgs);
				Logger2.log(authority, "Group Table entry updation Successful");
				break;

			case 3:
				// Users Table
				rowsUpdated =
						database.update(DatabaseHelper.USERS, contentValues, selection,
								selectionArgs);
				Logger2.log(authority, "Users Table entry updation Successful");
				break;

			default:
				throw new IllegalArgumentException("UnKnown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		Logger2.log(authority, "update End: ");
		return rowsUpdated;
	}

	/**
	 * Owns the schema of the POCDB database at version 1. SQLiteOpenHelper calls onCreate when the
	 * database has no tables yet, and onUpgrade when the stored version is lower than
	 * DATABASE_VERSION.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		// Database Details
		public static final int DATABASE_VERSION = 1;

		public static final String DATABASE_NAME = "POCDB";

		// Table Names
		public static final String CONTACTS = "poccontacts";

		public static final String GROUPS = "pocgroups";

		public static final String USERS = "pocusers";

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Each table is keyed by a TEXT primary key (mdn or groupid), so inserting a second row
		 * with an existing key fails and insert throws. The ids in Uris returned by insert are
		 * SQLite's implicit rowid, not these keys.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			/*-----------  Contacts Table DB ----------*/

			String CON_TBL_CREATE =
					" CREATE TABLE " + CONTACTS +

							" (mdn TEXT PRIMARY KEY , " +
							" name TEXT NOT NULL, " +
							" contacturi TEXT NOT NULL, " +
							" presence TEXT NOT NULL)";

			db.execSQL(CON_TBL_CREATE);

			/*-----------  Groups Table DB ----------*/

			String GRP_TBL_CREATE =
					" CREATE TABLE " + GROUPS +

							" (groupid TEXT PRIMARY KEY , " +
							" groupname TEXT NOT NULL, " +
							" zoneid int NOT NULL, " +
							" channelindex int NOT NULL)";

			db.execSQL(GRP_TBL_CREATE);

			/*-----------  Users Table DB ----------*/

			String USERS_TBL_CREATE =
					" CREATE TABLE " + USERS +

							" (mdn TEXT PRIMARY KEY , " +
							" clienttype int NOT NULL, " +
							" tgscmode boolean NOT NULL)";

			db.execSQL(USERS_TBL_CREATE);
		}

		/**
		 * Drops all three tables and recreates them, so any version change discards all stored
		 * contacts, groups and users.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + CONTACTS);
			db.execSQL("DROP TABLE IF EXISTS " + GROUPS);
			db.execSQL("DROP TABLE IF EXISTS " + USERS);
			onCreate(db);
		}
	}
}
