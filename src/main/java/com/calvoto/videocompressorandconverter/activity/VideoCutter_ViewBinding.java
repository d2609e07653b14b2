/*
 * Connects VideoCutter's thirteen view fields to views in a source hierarchy and releases them on
 * unbind. Lookups go through required, typed finds, so a changed layout id or view class fails at
 * bind time and names the field instead of leaving a null. Unbind may run only once: a second call
 * throws, because the stored target has already been cleared.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.rangeseekbar.RangeSeekBar;
import com.calvoto.videocompressorandconverter.rangeseekbar.SeekButton;
import com.calvoto.videocompressorandconverter.rangeseekbar.TimeLineView;
import com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview.IjkVideoView;

public class VideoCutter_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; its null state is what unbind checks.
   */
  private VideoCutter target;

  /**
   * Assigns each field straight onto the target, so the fields must be reachable from this package
   * and must match the view classes named here.
   */
  public VideoCutter_ViewBinding(VideoCutter target, View source) {
    this.target = target;

    target.mVideoView =
        Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
    target.mVideoAnchor =
        Utils.findRequiredViewAsType(source, R.id.anchor, "field 'mVideoAnchor'", RelativeLayout.class);
    target.mPlayIcon = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlayIcon'", FrameLayout.class);
    target.mTimeLine = Utils.findRequiredViewAsType(source, R.id.time_line, "field 'mTimeLine'", TimeLineView.class);
    target.mPlaySeek =
        Utils.findRequiredViewAsType(source, R.id.play_seek, "field 'mPlaySeek'", AppCompatSeekBar.class);
    target.mRangeSeek =
        Utils.findRequiredViewAsType(source, R.id.range_seek, "field 'mRangeSeek'", RangeSeekBar.class);
    target.mMinTime =
        Utils.findRequiredViewAsType(source, R.id.min_time, "field 'mMinTime'", AppCompatTextView.class);
    target.mMaxTime =
        Utils.findRequiredViewAsType(source, R.id.max_time, "field 'mMaxTime'", AppCompatTextView.class);
    target.mPlayTimeWithDuration = Utils.findRequiredViewAsType(source, R.id.play_time_with_duration,
        "field 'mPlayTimeWithDuration'", AppCompatTextView.class);
    target.mLeftDecSeek =
        Utils.findRequiredViewAsType(source, R.id.left_decrement_seek, "field 'mLeftDecSeek'", SeekButton.class);
    target.mLeftIncSeek =
        Utils.findRequiredViewAsType(source, R.id.left_increment_seek, "field 'mLeftIncSeek'", SeekButton.class);
    target.mRightDecSeek =
        Utils.findRequiredViewAsType(source, R.id.right_decrement_seek, "field 'mRightDecSeek'", SeekButton.class);
    target.mRightIncSeek =
        Utils.findRequiredViewAsType(source, R.id.right_increment_seek, "field 'mRightIncSeek'", SeekButton.class);
  }

  @Override public void unbind() {
    VideoCutter target = this.target;
    // Guards against a double unbind instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as spent even while they are being nulled.
    this.target = null;

    // Nulls all thirteen fields in the order they were bound, so the target keeps no references to
    // the old views.
    target.mVideoView = null;
    target.mVideoAnchor = null;
    target.mPlayIcon = null;
    target.mTimeLine = null;
    target.mPlaySeek = null;
    target.mRangeSeek = null;
    target.mMinTime = null;
    target.mMaxTime = null;
    target.mPlayTimeWithDuration = null;
    target.mLeftDecSeek = null;
    target.mLeftIncSeek = null;
    target.mRightDecSeek = null;
    target.mRightIncSeek = null;
  }
}
