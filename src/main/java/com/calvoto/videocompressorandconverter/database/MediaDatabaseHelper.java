package com.calvoto.videocompressorandconverter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MediaDatabaseHelper extends SQLiteOpenHelper {
        /**
         * Raising this version makes onUpgrade run on existing installs, and that drops all stored
         * rows.
         */
        private static final int DATABASE_VERSION = 1;
        static final String TABLE_NAME = "media";
        private static final String DATABASE_NAME = "media.db";

        MediaDatabaseHelper(Context context) {
            // Initialize the database helper with the given context, database name, and version
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQL statement to create the media table
            String CREATE_MEDIA_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                    + MediaContract.MediaEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "date INTEGER NOT NULL,"
                    + "duration INTEGER NOT NULL,"
                    + "type INTEGER NOT NULL,"
                    + "path TEXT NOT NULL"
                    + ");";

            db.execSQL(CREATE_MEDIA_TABLE); // Execute the SQL statement to create the table
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQL statement to drop the existing media table if upgrading
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db); // Recreate the table
        }
    }
