/*
 * Plays one audio file, given by path, inside a bottom-sheet dialog, with play/pause, five-second
 * rewind and forward, a seek bar and elapsed and total times. show() passes the path as an
 * argument. onCreateView checks it, wires the controls and calls loadSongInfo, which fills in the
 * title, artist and art and then calls preparePlayer; the onPrepared callback sizes the seek bar
 * and calls play. The callbacks share the prepared, atEnd and audioFocusState flags, and while
 * playing a Handler runnable copies the player position to the seek bar every 100 ms. If playback
 * fails, AndroidMediaPlayer falls back to IjkMediaPlayer and then to an external app.
 */
package com.calvoto.videocompressorandconverter.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.media.query.MediaCursorLoader;

import utils.BuildFlags;
import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.RingtoneHelper;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.imageloader.ImageLoader;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicPlayer extends BottomSheetDialogFragment implements IMediaPlayer.OnCompletionListener {

  private static final Uri ALBUM_ART_URI =
      Uri.parse("content://media/external/audio/albumart");

  @BindView(R.id.fast_rewind)
  FrameLayout mFastRewind;
  @BindView(R.id.fast_fwd)
  FrameLayout mFastForward;
  @BindView(R.id.btn_play_pause)
  FrameLayout mBtnPlayPause;
  @BindView(R.id.seek_bar)
  SeekBar mSeekBar;
  @BindView(R.id.play_time)
  AppCompatTextView mPlayTime;
  @BindView(R.id.total_time)
  AppCompatTextView mTotalTime;
  @BindView(R.id.title)
  AppCompatTextView mTitle;
  @BindView(R.id.artist)
  AppCompatTextView mArtist;
  @BindView(R.id.album_art)
  ImageView mAlbumArt;
  @BindView(R.id.seek_container)
  FrameLayout mSeekContainer;
  @BindView(R.id.content)
  RelativeLayout mContent;
  @BindView(R.id.pb_loading)
  FrameLayout mPbLoading;
  @BindView(R.id.iv_play)
  AppCompatImageView mIvPlay;
  /**
   * Set in onAttach; most entry points dismiss the dialog when it is still null.
   */
  private AppCompatActivity hostActivity;
  /**
   * Read from the "path" argument in onCreateView and checked there to be non-empty and to exist
   * on disk.
   */
  private String filePath;
  private IMediaPlayer mediaPlayer;
  private AudioManager audioManager;
  /**
   * True after completion or after a forward jump past the end, so the next play() seeks to 0
   * before starting.
   */
  private boolean atEnd;
  private boolean wasPlayingBeforePause;
  /**
   * -1 means focus is not held; otherwise it holds the result of requestAudioFocus.
   * AUDIOFOCUS_REQUEST_GRANTED and AUDIOFOCUS_GAIN share the value 1, so a granted request
   * compares equal to AUDIOFOCUS_GAIN in play().
   */
  private int audioFocusState = -1;
  /**
   * A no-argument Handler uses the looper of the thread that constructs the fragment; show()
   * constructs it on the UI thread, so the posted runnables can touch views.
   */
  private Handler progressHandler = new Handler();
  /**
   * Reposts itself every 100 ms until removeCallbacks is called from pause, completion or the
   * start of a seek-bar drag.
   */
  private Runnable progressUpdater = new Runnable() {

    @Override
    public void run() {
      // Setting progress from code reaches onProgressChanged with fromUser false, so it refreshes
      // the label without seeking the player again.
      mSeekBar.setProgress((int) mediaPlayer.getCurrentPosition());
      updateTimeText();
      progressHandler.postDelayed(progressUpdater, 100);
    }
  };
  /**
   * True only between onPrepared and the next release or re-prepare; it gates user seeks and the
   * rewind and forward buttons.
   */
  private boolean prepared = false;
  /**
   * Polling stops while the user drags, so the updater cannot pull the thumb back; on release it
   * restarts only if the player is still playing.
   */
  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
      if (null != mediaPlayer && mediaPlayer.isPlaying()) {
        progressHandler.post(progressUpdater);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
      progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
      updateTimeText();
      // Only user drags seek the player. Example: with a max of 180000, dragging to 180000 sets
      // atEnd, so pressing play restarts from 0.
      if (prepared && fromUser) {
        mediaPlayer.seekTo(level);
        atEnd = level == seekBar.getMax();
      }
    }
  };
  private AudioManager.OnAudioFocusChangeListener audioFocusListener =
      new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
          // A permanent loss abandons focus, so the next play asks again. Every transient loss,
          // including duck, pauses without abandoning focus. audioFocusState stays at GAIN, so
          // play(false) on regain resumes without asking again.
          if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pause(true);
          } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            play(false);
          } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause(false);
          } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            pause(false);
          }
        }
      };
  private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      togglePlayPause();
    }
  };
  /**
   * Never reset, so at most one error dialog or external hand-off comes from a fragment instance.
   */
  private boolean errorShown = false;

  /**
   * Pausing through this toggle gives up audio focus; resuming forces a start even if the focus
   * request is denied.
   */
  private void togglePlayPause() {
    if (mediaPlayer == null) {
      return;
    }
    if (mediaPlayer.isPlaying()) {
      pause(true);
    } else {
      play(true);
    }
  }

  /**
   * With force false, called from onPrepared and on focus regain, playback starts only while focus
   * is held. With force true, a user tap starts playback even when requestAudioFocus returned 0.
   */
  private void play(boolean force) {
    if (mediaPlayer == null) {
      return;
    }
    keepScreenOn();
    // Focus is requested only when not already held, so a resume after a transient loss does not
    // ask again.
    if (audioFocusState != AudioManager.AUDIOFOCUS_GAIN) {
      audioFocusState = audioManager.requestAudioFocus(audioFocusListener,
          AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN || force) {
      // After completion the position sits at the end, so playback rewinds to 0 instead of ending
      // at once.
      if (atEnd) {
        mediaPlayer.seekTo(0);
      }
      mediaPlayer.start();
      mIvPlay.setImageResource(R.drawable.ic_white_pause_36);
      progressHandler.post(progressUpdater);
      atEnd = false;
    }
  }

  /**
   * Focus is abandoned before the player null check, so releasePlayer also gives it up when no
   * player exists. With abandonFocus false, audioFocusState stays at GAIN, which lets a focus
   * regain resume playback.
   */
  private void pause(boolean abandonFocus) {
    if (abandonFocus && audioManager != null) {
      audioManager.abandonAudioFocus(audioFocusListener);
      audioFocusState = -1;
    }
    if (mediaPlayer == null) {
      return;
    }
    clearKeepScreenOn();
    // Pauses the player only if it is running, but always resets the icon and stops polling.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
    mIvPlay.setImageResource(R.drawable.ic_play_white_36);
    progressHandler.removeCallbacks(progressUpdater);
  }

  /**
   * Reads the seek bar instead of the player, so during a drag it shows the thumb position.
   */
  private void updateTimeText() {
    mPlayTime.setText(formatTime(mSeekBar.getProgress()));
  }

  /**
   * Resets the labels to placeholders with the file name as title, then fills in metadata before
   * preparing the player. For files whose FileUtils type is 3 it skips the MediaStore query. Every
   * path that gets past the host check ends in preparePlayer(true).
   */
  private void loadSongInfo() {
    if (hostActivity == null) {
      dismiss();
      return;
    }
    prepared = false;
    mTotalTime.setText("--");
    mPlayTime.setText("--");
    mTitle.setText(FileUtils.getFileName(filePath));
    mArtist.setText(null);
    if (FileUtils.getFileType(filePath) == 3) {
      ImageLoader.loadWithDrawables(hostActivity, filePath, mAlbumArt, null, null, null);
      mTitle.setText(RingtoneHelper.getDisplayName(hostActivity, filePath));
      mArtist.setText(null);
      preparePlayer(true);
      return;
    }
    ContentResolver contentResolver = hostActivity.getContentResolver();
    Cursor songCursor = null;
    try {
      // Column order matters: the cursor reads name, artist and album id at indexes 1, 2 and 3.
      String[] projection = {
          MediaStore.Audio.Media.DATA,
          MediaStore.Audio.Media.DISPLAY_NAME,
          MediaStore.Audio.Media.ARTIST,
          MediaStore.Audio.Media.ALBUM_ID,
      };
      Uri uri = null;
      // Exceptions from getContentUriForPath are ignored and the code falls back to the app's
      // audio store URI.
      try {
        uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
      } catch (Throwable ignore) {
      }
      if (uri == null) {
        uri = MediaCursorLoader.AudioStore.CONTENT_URI;
      }
      // Looks up the row whose DATA column equals the normalized, URI-decoded path; only the first
      // match is used.
      songCursor = contentResolver.query(
          uri,
          projection,
          MediaStore.Audio.Media.DATA + "=?",
          new String[]{Uri.decode(FileUtils.normalizePath(filePath))},
          null);
      // With no matching row, the file-name title set earlier stays.
      if (songCursor != null && songCursor.moveToFirst()) {
        String name = songCursor.getString(1);
        String artist = songCursor.getString(2);
        long albumId = songCursor.getLong(3);
        ImageLoader.loadWithDrawables(hostActivity, filePath, mAlbumArt, null, null, null);
        mTitle.setText(TextUtils.isEmpty(name) ? RingtoneHelper.getDisplayName(hostActivity, filePath) :
                FileUtils.getFileName(name));
        // MediaStore's "<unknown>" artist shows as a blank instead.
        mArtist.setText("<unknown>".equals(artist) ? null : artist);
        Logger.debug("LoadSongInfo", "Info :" + name + ", " + artist + ", " + albumId);
      }
      preparePlayer(true);
    } catch (Exception e) {
      Logger.debug("LoadSongInfo", "Error :" + e.getMessage());
      mTitle.setText(RingtoneHelper.getDisplayName(hostActivity, filePath));
      mArtist.setText(null);
      preparePlayer(true);
    } finally {
      FileUtils.closeQuietly(songCursor);
    }
  }

  /**
   * Any earlier player is released first, so only one player exists at a time. Preparation is
   * asynchronous; the listeners below carry on the flow.
   */
  private void preparePlayer(boolean useAndroidPlayer) {
    if (hostActivity == null) {
      dismiss();
      return;
    }
    if (mediaPlayer != null) {
      releasePlayer();
    }
    prepared = false;
    try {
      // The build flag can force IjkMediaPlayer even when the caller asked for the Android player.
      if (useAndroidPlayer && !BuildFlags.USE_ANDROID_PLAYER) {
        useAndroidPlayer = false;
      }
      if (useAndroidPlayer) {
        mediaPlayer = new AndroidMediaPlayer();
      } else {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // The options include start-on-prepared 0, so only play() starts the sound, and vn 1,
        // which disables video because only audio is played.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos",
            1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
            IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared",
            0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", "1");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter",
            8);
        mediaPlayer = ijkMediaPlayer;
      }
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setLooping(false);
      mediaPlayer.setOnCompletionListener(this);
      Uri uri;
      if (BuildFlags.USE_FILE_URI) {
        uri = null;
      } else {
        uri = RingtoneHelper.getMediaUriForPath(hostActivity, filePath);
      }
      mediaPlayer.setDataSource(hostActivity,
          uri == null ? Uri.fromFile(new File(filePath)) : uri);
      mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer player) {
          mPbLoading.setVisibility(View.INVISIBLE);
          mContent.setVisibility(View.VISIBLE);
          // The guard makes repeated prepared callbacks do nothing after the first; the seek bar
          // max becomes the duration in milliseconds.
          if (!prepared) {
            prepared = true;
            mSeekBar.setMax((int) mediaPlayer.getDuration());
            mTotalTime.setText(formatTime((int) player.getDuration()));
            updateTimeText();
            play(false);
          }
        }
      });
      mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
          // An AndroidMediaPlayer that fails before preparing is retried once with IjkMediaPlayer,
          // and errorShown stays false for that retry.
          if (!prepared && mp instanceof AndroidMediaPlayer) {
            preparePlayer(false);
            return true;
          }
          // After preparation, the user chooses. The positive button only sets the flag, and the
          // dismiss listener then opens the external player; the negative button, a cancel or an
          // outside tap closes this dialog.
          if (prepared && !errorShown) {
            final AtomicBoolean openExternalPlayer = new AtomicBoolean(false);
            new AlertDialog.Builder(getContext())
                .setMessage(R.string.unable_play_music)
                .setPositiveButton(R.string.use_external_player, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    openExternalPlayer.set(true);
                  }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
              }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                if (openExternalPlayer.get()) {
                  openWithExternalPlayer();
                } else {
                  dismiss();
                }
              }
            }).create().show();
          } else if (!errorShown) {
            openWithExternalPlayer();
          }
          errorShown = true;
          return true;
        }
      });
      // The prepared and error callbacks arrive later; nothing after this line waits for them.
      mediaPlayer.prepareAsync();
    } catch (IOException | IllegalStateException | IllegalArgumentException
        | SecurityException e) {
      // Retry with IjkMediaPlayer, otherwise hand the file to an external app
      if (!prepared && useAndroidPlayer) {
        preparePlayer(false);
      } else {
        openWithExternalPlayer();
      }
    }
  }

  /**
   * Dismisses the dialog in both cases; if no app can open the file, a toast is shown first.
   */
  private void openWithExternalPlayer() {
    if (hostActivity == null) {
      dismiss();
      return;
    }
    Intent intent = MediaFileUtils.createOpenFileIntent(hostActivity, filePath);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      MediaFileUtils.showToastById(hostActivity.getApplicationContext(), R.string.unable_play_music, true);
    }
    dismiss();
  }

  /**
   * Does the same cleanup as pause(true) without pausing the player. It pins the seek bar to its
   * max and sets atEnd, so the next play starts from 0.
   */
  @Override
  public void onCompletion(IMediaPlayer mp) {
    mIvPlay.setImageResource(R.drawable.ic_play_white_36);
    progressHandler.removeCallbacks(progressUpdater);
    clearKeepScreenOn();
    mSeekBar.setProgress(mSeekBar.getMax());
    if (audioManager != null) {
      audioManager.abandonAudioFocus(audioFocusListener);
    }
    audioFocusState = -1;
    atEnd = true;
  }

  /**
   * Example: 3725000 ms becomes 1:02:05, and 65000 ms becomes 01:05; hours appear only when
   * non-zero and are not zero-padded.
   */
  private String formatTime(int millis) {
    int seconds = millis / 1000 % 60;
    int minutes = millis / 1000 / 60 % 60;
    int hours = millis / 1000 / 60 / 60;
    if (hours > 0) {
      return String.format(Locale.getDefault(), "%d:%02d:%02d",
          hours, minutes, seconds);
    }
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
  }

  /**
   * Closes any existing instance under the "MusicPlayer" tag before adding a new one, so only one
   * player dialog is open at a time.
   */
  public static void show(AppCompatActivity context, String path) {
    final MusicPlayer fragment = new MusicPlayer();
    final Bundle args = new Bundle();
    args.putString("path", path);
    fragment.setArguments(args);
    fragment.setStyle(STYLE_NO_TITLE, R.style.MusicPlayerBottomSheetTheme);
    final FragmentManager fragmentManager = context.getSupportFragmentManager();
    dismissExistingDialog(fragmentManager);
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.add(fragment, "MusicPlayer");
    ft.commit();
  }

  /**
   * Dismissing alone may leave the fragment attached, so it is also removed explicitly.
   */
  private static void dismissExistingDialog(FragmentManager fm) {
    final String tag = "MusicPlayer";
    final Fragment dialog = fm.findFragmentByTag(tag);
    if (dialog != null) {
      ((DialogFragment) dialog).dismiss();
      fm.beginTransaction().remove(dialog).commit();
    }
  }

  /**
   * dismissAllowingStateLoss lets this run after the host has saved its state; an
   * IllegalStateException is swallowed, so callers can dismiss from any callback.
   */
  @Override
  public void dismiss() {
    try {
      dismissAllowingStateLoss();
    } catch (IllegalStateException ignore) {
    }
  }

  /**
   * prepared is checked first because a prepared fragment always has a player. pause(true)
   * abandons focus, so playback does not resume by itself after the pause.
   */
  @Override
  public void onPause() {
    super.onPause();
    wasPlayingBeforePause = prepared && mediaPlayer.isPlaying();
    pause(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the native player and drops audio focus when the fragment is destroyed.
    releasePlayer();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * pause(true) runs first, which stops polling and abandons focus before the player is freed.
   */
  private void releasePlayer() {
    pause(true);
    prepared = false;
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Once shown, the sheet cannot be hidden by dragging, while a touch outside still cancels it. If
   * the sheet view is missing, the fragment stops acting as a dialog.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final BottomSheetDialog bottomSheetDialog =
        (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {

        FrameLayout bottomSheet =
            (FrameLayout) bottomSheetDialog
                .findViewById(R.id.design_bottom_sheet);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        if (bottomSheet != null) {
          BottomSheetBehavior.from(bottomSheet).setHideable(false);
        } else {
          setShowsDialog(false);
        }
      }
    });
    return bottomSheetDialog;
  }

  /**
   * Only the key-up of Back dismisses; returning true consumes it, while key-down and other keys
   * pass through.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
          }
          return false;
        }
      });
    }
  }

  /**
   * The cast requires an AppCompatActivity host; any other context throws ClassCastException.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostActivity = (AppCompatActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Keeps the host window awake while playing; pause, completion and release clear the flag.
   */
  private void keepScreenOn() {
    if (hostActivity != null) {
      hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  private void clearKeepScreenOn() {
    if (hostActivity != null) {
      hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * Views are bound before any early return, so later pause calls from lifecycle callbacks find
   * them. The checks run in order: host, arguments, empty path and missing file, and each failure
   * dismisses after showing a toast.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.music_player, container, false);
    ButterKnife.bind(this, rootView);
    mSeekBar.setPadding(0, 0, 0, 0);
    Bundle bundle = getArguments();
    if (hostActivity == null) {
      dismiss();
      return rootView;
    }
    // Assigned before the argument checks; pause() still checks it for null, since an early return
    // can happen before this line.
    audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
    if (bundle == null) {
      MediaFileUtils.showToastById(hostActivity.getApplicationContext(), R.string.unable_play_music, true);
      dismiss();
      return rootView;
    }
    filePath = bundle.getString("path");
    if (TextUtils.isEmpty(filePath)) {
      MediaFileUtils.showToastById(hostActivity.getApplicationContext(), R.string.unable_play_music, true);
      dismiss();
      return rootView;
    }
    if (!new File(filePath).exists()) {
      MediaFileUtils.showToastById(hostActivity.getApplicationContext(), R.string.file_not_exist, true);
      dismiss();
      return rootView;
    }
    mBtnPlayPause.setOnClickListener(playPauseClickListener);
    mFastRewind.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        if (!prepared) {
          return;
        }
        // Example: progress 3000 becomes -2000, which is clamped to 0.
        long pos = mSeekBar.getProgress() - 5000;
        if (pos < 0) {
          pos = 0;
        }
        mediaPlayer.seekTo(pos);
        mSeekBar.setProgress((int) pos);
        atEnd = false;
      }
    });
    mFastForward.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        if (!prepared) {
          return;
        }
        // Example: with max 180000 and progress 177000, the target 182000 is at or past the end,
        // so playback pauses, keeps focus, jumps to the end and sets atEnd.
        long pos = mSeekBar.getProgress() + 5000;
        long duration = mSeekBar.getMax();
        if (pos >= duration) {
          pause(false);
          mediaPlayer.seekTo(duration);
          mSeekBar.setProgress((int) duration);
          atEnd = true;
        } else {
          mediaPlayer.seekTo(pos);
          mSeekBar.setProgress((int) pos);
          atEnd = false;
        }
      }
    });
    mSeekBar.setOnSeekBarChangeListener(seekBarListener);
    // Starts the metadata, prepare and play chain only after every control is wired.
    loadSongInfo();
    return rootView;
  }
}
