/*
 * A SurfaceView that plays one video URI through either the platform media player or an
 * IjkMediaPlayer, and implements MediaController.MediaPlayerControl so a controller can drive it.
 * Nothing opens until a URI is set and the surface exists; openVideo runs from whichever of these
 * comes second, attaches the internal listeners and prepares asynchronously. currentState tracks
 * what the player has reached, while targetState records what callers asked for. This lets start,
 * pause and seekTo be called early: they are stored and acted on in onPrepared or surfaceChanged.
 * Player events pass through internal listeners that update state and the controller before
 * forwarding to the optional external listeners and PlayCallback.
 */
package com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import utils.BuildFlags;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

import widget.MediaControllerContract;

public class IjkVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    /**
     * Player progress as a code: 0 idle or released, 1 preparing, 2 prepared, 3 started, 4 paused,
     * 5 completed, -1 error. isInPlaybackState treats 2 through 5 as usable.
     */
    private int currentState = 0;
    /**
     * The state callers asked for, in the same codes. It survives a reopen, so an early start()
     * takes effect once the player is prepared and the surface fits.
     */
    private int targetState = 0;

    private Uri videoUri;
    private Map headers;
    /**
     * Last percentage reported by the buffering listener; reset to 0 each time a video is opened.
     */
    private int bufferPercentage;

    private MediaControllerContract mediaController;
    private IMediaPlayer mediaPlayer = null;

    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Sizes the surface buffer to the video and re-runs onMeasure. A 0 width or height is ignored,
     * so the current layout stays.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                requestLayout();
            }

        }
    };
    private IMediaPlayer.OnPreparedListener preparedListener;
    private PlayCallback playCallback;
    /**
     * Forwards to playCallback only when one is set. start and pause call it even before
     * preparation, when the player argument may be null.
     */
    private PlayCallback internalCallback = new PlayCallback() {
        public void onCompletion(IMediaPlayer mp) {
            if (playCallback != null) {
                playCallback.onCompletion(mp);
            }
        }

        public void onStart(IMediaPlayer mp) {
            if (playCallback != null) {
                playCallback.onStart(mp);
            }
        }

        public void onPause(IMediaPlayer mp) {
            if (playCallback != null) {
                playCallback.onPause(mp);
            }
        }
    };
    private IMediaPlayer.OnCompletionListener completionListener;
    private SurfaceHolder surfaceHolder = null;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    /**
     * Starts true so the first attempt may use the platform player. It is cleared by createPlayer
     * or by the error retry, after which every reopen builds an IjkMediaPlayer.
     */
    private boolean useAndroidPlayer = true;
    /**
     * Position in milliseconds to seek to once prepared; 0 means none. getCurrentPosition reports
     * it while the player isn't ready.
     */
    private int seekWhenPrepared = 0;
    IMediaPlayer.OnPreparedListener preparedListenerInternal = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            // Pauses a player that began on its own, so playback only starts through the
            // target-state checks below.
            if (mp.isPlaying()) {
                mp.pause();
            }
            // The prepared state must be set before the seekTo and start calls below, as both only
            // reach the player in a playback state.
            currentState = 2;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            requestLayout();
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }

            // seekTo now goes straight to the player and clears the field, so this local copy
            // keeps the original value for the check further down.
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                // Starts here only when the surface already has the video size. Otherwise
                // surfaceChanged starts playback once the surface reaches that size while
                // targetState is still 3.
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    if (targetState == 3) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                        if (mediaController != null) {
                            // Show the media controls when paused into a video.
                            mediaController.show(0);
                        }
                    } else {
                        // No start request and nothing to resume: pause keeps targetState at 4 and
                        // notifies PlayCallback.
                        pause();
                    }
                }

            } else {
                // Without video dimensions there is no surface size to wait for, so the target
                // state is applied at once.
                if (targetState == 3) {
                    start();
                } else {
                    pause();
                }

            }

        }
    };
    private IMediaPlayer.OnCompletionListener completionListenerInternal = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            // Setting both states to 5 means a later surfaceChanged, which needs targetState 3,
            // does not restart the finished video.
            currentState = 5;
            targetState = 5;
            if (mediaController != null) {
                mediaController.hide();
            }

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }

            // PlayCallback is told after the external completion listener.
            internalCallback.onCompletion(mediaPlayer);
        }
    };
    private IMediaPlayer.OnInfoListener infoListenerInternal = new IMediaPlayer.OnInfoListener() {
        // The external listener runs first and its return value is ignored; this handler always
        // reports the info as handled.
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            if (infoListener != null) {
                infoListener.onInfo(mp, arg1, arg2);
            }

            // Known info codes are only logged under the names in their messages; any other code
            // is dropped without a log.
            switch (arg1) {
                case 3:
                    Log.d("IjkVideoView", "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case 700:
                    Log.d("IjkVideoView", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case 701:
                    Log.d("IjkVideoView", "MEDIA_INFO_BUFFERING_START:");
                    break;
                case 702:
                    Log.d("IjkVideoView", "MEDIA_INFO_BUFFERING_END:");
                    break;
                case 703:
                    Log.d("IjkVideoView", "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                    break;
                case 800:
                    Log.d("IjkVideoView", "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case 801:
                    Log.d("IjkVideoView", "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case 802:
                    Log.d("IjkVideoView", "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 901:
                    Log.d("IjkVideoView", "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case 902:
                    Log.d("IjkVideoView", "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case 10001:
                    Log.d("IjkVideoView", "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    break;
                case 10002:
                    Log.d("IjkVideoView", "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                default:
                    break;
            }

            return true;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {

        }
    };
    private IMediaPlayer.OnErrorListener errorListenerInternal = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            // The first failure before preparation, while the system player is still allowed, is
            // swallowed and the video is reopened. createPlayer then clears useAndroidPlayer, so
            // this retry happens at most once per view. openVideo overwrites the -1 state set by
            // its own catch blocks, and keeps the target state, so a requested start survives.
            if (!isInPlaybackState() && useAndroidPlayer) {
                useAndroidPlayer = false;
                openVideo();
                return true;
            } else {
                // For a real failure, both states go to -1. isInPlaybackState is then false, so
                // start and pause only record targets until a new video is opened.
                Log.d("IjkVideoView", "Error: " + framework_err + "," + impl_err);
                currentState = -1;
                targetState = -1;
                if (mediaController != null) {
                    mediaController.hide();
                }

                if (errorListener != null) {
                    errorListener.onError(mediaPlayer, framework_err, impl_err);
                }

                return true;
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    private boolean isInPlaybackState() {
        // No player, or state 0, 1 or -1, means calls must not reach the player.
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
    }

    private void attachMediaController() {
        // Needs both a player and a controller, so it runs from openVideo and from
        // setMediaController, and takes effect on whichever comes later.
        if (this.mediaPlayer != null && this.mediaController != null) {
            this.mediaController.setMediaPlayer(this);
            // Anchors to the parent view when there is one, otherwise to this view.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            this.mediaController.setAnchorView(anchorView);
            // Stays disabled until prepared; onPrepared enables it.
            this.mediaController.setEnabled(this.isInPlaybackState());
        }
    }

    private void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        // Registering here lets surfaceCreated open a URI that was set before the surface existed.
        this.addSurfaceCallback();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    private void toggleMediaControlsVisibility() {
        // Callers check mediaController for null first; this method does not.
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.show();
        }
    }

    private void openVideo() {
        // Returns without opening when either piece is missing; the later of setVideoURI and
        // surfaceCreated calls again.
        if (this.videoUri != null && this.surfaceHolder != null) {
            // Passing false keeps targetState, so a start() requested before the surface existed
            // is not lost.
            this.releasePlayer(false);
            AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with no listener, so this view gets no focus-change callbacks.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            try {
                mediaPlayer = createPlayer();
                if (mediaPlayer == null) {
                    return;
                }

                // Listeners are attached before setDataSource and prepareAsync, so no early event
                // is missed.
                mediaPlayer.setOnPreparedListener(this.preparedListenerInternal);
                mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
                mediaPlayer.setOnCompletionListener(this.completionListenerInternal);
                mediaPlayer.setOnErrorListener(this.errorListenerInternal);
                mediaPlayer.setOnInfoListener(this.infoListenerInternal);
                mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
                mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);

                this.bufferPercentage = 0;
                mediaPlayer.setDataSource(this.getContext(), this.videoUri, this.headers);
                mediaPlayer.setDisplay(this.surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();
                // State 1 marks preparation in flight; it finishes later in
                // preparedListenerInternal.
                this.currentState = 1;
                this.attachMediaController();

            } catch (IOException e) {
                // Setup failures go through the same handler as player errors, with framework code
                // 1. They can therefore trigger the one-time retry or reach the external error
                // listener.
                Log.w("IjkVideoView", "Unable to open content: " + this.videoUri, e);
                this.currentState = -1;
                this.errorListenerInternal.onError(mediaPlayer, 1, 0);
            } catch (IllegalArgumentException e) {
                Log.w("IjkVideoView", "Unable to open content: " + this.videoUri, e);
                this.currentState = -1;
                this.errorListenerInternal.onError(mediaPlayer, 1, 0);
            } catch (IllegalStateException e) {
                Log.w("IjkVideoView", "Unable to open content: " + this.videoUri, e);
                this.currentState = -1;
                this.errorListenerInternal.onError(mediaPlayer, 1, 0);
            }

        }

    }

    private void setVideoUriAndHeaders(Uri uri, Map headers) {
        this.videoUri = uri;
        this.headers = headers;
        // A new source drops any pending seek from the previous one.
        this.seekWhenPrepared = 0;
        if (this.mediaController != null) {
            this.mediaController.hide();
        }

        // Does nothing if the surface is not created yet; surfaceCreated opens the video then.
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    public int getBufferPercentage() {
        if (this.mediaPlayer != null) {
            return this.bufferPercentage;
        }

        return 0;
    }

    public int getCurrentPosition() {
        if (this.isInPlaybackState()) {
            return (int) this.mediaPlayer.getCurrentPosition();
        } else {
            // Before preparation this reports the pending seek, so a controller shows where
            // playback will resume.
            return this.seekWhenPrepared > 0 ? this.seekWhenPrepared : 0;
        }
    }

    public int getDuration() {
        // Returns -1 until prepared, while the duration is not yet known.
        return this.isInPlaybackState() ? (int) this.mediaPlayer.getDuration() : -1;
    }

    public ITrackInfo[] getTrackInfo() {
        if (this.mediaPlayer == null) {
            return null;
        }

        return this.mediaPlayer.getTrackInfo();
    }

    public boolean isPlaying() {
        return this.isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are always passed on, so their usual handling is kept.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (this.isInPlaybackState() && isKeyCodeSupported && this.mediaController != null) {
            // Headset hook and play/pause toggle play and pause. Play only starts, stop and pause
            // only pause, and any other supported key toggles the controls and is still passed on.
            if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
                    if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        this.toggleMediaControlsVisibility();
                        return super.onKeyDown(keyCode, event);
                    } else if (this.mediaPlayer.isPlaying()) {
                        this.pause();
                        this.mediaController.show();
                    }
                } else if (!this.mediaPlayer.isPlaying()) {
                    this.start();
                    this.mediaController.hide();
                }
            } else if (this.mediaPlayer.isPlaying()) {
                this.pause();
                this.mediaController.show();
            } else {
                this.start();
                this.mediaController.hide();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both the video size and the measure spec are honoured. With no video size yet, the default
     * size from the spec is kept.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                // Compares aspect ratios by cross-multiplying, avoiding division. Example: a
                // 1920x1080 video in an exact 1080x1920 box gives 1920*1920 > 1080*1080. Width
                // stays 1080 and height becomes 1080*1080/1920 = 607 by integer division.
                if (this.videoWidth * heightSpecSize < widthSpecSize * this.videoHeight) {
                    height = heightSpecSize;
                    width = this.videoWidth * heightSpecSize / this.videoHeight;
                } else if (this.videoWidth * heightSpecSize > widthSpecSize * this.videoHeight) {
                    width = widthSpecSize;
                    height = this.videoHeight * widthSpecSize / this.videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                // Height follows the aspect ratio, then an AT_MOST bound clamps it without
                // narrowing the width. Example: 1080 wide for a 1920x1080 video gives 607, cut to
                // 500 under AT_MOST 500.
                height = widthSpecSize * this.videoHeight / this.videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = heightSpecSize * this.videoWidth / this.videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // With neither dimension exact, measuring starts from the video size and shrinks
                // to fit each AT_MOST bound in turn. Example: a 1920x1080 video under AT_MOST
                // 800x600 becomes 1066x600 after the height check, then 800x450 after the width
                // check.
                int wi = this.videoWidth;
                int hi = this.videoHeight;
                height = hi;
                width = wi;
                if (heightSpecMode == MeasureSpec.AT_MOST && hi > heightSpecSize) {
                    width = heightSpecSize * wi / hi;
                    height = heightSpecSize;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = hi * widthSpecSize / wi;
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.isInPlaybackState() && this.mediaController != null) {
            this.toggleMediaControlsVisibility();
        }

        // Returning false leaves the event unconsumed, so this view gets no further events of that
        // gesture and the controls toggle once per touch-down.
        return false;
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        if (this.isInPlaybackState() && this.mediaController != null) {
            this.toggleMediaControlsVisibility();
        }

        return false;
    }

    public void pause() {
        // Only a playing player is paused. targetState is set regardless, so a pending prepare
        // will not start playback.
        if (this.isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }

        this.targetState = 4;
        this.internalCallback.onPause(mediaPlayer);
    }

    public void seekTo(int msec) {
        if (this.isInPlaybackState()) {
            // When ready, the player seeks now and any stored position is cleared; otherwise the
            // position is kept for onPrepared.
            this.mediaPlayer.seekTo(msec);
            this.seekWhenPrepared = 0;
        } else {
            this.seekWhenPrepared = msec;
        }

    }

    public void setMediaController(MediaControllerContract controller) {
        // The old controller is hidden before it is replaced.
        if (this.mediaController != null) {
            this.mediaController.hide();
        }

        this.mediaController = controller;
        this.attachMediaController();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setVideoPath(String path) {
        // The path is parsed as a URI and opened with no headers.
        this.setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.setVideoUriAndHeaders(uri, null);
    }

    public void start() {
        // Before preparation only the request is recorded; onPrepared or surfaceChanged acts on
        // targetState 3.
        if (this.isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }

        this.targetState = 3;
        this.internalCallback.onStart(mediaPlayer);
    }

    // Opens the video once the surface exists and releases the player when it is destroyed.
    public void addSurfaceCallback() {
        this.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                // Stores the surface size that onPrepared compares against the video size.
                surfaceWidth = w;
                surfaceHeight = h;
                boolean isValidState = targetState == 3;
                boolean hasValidSize = videoWidth == w && videoHeight == h;
                // Starts only when playback was requested and the surface has reached the video
                // size, the case onPrepared leaves open.
                if (mediaPlayer != null && isValidState && hasValidSize) {
                    if (seekWhenPrepared != 0) {
                        // The runnable reads seekWhenPrepared when it runs, 100 ms later, not when
                        // it is posted.
                        postDelayed(new Runnable() {
                            public void run() {
                                seekTo(seekWhenPrepared);
                            }
                        }, 100L);
                    }

                    start();
                }

            }

            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // Opens the video now if a URI is already set.
                openVideo();
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared first so openVideo cannot use a surface that is going away;
                // releasePlayer(true) also drops the requested state.
                surfaceHolder = null;
                if (mediaController != null) {
                    mediaController.hide();
                }

                releasePlayer(true);
            }
        });
    }

    public void releasePlayer(boolean cleartargetstate) {
        if (this.mediaPlayer != null) {
            // Resets, then releases. The state returns to 0, and audio focus is given up only if a
            // player existed.
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            // openVideo passes false to keep a pending start; surfaceDestroyed passes true.
            if (cleartargetstate) {
                this.targetState = 0;
            }

            AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }

    }

    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            // Unlike releasePlayer, this stops instead of resetting and always clears targetState.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
            AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }

    }

    public IMediaPlayer createPlayer() {
        AbstractMediaPlayer mediaPlayer = null;
        if (this.videoUri != null) {
            // The platform player is used only while useAndroidPlayer is still true and the build
            // flag prefers it. Otherwise the flag is cleared and an IjkMediaPlayer is configured.
            if (this.useAndroidPlayer && BuildFlags.preferSystemPlayer) {
                mediaPlayer = new AndroidMediaPlayer();
            } else {
                this.useAndroidPlayer = false;
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                // Options are set here, before openVideo calls setDataSource on the returned
                // player.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                // start-on-prepared 0 leaves starting to the target-state logic in onPrepared.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
                mediaPlayer = ijkMediaPlayer;
            }
        }

        // Null only when no URI is set.
        return mediaPlayer;
    }

    /**
     * Fixed answers for MediaPlayerControl: no audio session id is exposed, and pause and both
     * seek directions are always offered.
     */
    public int getAudioSessionId() {
        return 0;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public interface PlayCallback {
        void onCompletion(IMediaPlayer mp);

        void onStart(IMediaPlayer mp);

        void onPause(IMediaPlayer mp);
    }
}
