/*
 * Builds a CursorLoader over the MediaStore video table, filtered by search words and an optional
 * extra clause, and sorted by a numeric order code. create passes data type 0 to buildQuery, which
 * runs the keyword through splitAndEscape to make one LIKE clause per word, picks the URI and
 * projection, and calls the private constructor. Loading only happens while
 * PermissionsRequestActivity.hasAllStoragePermissions is true. MediaLibrary.load reads the
 * resulting cursor by column index.
 */
package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity;

import java.util.ArrayList;
import java.util.List;

import utils.BuildFlags;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class MediaCursorLoader extends CursorLoader {
    private String keyword;

    public static Loader create(Context context, String keyword, int order, String selection) {
        return buildQuery(context, 0, keyword, order, selection);
    }

    /**
     * dataType 1 also searches artist and album and uses AudioStore; any value other than 0 or 1
     * throws. Example: keyword "a_b cat" yields args "%a\_b%" and "%cat%" and selection (duration
     * > 0) AND (title||_display_name LIKE ? ESCAPE '\' AND title||_display_name LIKE ? ESCAPE
     * '\').
     */
    private static Loader buildQuery(Context context, int dataType, String newKeyword, int order, String extraSelection) {
        List<String> args = new ArrayList();
        String[] argsKeyword = splitAndEscape(newKeyword);
        int length = argsKeyword.length;
        String selection = "(duration > 0)";

        // Every keyword must appear in the searched columns
        for(int index = 0; index < length; ++index) {
            selection = selection + " AND ";
            if (index == 0) {
                selection = selection + "(";
            }

            selection = selection + "title||_display_name" + (dataType == 1 ? "||artist||album" : "") + " LIKE ? ESCAPE '\\'";
            args.add("%" + argsKeyword[index] + "%");
            // Index 0 opens one bracket around all keyword clauses and the last index closes it; a
            // single word does both in the same pass.
            if (index == length - 1) {
                selection = selection + ")";
            }
        }

        if (!TextUtils.isEmpty(extraSelection)) {
            // The extra clause is raw SQL and brings no arguments of its own, so it must not
            // contain ? placeholders.
            selection = selection + " AND (" + extraSelection + ")";
        }

        // With no words the args are null, which matches a selection that has no ? placeholders.
        String[] selectionArgs = args.isEmpty() ? null : args.toArray(new String[0]);
        String sortOrder = sortOrder(order);
        Uri uri;
        String[] projection;
        switch(dataType) {
            case 0:
                uri = MediaCursorLoader.VideoStore.CONTENT_URI;
                projection = MediaCursorLoader.VideoStore.PROJECTION;
                break;
            case 1:
                uri = MediaCursorLoader.AudioStore.CONTENT_URI;
                projection = MediaCursorLoader.AudioStore.PROJECTION;
                break;
            default:
                throw new IllegalArgumentException(dataType + " is unknown data type");
        }

        return new MediaCursorLoader(context, uri, projection, selection, selectionArgs, sortOrder, newKeyword);
    }

    /**
     * 0 and any unknown code fall back to date_modified DESC, newest first.
     */
    private static String sortOrder(int sortOrder) {
        String sort = null;
        switch(sortOrder) {
            case 1:
                sort = "date_modified ASC";
                break;
            case 2:
                sort = "title DESC";
                break;
            case 3:
                sort = "title ASC";
                break;
            case 4:
                sort = "duration DESC";
                break;
            case 5:
                sort = "duration ASC";
                break;
            case 6:
                sort = "_size DESC";
                break;
            case 7:
                sort = "_size ASC";
                break;
            default:
                sort = "date_modified DESC";
        }

        return sort;
    }

    /** Splits the input on spaces and escapes LIKE wildcards with a backslash. */
    public static String[] splitAndEscape(String input) {
        // Null or blank input gives an empty array, so no LIKE clause is added. Repeated spaces
        // leave empty parts, which become "%%" and match any non-null text.
        if (!TextUtils.isEmpty(input) && !input.trim().isEmpty()) {
            String[] parts = input.trim().split(" ");
            String[] escaped = new String[parts.length];
            int index = 0;

            for(int count = parts.length; index < count; ++index) {
                String part = parts[index];
                // Backslashes are doubled first so the escapes added next stay single; e.g.
                // 50%_a\b becomes 50\%\_a\\b.
                escaped[index] = part.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            }

            return escaped;
        } else {
            return new String[0];
        }
    }

    private MediaCursorLoader(Context context, Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder, String keyword) {
        super(context, uri, projection, where, selectionArgs, sortOrder);
        this.keyword = keyword;
    }

    @Override
    public void forceLoad() {
        // Without all storage permissions no load is started.
        if (PermissionsRequestActivity.hasAllStoragePermissions(this.getContext())) {
            super.forceLoad();
        }

    }

    @Override
    public Cursor loadInBackground() {
        // Returns null without permissions; MediaLibrary.load treats a null cursor as an empty
        // library.
        if (PermissionsRequestActivity.hasAllStoragePermissions(this.getContext())) {
            return super.loadInBackground();
        } else {
            return null;
        }
    }

    @Override
    protected Cursor onLoadInBackground() {
        // Routes the framework's background call through the permission check in loadInBackground.
        return loadInBackground();
    }

    public static abstract class AudioStore {
        public static final Uri CONTENT_URI = BuildFlags.isQOrLater ? MediaStore.Audio.Media.getContentUri("external") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        static final String[] PROJECTION = new String[]{"title", "_data", "artist", "artist_id", "album", "album_id", "_size", "date_modified", "mime_type", "duration", "_id", "is_ringtone", "is_alarm", "is_notification", "is_music", "_display_name"};
    }

    public static abstract class VideoStore {
        public static final Uri CONTENT_URI = BuildFlags.isQOrLater ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        /**
         * Column order is relied on: MediaLibrary.load reads indexes 2, 3, 4, 7 and 10 of this
         * projection.
         */
        static final String[] PROJECTION = new String[]{"title", "_display_name", "bucket_display_name", "bucket_id", "_data", "date_modified", "_size", "duration", "mime_type", "resolution", "_id"};
    }
}
