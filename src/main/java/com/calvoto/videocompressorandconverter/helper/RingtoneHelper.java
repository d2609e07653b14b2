/*
 * Sets an audio file as the default ringtone or notification sound. It takes the file's media
 * store URI, inserting a row when none is found, passes it to RingtoneManager, and reads the
 * default back to confirm it equals the URI that was set. It also filters file names by audio
 * extension and resolves display names from the media store, falling back to the plain file name.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import logging.Logger;
import utils.BuildFlags;
import utils.FileUtils;

public abstract class RingtoneHelper {

    /**
     * A name counts as audio only if it has an extension that FileUtils knows as audio. .ac3 and
     * .aiff are then excluded, and .3gp is excluded too unless BuildFlags.legacyAudioCheck is set.
     */
    public static boolean isAudioFile(String filename) {
        String extension;
        boolean knownMediaType = FileUtils.isAudioFile(filename);
        extension = FileUtils.getExtension(filename);
        boolean isAudio = knownMediaType;
        // FileUtils gives the first answer, and each check below can only turn a true result into
        // false.
        if (knownMediaType && !BuildFlags.legacyAudioCheck) {
            isAudio = !".3gp".equalsIgnoreCase(extension);
        }
        if (isAudio) {
            isAudio = !extension.equalsIgnoreCase(".ac3");
        }
        if (isAudio) {
            return !extension.equalsIgnoreCase(".aiff");
        }
        return isAudio;
    }

    /**
     * Builds an audio media store row for the file and returns its new URI, or null when the
     * insert throws. Any Files row with the same _data path is deleted first, and failures of that
     * delete are ignored, so the insert doesn't sit beside an older row for the same path.
     */
    private static Uri insertIntoMediaStore(Context context, File file) {
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", FileUtils.normalizePath(file.getAbsolutePath()));
        contentValues.put("_display_name", FileUtils.getFileName(file.getAbsolutePath()));
        // Divided by 1000 because the media store date columns hold seconds.
        contentValues.put("date_added", Long.valueOf(currentTimeMillis / 1000));
        contentValues.put("date_modified", Long.valueOf(currentTimeMillis / 1000));
        contentValues.put("_size", Long.valueOf(file.length()));
        contentValues.put("mime_type", FileUtils.getMimeType(file.getAbsolutePath()));
        try {
            try {
                // The selection argument is the normalized path passed through Uri.decode.
                context.getContentResolver().delete(MediaStore.Files.getContentUri(FileUtils.volumeName), "_data=?", new String[]{Uri.decode(FileUtils.normalizePath(file.getAbsolutePath()))});
            } catch (Exception unused) {
            }
            // The row goes into the audio collection of FileUtils.volumeName.
            return context.getContentResolver().insert(MediaStore.Audio.Media.getContentUri(FileUtils.volumeName), contentValues);
        } catch (Throwable unused2) {
            return null;
        }
    }

    public static Uri getMediaUriForPath(Context context, String path) {
        return FileUtils.findMediaUri(context, path);
    }

    /**
     * Returns false for a null context, an empty or missing path, a URI that can't be found or
     * inserted, or any Throwable. Otherwise it returns true only when the default ringtone read
     * back from RingtoneManager equals the URI just set.
     */
    public static boolean setAsRingtone(Context context, String path) {
        try {
            if (context != null) {
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    Uri mediaUriForPath = getMediaUriForPath(context, path);
                    if (mediaUriForPath == null) {
                        mediaUriForPath = insertIntoMediaStore(context, new File(path));
                    }
                    if (mediaUriForPath == null) {
                        return false;
                    }
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, mediaUriForPath);
                    Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
                    Logger.log("setAsDefaultRingOrNotif", "Uri to set: " + mediaUriForPath + ", actualDefaultRingtone: " + actualDefaultRingtoneUri);
                    // Compared with the value read back, so a setting that didn't take effect
                    // reports false.
                    return mediaUriForPath.equals(actualDefaultRingtoneUri);
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Follows the same steps as setAsRingtone, applied to the TYPE_NOTIFICATION default.
     */
    public static boolean setAsNotification(Context context, String path) {
        try {
            if (context != null) {
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    Uri mediaUriForPath = getMediaUriForPath(context, path);
                    if (mediaUriForPath == null) {
                        mediaUriForPath = insertIntoMediaStore(context, new File(path));
                    }
                    if (mediaUriForPath == null) {
                        return false;
                    }
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, mediaUriForPath);
                    Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                    Logger.log("setAsDefaultRingOrNotif", "Uri to set: " + mediaUriForPath + ", actualDefaultNotification: " + actualDefaultRingtoneUri);
                    return mediaUriForPath.equals(actualDefaultRingtoneUri);
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Returns "" for an empty path and the path unchanged for a null context. When no media URI is
     * found, or the query fails or yields an empty name, it returns FileUtils.getFileName(path).
     */
    public static String getDisplayName(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (context == null) {
            return path;
        }
        String[] projection = {"_display_name"};
        Uri mediaUri = FileUtils.findMediaUri(context, path);
        if (mediaUri == null) {
            return FileUtils.getFileName(path);
        }
        Cursor cursor = null;
        String displayName = null;
        try {
            // Only the first column of the first row is read, which is the single _display_name
            // projection.
            cursor = context.getContentResolver().query(mediaUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(0);
            }
        } catch (Exception unused) {
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        if (TextUtils.isEmpty(displayName)) {
            return FileUtils.getFileName(path);
        }
        // The stored display name is also passed through getFileName.
        return FileUtils.getFileName(displayName);
    }
}
