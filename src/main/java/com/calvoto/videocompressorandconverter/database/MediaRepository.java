package com.calvoto.videocompressorandconverter.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Thin wrapper that reaches the media table only through the ContentResolver, always using the
 * collection URI.
 */
public class MediaRepository {
    private Context context;

    public MediaRepository(Context context) {
        this.context = context;
    }

    /**
     * Builds a ContentValues object with the provided media details.
     *
     * @param date Date of the media.
     * @param duration Media duration.
     * @param path Path to the media file.
     * @param type Type of media.
     * @return ContentValues object containing the media details.
     */
    private ContentValues buildValues(long date, long duration, String path, int type)
    {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("duration", duration);
        values.put("path", path);
        values.put("type", type);

        return values;
    }

    /**
     * Inserts a new media file into the database.
     *
     * @param date Date of the media.
     * @param duration Duration of the media.
     * @param path Path of the media file.
     * @param type Type of media.
     * @return The URI of the inserted row.
     */
    public Uri insert(long date, long duration , String path, int type)
    {
        // Paths are stored in absolute form so deleteByPath and updatePath, which normalise the
        // same way, can match them. getAbsolutePath does not resolve ".." or symlinks, so two
        // spellings of one file remain different keys.
        String newPath = new File(path).getAbsolutePath();
        ContentValues values = buildValues(date, duration, newPath, type);
        ContentResolver resolver = context.getContentResolver();
        // Returns null when the provider did not insert a row.
        return resolver.insert(
                MediaContract.MediaEntry.contentUri,
                values);
    }

    /**
     * Deletes a media file from the database.
     *
     * @param path Path of the media file.
     * @return The number of rows affected.
     */
    public int deleteByPath(String path)
    {
        ContentResolver resolver = context.getContentResolver();
        // Every row whose path equals the argument is deleted, not just one.
        String selection = "path=?";
        String newPath = new File(path).getAbsolutePath();
        String[] selectionArgs = {newPath};
        return resolver.delete(
                MediaContract.MediaEntry.contentUri,
                selection, selectionArgs);
    }

    /**
     * Updates the path of a media file in the database.
     *
     * @param path Old path of the media file.
     * @param newPath New path of the media file.
     * @return The number of rows affected.
     */
    public int updatePath(String path, String newPath) {

        ContentValues values = new ContentValues();
        // Both paths are normalised like insert() stores them, or the selection would miss rows
        // saved under a relative spelling.
        newPath = new File(newPath).getAbsolutePath();
        values.put("path", newPath);
        ContentResolver resolver = context.getContentResolver();
        path = new File(path).getAbsolutePath();
        String selection = "path=?";
        String []selectionArgs = {path};

        // Every row with the old path is changed, and the return value counts them.
        return resolver.update(
                MediaContract.MediaEntry.contentUri,
                values,
                selection,
                selectionArgs);
    }
}
