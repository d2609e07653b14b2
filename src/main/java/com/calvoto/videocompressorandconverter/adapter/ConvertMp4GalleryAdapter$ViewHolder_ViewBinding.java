/*
 * ButterKnife binding for the gallery row holder. The constructor finds five views by id in the
 * row layout, checks each against its declared type and stores it in the holder's field, and
 * unbind clears all five.
 */
package com.calvoto.videocompressorandconverter.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class ConvertMp4GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConvertMp4GalleryAdapter.ViewHolder target;

  public ConvertMp4GalleryAdapter$ViewHolder_ViewBinding(ConvertMp4GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.mThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mThumb'", AppCompatImageView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'mDuration'", AppCompatTextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mTitle'", AppCompatTextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'mSize'", AppCompatTextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ConvertMp4GalleryAdapter.ViewHolder target = this.target;
    // A second unbind returns here, because the first call already set target to null.
    if (target == null) {
      return;
    }
    this.target = null;

    target.mThumb = null;
    target.mDuration = null;
    target.mTitle = null;
    target.mSize = null;
    target.mMore = null;
  }
}
