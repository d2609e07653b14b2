/*
 * Binds ToAudioConverter's view fields to views found by id under a source view, and clears them
 * again on unbind. Each lookup is required and typed, so a missing id or a view of the wrong class
 * throws while binding, with the field name in the message. The target is held only between
 * construction and unbind.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.cutvideoview.CutVideoView;

public class ToAudioConverter_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterward marks the binding as cleared.
   */
  private ToAudioConverter target;

  public ToAudioConverter_ViewBinding(ToAudioConverter target, View source) {
    this.target = target;

    target.mCutVideoView = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mCutVideoView'",
        CutVideoView.class);
    target.mFormatSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_format, "field 'mFormatSpinner'",
        AppCompatSpinner.class);
    target.mBitrateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_bitrate, "field 'mBitrateSpinner'",
        AppCompatSpinner.class);
    target.mSamplesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_frequency,
        "field 'mSamplesSpinner'", AppCompatSpinner.class);
    target.mChannelSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_channel, "field 'mChannelSpinner'",
        AppCompatSpinner.class);
    target.changeCoverContainer =
        Utils.findRequiredView(source, R.id.change_cover_container, "field 'changeCoverContainer'");
    target.albumCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'albumCover'", ImageView.class);
    target.icEditCover =
        Utils.findRequiredViewAsType(source, R.id.ic_edit_cover, "field 'icEditCover'", ImageView.class);
  }

  @Override public void unbind() {
    ToAudioConverter target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding is already
    // marked spent while they are nulled.
    this.target = null;

    // Nulls all eight bound fields so the target no longer refers to the views after unbind.
    target.mCutVideoView = null;
    target.mFormatSpinner = null;
    target.mBitrateSpinner = null;
    target.mSamplesSpinner = null;
    target.mChannelSpinner = null;
    target.changeCoverContainer = null;
    target.albumCover = null;
    target.icEditCover = null;
  }
}
