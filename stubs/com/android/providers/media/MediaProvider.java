/*
 * Stand-in for Android's media provider (MediaStore, authority "media"), which is part of the
 * device and missing under Robolectric. It keeps one row per file it is told of (by insert) in an
 * in-memory SQLite table and answers the app's MediaStore columns for the video, audio, images and
 * files tables of any volume. What the device's
 * scanner reads from a file (duration, resolution) is read here with ffprobe. Registered by the
 * start and the tests (Robolectric.setupContentProvider(MediaProvider.class, "media")), not in the
 * manifest.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

    private static final String TABLE = "files";
    private static final int TYPE_NONE = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The database has no name, so it lives in memory and its rows end with the provider,
        // while the device's media store keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _data TEXT UNIQUE, _display_name TEXT, title TEXT, relative_path TEXT,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, volume_name TEXT DEFAULT 'external',"
                        + " date_added INTEGER, date_modified INTEGER, _size INTEGER, mime_type TEXT,"
                        + " media_type INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, resolution TEXT,"
                        + " width INTEGER, height INTEGER, artist TEXT, artist_id INTEGER, album TEXT,"
                        + " album_id INTEGER, is_pending INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                        + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                        + " is_music INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * content://media/<volume>/{video|audio|images}/media[/id] or content://media/<volume>/file[/id]:
     * the media type the table holds (TYPE_NONE for files), -1 for any other Uri.
     */
    private static int tableType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 2 && "file".equals(segments.get(1))) return TYPE_NONE;
        if (segments.size() >= 3 && "media".equals(segments.get(2))) {
            switch (segments.get(1)) {
                case "video":
                    return TYPE_VIDEO;
                case "audio":
                    return TYPE_AUDIO;
                case "images":
                    return TYPE_IMAGE;
            }
        }
        return -1;
    }

    private static String rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        return TextUtils.isDigitsOnly(last) ? last : null;
    }

    /**
     * The selection limited to the Uri's table (and row, when the Uri names one).
     */
    private static String where(Uri uri, String selection) {
        int type = tableType(uri);
        // Any Uri outside these tables throws here, while the device's provider also serves others
        // such as audio albums, artists and downloads.
        if (type < 0) throw new IllegalArgumentException("Unknown Uri " + uri);
        StringBuilder where = new StringBuilder();
        if (type != TYPE_NONE) where.append("media_type=").append(type);
        String id = rowId(uri);
        if (id != null) where.append(where.length() > 0 ? " AND " : "").append("_id=").append(id);
        if (!TextUtils.isEmpty(selection)) {
            where.append(where.length() > 0 ? " AND " : "").append('(').append(selection).append(')');
        }
        return where.length() > 0 ? where.toString() : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rows with is_pending set come back here too, while the device's provider leaves pending
        // items out of a query by default.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String id = rowId(uri);
        // A Uri with no row id gives null here; the device's provider answers a collection Uri
        // with a directory MIME type.
        if (id == null) return null;
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"mime_type"}, "_id=?",
                new String[]{id}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = tableType(uri);
        if (type < 0) throw new IllegalArgumentException("Unknown Uri " + uri);
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (TextUtils.isEmpty(path)) {
            // Like the device: a new item named by display name (and relative path) gets its file
            // in shared storage.
            String name = row.getAsString("_display_name");
            if (TextUtils.isEmpty(name)) return null;
            String dir = row.getAsString("relative_path");
            if (TextUtils.isEmpty(dir)) {
                dir = type == TYPE_IMAGE ? Environment.DIRECTORY_PICTURES
                        : type == TYPE_AUDIO ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES;
            }
            path = new File(new File(Environment.getExternalStorageDirectory(), dir), name).getAbsolutePath();
            row.put("_data", path);
        }
        describe(row, path, type);

        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        if (id < 0) return null;
        Uri result = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Fills in what the device's scanner would have read from the file and its name.
     */
    private static void describe(ContentValues row, String path, int type) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        if (!row.containsKey("_display_name")) row.put("_display_name", name);
        if (!row.containsKey("title")) row.put("title", dot > 0 ? name.substring(0, dot) : name);
        if (!row.containsKey("mime_type")) {
            row.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        }
        String mime = row.getAsString("mime_type");
        if (type == TYPE_NONE && mime != null) {
            type = mime.startsWith("video/") ? TYPE_VIDEO : mime.startsWith("audio/") ? TYPE_AUDIO
                    : mime.startsWith("image/") ? TYPE_IMAGE : TYPE_NONE;
        }
        row.put("media_type", type);
        File parent = file.getParentFile();
        if (parent != null) {
            if (!row.containsKey("bucket_id")) {
                row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            }
            if (!row.containsKey("bucket_display_name")) row.put("bucket_display_name", parent.getName());
        }
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey("date_added")) row.put("date_added", now);
        if (!row.containsKey("date_modified")) {
            row.put("date_modified", file.exists() ? file.lastModified() / 1000 : now);
        }
        if (!row.containsKey("_size")) row.put("_size", file.length());
        if ((type == TYPE_VIDEO || type == TYPE_AUDIO) && file.isFile() && !row.containsKey("duration")) {
            probe(row, path, type == TYPE_VIDEO);
        }
    }

    /**
     * Duration (ms) and, for a video, "WxH" resolution, width and height, from ffprobe.
     */
    private static void probe(ContentValues row, String path, boolean video) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "format=duration:stream=width,height", "-of", "default=noprint_wrappers=1",
                    path).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String key = line.substring(0, eq);
                    String value = line.substring(eq + 1).trim();
                    try {
                        if ("duration".equals(key)) {
                            row.put("duration", Math.round(Double.parseDouble(value) * 1000));
                        } else if (video && ("width".equals(key) || "height".equals(key))) {
                            row.put(key, Integer.parseInt(value));
                        }
                    } catch (NumberFormatException ignored) {
                        // "N/A"
                    }
                }
            }
            process.waitFor();
            if (row.containsKey("width") && row.containsKey("height")) {
                row.put("resolution", row.getAsInteger("width") + "x" + row.getAsInteger("height"));
            }
        } catch (java.io.IOException e) {
            // no ffprobe: the row keeps no duration
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Like the device: deleting an item deletes its file too.
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) new File(c.getString(0)).delete();
            }
        }
        int rows = helper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
        if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
        if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    /**
     * Opens the file of the row the Uri names, as the device does for openInput/OutputStream.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) throw new FileNotFoundException("No file for " + uri);
        File file = new File(path);
        if (mode.contains("w") && file.getParentFile() != null) file.getParentFile().mkdirs();
        // Opens any stored path in any mode with no permission or ownership check, unlike the
        // device's provider.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
