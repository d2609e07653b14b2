/*
 * Plays a video in a frame sized to an aspect ratio and keeps playback, seeking and the seek bar
 * inside a trim window [startPosition, endPosition] of the full duration. Loading runs
 * setVideoPath, then setVideoURI, then setUpVideoView, whose wrapper listeners pass prepare and
 * error events to the internal handlers and to any listeners added from outside. On the first
 * prepare the duration comes from the player unless setDuration was called earlier, and
 * setTrimRange then clamps the window and sizes the seek bar to its length. While playing,
 * ProgressHandler polls the position and updateProgress pauses at the window end; seek bar
 * progress is always an offset from startPosition. The controls fade out after playback starts and
 * are forced back into view whenever playback is not running.
 */
package com.calvoto.videocompressorandconverter.cutvideoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview.IjkVideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CutVideoView extends FrameLayout {

    /**
     * Trim window bounds in player milliseconds; once a duration is known, setTrimRange keeps 0 <=
     * start <= end <= duration.
     */
    private int startPosition;
    private int endPosition;
    /**
     * totalDuration and duration both take the value given to setDuration; duration is the upper
     * bound that setTrimRange clamps against.
     */
    private int totalDuration;
    private int duration;
    IjkVideoView videoView;
    LinearLayout seekBarContainer;
    LinearLayout playPanel;
    ImageView playButton;
    ImageView trimButton;
    TextView currentTimeText;
    SeekBar seekBar;
    TextView totalTimeText;

    /**
     * Absolute position to return to on seekToStart or on a repeat prepare; setTrimRange resets it
     * to startPosition.
     */
    private int seekTarget;
    private Uri videoUri;
    /**
     * The polling message (what = 2) uses progressHandler and the auto-hide runnable uses handler,
     * so either can be cancelled without touching the other.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(this);
    private Handler handler = new Handler();
    /**
     * Width-to-height ratio used by onMeasure; 0 turns fitting off.
     */
    private double aspectRatio = 16.0f / 9.0f;
    private ObjectAnimator playPanelFadeAnimator;
    /**
     * False from setVideoURI until the first prepare callback; while false, seeks, seek bar drags
     * and play toggles are ignored.
     */
    private boolean prepared = false;
    private int minPosition;
    private ObjectAnimator seekBarFadeAnimator;
    /**
     * Once true, onVideoPrepared stops reading the duration from the player, and setTrimRange and
     * reloadWithTrimRange start doing work.
     */
    private boolean durationSet;
    /**
     * When true, the next startPlayback first seeks back to startPosition; it is set on load, at
     * the window end and on completion, and cleared by a drag inside the window.
     */
    private boolean seekPending = true;
    /**
     * Logical state that flips when a fade starts, not when it finishes.
     */
    private boolean controlsVisible = true;
    private List<IMediaPlayer.OnPreparedListener> preparedListeners = new ArrayList<>();
    private List<IMediaPlayer.OnErrorListener> errorListeners = new ArrayList<>();
    /**
     * Posted 2000 ms after playback starts or resumes; fades the controls out over 1000 ms.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls(1000);
        }
    };

    public CutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Null URIs are ignored. Resetting prepared lets the next prepare callback run every listener
     * again; videoUri is kept so reloadWithTrimRange can reopen the same source after an error.
     */
    private void setVideoURI(Uri uri) {
        if (uri == null) {
            return;
        }
        prepared = false;
        seekBar.setEnabled(true);
        setUpVideoView();
        videoView.setVisibility(VISIBLE);
        // Requested before the source is set, at the same 100 ms floor that seekTo applies.
        videoView.seekTo(100);
        videoView.setVideoURI(uri);
        videoUri = uri;
        if (videoView != null) {
            videoView.requestFocus();
        }
    }

    /**
     * Takes an absolute player position. At or past the window end it pauses, clamps to the end
     * and sets seekPending so the next play restarts at the window start. Example: with start 5000
     * and position 8000, the bar shows 3000.
     */
    private void updateProgress(int currentPosition) {
        if (currentPosition >= endPosition) {
            pause();
            currentPosition = endPosition;
            seekPending = true;
        }
        // After an error the bar is disabled, so its zeroed progress stays in place.
        if (seekBar.isEnabled()) {
            seekBar.setProgress(currentPosition - startPosition);
        }
        updateTimeLabels();
    }

    /**
     * On a repeat call while prepared, it only seeks again to seekTarget, reset to startPosition
     * if outside the window. On the first call it marks prepared, reads the duration from the
     * player if setDuration was never called, and applies the current trim range.
     */
    private void onVideoPrepared(IMediaPlayer mediaPlayer) {
        if (prepared && videoView != null) {
            if (seekTarget < startPosition || seekTarget > endPosition) {
                seekTarget = startPosition;
            }
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    seekTo(seekTarget);
                }
            });
            return;
        }

        prepared = true;

        if (!durationSet) {
            setDuration((int) mediaPlayer.getDuration(), 0, (int) mediaPlayer.getDuration());
        }
        // Applied again now because the seekTo inside setTrimRange is ignored until prepared,
        // which was set just above.
        setTrimRange(startPosition, endPosition);
        updateTimeLabels();
    }


    /**
     * The parameter is the fade length in ms and hides the video-duration field of the same name.
     * Every call refreshes the icon and the auto-hide timer, but the fade-in runs only from the
     * hidden state.
     */
    private void showControls(int duration) {
        handler.removeCallbacks(hideControlsRunnable);
        if (videoView != null && videoView.isPlaying()) {
            handler.postDelayed(hideControlsRunnable, 2000);
            playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cutvideoview_pause_button));
        } else {
            playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cutvideoview_play_button));
        }

        if (isControlsVisible())
            return;

        // A fade-out's cancel callback may set the views INVISIBLE, so the cancels must come
        // before the setVisibility(VISIBLE) calls below.
        if (seekBarFadeAnimator != null) {
            seekBarFadeAnimator.cancel();
        }

        if (playPanelFadeAnimator != null) {
            playPanelFadeAnimator.cancel();
        }
        controlsVisible = true;
        seekBarContainer.setVisibility(VISIBLE);
        seekBarFadeAnimator = ObjectAnimator.ofFloat(seekBarContainer, "alpha", 0, 1)
            .setDuration(duration);
        seekBarFadeAnimator.start();
        playPanel.setVisibility(VISIBLE);
        playPanelFadeAnimator = ObjectAnimator.ofFloat(playPanel, "alpha", 0, 1)
                .setDuration(duration);
        playPanelFadeAnimator.start();
    }

    /**
     * Example: 3725000 ms gives 1 h, 2 min, 5 s, shown as "1:02:05"; 65000 ms gives "01:05". Hours
     * are not wrapped.
     */
    private String formatTime(int milliSeconds) {

        String time;
        int seconds = milliSeconds / 1000 % 60;
        int minutes = milliSeconds / (1000 * 60) % 60;
        int hours = milliSeconds / (1000 * 60 * 60);
        Formatter formatter = new Formatter();

        if (hours > 0) {
            time = formatter.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            time = formatter.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
        return time;
    }

    /**
     * When seekPending is set, it seeks to startPosition first, so playing after the window end or
     * after a load starts at the window start. It starts polling and the auto-hide timer before
     * starting the player.
     */
    private void startPlayback() {
        if (videoView == null) {
            return;
        }
        if (seekPending) {
            seekPending = false;
            seekTo(startPosition);
        }
        progressHandler.sendEmptyMessage(2);
        handler.postDelayed(hideControlsRunnable, 2000);
        videoView.start();
        playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cutvideoview_pause_button));
    }

    /**
     * Runs from the constructor after the field initializers, so preparedListener and
     * errorListener already exist when setUpVideoView adds them.
     */
    private void initView() {
        setKeepScreenOn(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cutvideoview, this);
        playPanel = (LinearLayout) view.findViewById(R.id.play_edit);
        playButton = (ImageView) view.findViewById(R.id.icon_video_play);
        trimButton = (ImageView) view.findViewById(R.id.icon_video_trim);
        seekBarContainer = (LinearLayout) view.findViewById(R.id.seekbar_container);
        currentTimeText = (TextView) view.findViewById(R.id.time_current);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        totalTimeText = (TextView) view.findViewById(R.id.time_total);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(0));
        setUpVideoView();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onSeekBarProgressChanged(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls up for the whole drag.
                handler.removeCallbacks(hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Polling starts again here because onSeekBarProgressChanged removes the polling
                // message on every user move.
                if (videoView != null && videoView.isPlaying()) {
                    progressHandler.sendEmptyMessage(2);
                    handler.postDelayed(hideControlsRunnable, 2000);
                }
            }
        });

        // Every touch on the frame goes to the detector and is consumed; only a finished single
        // tap toggles the controls.
        final GestureDetector toggleDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        toggleControls();
                        return true;
                    }
                });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toggleDetector.onTouchEvent(event);
                return true;
            }
        });
        playButton.setOnClickListener(new ThrottledClickListener(0L) {
            @Override
            public void onThrottledClick(View v) {
                togglePlayback();
            }
        });
        // Hidden until setOnTrimClickListener supplies a listener.
        trimButton.setVisibility(View.GONE);
    }

    /**
     * Sets seekPending so the next play restarts at the window start instead of the end of the
     * video.
     */
    private void onPlaybackCompleted() {
        showControls(500);
        seekPending = true;
    }

    private void toggleControls() {
        if (isControlsVisible()) {
            hideControls(500);
        } else {
            showControls(500);
        }
    }

    private boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * Does nothing when not playing. showControls runs while the player still reports playing, so
     * it sets the pause icon and the auto-hide timer. The icon is fixed right after, and the
     * timer's later hideControls call leaves paused controls shown.
     */
    private void pause() {
        if (videoView != null && videoView.isPlaying()) {
            progressHandler.removeMessages(2);
            showControls(0);
            videoView.pause();
            playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cutvideoview_play_button));
        }
    }

    /**
     * Never hides while paused or after an error; in that case it makes sure the controls are
     * shown and returns. While playing, it fades out only if the controls are visible.
     */
    private void hideControls(int duration) {
        handler.removeCallbacks(hideControlsRunnable);
        if (videoView == null || !videoView.isPlaying()) {
            if (!isControlsVisible())
                showControls(0);
            return;
        } else {
            if (!isControlsVisible())
                return;
        }
        if (seekBarFadeAnimator != null) {
            seekBarFadeAnimator.cancel();
        }

        if (playPanelFadeAnimator != null) {
            playPanelFadeAnimator.cancel();
        }
        controlsVisible = false;
        seekBarFadeAnimator = ObjectAnimator.ofFloat(seekBarContainer, "alpha", 1, 0).setDuration(duration);
        // Views become INVISIBLE only if playback is still running when the fade ends or is
        // cancelled, so a pause during the fade keeps them in layout.
        seekBarFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (videoView != null && videoView.isPlaying()) {
                    seekBarContainer.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (videoView != null && videoView.isPlaying()) {
                    seekBarContainer.setVisibility(INVISIBLE);
                }
            }
        });
        playPanelFadeAnimator = ObjectAnimator.ofFloat(playPanel, "alpha", 1, 0)
                .setDuration(duration);
        playPanelFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (videoView != null && videoView.isPlaying()) {
                    playPanel.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (videoView != null && videoView.isPlaying()) {
                    playPanel.setVisibility(INVISIBLE);
                }
            }
        });
        seekBarFadeAnimator.start();
        playPanelFadeAnimator.start();
    }

    /**
     * Ignores changes made by code and changes before prepare. Turns the bar offset into an
     * absolute position: start 5000 with progress 2500 seeks to 7500. A drag to the end goes
     * through updateProgress, which pauses and sets seekPending. Positions before the end clear
     * seekPending, so play resumes from the dragged point.
     */
    private void onSeekBarProgressChanged(int progress, boolean fromUser) {
        if (!prepared || !fromUser) {
            return;
        }
        int pos = startPosition + progress;
        // Stops polling so player positions don't overwrite the bar during a drag.
        progressHandler.removeMessages(2);
        if (pos <= startPosition) {
            updateProgress(startPosition);
            pos = startPosition;
            seekPending = false;
        } else if (pos >= endPosition) {
            updateProgress(endPosition);
            pos = endPosition;
        } else {
            seekPending = false;
            updateTimeLabels();
        }
        seekTo(pos);
    }

    /**
     * Runs on each load. Removing before adding keeps a single entry of each internal listener
     * however often this runs, and the wrappers are installed again on the current video view.
     */
    private void setUpVideoView() {
        seekPending = true;
        videoView = (IjkVideoView) findViewById(R.id.video_loader);
        errorListeners.remove(errorListener);
        errorListeners.add(errorListener);
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                for (IMediaPlayer.OnErrorListener listener : errorListeners) {
                    if (listener != null) {
                        listener.onError(mp, what, extra);
                    }
                }
                // The wrapper returns true whatever the listeners it calls return.
                return true;
            }
        });
        preparedListeners.remove(preparedListener);
        preparedListeners.add(preparedListener);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Drops repeat prepare callbacks until setVideoURI resets the flag, so the
                // listeners run once per load.
                if (prepared) {
                    return;
                }
                for (IMediaPlayer.OnPreparedListener listener : preparedListeners) {
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                }
                prepared = true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onPlaybackCompleted();
            }
        });
    }

    private void togglePlayback() {
        if (videoView == null) {
            // videoView is set to null by errorListener, so this path follows a player error.
            MediaFileUtils.showToastById(getContext().getApplicationContext(), R.string.cannot_play_video, false);
            return;
        }
        if (!prepared)
            return;

        if (videoView.isPlaying()) {
            pause();
        } else {
            startPlayback();
        }
    }

    /**
     * Both labels are relative to the window: current is the bar offset and total is the window
     * length. Example: a 5000–15000 window shows a total of "00:10".
     */
    private void updateTimeLabels() {
        currentTimeText.setText(formatTime(seekBar.getProgress()));
        totalTimeText.setText(formatTime(endPosition - startPosition));
    }

    /**
     * Absolute position on the full timeline, not an offset; 0 before prepare or after an error.
     */
    public int getCurrentPosition() {
        if (videoView != null && prepared) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * -1 once errorListener has dropped the player.
     */
    public int getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        return -1;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getTrimDuration() {
        return endPosition - startPosition;
    }

    // Polls the playback position every 10 ms while the video is playing.
    private static class ProgressHandler extends Handler {
        /**
         * Holds the view weakly, so queued messages don't keep a detached view reachable; a
         * cleared reference ends the polling chain.
         */
        private final WeakReference<CutVideoView> viewRef;

        ProgressHandler(CutVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            CutVideoView view = viewRef.get();
            if (view == null || view.videoView == null) {
                return;
            }
            view.updateProgress(view.videoView.getCurrentPosition());
            // Schedules the next poll only while playing, so the chain stops by itself on pause,
            // at the window end or on completion.
            if (view.videoView.isPlaying()) {
                sendEmptyMessageDelayed(2, 10);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shrinks one side so the area inside the padding matches aspectRatio, unless it is already
     * within 1%. Example: 16:9 in a 1080×1920 spec with no padding gives a container ratio of
     * 0.5625 and ratioDiff ≈ 2.16 > 0, so the height becomes (int)(1080 / 1.778) = 607. A negative
     * ratioDiff narrows the width instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Keeps the division below away from a zero height.
            if (maxHeight <= 0) {
                maxHeight = 1;
            }

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            maxWidth = maxWidth - horizontalPadding;
            maxHeight = maxHeight - verticalPadding;

            double containerRatio = (double) maxWidth / maxHeight;
            double ratioDiff = (aspectRatio / containerRatio) - 1;
            if (!(Math.abs(ratioDiff) < 0.01)) {
                if (ratioDiff > 0) {
                    maxHeight = (int) (maxWidth / aspectRatio);
                } else {
                    maxWidth = (int) (maxHeight * aspectRatio);
                }
                maxHeight += verticalPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth + horizontalPadding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Negative ratios throw and 0 turns off fitting; layout is requested only when the value
     * changes.
     */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * Passing null hides the trim button again.
     */
    public void setOnTrimClickListener(OnClickListener listener) {
        trimButton.setOnClickListener(listener);
        trimButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setVideoPath(String videoPath) {
        if (videoPath == null) {
            return;
        }
        File vFile = new File(videoPath);
        setVideoURI(Uri.fromFile(vFile));
    }

    /**
     * Internal prepare handler, kept in preparedListeners by setUpVideoView.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            onVideoPrepared(mediaPlayer);
        }
    };

    /**
     * Cleans up after a player error. It sets videoView to null, which later calls check for,
     * stops polling, zeroes and disables the bar, and forces the controls visible.
     * reloadWithTrimRange can rebuild the player from videoUri.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (videoView != null) {
                videoView.setVisibility(INVISIBLE);
            }
            videoView = null;
            progressHandler.removeMessages(2);
            seekBar.setEnabled(false);
            seekBar.setProgress(0);
            updateTimeLabels();
            showControls(0);
            return true;
        }
    };

    /**
     * Null and already-added listeners are ignored.
     */
    public void addOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        if (errorListener != null && !errorListeners.contains(errorListener)) {
            errorListeners.add(errorListener);
        }
    }

    /**
     * Seeks to startPosition only when seekPending is set; otherwise it returns to seekTarget,
     * such as a position saved by savePositionAndPause. Does nothing before prepare or after an
     * error.
     */
    public void seekToStart() {
        if (prepared && videoView != null) {
            if (seekPending) {
                seekTarget = startPosition;
            }
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    seekTo(seekTarget);
                }
            });
        }
    }

    /**
     * Saves the current absolute position for a later seekToStart or repeat prepare, then pauses.
     */
    public void savePositionAndPause() {
        if (prepared && videoView != null) {
            seekTarget = videoView.getCurrentPosition();
        }
        pause();
    }

    /**
     * Non-positive durations are ignored. A window longer than the duration becomes the whole
     * video: duration 10000 with 2000–15000 gives 0–10000. Other bad ranges are left to
     * setTrimRange. durationSet stops onVideoPrepared from replacing this value.
     */
    public void setDuration(int duration, int startPosition, int endPosition) {
        if (duration <= 0) {
            return;
        }
        if ((endPosition - startPosition) > duration) {
            endPosition = duration;
            startPosition = 0;
        }
        minPosition = 0;
        this.duration = duration;
        totalDuration = duration;
        durationSet = true;
        setTrimRange(startPosition, endPosition);
    }

    /**
     * Does nothing until a duration is known. A start below 0 or past the duration becomes 0; an
     * end before the start or past the duration becomes the duration. With duration 10000, (12000,
     * 8000) gives (0, 8000) and (3000, 12000) gives (3000, 10000).
     */
    public void setTrimRange(int startPosition, int endPosition) {
        if (!durationSet) {
            return;
        }
        if (startPosition < minPosition || startPosition > duration || startPosition > endPosition || endPosition > duration) {
            if (startPosition < 0 || startPosition > duration) {
                startPosition = 0;
            }
            if (startPosition > endPosition || endPosition > duration) {
                endPosition = duration;
            }
        }
        // Stored before seekTo because seekTo rejects positions outside the stored window.
        this.endPosition = endPosition;
        this.startPosition = startPosition;
        seekTo(this.startPosition);
        // The bar spans only the window, so its progress is an offset from startPosition.
        seekBar.setMax(this.endPosition - this.startPosition);
        updateProgress(this.startPosition);

        seekTarget = this.startPosition;
    }


    /**
     * Leaves prepared and the trim state unchanged.
     */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void addOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        if (preparedListener != null) {
            if (!preparedListeners.contains(preparedListener))
                preparedListeners.add(preparedListener);
        }
    }

    /**
     * Positions outside the window are dropped silently, as are seeks before prepare or after an
     * error. Targets under 100 ms rise to 100, so a window starting at 0 seeks to 100.
     */
    public void seekTo(int pos) {
        if (pos < startPosition || pos > endPosition) {
            return;
        }
        if (videoView == null || !prepared) {
            return;
        }
        if (pos < 100) {
            pos = 100;
        }
        videoView.seekTo(pos);
    }

    public void stopPlayback() {
        pause();
        releasePlayer();
    }

    /**
     * Applies a new window and sets seekPending so the next play starts at its start. If an error
     * dropped the player after a prepare, it rebuilds the player and reloads the saved URI, which
     * resets prepared until the new prepare callback.
     */
    public void reloadWithTrimRange(int startPosition, int endPosition) {
        if (!durationSet) {
            return;
        }
        seekPending = true;
        setTrimRange(startPosition, endPosition);
        if (prepared) {
            if (videoView == null) {
                seekBar.setEnabled(true);
                setUpVideoView();
                videoView.setVisibility(VISIBLE);
                setVideoURI(videoUri);
            }
        }
    }
}
