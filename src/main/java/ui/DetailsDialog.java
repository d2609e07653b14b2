/*
 * Shows a file-info dialog in two steps. The file's name, folder, size and modified date are shown
 * at once. A background job then has ffmpeg probe the file. If that succeeds and the dialog is
 * still showing, the message is rebuilt on the UI thread with the duration and video and audio
 * stream lines.
 */
package ui;

import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import media.MediaInfo;
import media.ffmpeg.FFmpegManager;

/**
 * The one file-info dialog: name, folder, size and date of the file at a path, then its duration
 * and streams once ffmpeg has read them.
 */
public final class DetailsDialog {

    private DetailsDialog() {
    }

    public static void show(final AppCompatActivity activity, final String path, String title) {
        // Nothing is shown for a null activity or path, or an activity already finishing.
        if (activity == null || activity.isFinishing() || path == null)
            return;
        File file = new File(path);
        if (!file.exists()) {
            // A missing file gets a toast instead of a dialog.
            MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.file_not_exist, true);
            return;
        }
        // Final so the background step can append the stream lines to this same text.
        final String message = activity.getString(R.string.details_name) + ": " + file.getName()
                + "\n" + activity.getString(R.string.details_folder) + ": " + file.getParent()
                + "\n" + activity.getString(R.string.details_size) + ": "
                + Formatter.formatFileSize(activity, file.length())
                + "\n" + activity.getString(R.string.details_date) + ": "
                + DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        // Shown before probing, so the basic facts appear without waiting for ffmpeg.
        dialog.show();
        MyApp.runInBackground(new Runnable() {
            @Override
            public void run() {
                final MediaInfo info = new MediaInfo();
                info.path = path;
                try {
                    // probe fills the fresh MediaInfo in place from just its path; its return
                    // value is not used here.
                    FFmpegManager.getInstance(activity).probe(info);
                } catch (IOException | RuntimeException e) {
                    // On failure the dialog keeps the basic message.
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user closed the dialog before ffmpeg finished, the update is
                        // dropped.
                        if (dialog.isShowing())
                            dialog.setMessage(message + mediaDetails(activity, info));
                    }
                });
            }
        });
    }

    private static String mediaDetails(AppCompatActivity activity, MediaInfo info) {
        StringBuilder sb = new StringBuilder();
        // A zero or unknown duration adds no line.
        if (info.durationMs > 0)
            sb.append("\n").append(activity.getString(R.string.details_duration)).append(": ")
                    .append(MediaFileUtils.formatDuration(info.durationMs));
        // Example: an h264 1920x1080 video with aac audio at "44100 hz" adds a video line ending
        // in "h264, 1920x1080" and an audio line ending in "aac, 44100 hz".
        if (info.hasVideo())
            sb.append("\n").append(activity.getString(R.string.details_video)).append(": ")
                    .append(info.videoCodec).append(", ").append(info.videoResolution);
        if (info.hasAudio())
            sb.append("\n").append(activity.getString(R.string.details_audio)).append(": ")
                    .append(info.audioCodec).append(", ").append(info.audioSampleRate);
        // Empty when ffmpeg reported no duration and no streams, leaving the message as it was.
        return sb.toString();
    }
}
