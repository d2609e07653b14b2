/*
 * Connects a MusicPlayer's thirteen view fields to views found by id under a given source view,
 * and clears them again on unbind. The constructor looks up each id with ButterKnife's
 * Utils.findRequiredViewAsType and stores the result in the matching field of the target. That
 * lookup fails with an exception when a view is missing or has a different type. unbind nulls the
 * same fields and drops the target so the views are no longer held.
 */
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

import butterknife.internal.Utils;

public class MusicPlayer_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private MusicPlayer target;

  /**
   * source must be a view whose hierarchy contains every id below, and the fields are written
   * straight into target, so they are valid only after this constructor returns.
   */
  public MusicPlayer_ViewBinding(MusicPlayer target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when this lookup fails.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mAlbumArt = Utils.findRequiredViewAsType(source, R.id.album_art, "field 'mAlbumArt'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mArtist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'mArtist'", AppCompatTextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", AppCompatTextView.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", AppCompatTextView.class);
    target.mBtnPlayPause = Utils.findRequiredViewAsType(source, R.id.btn_play_pause, "field 'mBtnPlayPause'", FrameLayout.class);
    target.mFastForward = Utils.findRequiredViewAsType(source, R.id.fast_fwd, "field 'mFastForward'", FrameLayout.class);
    target.mFastRewind = Utils.findRequiredViewAsType(source, R.id.fast_rewind, "field 'mFastRewind'", FrameLayout.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", AppCompatImageView.class);
    target.mSeekContainer = Utils.findRequiredViewAsType(source, R.id.seek_container, "field 'mSeekContainer'", FrameLayout.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", FrameLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MusicPlayer target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.mSeekBar = null;
    target.mAlbumArt = null;
    target.mTitle = null;
    target.mArtist = null;
    target.mTotalTime = null;
    target.mPlayTime = null;
    target.mBtnPlayPause = null;
    target.mFastForward = null;
    target.mFastRewind = null;
    target.mIvPlay = null;
    target.mSeekContainer = null;
    target.mPbLoading = null;
    target.mContent = null;
  }
}
