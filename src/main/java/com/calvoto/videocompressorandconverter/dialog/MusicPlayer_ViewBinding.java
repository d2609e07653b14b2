package com.calvoto.videocompressorandconverter.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import instanceof_.AUx_2;

/**
 * Fills MusicPlayer's view fields from an inflated layout. Each string names the field it fills,
 * so renaming a field or a layout id means changing the matching line here too.
 */
public class MusicPlayer_ViewBinding implements Unbinder {
  private MusicPlayer target;

  public MusicPlayer_ViewBinding(MusicPlayer target, View source) {
    this.target = target;

    target.mSeekBar = AUx_2.ༀ(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mAlbumArt = AUx_2.ༀ(source, R.id.album_art, "field 'mAlbumArt'", ImageView.class);
    target.mTitle = AUx_2.ༀ(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mArtist = AUx_2.ༀ(source, R.id.artist, "field 'mArtist'", AppCompatTextView.class);
    target.mTotalTime = AUx_2.ༀ(source, R.id.total_time, "field 'mTotalTime'", AppCompatTextView.class);
    target.mPlayTime = AUx_2.ༀ(source, R.id.play_time, "field 'mPlayTime'", AppCompatTextView.class);
    target.mBtnPlayPause = AUx_2.ༀ(source, R.id.btn_play_pause, "field 'mBtnPlayPause'", FrameLayout.class);
    target.mFastForward = AUx_2.ༀ(source, R.id.fast_fwd, "field 'mFastForward'", FrameLayout.class);
    target.mFastRewind = AUx_2.ༀ(source, R.id.fast_rewind, "field 'mFastRewind'", FrameLayout.class);
    target.mIvPlay = AUx_2.ༀ(source, R.id.iv_play, "field 'mIvPlay'", AppCompatImageView.class);
    target.mSeekContainer = AUx_2.ༀ(source, R.id.seek_container, "field 'mSeekContainer'", FrameLayout.class);
    // This id is taken as a FrameLayout here, while TranscodePreviewDialog binds the same id as a
    // ProgressBar in its own layout.
    target.mPbLoading = AUx_2.ༀ(source, R.id.pb_loading, "field 'mPbLoading'", FrameLayout.class);
    target.mContent = AUx_2.ༀ(source, R.id.content, "field 'mContent'", RelativeLayout.class);
  }
}
