package com.calvoto.videocompressorandconverter.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the single "media" table through two URI shapes: code 100 for the whole table and code
 * 101 for one row, where the trailing number is the row id.
 */
public class DBProvider extends ContentProvider {
    private MediaDatabaseHelper dbHelper;
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority here must equal the one in MediaContract.baseUri. Otherwise no URI built
        // from the contract matches, and every operation does nothing.
        uriMatcher.addURI("com.calvoto.videocompressorandconverter","media", 100);   // URI for all media
        uriMatcher.addURI("com.calvoto.videocompressorandconverter","media/#", 101);  // URI for media by id
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase(); // Get readable database
        int match = uriMatcher.match(uri); // Match URI
        Cursor cursor = null;

        // An unmatched URI leaves cursor null, so the caller gets null rather than an exception.
        switch (match) {
            case 100: // All media
                cursor = database.query(MediaDatabaseHelper.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 101: // Single media by id
                String id = String.valueOf(ContentUris.parseId(uri));
                // For a single-row URI, the id from the path replaces the caller's selection and
                // selectionArgs, which are ignored.
                cursor = database.query(MediaDatabaseHelper.TABLE_NAME, projection, "_id=?", new String[]{id}, null, null, sortOrder);
                break;
        }

        // Set notification URI to notify changes
        if (cursor != null && getContext() != null) {
            // Cursors watch the queried URI, so they are refreshed when a change is reported on
            // that URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null; // No MIME type is returned
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase(); // Get writable database
        int match = uriMatcher.match(uri); // Match URI
        long id = -1;
        Uri result = null;

        // Only the collection URI accepts inserts. Inserting to media/# returns null and writes
        // nothing.
        if (match == 100) { // Insert into all media
            id = database.insert(MediaDatabaseHelper.TABLE_NAME, null, values);

            // SQLiteDatabase.insert returns -1 on failure, so only a real row id produces a result
            // URI.
            if (id > 0) {
                result = MediaContract.MediaEntry.buildUri(id); // Build result URI
            }
        }

        // Notify changes if insertion was successful
        if (getContext() != null && result != null) {
            // The change is reported on the collection URI, not on the new row's URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase(); // Get writable database
        int match = uriMatcher.match(uri); // Match URI
        int rows = 0;

        switch (match) {
            case 100: // Delete by selection and selection args
                // A null selection deletes every row in the table.
                rows = database.delete(MediaDatabaseHelper.TABLE_NAME, selection, selectionArgs);
                break;
            case 101: // Delete by id
                String id = String.valueOf(ContentUris.parseId(uri));
                rows = database.delete(MediaDatabaseHelper.TABLE_NAME, "_id=?", new String[]{id});
                break;
        }

        // Notify changes if rows were deleted
        if (getContext() != null && rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase(); // Get writable database
        int match = uriMatcher.match(uri); // Match URI
        int rows = 0;

        switch (match) {
            case 100: // Update by selection and selection args
                // A null selection applies the values to every row in the table.
                rows = database.update(MediaDatabaseHelper.TABLE_NAME, values, selection, selectionArgs);
                break;
            case 101: // Update by id
                String id = String.valueOf(ContentUris.parseId(uri));
                rows = database.update(MediaDatabaseHelper.TABLE_NAME, values, "_id=?", new String[]{id});
                break;
        }

        // Notify changes if rows were updated
        if (getContext() != null && rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rows;
    }

    @Override
    public boolean onCreate() {
        // Initialize database helper
        dbHelper = new MediaDatabaseHelper(getContext());
        // Nothing is opened here. SQLiteOpenHelper creates or opens the database on the first
        // getReadable/WritableDatabase call.
        return true;
    }
}
