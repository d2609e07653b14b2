/*
 * Shows a modal progress dialog and reads a Uri's file on a new worker thread. The file's size and
 * extension are set first, then ffmpeg probes the file. The result is posted back to the main
 * looper, where the dialog is closed and the callback gets either the MediaInfo or an error.
 */
package loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import media.MediaInfo;
import media.ffmpeg.FFmpegManager;
import utils.FileUtils;

/**
 * Reads what ffmpeg reports of the file a Uri stands for, off the main thread, while a progress
 * dialog shows.
 */
public class MediaInfoLoader {

    public interface MediaInfoCallback {
        void onResult(MediaInfo... obj);

        void onError();
    }

    /**
     * The callback runs on the main thread: onResult with the file's MediaInfo, or onError when
     * the Uri names no file or ffmpeg could not be run.
     */
    public static void runWithProgress(final Activity activity, String message, final MediaInfoCallback callback, final Uri uri) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Not cancelable, so the dialog stays up until the worker's result is posted.
        dialog.setCancelable(false);
        dialog.show();

        // The worker loads with the application context; the activity itself is touched only back
        // on the main thread.
        final Context context = activity.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaInfo info = load(context, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed only while the activity is alive; the callback still runs
                        // either way, so it must cope with a finishing activity.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                        if (info == null) {
                            callback.onError();
                        } else {
                            callback.onResult(info);
                        }
                    }
                });
            }
        }, "MediaInfoLoader").start();
    }

    private static MediaInfo load(Context context, Uri uri) {
        String path = FileUtils.getPath(context, uri);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        MediaInfo info = new MediaInfo();
        info.path = file.getAbsolutePath();
        info.size = file.length();
        // Dots are stripped, so an extension given as ".mkv" becomes "mkv"; container starts equal
        // to it until probe fills the streams.
        info.format = FileUtils.getExtension(path).replace(".", "");
        info.container = info.format;
        try {
            // probe's return is the result, so a null from it also ends in onError.
            return FFmpegManager.getInstance(context).probe(info);
        } catch (IOException e) {
            // A failed ffmpeg run ends as null, which the posted step turns into onError.
            return null;
        }
    }
}
