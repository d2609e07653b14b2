/*
 * Static helpers for sharing, viewing and opening media files, picking free output file names,
 * registering finished files with the media store, and small UI and formatting tasks. Sharing
 * starts with shareFilePaths or shareFiles. Each URI passes through toShareableUri, which returns
 * a content URI unchanged and otherwise prefers a media-store URI, then a file or FileProvider URI
 * from getFileUri. One URI becomes an ACTION_SEND intent from createSendIntent, several become a
 * ShareCompat intent, and either is shown in a chooser. createUniqueFile combines sanitizeFileName
 * with a lookup in ConvertService, and showToastText shares one static toast, so each new message
 * cancels the one before it.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.calvoto.videocompressorandconverter.ConvertService;
import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import logging.Logger;
import utils.BuildFlags;
import utils.FileUtils;

/**
 * Every member shown is static, and the abstract class is used only through them.
 */
public abstract class MediaFileUtils {
    /**
     * The last toast made by showToastText, kept so the next call can cancel it. Only that
     * synchronized method reads or writes it.
     */
    private static Toast currentToast;

    /**
     * The MIME prefixes are matched with startsWith, so both "video" and a full type such as
     * "video/mp4" select video.
     */
    public static String MIME_VIDEO = "video";
    public static String MIME_AUDIO = "audio";
    public static String MIME_IMAGE = "image";

    /**
     * Returns without action on a null activity or no paths. Each path is wrapped as a file URI
     * and converted here, and shareFiles converts again for several URIs; a content URI passes
     * through that second step unchanged.
     */
    public static void shareFilePaths(Activity activity, String typePrefix, String... paths){
        if(activity == null || paths == null || paths.length == 0)
            return;
        List<Uri> shareUris = new ArrayList<>(paths.length);
        for (String path: paths) {
            Uri uri = MediaFileUtils.toShareableUri(activity, Uri.fromFile(new File(path)));
            shareUris.add(uri);
        }

        shareFiles(activity, typePrefix, shareUris.toArray(new Uri[0]));
    }

    public static void shareFiles(Activity activity, String typePrefix, Uri... uris){
        if(activity == null || uris == null || uris.length == 0)
            return;

        Intent shareIntent;
        // A single URI goes through createSendIntent, which asks the content resolver for a
        // concrete type. Several URIs only get a wildcard type chosen from the prefix.
        if(uris.length == 1) {
            shareIntent = MediaFileUtils.createSendIntent(activity, uris[0], typePrefix);
        } else {
            ShareCompat.IntentBuilder finalIntent = new ShareCompat.IntentBuilder(activity);
            for (Uri s : uris) {
                finalIntent.addStream(MediaFileUtils.toShareableUri(activity, s));
            }

            if (typePrefix == null)
                typePrefix = "";

            String types = typePrefix.startsWith(MIME_IMAGE) ? "image/*" :
                    typePrefix.startsWith(MIME_AUDIO) ? "audio/*" :
                            typePrefix.startsWith(MIME_VIDEO) ? "video/*" : "*/*";

            finalIntent.setType(types);

            shareIntent = finalIntent.getIntent();
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        }

        // The chooser title is pluralised by the URI count. Any exception while starting it shows
        // a centred toast instead of propagating.
        try {
            activity.startActivity(Intent.createChooser(shareIntent,
                    activity.getResources().getQuantityString(R.plurals.share_files_choose_title, uris.length)));
        } catch (Exception e) {
            MediaFileUtils.showToastText(activity.getApplicationContext(),
                    activity.getResources().getQuantityString(R.plurals.unable_share_files, uris.length),
                    true);
        }
    }

    /**
     * Replaces each of ? " / < > * | ; = and , with an underscore, so "a/b?c" becomes "a_b_c". A
     * null name throws.
     */
    public static String sanitizeFileName(String name) {
        name = name.replaceAll("[?]", "_")
                .replaceAll("\"", "_")
                .replaceAll("/", "_")
                .replaceAll("<", "_")
                .replaceAll(">", "_")
                .replaceAll("[*]", "_")
                .replaceAll("[|]", "_")
                .replaceAll(";", "_")
                .replaceAll("=", "_")
                .replaceAll(",", "_");

        try {
            byte[] utf8bytes = name.getBytes("UTF-8");
            final int maxLength = 128;

            // Limit the name by its UTF-8 byte length, ending before a character that the limit
            // would split (its continuation bytes start with the bits 10)
            if (utf8bytes.length > maxLength) {
                // Index 128 always exists because the length is over 128. Example: a three-byte
                // character whose lead byte sits at 126 makes 128 and 127 continuation bytes, so
                // end stops at 126 and bytes 0 to 125 are kept.
                int end = maxLength;
                while ((utf8bytes[end] & 0xC0) == 0x80) end--;
                name = new String(utf8bytes, 0, end, "UTF-8");
            }
        } catch (UnsupportedEncodingException ignored) {}

        return name;
    }

    /**
     * Returns null only for a null parent, and an empty name becomes the current time in
     * milliseconds. number is the first suffix tried, and 0 means the bare name is tried first.
     */
    public static File createUniqueFile(File parent, String name, String extension, int number){
        if(parent == null)
            return null;

        String filename = TextUtils.isEmpty(name) ? System.currentTimeMillis() + "" : name;
        filename = MediaFileUtils.sanitizeFileName(filename);

        File resultFile;

        String extensionSeparator = ".";
        String numberSeparator = " ";
        String front = parent.getPath();
        // A trailing slash is dropped because back always starts with "/", which would otherwise
        // double it.
        if(front.endsWith("/"))
            front = front.substring(0, front.length() - 1);
        if(extension == null)
            extension = "";
        // ".mp4" and "mp4" give the same result, since the dot is added again below. An empty
        // extension adds no dot.
        if(extension.startsWith("."))
            extension = extension.substring(1);
        String back;
        // Try "name", then "name (n)" until neither an existing file nor a pending output uses it
        while (true) {
            if (number == 0) {
                back = "/" + filename;
            } else {
                back = "/" + filename + numberSeparator + "(" + number + ")";
            }

            if (!TextUtils.isEmpty(extension))
                back += extensionSeparator + extension;

            // Example: parent "/out/", name "clip", extension ".mp4", number 0, with
            // "/out/clip.mp4" present, gives "/out/clip (1).mp4". A path that
            // ConvertService.findProcessByFile matches counts as taken even if no file exists yet.
            resultFile = new File(front + back);
            if (!resultFile.exists() && ConvertService.findProcessByFile(resultFile) == null)
                return resultFile;

            number++;
        }
    }

    /**
     * Turns a path into a label-based form, e.g. "/<internal storage label>/Movies" for "Movies"
     * under the external storage directory. It returns the path unchanged when it is empty, the
     * context is null or no storage root is found.
     */
    public static String getDisplayPath(Context context, String path){
        if(TextUtils.isEmpty(path) || context == null)
            return path;

        String givenPath = path;
        if(!path.endsWith("/")){
            path += "/";
        }

        //Root of the storage volume holding the path
        String sd = FileUtils.getStorageRoot(path);

        if(TextUtils.isEmpty(sd))
            return givenPath;

        String sdDisplayName;
        File f = new File(sd);
        if(f.getPath().equals(Environment.getExternalStorageDirectory().getPath())){
            sdDisplayName = context.getString(R.string.internal_storage);
        } else {
            sdDisplayName = FileUtils.getVolumeLabel(context, sd);
        }

        //get relative path
        String endpart = path.replaceFirst(sd, "");

        if(endpart.startsWith("/"))
            endpart = endpart.substring(1);

        String result;
        // Without a volume label the real path is rebuilt from the root and the relative part.
        if(!TextUtils.isEmpty(sdDisplayName)) {
            result = String.format(Locale.getDefault(), "/%s/%s", sdDisplayName, endpart);
        } else {
            File ff = new File(sd, endpart);
            result = ff.getPath();
        }

        // A path equal to its root leaves an empty relative part, so "/Label/" is trimmed to
        // "/Label".
        if(result.endsWith("/"))
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Null gives null. A file URI becomes a media-store URI when RingtoneHelper finds one,
     * otherwise a URI from getFileUri.
     */
    private static Uri toShareableUri(Context context, Uri sourceUri){
        if(sourceUri == null)
            return null;

        if("content".equals(sourceUri.getScheme()))
            return sourceUri;

        String path = FileUtils.getPath(context, sourceUri);

        Uri uri = RingtoneHelper.getMediaUriForPath(context, path);

        if(uri == null)
            uri = MediaFileUtils.getFileUri(new File(path), context);

        return uri;
    }

    public static Intent createSendIntentForPath(Context context, String path){
        if(TextUtils.isEmpty(path) || context == null)
            return null;

        String typePrefix = null;
        if(FileUtils.isAudioFile(path)) {
            typePrefix = MIME_AUDIO;
        } else if(FileUtils.isVideoFile(path)) {
            typePrefix = MIME_VIDEO;
        } else if(FileUtils.isImageFile(path)) {
            typePrefix = MIME_IMAGE;
        }

        return createSendIntent(context, Uri.fromFile(new File(path)), typePrefix);
    }

    public static Intent createSendIntent(Context context, Uri sourceUri, String typePrefix){
        if(sourceUri == null || context == null)
            return null;

        Uri uri = MediaFileUtils.toShareableUri(context, sourceUri);

        String mimeType;

        // Either exception counts as an unknown type, so the prefix-based fallback below is used.
        try {
            mimeType = context.getContentResolver().getType(uri);
        } catch (IllegalArgumentException | IllegalStateException ignored){
            mimeType = null;
        }

        if(TextUtils.isEmpty(mimeType)) {
            if (typePrefix == null)
                typePrefix = "";

            mimeType = typePrefix.startsWith(MIME_IMAGE) ? "image/*" :
                    typePrefix.startsWith(MIME_AUDIO) ? "audio/*" :
                            typePrefix.startsWith(MIME_VIDEO) ? "video/*" : "*/*";
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(mimeType);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open a content URI it has no permission for.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return sendIntent;
    }

    /**
     * Returns false when no intent is built or no activity handles it. Other exceptions from
     * startActivity propagate.
     */
    public static boolean viewFile(Context context, String path) {
        Intent intent = createViewIntent(context, path);

        if(intent == null)
            return false;

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        }
    }

    public static Intent createViewIntent(Context context, String path) {
        if(context == null || path == null)
            return null;

        // The path is parsed as it stands, so a plain file path gives a URI with no scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    /**
     * OK and any dismissal, including back, both finish the activity. Pressing OK also dismisses
     * the dialog, so the second callback sees isFinishing and skips. The checks also cover
     * callbacks that arrive after the activity is gone.
     */
    public static void showExitDialog(final Activity activity, String message) {
        if(activity == null || activity.isFinishing())
            return;

        Dialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(!activity.isFinishing() && !activity.isDestroyed())
                                    activity.finish();
                            }
                        })
                .setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if(!activity.isFinishing() && !activity.isDestroyed())
                                    activity.finish();
                            }
                        }
                )
                .create();

        if(!activity.isFinishing() && !activity.isDestroyed())
            dialog.show();
    }

    /**
     * Example: at a density of 2.0, 10 dp gives 20 px, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Only a value equal to the app's auto label is swapped for the localised auto_select text;
     * any other value is returned as is.
     */
    public static String resolveAutoSelectLabel(String language) {
        String autoLabel = MyApp.getAutoLanguageLabel();
        return autoLabel.equals(language)
                ? MyApp.getAppResources().getString(R.string.auto_select)
                : language;
    }

    /**
     * Below API 24 a plain file URI is returned. From API 24 the FileProvider URI needs the file
     * under a path the provider is configured for, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static Uri getFileUri(File file, Context context){
        if(file == null)
            return null;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(context,
                    "com.calvoto.videocompressorandconverter.fileprovider",
                    file);
        }
    }

    public static void showToastById(Context context, int id, boolean center){
        String message = context.getString(id);
        showToastText(context, message, center);
    }

    /**
     * synchronized so two callers cannot interleave the cancel and replace of the shared toast.
     * Cancelling first stops messages from queueing behind each other.
     */
    public static synchronized void showToastText(Context context, String message, boolean center) {
        if (currentToast != null)
            currentToast.cancel();

        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

        if (center)
            currentToast.setGravity(Gravity.CENTER, 0, 0);

        currentToast.show();
    }

    /**
     * For an activity context, nothing happens if it is finishing or destroyed. Other contexts
     * skip that check, and any exception from dismiss is swallowed.
     */
    public static void dismissDialog(Context context, Dialog dialog) {
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        }

        if(dialog == null)
            return;

        try {
            dialog.dismiss();
        } catch (Exception ignored){

        }
    }

    /**
     * Formats a duration with a date pattern, whatever the default zone: for example, 3600000
     * with pattern "HH:mm" gives "01:00".
     */
    public static String formatDate(String pattern, long millis) {
        return formatDateInLocale(Locale.getDefault(), pattern, millis);
    }

    /**
     * Example: 3723450 ms with "HH:mm:ss.SS" turns 450 ms into "45", so the pattern becomes
     * "HH:mm:ss.'45'" and the output is "01:02:03.45". HH is an hour of day, so 25 hours shows as
     * "01".
     */
    public static String formatDateInLocale(Locale locale, String pattern, long millis) {
        // "S" counts milliseconds, so the two digits after the seconds are written as hundredths
        pattern = pattern.replace("ss.SS", "ss.'" + String.format(Locale.US, "%02d", millis % 1000 / 10) + "'");
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        // a duration, not a date: UTC has no offset in 1970 (the default zone's may differ from today's)
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    /**
     * Example: 3723000 ms gives "01:02:03", and 125000 ms gives "02:05". Parts of a second are cut
     * off, and hours are not capped, so 100 hours gives "100:00:00".
     */
    public static String formatDuration(long millis) {
        long hr = TimeUnit.MILLISECONDS.toHours(millis);
        long min = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hr));
        long sec = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hr) - TimeUnit.MINUTES.toMillis(min));

        if(hr > 0){
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hr, min, sec);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", min, sec);
        }
    }

    /**
     * Returns silently if the fragment or its getActivity() is null. Falls back to the general settings
     * screen when no activity handles the per-package write-settings page.
     */
    public static void openWriteSettings(Fragment fragment, int requestCode){

        if(fragment == null || fragment.getActivity() == null)
            return;

        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));

        if(intent.resolveActivity(fragment.getActivity().getPackageManager()) == null){
            intent = new Intent(Settings.ACTION_SETTINGS);
        }

        // The result comes back to the fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The activity's current intent is reused, so it starts again with the same extras.
     */
    public static void restartActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Starts the app again from its launcher entry in a new task that replaces the current one,
     * so every screen is built again (e.g. with a new language).
     */
    public static void restartApp(Activity activity) {
        // Without a launch intent the activity is only finished.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Starts as true, so a missing ConnectivityManager or a caught SecurityException or
     * NullPointerException reports a network. Only an absent or unconnected active network gives
     * false, and connecting counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = true;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null)
                return result;

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            result = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (SecurityException | NullPointerException ignored) {
        }
        return result;
    }

    /**
     * A path whose file no longer exists is removed from the media store instead. Video files go
     * into the video table, image files into the images table and every other type goes into the
     * audio table. Dates are stored in seconds.
     */
    public static void addFileToMediaStore(final Context context, final String path) {
        if (TextUtils.isEmpty(path) || context == null)
            return;

        if (!new File(path).exists()) {
            FileUtils.removeFromMediaStore(context, path);
            return;
        }

        // One timestamp, in milliseconds, is used for both the insert and the update after the
        // scan.
        final long now = System.currentTimeMillis();
        String mimeType = null;

        mimeType = FileUtils.getMimeType(path);

        // When the insert is skipped by the flag or an unknown type, the file is still touched and
        // scanned below.
        if (!BuildFlags.skipMediaStoreInsert && !TextUtils.isEmpty(mimeType)) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.DATA, FileUtils.normalizePath(path));
            values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileUtils.getFileName(path));
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.SIZE, new File(path).length());

            Uri uri;
            if (FileUtils.isVideoFile(path)) {
                uri = MediaStore.Video.Media.getContentUri(FileUtils.volumeName);
            } else if (FileUtils.isImageFile(path)) {
                uri = MediaStore.Images.Media.getContentUri(FileUtils.volumeName);
            } else {
                uri = MediaStore.Audio.Media.getContentUri(FileUtils.volumeName);
            }

            ContentResolver resolver = context.getContentResolver();
            // The result is only logged; null means no row was inserted.
            uri = resolver.insert(uri, values);

            Logger.debug("MediaScannerConnection", "Old MimeType: "
                    + values.getAsString(MediaStore.MediaColumns.MIME_TYPE));

            Logger.info("notifySystem:", "Added?: " + (uri != null));

            if (uri != null) {
                Logger.info("notifySystem:", "Uri?: " + uri.toString());
            }
        }

        // Touch the file so its modification date is refreshed
        try {
            try (RandomAccessFile raf = new RandomAccessFile(new File(path), "rw")) {
                // Growing the file by one byte and shrinking it back leaves its bytes unchanged.
                // Any failure here is only logged.
                long lastModified = raf.length();
                raf.setLength(lastModified + 1);
                raf.setLength(lastModified);
            }
        } catch (Throwable e) {
            Logger.debug("MediaScannerConnection:", "Update File date: error: " + e.getMessage());
        }

        // The scan runs asynchronously. A null URI falls back to the scan-file broadcast.
        // Otherwise the captured time is written again as the added and modified dates of the
        // scanned row.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                if(uri == null){
                    Logger.warn("MediaScannerConnection", "onScanCompleted: Failed to scan " + path);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(path)));
                    context.sendBroadcast(intent);
                    return;
                }

                Logger.debug("MediaScannerConnection", "onScanCompleted: " + path + " to " + uri);

                ContentResolver resolver = context.getContentResolver();

                if(resolver == null)
                    return;

                try {
                    // parseId reads the last path segment. A non-numeric segment throws and is
                    // ignored by the catch, and ids of 0 or less are skipped.
                    long id = ContentUris.parseId(uri);
                    if(id <= 0)
                        return;

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
                    values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);

                    int result = resolver.update(uri, values, null, null);
                    Logger.debug("MediaScannerConnection", "onScanCompleted: Update date? " + (result > 0));
                } catch (Throwable ignored){ }
            }
        });
    }

    public static Intent createOpenFileIntent(Context context, String outputPath){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        String mimeType;
        File outputFile = new File(outputPath);
        Uri outputUri = RingtoneHelper.getMediaUriForPath(context, outputFile.getPath());

        if(outputUri == null){
            outputUri = MediaFileUtils.getFileUri(outputFile, context);
        }

        try {
            mimeType = context.getContentResolver().getType(outputUri);
        } catch (IllegalArgumentException | IllegalStateException ignored){
            mimeType = null;
        }

        if(TextUtils.isEmpty(mimeType)){
            mimeType = FileUtils.getMimeType(outputFile.getAbsolutePath());
        }

        if(TextUtils.isEmpty(mimeType)){
            //fall back to a generic type for the kind of media
            int type = FileUtils.getFileType(outputPath);
            mimeType = type == 3 ?
                    "video/*" :
                    (type == 2 ? "audio/*" :
                            (type == 1 ?  "image/*" : "*/*"));
        }

        intent.setDataAndType(outputUri, mimeType);

        if(intent.resolveActivity(context.getPackageManager()) == null){
            intent.setDataAndType(outputUri, "*/*");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Only NameNotFoundException means not installed; the package info itself is discarded.
     */
    public static boolean isPackageInstalled(Context context, String packagename){
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * With NIO support flagged, Files.isWritable decides, and any exception from it falls back to
     * FileUtils.canWrite.
     */
    public static boolean isWritable(File f){
        if(BuildFlags.supportsNioFiles){
            try {
                return Files.isWritable(f.toPath());
            } catch (Exception ignored){ }
        }

        return FileUtils.canWrite(f);
    }

    public static String stripTrailingZeros(String value) {
        // Examples: "1.500" gives "1.5", and "2.0" gives "2". A value without a decimal point, such
        // as "100", is whole and stays as it is.
        return value.contains(".") ? value.replaceAll("\\.?0*$", "") : value;
    }

    /**
     * Removes nulls in place and returns the same list. Walking from the end means each removal
     * shifts only items already checked. An unmodifiable list throws UnsupportedOperationException
     * once a null is found.
     */
    public static List removeNullItems(List items) {
        if(items == null)
            return null;

        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == null)
                items.remove(i);
        }
        return items;
    }
}
