/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper:
 * onCreate builds every table at its newest layout, and onUpgrade brings an older file forward.
 * The upgrade steps are chosen first by the app name that AndroidUtilities.getApplicationName
 * returns for the stored Context, then by the version number stored in the file. Inside each
 * name's switch, cases without a break fall through, so one upgrade runs every step from the old
 * version onward. Many paths end with a block that adds ten text columns to user, and isFieldExist
 * lets some steps skip columns that a CREATE TABLE earlier in the same run already made.
 */
package com.garriza.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garriza.android.AndroidUtilities;

/**
 * SQLiteOpenHelper calls onCreate or onUpgrade inside its own transaction the first time
 * getWritableDatabase or getReadableDatabase opens the file; neither method is meant to be called
 * directly by app code.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Kept only so onUpgrade can look up the app name; the same Context is also handed to
     * SQLiteOpenHelper in the constructor.
     */
    Context context;

    public MySQLiteHelper(Context context) {
        // The null CursorFactory means queries return the platform's default cursors. Version 4 is
        // written into the file after onCreate or a normal return from onUpgrade, and a file
        // already at 4 opens with neither call.
        super(context, "aupInteractive.db", null, 4);
        this.context = context;
    }

    /**
     * Runs once, for a file that has no stored version yet. Each table here already holds every
     * column that any onUpgrade path adds with ALTER TABLE, so a fresh install needs no upgrade
     * step, and IF NOT EXISTS makes each statement a no-op for a table that is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id is a plain unique column, not an INTEGER PRIMARY KEY, so SQLite does not assign it:
        // the caller supplies the id, and a second row with the same _id violates UNIQUE. The type
        // name long contains no INT, so SQLite gives those columns NUMERIC affinity. An insert
        // that leaves out timestamp gets CURRENT_TIMESTAMP, UTC text in the form YYYY-MM-DD
        // HH:MM:SS.
        String CREATE_MYTAG_TABLE = "CREATE TABLE IF NOT EXISTS mytags(_id long not null unique, book_id long not null, trackable_name text not null, name text not null, book_name text not null, thumb_image_url text not null, barcode text not null, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, tag_status integer not null, is_not_downloaded integer not null default 0, is_page_download_status integer not null default 0 );";
        db.execSQL(CREATE_MYTAG_TABLE);

        // Same caller-supplied unique _id rule as mytags. The four flag columns default to 0 but
        // are not declared not null here, so an insert that passes an explicit NULL keeps NULL
        // rather than 0.
        String CREATE_MYBOOK_TABLE = "CREATE TABLE IF NOT EXISTS mybooks(_id  long not null unique, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, tag_status integer not null,is_free_book integer default 0, is_visible integer default 0, is_book_menu integer default 0, parent_copied_book_id integer default 0 );";
        db.execSQL(CREATE_MYBOOK_TABLE);

        // INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid, assigned by SQLite on insert and
        // never reused after a delete. read_status has no default, so every insert must supply it.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );";
        db.execSQL(CREATE_NOTIFICATION_TABLE);

        // The older columns are not null with no default, so every insert must give each of them a
        // value; the ten columns from college onward default to '', so an insert that leaves them
        // out still succeeds. login_key is the one nullable column and has no default.
        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null default '', college text not null default '',course text not null default '',year text not null default '',department text not null default '',profession_other text not null default '',course_other text not null default '',year_other text not null default '',department_other text not null default '',specialisation text not null default '',isd_code text not null default '');";
        db.execSQL(CREATE_USER_TABLE);

        // SQLite does not enforce varchar lengths; the types only set affinity: names with CHAR
        // get TEXT, float gets REAL, long(20) and DATETIME get NUMERIC. The quoted DEFAULT '0' on
        // an integer column is stored as the integer 0, because INTEGER affinity converts
        // numeric-looking text.
        String CREATE_GZEVENTS_TABLE = "CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);";
        db.execSQL(CREATE_GZEVENTS_TABLE);

        // book_id, trackable_name and section_no have no defaults and must be given on insert;
        // is_downloaded starts at 0.
        String CREATE_MENUACTIVITIES_TABLE = "CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );";
        db.execSQL(CREATE_MENUACTIVITIES_TABLE);

        // The leading space in this statement is ignored by SQLite. testTime and isSyncedServer
        // are part of the table from the start here, while some upgrade paths add them later with
        // ALTER TABLE; startTime and endTime have no default and stay NULL unless set.
        String CREATE_TESTHISTORY_TABLE = " CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );";
        db.execSQL(CREATE_TESTHISTORY_TABLE);

        // There is no FOREIGN KEY clause, so SQLite does not check test_id against any table; all
        // three counters default to 0.
        String CREATE_TESTRESULT_TABLE = "CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );";
        db.execSQL(CREATE_TESTRESULT_TABLE);

        // file_id is the autoincrement rowid. book_id is declared TEXT in this table, so values
        // stored here take text affinity, unlike the long book_id columns in other tables.
        String CREATE_RECORDEXERCISE_TABLE = "CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );";
        db.execSQL(CREATE_RECORDEXERCISE_TABLE);

        // The UNIQUE constraint means a second row with the same all_language value fails to
        // insert. With no primary key declared, SQLite's hidden rowid is the only row key.
        db.execSQL("CREATE TABLE IF NOT EXISTS localization(all_language TEXT NOT NULL UNIQUE ,language_isPopular INTEGER NOT NULL ,language_isIndian INTEGER NOT NULL ,language_isDeleted INTEGER NOT NULL );");
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is lower than 4, with newVersion set to
     * 4, and writes 4 into the file once the method returns normally. The inner switches key only
     * on oldVersion; newVersion is used only in the log line below.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Debug-level log under the tag error, showing the stored and target versions before
            // any step runs.
            Log.d("error", oldVersion + " " + newVersion);
            // A null name makes the string switch throw NullPointerException, which the catch
            // below logs and rethrows. A name that matches no case runs no upgrade step at all.
            String appName = AndroidUtilities.getApplicationName(context);
            Log.d("error", "   " + appName);

            // Each app flavour has its own schema history, so the steps depend on the app name.
            switch (appName) {
                // The two names in this case share one path. The inner switch has no break until
                // case 10, so starting at any case from 1 to 10 runs it and every later case. For
                // oldVersion 3: localization and user are created, is_visible is added, cases 4 to
                // 9 run, case 10 adds the mytags column, then the guarded user block after the
                // switch runs. Version 11 runs only that block.
                case "OxfordArealDebug":
                case "OxfordAreal":
                    switch (oldVersion) {
                        case 1:

                            // IF NOT EXISTS turns this into a no-op when notifications is already
                            // there, so this step can run even on a file that already has the
                            // table.
                            String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );";
                            db.execSQL(CREATE_NOTIFICATION_TABLE);

                        case 2:
                            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default
                            // is given; every existing mybooks row then reads 0 for is_free_book.
                            db.execSQL("ALTER TABLE mybooks ADD is_free_book integer not null default 0;");
                        case 3:
                            db.execSQL("CREATE TABLE IF NOT EXISTS localization(all_language TEXT NOT NULL UNIQUE ,language_isPopular INTEGER NOT NULL ,language_isIndian INTEGER NOT NULL ,language_isDeleted INTEGER NOT NULL );");

                            // When user is missing, this creates it with the full current column
                            // list, including login_key, area and the ten columns added after the
                            // switch; that is why the login_key, area and college steps further
                            // down test for the column first. When user already exists the
                            // statement does nothing, and those later steps add the missing
                            // columns.
                            String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null default '', college text not null default '',course text not null default '',year text not null default '',department text not null default '',profession_other text not null default '',course_other text not null default '',year_other text not null default '',department_other text not null default '',specialisation text not null default '',isd_code text not null default '');";
                            db.execSQL(CREATE_USER_TABLE);

                            // Existing mybooks rows read is_visible as 0, the column default.
                            db.execSQL("ALTER TABLE mybooks ADD is_visible integer default 0;");

                        case 4:
                            // Same layout as in onCreate; on a file that already has gz_events
                            // this is a no-op and the run goes on to case 5.
                            String CREATE_GZEVENTS_TABLE = "CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);";
                            db.execSQL(CREATE_GZEVENTS_TABLE);

                        case 5:
                            String CREATE_MENUACTIVITIES_TABLE = "CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );";
                            db.execSQL(CREATE_MENUACTIVITIES_TABLE);

                            // Rows already in mybooks read is_book_menu as 0 after this step.
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");

                        case 6:
                            // This testHistory layout already includes testTime and
                            // isSyncedServer, which is what the checks at case 7 rely on when the
                            // run starts at or before case 6.
                            String CREATE_TESTHISTORY_TABLE = " CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );";
                            db.execSQL(CREATE_TESTHISTORY_TABLE);

                            String CREATE_TESTRESULT_TABLE = "CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );";
                            db.execSQL(CREATE_TESTRESULT_TABLE);
                        case 7:
                            // In SQLite, ALTER TABLE ADD fails if the column already exists, so
                            // these two are added only when missing. Trace from oldVersion 6: case
                            // 6 creates testHistory with both columns, both checks find them, and
                            // neither ALTER runs. When testHistory existed before this upgrade,
                            // only the columns it lacks are added.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }
                            // Unlike the two steps above, this one has no existence check, so
                            // mybooks must not yet have parent_copied_book_id when the run reaches
                            // case 7.
                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
                        case 8:
                            // These checks cover a user table created at case 3 earlier in the
                            // same run, which already has login_key and area. area is added as
                            // nullable text with no default, so existing rows read NULL there,
                            // while a user table built by a CREATE statement declares area not
                            // null with default ''.
                            if (!isFieldExist(db, "user", "login_key")) {
                                db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                            }
                            if (!isFieldExist(db, "user", "area")) {
                                db.execSQL("ALTER TABLE user ADD area text;");
                            }
                        case 9:
                            // recordExercise is created only if missing; no column of it is
                            // altered on any path.
                            String CREATE_RECORDEXERCISE_TABLE = "CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );";
                            db.execSQL(CREATE_RECORDEXERCISE_TABLE);
                        case 10:
                            // The NOT NULL column needs the default 0 to be accepted by ADD
                            // COLUMN; existing mytags rows read 0 for is_page_download_status.
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");
                            // This break, and the empty case below it, lead into the shared block
                            // after the switch, so every listed version ends with the ten
                            // user columns.
                            break;
                        case 11:
                            break;
                        // An old version not listed here, such as 0 or 12, returns without
                        // touching the schema; the method still ends normally, so SQLiteOpenHelper
                        // records version 4.
                        default:
                            return;
                    }

                    // Only college is tested, as a marker for all ten columns: if it exists none
                    // are added, and if it is missing all ten are added in this order. A user
                    // table created at case 3 in this run already has all ten, so the block is
                    // skipped.
                    if (!isFieldExist(db, "user", "college")) {
                        db.execSQL("ALTER TABLE user ADD college text not null default '';");
                        db.execSQL("ALTER TABLE user ADD course text not null default '';");
                        db.execSQL("ALTER TABLE user ADD year text not null default '';");
                        db.execSQL("ALTER TABLE user ADD department text not null default '';");
                        db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                        db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");
                    }

                    break;

                // The inner switch falls through from case 1 to case 5, whose break leads to the
                // ten user columns; case 6 goes straight there, and any other version returns.
                // user is never created on this path, so the ALTER TABLE user steps expect the
                // table to exist. Trace for oldVersion 4: recordExercise, then the mytags column,
                // then the ten columns.
                case "Purple Turtle Smart Books":
                case "Purple Turtle Smart BooksDebug":
                    // Case 2 alters mybooks and user before its creates; those creates all use IF
                    // NOT EXISTS and touch neither of those two tables.
                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
                        case 2:
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");

                            db.execSQL("CREATE TABLE IF NOT EXISTS localization(all_language TEXT NOT NULL UNIQUE ,language_isPopular INTEGER NOT NULL ,language_isIndian INTEGER NOT NULL ,language_isDeleted INTEGER NOT NULL );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");

                            db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");

                            // testHistory is created here with testTime and isSyncedServer, so a
                            // run starting at 1 or 2 finds both columns at case 3 and skips both
                            // ALTERs.
                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                        case 3:
                            // When testHistory predates this upgrade, only the columns it lacks
                            // are added.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }
                            // No existence check here; area becomes nullable text with no default,
                            // so existing user rows read NULL for it.
                            db.execSQL("ALTER TABLE user ADD area text;");
                        case 4:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                        case 5:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");
                            break;
                        case 6:
                            break;
                        default:
                            return;
                    }

                    // This block has no isFieldExist test: every version that reaches this point
                    // adds all ten columns, so none of them may already exist in user.
                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // Case 3 has no statements of its own and runs case 4's steps, so versions 3 and 4
                // start at the same point. The chain falls through from case 1 to case 9; case 10
                // goes straight to the guarded user block; other versions return. For oldVersion
                // 2, user is created with every current column, so the login_key, area and college
                // checks later in the run all find their columns and add nothing.
                case "GARRIZADebug":
                case "GARRIZA":
                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
                        case 2:
                            // A no-op if user already exists; the later checks then add whichever
                            // columns it lacks.
                            db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null default '', college text not null default '',course text not null default '',year text not null default '',department text not null default '',profession_other text not null default '',course_other text not null default '',year_other text not null default '',department_other text not null default '',specialisation text not null default '',isd_code text not null default '');");
                            db.execSQL("ALTER TABLE mybooks ADD is_visible integer default 0;");
                        case 3:
                        case 4:
                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
                            db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                        case 5:
                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
                        case 6:
                            // A testHistory made at case 5 in this run already has both columns,
                            // so these checks skip them; an older table gets only what it lacks.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }
                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                            // login_key and area are tested here because case 2 may have just
                            // created user with both columns.
                            if (!isFieldExist(db, "user", "login_key")) {
                                db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                            }
                        case 7:
                            if (!isFieldExist(db, "user", "area")) {
                                db.execSQL("ALTER TABLE user ADD area text;");
                            }
                        case 8:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                        case 9:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");
                            break;
                        case 10:
                            break;
                        default:
                            return;
                    }

                    // Same single-column marker test as the first name's block: college present
                    // means all ten are taken as present.
                    if (!isFieldExist(db, "user", "college")) {
                        db.execSQL("ALTER TABLE user ADD college text not null default '';");
                        db.execSQL("ALTER TABLE user ADD course text not null default '';");
                        db.execSQL("ALTER TABLE user ADD year text not null default '';");
                        db.execSQL("ALTER TABLE user ADD department text not null default '';");
                        db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                        db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                        db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");
                    }

                    break;

                // The switch only chooses which of the first steps run: versions 1 and 2 fall
                // through to case 3's break, case 3 adds nothing, and every other version returns.
                // All three listed versions then run the same list of steps below; for oldVersion
                // 3 that list is the only work done.
                case "Handmark":
                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
                        case 2:
                            db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null default '', college text not null default '',course text not null default '',year text not null default '',department text not null default '',profession_other text not null default '',course_other text not null default '',year_other text not null default '',department_other text not null default '',specialisation text not null default '',isd_code text not null default '');");
                            db.execSQL("ALTER TABLE mybooks ADD is_visible integer default 0;");
                        case 3:
                            break;
                        default:
                            return;
                    }

                    // The steps below mix IF NOT EXISTS creates, which are no-ops on tables
                    // already there, with ALTER TABLE statements that have no existence checks.
                    db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
                    db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                    db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
                    db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
                    db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                    db.execSQL("ALTER TABLE user ADD area text;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                    break;

                // Version 1 creates recordExercise and falls into case 2's break; both versions
                // then add area to user, and any other version returns before that. This path adds
                // none of the ten columns the other blocks add.
                case "SmartKidzDebug":
                case "SmartKidz":
                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");
                        case 2:
                            break;
                        default:
                            return;
                    }

                    // area is added with no existence check as nullable text, so existing user
                    // rows read NULL for it.
                    db.execSQL("ALTER TABLE user ADD area text;");

                    break;

                // Falls through from case 1 to case 4, whose break leads to the ten user columns;
                // case 5 goes straight there, and any other version returns. Trace for oldVersion
                // 3: recordExercise, then the mytags column, then the ten columns.
                case "Blue PandaDebug":
                case "Blue Panda":
                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                        case 2:
                            // This path never adds testTime or isSyncedServer with ALTER TABLE: a
                            // testHistory created here has both, and one that already existed
                            // keeps the columns it has.
                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                            db.execSQL("ALTER TABLE user ADD area text;");
                        case 3:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");
                        case 4:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");
                            break;
                        case 5:
                            break;
                        default:
                            return;
                    }

                    // No existence test before these ten ALTERs, so each column must be absent
                    // from user when this runs.
                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // There is no case 1, so a file at version 1 takes default and returns with no
                // changes. Versions 2 to 7 fall through to case 7's break and then get the ten
                // user columns; version 8 goes straight to those columns.
                case "Kips Interactive Books":
                case "Kips Interactive BooksDebug":
                    switch (oldVersion) {
                        case 2:
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                        case 3:
                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
                        case 4:
                            // A testHistory created at case 3 in this run already has both
                            // columns, so from oldVersion 2 or 3 these checks skip both ALTERs.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }
                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                        case 5:
                            // area becomes nullable text with no default; existing user rows read
                            // NULL for it.
                            db.execSQL("ALTER TABLE user ADD area text;");
                        case 6:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                        case 7:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");
                            break;
                        case 8:
                            break;
                        default:
                            return;
                    }

                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // Version 1 adds is_book_menu and falls into case 2's break; both versions then
                // run the same steps below, and any other version returns with no changes.
                case "PRAGYAANDebug":
                case "PRAGYAAN":
                    switch (oldVersion) {
                        case 1:
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                        case 2:
                            break;
                        default:
                            return;
                    }

                    // These steps run for versions 1 and 2 alike; the creates use IF NOT EXISTS,
                    // while the ALTERs that follow have no existence checks.
                    db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                    db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                    db.execSQL("ALTER TABLE user ADD login_key integer default 0;");

                    db.execSQL("ALTER TABLE user ADD area text;");

                    db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                    break;

                // Version 1 creates gz_events and menuActivities and adds is_book_menu, then falls
                // into case 2's break; both versions run the shared steps below, and any other
                // version returns.
                case "GyanadhigamDebug":
                case "Gyanadhigam":

                    switch (oldVersion) {

                        case 1:

                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");

                            db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");

                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");

                        case 2:
                            break;
                        default:
                            return;
                    }

                    // Same shared steps as the path above; testHistory created here already
                    // includes testTime and isSyncedServer.
                    db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                    db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                    db.execSQL("ALTER TABLE user ADD login_key integer default 0;");

                    db.execSQL("ALTER TABLE user ADD area text;");

                    db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                    break;

                // This switch has no default: a version outside 1 to 3 matches nothing and the
                // outer break ends the upgrade with no changes, the same result a default return
                // would give. Versions 1 and 2 fall through to case 3, and no shared block follows
                // the switch.
                case "Himadri LIV":
                case "Himadri LIVDebug":

                    switch (oldVersion) {
                        case 1:

                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");

                            db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");

                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                        case 2:

                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");

                        case 3:
                            db.execSQL("ALTER TABLE user ADD area text;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                            // This break leaves only the inner switch; the break after it leaves
                            // the app-name switch.
                            break;
                    }

                    break;

                // No default here either, so a version outside 1 to 3 changes nothing. Trace for
                // oldVersion 2: the two testHistory checks, then area and recordExercise at case
                // 3.
                case "5e appDebug":
                case "5e app":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");

                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");

                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                        case 2:
                            // A testHistory created at case 1 in this run already has both
                            // columns, so the checks skip them; for a run starting at 2, only
                            // missing columns are added.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }
                        case 3:
                            db.execSQL("ALTER TABLE user ADD area text;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                            break;
                    }

                    break;

                // Versions 1 to 4 fall through to case 4's break; there is no default, so any
                // other version runs nothing. For oldVersion 1, testHistory is created with both
                // columns and the checks at case 2 then skip them.
                case "Big Book Smart BooksDebug":
                case "Big Book Smart Books":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                        case 2:
                            // Same guarded pair as elsewhere, needed because case 1 may have just
                            // made testHistory with these columns.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }

                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");

                        case 3:
                            db.execSQL("ALTER TABLE user ADD area text;");
                        case 4:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                            break;
                    }

                    break;

                // Version 1 creates recordExercise and falls into case 2; case 2 adds the mytags
                // column and breaks; case 3 goes straight to the ten user columns; any other
                // version returns with no changes.
                case "ANGEL DigiPediaDebug":
                case "ANGEL DigiPedia":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                        case 2:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");

                            break;
                        case 3:
                            break;
                        default:
                            return;
                    }
                    // Unguarded like the other unmarked blocks: all ten columns are added whenever
                    // the switch does not return.
                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // Same steps and version handling as the two names above: 1 and 2 reach the mytags
                // column, 1 to 3 reach the ten user columns, others return.
                case "AUP InteractiveDebug":
                case "AUP Interactive":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                        case 2:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");

                            break;
                        case 3:
                            break;
                        default:
                            return;
                    }
                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // Versions 1 and 2 fall through to case 2's break; there is no default, so any
                // other version changes nothing. For oldVersion 1, testHistory is created with
                // both columns and the checks at case 2 skip them.
                case "ShikshayaamDebug":
                case "Shikshayaam":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");

                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");

                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");

                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                        case 2:
                            // For oldVersion 2, testHistory is expected to exist already, and only
                            // its missing columns are added.
                            if (!isFieldExist(db, "testHistory", "isSyncedServer")) {
                                db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
                            }
                            if (!isFieldExist(db, "testHistory", "testTime")) {
                                db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
                            }

                            db.execSQL("ALTER TABLE user ADD area text;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                            break;
                    }

                    break;

                // Version 1 runs every step here and falls into case 2; version 2 only creates
                // recordExercise; with no default, any other version changes nothing.
                case "Scan AliveDebug":
                case "Scan Alive":

                    switch (oldVersion) {
                        case 1:
                            // The four creates in this case use IF NOT EXISTS, while the four
                            // ALTERs that follow them have no existence checks.
                            db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
                            db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
                            db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
                            db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
                            db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
                            db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
                            db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
                            db.execSQL("ALTER TABLE user ADD area text;");
                        case 2:
                            db.execSQL("CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );");

                            break;
                    }

                    break;

                // Version 1 adds the mytags column; versions 1 and 2 both then get the ten user
                // columns; any other version returns with no changes.
                case "APC PlusDebug":
                case "APC Plus":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");

                            break;
                        case 2:
                            break;
                        default:
                            return;
                    }
                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // Same version handling as the names above: 1 adds the mytags column, 1 and 2 get
                // the ten user columns, others return.
                case "Krishna PrakashanDebug":
                case "Krishna Prakashan":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");

                            break;
                        case 2:
                            break;
                        default:
                            return;
                    }

                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // Same again: 1 adds the mytags column, 1 and 2 reach the ten unguarded user
                // columns, and any other version returns.
                case "PMP InteractiveDebug":
                case "PMP Interactive":

                    switch (oldVersion) {
                        case 1:
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");

                            break;
                        case 2:
                            break;
                        default:
                            return;
                    }

                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;

                // The first name here puts a space before its Debug suffix, unlike the other
                // pairs; a string case matches only that exact text.
                case "EduMed Debug":
                case "EduMed":

                        // An if replaces the switch: only version 1 adds the mytags column and
                        // goes on to the ten user columns; any other version, including 2 or 3,
                        // returns with no changes.
                        if (oldVersion==1) {
                            db.execSQL("ALTER TABLE mytags ADD is_page_download_status integer not null default 0;");
                        }else{
                            return;
                        }

                    db.execSQL("ALTER TABLE user ADD college text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department text not null default '';");
                    db.execSQL("ALTER TABLE user ADD profession_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD course_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD year_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD department_other text not null default '';");
                    db.execSQL("ALTER TABLE user ADD specialisation text not null default '';");
                    db.execSQL("ALTER TABLE user ADD isd_code text not null default '';");

                    break;
            }

         } catch (Exception e) {
          // Any failing statement lands here and the rest of the chain is skipped. Rethrowing
          // makes SQLiteOpenHelper roll back its upgrade transaction and keep the old version, so
          // the whole chain runs again on the next open.
          Log.d("database upgrade Excep", "Exception running upgrade script:", e);
          // Rethrowing a variable declared as Exception compiles without a throws clause because
          // the try block only throws unchecked exceptions (execSQL throws the unchecked
          // android.database.SQLException), and Java's precise rethrow uses that narrower set.
          throw e;
        }

    }

    // Checks the table's column list (PRAGMA table_info) for the given column name.
    private boolean isFieldExist(SQLiteDatabase sqldb, String tableName, String fieldName) {
        boolean isExist = false;

        String selectQuery = "PRAGMA table_info(" + tableName + ")";
        Cursor cursor = sqldb.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        do {
            String str = cursor.getString(1);

            // equals is exact and case-sensitive, while SQLite matches column names
            // case-insensitively, so fieldName must be spelled as in the CREATE or ALTER
            // statement. The loop keeps scanning after a match; the flag, once set, stays true.
            if (str.equals(fieldName))
                isExist = true;

        } while (cursor.moveToNext());
        // The cursor is closed on the normal path before the result is returned; true means some
        // column matched, false means none did.
        cursor.close();

        return isExist;
    }

}
