/*
 * Defines the provider's base URI, the media collection URI under it, and a helper that builds
 * single-row URIs from a row id.
 */
package com.calvoto.videocompressorandconverter.database;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class MediaContract {
    public static final Uri baseUri =
            Uri.parse("content://com.calvoto.videocompressorandconverter");

    public static abstract class MediaEntry implements BaseColumns {
        public static final Uri contentUri =
                Uri.withAppendedPath(baseUri,"media");
        public static Uri buildUri(long id) {
            // Only positive ids get a row URI, so an id of 0 or -1 yields null.
            if (id > 0) {
                return ContentUris.withAppendedId(contentUri, id);
            }
            return null;
        }

    }
}
