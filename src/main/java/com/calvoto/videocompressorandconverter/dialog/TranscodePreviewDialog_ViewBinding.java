/*
 * Connects the four view fields of a TranscodePreviewDialog to views found by id in the layout
 * passed in as source, and clears them on unbind. Each lookup fails with an exception when its
 * view is missing or has a different type.
 */
package com.calvoto.videocompressorandconverter.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class TranscodePreviewDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it so a second call throws.
   */
  private TranscodePreviewDialog target;

  /**
   * ButterKnife.bind(this, view) in onCreateDialog passes the inflated preview layout as source,
   * which must contain all four ids.
   */
  public TranscodePreviewDialog_ViewBinding(TranscodePreviewDialog target, View source) {
    this.target = target;

    target.mPlaySeek = Utils.findRequiredViewAsType(source, R.id.play_seek, "field 'mPlaySeek'", SeekBar.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    target.mPlayContainer = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'mPlayContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override public void unbind() {
    TranscodePreviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.mPlaySeek = null;
    target.mPlayTime = null;
    target.mPlayContainer = null;
    target.mProgressBar = null;
  }
}
