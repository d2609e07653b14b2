/*
 * Previews a video and lets the user choose a start and end point, then either returns that range
 * to the caller or builds and runs an FFmpeg trim command. Setup binds the views and listeners
 * with the range controls disabled. onVideoReady sets playState to 1 and loads the file, and the
 * prepared listener then reads the duration, applies any valid requested range, enables the
 * controls and may autoplay. The range bar and the four step buttons change startPos and endPos
 * through updateRange, while progressUpdater polls playback and stops it at endPos. The playState
 * field, read by isMediaReady, decides which player calls are made at any moment.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegVideo;
import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.rangeseekbar.RangeSeekBar;
import com.calvoto.videocompressorandconverter.rangeseekbar.SeekButton;
import com.calvoto.videocompressorandconverter.rangeseekbar.TimeLineView;
import com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview.IjkVideoView;

import filter.VideoFilterBuilder;
import listener.RangeSeekListener;
import logging.Logger;
import outputformat.CopyOutputFormat;
import outputformat.DefaultOutputFormat;
import outputformat.MediaFormatResolver;
import outputformat.OutputFormat;

import java.io.File;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Screen for choosing a start and end point on a video and trimming to that range; the launching
 * intent's action selects between returning the range and saving a cut file.
 */
public class VideoCutter extends BaseFileProcessActivity {

    @BindView(R.id.video_view)
    IjkVideoView mVideoView;
    @BindView(R.id.min_time)
    AppCompatTextView mMinTime;
    @BindView(R.id.max_time)
    AppCompatTextView mMaxTime;
    @BindView(R.id.play_time_with_duration)
    AppCompatTextView mPlayTimeWithDuration;
    @BindView(R.id.anchor)
    RelativeLayout mVideoAnchor;
    @BindView(R.id.left_decrement_seek)
    SeekButton mLeftDecSeek;
    @BindView(R.id.left_increment_seek)
    SeekButton mLeftIncSeek;
    @BindView(R.id.right_increment_seek)
    SeekButton mRightIncSeek;
    @BindView(R.id.right_decrement_seek)
    SeekButton mRightDecSeek;
    @BindView(R.id.range_seek)
    RangeSeekBar mRangeSeek;
    @BindView(R.id.play)
    FrameLayout mPlayIcon;
    @BindView(R.id.time_line)
    TimeLineView mTimeLine;
    @BindView(R.id.play_seek)
    AppCompatSeekBar mPlaySeek;

    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    private int playState = 0;
    /**
     * Video length in milliseconds, taken from the player when it prepares or from the video
     * metadata when playback fails before preparing.
     */
    private long duration;
    /**
     * Becomes true only in the prepared listener; the error listener uses it to decide whether the
     * range UI still has to be set up from metadata.
     */
    private boolean isPrepared = false;
    /**
     * Selected range start and end in milliseconds, kept in step with the range bar by updateRange
     * and passed on as the cut's start and length.
     */
    private long startPos;
    private long endPos;
    /**
     * Playback position saved in onPause and sought to again in onResume.
     */
    private long resumePosition;
    private FFmpegVideo video;
    private Handler handler = new Handler();

    /**
     * Shared by all four step buttons; the view id picks the thumb index (0 left, 1 right) and the
     * direction.
     */
    private SeekButton.SeekListener seekListener = new SeekButton.SeekListener() {
        @Override
        public void onSeekStart(int id) {
        }

        @Override
        public void onSeekStep(int id) {
            // Each step moves one thumb by 100; the boolean argument is true for the two decrement
            // buttons and false for the two increment buttons.
            switch (id) {
                case R.id.left_decrement_seek:
                    mRangeSeek.nudgeThumb(0, 100L, true);
                    break;
                case R.id.left_increment_seek:
                    mRangeSeek.nudgeThumb(0, 100L, false);
                    break;
                case R.id.right_increment_seek:
                    mRangeSeek.nudgeThumb(1, 100L, false);
                    break;
                case R.id.right_decrement_seek:
                    mRangeSeek.nudgeThumb(1, 100L, true);
                    break;
            }
        }

        @Override
        public void onSeekEnd(int id) {
        }
    };

    private Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls playback every 100 ms while playing: it moves the progress bar, updates the
     * current-time label, and stops at endPos.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int pos = mVideoView.getCurrentPosition();

            // The progress bar is hidden whenever the position is outside the selected range, for
            // example just after a seek before the start.
            boolean isInRange = pos >= startPos && pos <= endPos;
            mPlaySeek.setVisibility(isInRange ? View.VISIBLE : View.INVISIBLE);

            mPlaySeek.setProgress(pos);

            String time = (mPlayTimeWithDuration.getText().toString());
            // The label has the form "current - length"; only the part before the dash is
            // replaced, so the length shown after it is kept.
            String[] timeSplit = time.split("-");

            if (pos >= startPos && pos <= endPos)
                mPlayTimeWithDuration.setText(String.format(Locale.US, "%s - %s", formatTime(pos, false), timeSplit[1].trim()));

            // Reaching endPos pauses playback and sets state 5, so the next startPlayback seeks
            // back to startPos. pausePlayback also removes pending callbacks, and no new post is
            // made on this path, which ends the polling loop.
            if (pos >= endPos) {
                pausePlayback();
                mPlayTimeWithDuration.setText(String.format(Locale.US, "%s - %s", formatTime(endPos, false), timeSplit[1].trim()));
                playState = 5;
                mPlayIcon.setVisibility(View.VISIBLE);
            } else progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * When the player reaches the end of the file, it is treated like reaching endPos: polling
     * stops and the label shows the end time.
     */
    private IMediaPlayer.OnCompletionListener completionListener = mp -> {
        playState = 5;
        progressHandler.removeCallbacks(progressUpdater);
        mPlayIcon.setVisibility(View.VISIBLE);
        mPlaySeek.setVisibility(View.INVISIBLE);
        String time = (mPlayTimeWithDuration.getText().toString());
        String[] timeSplit = time.split("-");
        mPlayTimeWithDuration.setText(String.format(Locale.US, "%s - %s", formatTime(endPos, false), timeSplit[1].trim()));
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Repeated errors are ignored once the error state is set, so the fallback setup below
            // runs at most once.
            if (playState == -1)
                return true;

            playState = -1;
            mPlayIcon.setVisibility(View.INVISIBLE);
            // If the file fails before preparing, the range bar and timeline are still built from
            // the video's metadata duration, so a range can be chosen and cut without a preview.
            if (!isPrepared) {
                duration = video.getDuration();
                startPos = 0;
                endPos = duration;
                mRangeSeek.setDuration(duration);
                mRangeSeek.setMinimumRange(1000, duration);
                long startPos = getIntent().getLongExtra("ARG_START_POS", 0);
                long endPos = getIntent().getLongExtra("ARG_END_POS", duration);
                VideoCutter.this.startPos = 0;
                VideoCutter.this.endPos = duration;

                // The requested range from the intent is applied only if the range bar accepts it;
                // otherwise the whole video (0 to duration) stays selected.
                if (mRangeSeek.isValidRange(startPos, endPos)) {
                    VideoCutter.this.startPos = startPos;
                    VideoCutter.this.endPos = endPos;
                    mRangeSeek.setRangeValues(startPos, endPos);
                }
                mTimeLine.setVideoUri(Uri.fromFile(new File(video.getPath())), true);

                mPlaySeek.setMax((int) duration);
                mPlaySeek.setProgress(0);
                updateRange(0, -1);
                setControlsEnabled(true);
            }
            // With the tap listener removed and the video view hidden, playback can no longer be
            // toggled after an error.
            mVideoAnchor.setOnClickListener(null);
            mVideoView.setVisibility(View.INVISIBLE);
            return true;
        }
    };

    /**
     * Tapping the video area plays or pauses; it is attached only once the player has prepared.
     */
    private ThrottledClickListener anchorClickListener = new ThrottledClickListener(0L) {
        @Override
        public void onThrottledClick(View v) {
            togglePlayback();
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Runs only for the load started by onVideoReady (state 1); prepare callbacks at any
            // other time are ignored.
            if (playState != 1) {
                return;
            }
            isPrepared = true;
            playState = 2;

            duration = mp.getDuration();
            mPlaySeek.setMax((int) duration);
            mPlaySeek.setProgress(0);
            mPlayIcon.setVisibility(View.VISIBLE);
            mRangeSeek.setDuration(duration);
            mRangeSeek.setMinimumRange(1000, duration);


            // ARG_START_POS and ARG_END_POS are absent when IntentBuilder was given values of 0 or
            // less, so the defaults here become 0 and the full duration.
            long startPos = getIntent().getLongExtra("ARG_START_POS", 0);
            long endPos = getIntent().getLongExtra("ARG_END_POS", duration);
            mTimeLine.setVideoUri(Uri.fromFile(new File(video.getPath())), true);

            VideoCutter.this.startPos = 0;
            VideoCutter.this.endPos = duration;

            if (mRangeSeek.isValidRange(startPos, endPos)) {
                VideoCutter.this.startPos = startPos;
                VideoCutter.this.endPos = endPos;
                mRangeSeek.setRangeValues(startPos, endPos);
            }

            // The seek is posted to run after the current callback. When no start is set, it goes
            // to 100 ms instead of 0.
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo(VideoCutter.this.startPos > 0 ? (int) VideoCutter.this.startPos : 100);
                }
            });
            mVideoAnchor.setOnClickListener(anchorClickListener);

            // updateRange(0, -1) refreshes the labels from the left thumb's value and seeks the
            // preview to it.
            updateRange(0, -1);
            setControlsEnabled(true);
            // Playback starts automatically only when the underlying player is an IjkMediaPlayer.
            if (mp instanceof IjkMediaPlayer) {
                startPlayback();
            }

        }
    };

    /**
     * Any drag or value change on the range bar pauses playback first, so the preview never plays
     * while the range is being edited.
     */
    private RangeSeekListener rangeSeekListener = new RangeSeekListener() {
        @Override
        public void onRangeSeekStart(RangeSeekBar bar) {
            pausePlayback();
        }

        @Override
        public void onRangeValuesChanged(RangeSeekBar bar, int touchedThumb, long lowValue, long highValue) {
            pausePlayback();
            // Thumb index 2 tells updateRange that both values may have changed; touchedThumb
            // picks which edge to seek to and show.
            updateRange(2, touchedThumb);
        }

        @Override
        public void onRangeSeekValueChanged(RangeSeekBar bar, int thumb, long value) {
            pausePlayback();
            updateRange(thumb, -1);
        }

        @Override
        public void onRangeSeekStop(RangeSeekBar bar) {
        }
    };

    @Override
    public void onBackPressed() {
        // In return-data mode, going back cancels the pick and reports RESULT_CANCELED to the
        // caller.
        if ("ACTION_RETURN_DATA".equals(getIntent().getAction())) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_cutter_menu, menu);

        // The done action reads "OK" when returning the range to a caller and "Save" when this
        // screen produces the cut file itself.
        int menuItemStringResId = "ACTION_RETURN_DATA".equals(getIntent().getAction())
                ? R.string.ok
                : R.string.save;

        MenuItem doneMenuItem = menu.findItem(R.id.action_done);
        doneMenuItem.setTitle(menuItemStringResId);

        TextView btnSave = doneMenuItem.getActionView().findViewById(R.id.text);
        btnSave.setText(menuItemStringResId);

        // The menu item has a custom action view, so its click listener is set on that view rather
        // than handled in onOptionsItemSelected.
        doneMenuItem.getActionView().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onDoneClicked();
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and the timeline's own work is cancelled before the activity is
        // torn down.
        releasePlayer();
        if (mTimeLine != null) {
            mTimeLine.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button behaves like back in return-data mode; in other cases the base
        // class handles it.
        if (item.getItemId() == android.R.id.home) {
            if ("ACTION_RETURN_DATA".equals(getIntent().getAction())) {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only when the player is in a state where querying it is allowed
        // (states 2 to 5).
        if (isMediaReady()) {
            resumePosition = mVideoView.getCurrentPosition();
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isMediaReady()) {
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo((int) resumePosition);
                }
            });
        }
    }

    @Override
    protected int getOperationType() {
        // Operation type 3; the same value chooses the output folder in performCut.
        return 3;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_video_cutter);
        ButterKnife.bind(this);
        setupToolbar(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Layout and listeners are set up before any video loads. Controls stay disabled until the
        // prepared or error listener enables them.
        adjustTimeLineMargins();
        initListeners();
        setControlsEnabled(false);
    }

    @Override
    protected void onVideoReady(FFmpegVideo video) {
        // The file is loaded with playState 1, so the prepared listener knows this load is the one
        // it should handle.
        this.video = video;
        Uri uri = Uri.fromFile(new File(this.video.getPath()));
        playState = 1;
        mVideoView.setVideoURI(uri);
    }

    private void onDoneClicked() {
        if ("ACTION_RETURN_DATA".equals(getIntent().getAction())) {
            // The range is returned by adding EXTRA_START_POS and EXTRA_END_POS, in milliseconds,
            // to the launching intent and passing it back with RESULT_OK.
            Intent data = getIntent();
            if (data == null)
                data = new Intent();

            data.putExtra("EXTRA_START_POS", startPos).putExtra("EXTRA_END_POS", endPos);

            setResult(RESULT_OK, data);
            finish();
        } else {
            showSaveDialog();
        }
    }

    // rangeThumb: 0 left, 1 right, 2 both
    private void updateRange(int rangeThumb, int touchedThumb) {
        // rangeThumb: 0 left, 1 right, 2 both; -1 means there is nothing to update.
        if (rangeThumb == -1)
            return;

        // Setting state 5 makes the next startPlayback restart from startPos instead of resuming
        // where the seek left the player.
        playState = 5;
        mPlaySeek.setVisibility(View.INVISIBLE);

        long posToSeek;
        if (rangeThumb == 2) {
            long minValue = getRangeValue(0);
            long maxValue = getRangeValue(1);
            // This local duration is the length of the selected range, not the video's length; it
            // is used only when the label has no previous length to keep.
            long duration = Math.abs(maxValue - minValue);

            mMaxTime.setText(formatTime(maxValue, true));
            mMinTime.setText(formatTime(minValue, true));

            startPos = minValue;
            endPos = maxValue;

            String time = (mPlayTimeWithDuration.getText().toString());
            String[] timeSplit = time.split("-");
            // When the label already has a "current - length" form, its length part is kept and
            // only the current time becomes the edge that was touched.
            if (timeSplit.length == 2) {
                mPlayTimeWithDuration.setText(String.format(Locale.US, "%s - %s", formatTime(touchedThumb == 1 ? maxValue : minValue, false), timeSplit[1].trim()));
            } else {
                mPlayTimeWithDuration.setText(String.format(Locale.US, "%s - %s", formatTime(touchedThumb == 1 ? maxValue : minValue, false), formatTime(duration, false)));
            }

            // The preview jumps to the right edge if the right thumb was touched and to the left
            // edge otherwise.
            posToSeek = touchedThumb == 1 ? maxValue : minValue;
            mVideoView.seekTo((int) posToSeek);
            if (isMediaReady()) {
                mPlaySeek.setProgress(mVideoView.getCurrentPosition());
            }
        } else {
            // A single thumb moved: only that thumb's field (startPos or endPos) changes, and both
            // time labels are refreshed from the range bar.
            long value = getRangeValue(rangeThumb);
            long otherValue = getRangeValue(rangeThumb == 0 ? 1 : 0);
            long duration = Math.abs(value - otherValue);

            if (rangeThumb == 0) {
                mMinTime.setText(formatTime(value, true));
                mMaxTime.setText(formatTime(otherValue, true));

                startPos = value;
            } else if (rangeThumb == 1) {
                mMaxTime.setText(formatTime(value, true));
                mMinTime.setText(formatTime(otherValue, true));

                endPos = value;
            }
            // The label shows the moved thumb's time and the range length, for example left 2000
            // and right 12500 give "00:02.0 - 00:10.5".
            mPlayTimeWithDuration.setText(String.format(Locale.US, "%s - %s", formatTime(value, false), formatTime(duration, false)));

            posToSeek = value;
            mVideoView.seekTo((int) posToSeek);
            if (isMediaReady()) {
                mPlaySeek.setProgress(mVideoView.getCurrentPosition());
            }

            Logger.debug("OnRangeSeeked", value + "");
        }
    }

    /**
     * Formats milliseconds as mm:ss.t, or h:mm:ss.t from one hour upward, where t is tenths. For
     * example, 3725450 gives seconds 3725 and tenths 4, which is 1 hour, 2 minutes and 5 seconds,
     * so "1:02:05.4".
     */
    private String formatTime(long milliSeconds, boolean showMilliSeconds) {
        long seconds = milliSeconds / 1000;
        long milliSecstr = (milliSeconds % 1000) / 100;
        long seconds_str = seconds % 60;
        long minutes_str = (seconds / 60) % 60;
        long hours_str = seconds / 3600;

        String formattedTime = hours_str > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours_str, minutes_str, seconds_str)
                : String.format(Locale.US, "%02d:%02d", minutes_str, seconds_str);

        return String.format(Locale.US, "%s.%1d", formattedTime, milliSecstr);
    }

    private void togglePlayback() {
        if (isMediaReady()) {
            if (mVideoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Enables or disables the four step buttons and the range bar together; the video tap area is
     * controlled separately through its click listener.
     */
    private void setControlsEnabled(boolean enabled) {
        mLeftDecSeek.setEnabled(enabled);
        mLeftIncSeek.setEnabled(enabled);
        mRightIncSeek.setEnabled(enabled);
        mRightDecSeek.setEnabled(enabled);
        mRangeSeek.setEnabled(enabled);
    }

    private void showSaveDialog() {
        if (video == null)
            return;

        View dialogContent = LayoutInflater.from(this).inflate(R.layout.cutter_save_dialog, null);
        EditText edtFileName = dialogContent.findViewById(R.id.file_name);
        RadioGroup rdCutMode = dialogContent.findViewById(R.id.cut_mode_group);
        // Quick cut (stream copy) can be chosen only when the resolved output format for this
        // codec and aspect ratio is a copy format; otherwise slow re-encode is preselected and
        // quick is disabled.
        boolean isQuickCut = MediaFormatResolver.resolveOutputFormat(video.getCodec(), video.getAspectRatio()) instanceof CopyOutputFormat;
        boolean isSlowCut = !isQuickCut;
        rdCutMode.findViewById(R.id.cut_mode_quick).setEnabled(isQuickCut);
        rdCutMode.check(isSlowCut ? R.id.cut_mode_slow : R.id.cut_mode_quick);

        LinearLayout removeAudioLayout = dialogContent.findViewById(R.id.remove_audio);
        final CheckBox chkRemoveAudio = dialogContent.findViewById(R.id.chk_remove_audio);

        // For a video without audio, the remove-audio row is disabled and its box starts checked.
        removeAudioLayout.setEnabled(video.getHasAudio());
        chkRemoveAudio.setChecked(!video.getHasAudio());
        removeAudioLayout.setOnClickListener(v -> chkRemoveAudio.toggle());

        String videoNameWithOutExtension = FileUtils.getBaseName(video.getPath());
        // The name field starts with the source file's base name, or the current time in
        // milliseconds if that name is empty.
        edtFileName.setText(TextUtils.isEmpty(videoNameWithOutExtension) ?
                "" + System.currentTimeMillis() : videoNameWithOutExtension);
        AlertDialog saveDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.save_alert_title)
                .setView(dialogContent)
                .setPositiveButton(R.string.cut, (dialog, which) ->
                        performCut(edtFileName.getText().toString().trim(), rdCutMode.getCheckedRadioButtonId(), chkRemoveAudio.isChecked()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .create();
        // The watcher is added once the dialog is shown, because the positive button exists only
        // then; it disables Cut whenever the trimmed name becomes empty.
        saveDialog.setOnShowListener(dialogInterface -> edtFileName.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        View btnOk = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                        if (btnOk != null)
                            btnOk.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                })
        );

        if (saveDialog.getWindow() != null)
            saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Showing a dialog on a finishing activity is avoided.
        if (!isFinishing()) {
            saveDialog.show();
        }
    }

    /**
     * Pausing the player and hiding the play icon happen only while it is actually playing.
     * Progress polling is cancelled on every call.
     */
    private void pausePlayback() {
        if (isMediaReady() && mVideoView.isPlaying()) {
            mVideoView.pause();
            playState = 4;
            mPlayIcon.setVisibility(View.VISIBLE);
        }
        progressHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Called from onDestroy; state 0 afterwards makes isMediaReady false, so later calls skip the
     * player.
     */
    private void releasePlayer() {
        pausePlayback();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        playState = 0;
    }

    private void initListeners() {
        // No media controller is attached; playback is driven only by the tap area, the range bar
        // and startPlayback or pausePlayback.
        mVideoView.setMediaController(null);
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnErrorListener(errorListener);
        mVideoView.setOnPreparedListener(preparedListener);

        mRangeSeek.setOnRangeSeekListener(rangeSeekListener);

        mLeftDecSeek.setOnSeek(seekListener);
        mLeftIncSeek.setOnSeek(seekListener);
        mRightIncSeek.setOnSeek(seekListener);
        mRightDecSeek.setOnSeek(seekListener);
    }

    private long getRangeValue(int rangeThumb) {
        return mRangeSeek.getValue(rangeThumb);
    }

    /**
     * The player is treated as usable in states 2 to 5 (prepared, playing, paused, completed), and
     * not when idle, preparing or failed.
     */
    private boolean isMediaReady() {
        return mVideoView != null &&
                playState != -1 &&
                playState != 0 && playState != 1;
    }

    private void startPlayback() {
        if (isMediaReady()) {
            // After completion, a range edit or reaching endPos (state 5), playback starts again
            // from startPos.
            if (playState == 5) {
                mVideoView.seekTo((int) startPos);
                mPlaySeek.setProgress(mVideoView.getCurrentPosition());
            }
            // The player starts only when the range is non-empty; the icon, bar and polling below
            // are updated either way.
            if (startPos < endPos) {
                mVideoView.start();
                playState = 3;
            }

            mPlayIcon.setVisibility(View.INVISIBLE);
            mPlaySeek.setVisibility(View.VISIBLE);

            progressHandler.post(progressUpdater);
        }
    }

    /**
     * Insets the timeline and the progress bar by half the pressed thumb size so they line up with
     * the thumb centres. An odd size is first rounded down to even, for example 37 becomes 36,
     * giving 18 on each side.
     */
    private void adjustTimeLineMargins() {
        int offSet = getResources().getDimensionPixelOffset(R.dimen.range_seek_pressed_thumb_height_width);
        if (offSet % 2 != 0) {
            offSet = offSet / 2;
            offSet *= 2;
        }
        FrameLayout.LayoutParams layoutParams;
        layoutParams = (FrameLayout.LayoutParams) mTimeLine.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin + offSet / 2, 0, layoutParams.rightMargin + offSet / 2, 0);
        mTimeLine.setLayoutParams(layoutParams);
        mPlaySeek.setPadding(offSet / 2, 0, offSet / 2, 0);
    }

    /**
     * Builds the FFmpeg arguments in order: seek (-ss), input, optional -an, then either stream
     * copy or re-encode settings, then length (-t) and output. The output file gets a unique name
     * in the type-3 destination folder with the resolved format's extension.
     */
    private void performCut(String fileName, int cutMode, boolean removeAudio) {
        boolean isDummy;
        OutputFormat outputFormat = MediaFormatResolver.resolveOutputFormat(video.getCodec(), video.getAspectRatio());
        // When no output format matches the source, a default format is used, and the audio
        // bitrate below is fixed at 128.
        isDummy = outputFormat == null;
        if (isDummy) {
            outputFormat = new DefaultOutputFormat();
        }

        // Length of the selected range in milliseconds, used for -t and passed to startCommand.
        long duration = endPos - startPos;
        String videoPath = video.getPath();
        boolean isQuickCut = cutMode == R.id.cut_mode_quick;
        // createUniqueFile picks a destination name derived from the user's input, in the folder
        // for operation type 3, with the output format's extension.
        File destinationFile = MediaFileUtils.createUniqueFile(MyApp.getDestinationFile(3), fileName, outputFormat.getFormat(), 0);
        Command.Builder commandBuilder = new Command.Builder()
                .init();
        // Set seeking
        commandBuilder.addArgument("-ss", MediaFileUtils.formatDateInLocale(Locale.US, "HH:mm:ss.SS", startPos));
        // Input video path
        commandBuilder.addArgument("-i", videoPath);
        // Disable audio if needed
        if (removeAudio || !video.getHasAudio()) {
            // The third argument (named removeAudio) is true when the remove-audio box is checked.
            // Audio is also dropped when the source has none.
            commandBuilder.addFlag("-an");
        }
        // Quick cut copies the streams as they are. Slow cut re-encodes the video to H.264 and,
        // when audio is kept, re-encodes the audio with the output format's codec.
        if (isQuickCut) {
            // With this no audio and no video transformations are done. Just copy/past to new container
            commandBuilder.addArgument("-c", "copy");
        } else {
            // CODEC
            if (!removeAudio && video.getHasAudio()) {
                int audioBitrate = video.getBitrate();
                if (isDummy) {
                    audioBitrate = 128;
                }
                // The audio bitrate is never below 128 kbit/s; for example, a source value of 96
                // becomes 128.
                audioBitrate = audioBitrate >= 128 ? audioBitrate : 128;
                commandBuilder.addArgument("-acodec", outputFormat.getAudioCodec());
                commandBuilder.addArgument("-b:a", audioBitrate + "k");
            }

            // Width and height are swapped for rotated video
            boolean isRotated = video.getRotation() == 90 || video.getRotation() == 270;
            // The scale filter is given display width and height; for 90 or 270 degree rotation
            // the stored width and height are swapped first.
            String filterString = VideoFilterBuilder.buildScaleFilter(isRotated ? video.getHeight() : video.getWidth(), isRotated ? video.getWidth() : video.getHeight());
            if (!TextUtils.isEmpty(filterString)) {
                commandBuilder.addArgument("-filter:v", filterString);
            }

            commandBuilder.addArgument("-vcodec", "h264");
            commandBuilder.addArgument("-crf", "18");
            commandBuilder.addArgument("-preset", "superfast");
            commandBuilder.addArgument("-profile:v", "baseline");
            commandBuilder.addArgument("-rc-lookahead", "25");
        }
        // -t takes seconds; for example, a range of 2000 to 12500 ms gives 10500 / 1000.0 =
        // "10.5".
        commandBuilder.addArgument("-t", "" + duration / 1000.0);

        commandBuilder.setOutput(destinationFile.getPath(), false);
        startCommand(
                commandBuilder.build(), destinationFile, duration, getOperationType()
        );
    }

    /**
     * Fluent builder for the launch intent: set a context, optional range in milliseconds and the
     * video Uri, then call createIntent.
     */
    public static class IntentBuilder {

        private Context context;
        private long startPos;
        private long endPos;
        private Uri data;

        public IntentBuilder setContext(Context context) {
            this.context = context;

            return this;
        }

        public IntentBuilder setEndPos(long endPos) {
            this.endPos = endPos;

            return this;
        }

        /**
         * Start and end are added as extras only when above 0, so 0 means the screen uses its
         * defaults. returnData sets the action that makes the screen return the range instead of
         * saving a file.
         */
        public Intent createIntent(boolean returnData) {
            Intent intent = new Intent(context, VideoCutter.class);
            if (startPos > 0)
                intent.putExtra("ARG_START_POS", startPos);

            if (endPos > 0)
                intent.putExtra("ARG_END_POS", endPos);

            if (returnData)
                intent.setAction("ACTION_RETURN_DATA");

            intent.setData(data);

            return intent;
        }

        public IntentBuilder setData(Uri data) {
            this.data = data;

            return this;
        }

        public IntentBuilder setStartPos(long startPos) {
            this.startPos = startPos;

            return this;
        }
    }
}
