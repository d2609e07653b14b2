/*
 * Binds the view fields of an EditTagDialog to views in a given layout and later clears them. The
 * constructor looks up each view by resource id, checks its type and assigns it to the dialog. It
 * also gathers seven label TextViews into the txtTitles list. unbind nulls every field it assigned
 * and may run only once per binding.
 */
package com.calvoto.videocompressorandconverter.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class EditTagDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind sets it to null; unbind checks this null to detect a second
   * call.
   */
  private EditTagDialog target;

  public EditTagDialog_ViewBinding(EditTagDialog target, View source) {
    this.target = target;

    // The quoted field name is passed into the error that findRequiredViewAsType raises when the
    // id is missing or the view has the wrong type, so a bad layout fails here instead of leaving
    // the field null.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'editTitle'", EditText.class);
    target.editArtist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'editArtist'", EditText.class);
    target.editAlbum = Utils.findRequiredViewAsType(source, R.id.album, "field 'editAlbum'", EditText.class);
    target.editTrackNo = Utils.findRequiredViewAsType(source, R.id.track_number, "field 'editTrackNo'", EditText.class);
    target.editAlbumNo = Utils.findRequiredViewAsType(source, R.id.album_number, "field 'editAlbumNo'", EditText.class);
    target.editYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'editYear'", EditText.class);
    target.spinGenres = Utils.findRequiredViewAsType(source, R.id.genres_spinner, "field 'spinGenres'", AppCompatSpinner.class);
    // List order is title, album, artist, track number, album number, year, genre, which differs
    // from the edit-field order above. Every lookup is required and so never null, which means the
    // filtered list holds all seven labels.
    target.txtTitles = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_album, "field 'txtTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_artist, "field 'txtTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_track_number, "field 'txtTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_album_number, "field 'txtTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_year, "field 'txtTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_genre, "field 'txtTitles'", TextView.class));
  }

  @Override public void unbind() {
    EditTagDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so even if clearing the fields fails, later calls
    // still see it as unbound.
    this.target = null;

    target.editTitle = null;
    target.editArtist = null;
    target.editAlbum = null;
    target.editTrackNo = null;
    target.editAlbumNo = null;
    target.editYear = null;
    target.spinGenres = null;
    target.txtTitles = null;
  }
}
