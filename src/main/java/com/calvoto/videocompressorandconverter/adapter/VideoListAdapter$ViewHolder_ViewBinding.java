/*
 * Fills the three view fields of a VideoListAdapter.ViewHolder from an inflated row and clears
 * them again. The constructor looks up each required id in the source view and casts it. unbind
 * releases the holder and the views.
 */
package com.calvoto.videocompressorandconverter.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.ViewHolder holder;

  public VideoListAdapter$ViewHolder_ViewBinding(VideoListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mThumb'", AppCompatImageView.class);
    holder.mVidDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'mVidDuration'", AppCompatTextView.class);
    holder.mVideoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'mVideoSize'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // Clearing holder before nulling its fields makes a second unbind call return early at the
    // null check.
    VideoListAdapter.ViewHolder bound = this.holder;
    if (bound == null) {
      return;
    }
    this.holder = null;

    bound.mThumb = null;
    bound.mVidDuration = null;
    bound.mVideoSize = null;
  }
}
