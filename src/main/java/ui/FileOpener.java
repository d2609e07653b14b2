package ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.dialog.MusicPlayer;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.videoplayer.VideoPlayer;

import utils.FileUtils;

/**
 * Opens a media file the way the play-media setting says: the app's own player (MusicPlayer for
 * audio, VideoPlayer for video), an outside app, or a dialog asking which of the two.
 */
public final class FileOpener {

    private FileOpener() {
    }

    /**
     * The third argument is what the caller has at hand (a MIME type or a name); the kind of
     * file is read from the path.
     */
    public static void openFile(final AppCompatActivity activity, final String path, String mimeType) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(path))
            return;
        switch (AppPreferences.getPlayMedia()) {
            case INTERNAL:
                openInternal(activity, path);
                break;
            case EXTERNAL:
                openExternal(activity, path);
                break;
            default:
                String[] choices = {activity.getString(R.string.use_internal_media_player),
                        activity.getString(R.string.use_external_player)};
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.play_using)
                        .setItems(choices, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    openInternal(activity, path);
                                } else {
                                    openExternal(activity, path);
                                }
                            }
                        }).create().show();
                break;
        }
    }

    private static void openInternal(AppCompatActivity activity, String path) {
        if (FileUtils.isAudioFile(path)) {
            MusicPlayer.show(activity, path);
        } else {
            VideoPlayer.play(activity, path, null);
        }
    }

    private static void openExternal(AppCompatActivity activity, String path) {
        Intent intent = MediaFileUtils.createOpenFileIntent(activity, path);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.unable_play_file, true);
        }
    }
}
