/*
 * Shows a dialog that renders a short audio preview of a media file with ffmpeg and then plays it.
 * showPreview passes the path, speed, gain and time range as arguments, and onActivityCreated
 * picks a preview.wav location and calls startPreviewGeneration, which builds the ffmpeg command
 * and runs it on a worker thread. The exit status is posted to messageHandler on the main looper,
 * which either prepares a MediaPlayer on the output file or reports failure and dismisses. The int
 * playState records each player step, and the volatile dismissed flag, set by dismiss and
 * onDismiss, stops late results from the worker thread and ffmpeg from acting on a closing dialog.
 * onDismiss interrupts the worker, destroys a still-running ffmpeg, releases the player and
 * deletes the preview file; onPause and playback completion both lead there through dismiss.
 */
package com.calvoto.videocompressorandconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MathUtils;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import media.ffmpeg.FFmpegManager;
import media.ffmpeg.ShellCommand;

import logging.Logger;

public class TranscodePreviewDialog extends DialogFragment {

    private static final String TAG = "TranscodePreviewDialog";
    /**
     * Longest preview in milliseconds; end_time is bounded to start_time plus this value.
     */
    private static final long PREVIEW_LENGTH = 15000;

    @BindView(R.id.play_container)
    LinearLayout mPlayContainer;

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;

    @BindView(R.id.play_time)
    TextView mPlayTime;

    @BindView(R.id.play_seek)
    SeekBar mPlaySeek;

    private MediaPlayer mediaPlayer;
    /**
     * Player state: 0 no player or released, 1 preparing, 2 prepared, 3 playing, 4 paused, 5
     * finished, -1 failed; isPlayerReady treats 0, 1 and -1 as not ready.
     */
    private int playState = 0;
    private Thread workerThread;
    /**
     * Stored by the ffmpeg start callback and read by onDismiss on the main thread, so it is
     * volatile for visibility across threads.
     */
    private volatile Process process;
    private File outputFile;
    private Bundle arguments;

    /**
     * Read by the worker thread and ffmpeg callbacks to skip posting results once the dialog is
     * closing, hence volatile.
     */
    private volatile boolean dismissed;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 200 ms only while playing; once playback pauses, ends or
            // fails, the chain stops on its own.
            if (isPlayerReady() && playState == 3 && mediaPlayer.isPlaying()) {
                mPlaySeek.setProgress(mediaPlayer.getCurrentPosition());
                mPlayTime.setText(formatTime(mPlaySeek.getProgress()));
                handler.postDelayed(this, 200);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Checking for -1 makes the toast and dismiss happen once even if the player reports
            // several errors.
            if (playState != -1 && !dismissed) {
                playState = -1;
                if (getActivity() != null) {
                    MediaFileUtils.showToastById(
                            getActivity().getApplicationContext(),
                            R.string.unable_play_preview, true
                    );
                }
                dismiss();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Acts only after preparePlayer has set state 1, so a repeated or late prepared event
            // cannot restart playback.
            if (playState != 1) return;
            playState = 2;
            // The seek bar range is the clip length in milliseconds, the same unit as
            // getCurrentPosition in progressRunnable.
            mPlaySeek.setMax(mp.getDuration());
            mProgressBar.setVisibility(View.INVISIBLE);
            mPlayContainer.setVisibility(View.VISIBLE);
            startPlayback();
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playState = 5;
            // Progress updates stop before dismiss; onDismiss then releases the player and deletes
            // the file.
            handler.removeCallbacks(progressRunnable);
            dismiss();
        }
    };

    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages posted before the dialog closed are dropped here; what 0 means ffmpeg
            // exited with status 0, and 1 means it failed or could not be run.
            if (dismissed) return;
            switch (msg.what) {
                case 0:
                    preparePlayer();
                    break;
                case 1:
                    if (getActivity() != null) {
                        MediaFileUtils.showToastById(
                                getActivity().getApplicationContext(),
                                R.string.unable_create_preview, true
                        );
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, which is
     * the only case reported as alive.
     */
    private boolean isProcessAlive() {
        if (process == null) return false;
        try {
            process.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    private void startPlayback() {
        if (isPlayerReady()) {
            mediaPlayer.start();
            playState = 3;
            // Polling starts 200 ms after playback starts, the same interval progressRunnable
            // keeps.
            handler.postDelayed(progressRunnable, 200);
        }
    }

    private void pausePlayback() {
        if (isPlayerReady()) {
            mediaPlayer.pause();
            playState = 4;
            handler.removeCallbacks(progressRunnable);
        }
    }

    private void releasePlayer() {
        // Pausing first removes pending progress updates; mediaPlayer stays non-null after
        // release, so state 0 is what keeps isPlayerReady false afterwards.
        pausePlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            playState = 0;
        }
    }

    private boolean isPlayerReady() {
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    private void startPreviewGeneration() {
        mProgressBar.setVisibility(View.VISIBLE);
        mPlayContainer.setVisibility(View.INVISIBLE);

        // speed is a percentage where 100 leaves the tempo unchanged, and amplify is a gain in
        // decibels where 0 leaves the volume unchanged.
        String path = arguments.getString("path");
        int speed = arguments.getInt("speed");
        int amplify = arguments.getInt("amplify");

        if (path == null || !new File(path).exists()) {
            if (getActivity() != null) {
                MediaFileUtils.showToastById(
                        getActivity().getApplicationContext(),
                        R.string.file_not_exist, true
                );
            }
            dismiss();
            return;
        }

        long startMs = arguments.getLong("start_time");
        long endMs = arguments.getLong("end_time");
        // The preview covers start to end, but never longer than PREVIEW_LENGTH past start.
        endMs = MathUtils.clamp(endMs, startMs, startMs + PREVIEW_LENGTH);

        StringBuilder filterGraph = new StringBuilder();
        // Holds the label of the last stage's output, starting at the input's first audio stream,
        // so each filter reads from the previous one and -map later picks the final label.
        String outputStream = "[0:a]";

        // Example: amplify 6 with speed 150 builds
        // [0:a]volume=6dB[a_volume];[a_volume]atempo=1.5[a_atempo]; and maps [a_atempo] once the
        // trailing separator is removed.
        if (amplify != 0) {
            filterGraph.append("[0:a]")
                    .append("volume=").append(amplify).append("dB")
                    .append(outputStream = "[a_volume]")
                    .append(";");
        }

        float rate = speed / 100f;
        // Speed 100 gives exactly 1f, so normal speed adds no atempo stage.
        if (rate != 1f) {
            filterGraph.append(outputStream)
                    .append("atempo=").append(rate)
                    .append(outputStream = "[a_atempo]")
                    .append(";");
        }

        final Command.Builder commandBuilder = new Command.Builder();
        // -ss sits among the input options so the seek applies to the input, and -vn drops video
        // so only audio reaches the wav output.
        commandBuilder.inputOptions()
                .addOption("-ss", MediaFileUtils.formatDateInLocale(
                        Locale.US, "HH:mm:ss.SS", startMs))
                .addOption("-i", path)
                .addFlag("-vn");
        // With no filters, no -filter_complex or -map is added and ffmpeg uses its default stream
        // selection.
        if (filterGraph.length() > 0) {
            // drop the trailing filter separator
            filterGraph.deleteCharAt(filterGraph.length() - 1);
            commandBuilder.addOption("-filter_complex", filterGraph.toString());
            commandBuilder.addOption("-map", outputStream);
        }
        // Duration in seconds; for example start 5000 ms and end 20000 ms give 15.0.
        commandBuilder.addOption("-t", "" + ((float) endMs - startMs) / 1000f);
        commandBuilder.setOutput(outputFile.getAbsolutePath(), true);

        // ffmpeg runs off the main thread; results go back through messageHandler because the
        // player and views are handled on the main looper.
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FFmpegManager.getInstance(getContext()).runCommand(commandBuilder.build(), new ShellCommand() {
                        @Override
                        public void onExit(int status) {
                            if (dismissed) return;
                            Message msg = new Message();
                            // Any nonzero exit status is reported as failure.
                            msg.what = status == 0 ? 0 : 1;
                            messageHandler.sendMessage(msg);
                        }

                        @Override
                        public void onStart(Process process) {
                            // Kept so onDismiss can destroy a still-running ffmpeg; destroyed here
                            // when the dialog was dismissed before this was kept.
                            TranscodePreviewDialog.this.process = process;
                            if (dismissed) process.destroy();
                        }

                        @Override
                        public void onOutput(String line) {
                            Logger.log("shell", line);
                        }
                    });
                } catch (IOException e) {
                    // An IOException from runCommand is reported the same way as a nonzero exit.
                    if (!dismissed) messageHandler.sendEmptyMessage(1);
                }
            }
        });
        workerThread.start();
    }

    /**
     * Runs on the main thread from messageHandler after ffmpeg has written the preview file; state
     * 1 is set before prepare so that preparedListener will accept the prepared event.
     */
    private void preparePlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(outputFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            playState = 1;
            mediaPlayer.prepare();
            // Sets the seek range from the duration known once the blocking prepare returns.
            mPlaySeek.setMax(mediaPlayer.getDuration());
        } catch (IOException e) {
            playState = -1;
            if (getActivity() != null) {
                MediaFileUtils.showToastById(
                        getActivity().getApplicationContext(),
                        R.string.unable_play_preview, true
                );
            }
            dismiss();
        } catch (IllegalArgumentException e) {
            playState = -1;
            if (getActivity() != null) {
                MediaFileUtils.showToastById(
                        getActivity().getApplicationContext(),
                        R.string.unable_play_preview, true
                );
            }
            dismiss();
        } catch (SecurityException e) {
            playState = -1;
            if (getActivity() != null) {
                MediaFileUtils.showToastById(
                        getActivity().getApplicationContext(),
                        R.string.unable_play_preview, true
                );
            }
            dismiss();
        }
    }

    /**
     * Example: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05; hours are not wrapped at 24.
     */
    private String formatTime(long position) {
        long totalSeconds = position / 1000,
                seconds = totalSeconds % 60,
                minutes = (totalSeconds / 60) % 60,
                hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d",
                    hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    minutes, seconds);
        }
    }

    /**
     * start and end are in milliseconds, speed a percentage and amplify a gain in decibels, as
     * read by startPreviewGeneration.
     */
    public static void showPreview(AppCompatActivity activity, String path, int speed,
                                   int amplify, long start, long end) {
        TranscodePreviewDialog dialog = new TranscodePreviewDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putInt("speed", speed);
        args.putInt("amplify", amplify);
        args.putLong("start_time", start);
        args.putLong("end_time", end);
        dialog.setArguments(args);

        FragmentManager fm = activity.getSupportFragmentManager();
        // Keeps a single preview: any dialog already shown under TAG is dismissed and removed
        // before the new one is shown.
        dismissExistingPreview(fm, TAG);
        dialog.show(fm, TAG);
    }

    private static void dismissExistingPreview(FragmentManager fm, String tag) {
        Fragment frag = fm.findFragmentByTag(tag);
        if (frag != null) {
            DialogFragment dialog = (DialogFragment) frag;
            // The state-loss variants let this run even after the activity has saved its state.
            dialog.dismissAllowingStateLoss();
            fm.beginTransaction().remove(frag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null){
            dismiss();
            return;
        }

        File dir = new File(getActivity().getFilesDir(), "mergemixpreview");
        // mkdirs also returns false when the directory already exists, so the fallback to the
        // files directory is taken only when the subdirectory neither was created nor exists as a
        // directory.
        if (!dir.mkdirs() && (!dir.exists() || !dir.isDirectory())) {
            dir = getActivity().getFilesDir();
            dir.mkdirs();
        }
        outputFile = new File(dir, "preview.wav");
        arguments = getArguments();
        // outputFile is set before this check so onDismiss still has a path to delete.
        if (dismissed) return; // Dialog dismissed 😑
        if (arguments == null) {
            MediaFileUtils.showToastById(
                    getActivity().getApplicationContext(),
                    R.string.unable_create_preview, true
            );
            dismiss();
            return;
        }

        // Placeholder shown until progressRunnable starts writing the playback position.
        mPlayTime.setText("--:--");
        startPreviewGeneration();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Set first so work running on other threads stops posting while cleanup proceeds.
        dismissed = true;
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.interrupt();
            workerThread = null;
        }
        // Covers a dismiss while ffmpeg is still running, ending that run early.
        if (isProcessAlive()) {
            process.destroy();
            process = null;
        }
        releasePlayer();
        // Removes the temporary wav so nothing of the preview is kept.
        FileUtils.deleteFile(outputFile.getAbsolutePath());
        // Removes the fragment too when the dialog itself is closed (back or outside touch).
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Leaving the screen closes the preview, which stops ffmpeg and playback through
        // onDismiss.
        super.onPause();
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.to_audio_preview, null);
        // Views are bound here, before onActivityCreated uses mPlayTime and the loading and play
        // containers.
        ButterKnife.bind(this, view);


        if(getActivity() == null){
            return super.onCreateDialog(savedInstanceState);
        }

        // Passing this as the dismiss listener routes closes by back press or outside touch into
        // onDismiss as well.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.to_audio_preview_title)
                .setView(view)
                .setCancelable(true)
                .setOnDismissListener(this)
                .create();
    }

    @Override
    public void dismiss() {
        // Marked before super.dismiss so other threads see the flag even before onDismiss runs.
        dismissed = true;
        super.dismiss();
    }
}
