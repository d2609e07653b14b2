/*
 * Carries the state of one rename dialog from BaseOutVideoFragment.showRenameDialog to the
 * handlers attached to its positive button once it is shown. VideoRenameTextWatcher reads
 * originalName to decide whether the button is enabled. VideoRenameClickListener reads the
 * remaining fields to rename the file, update the record, refresh the list and dismiss the dialog.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import java.io.File;

import model.MediaFile;

class RenameDialogListener implements DialogInterface.OnShowListener {
    final BaseOutVideoFragment fragment;
    final FixedKeyboardEditText nameInput;
    final String originalName;
    final File parentDir;
    final String extension;
    final Activity activity;
    final File oldFile;
    final MediaFile mediaFile;

    RenameDialogListener(BaseOutVideoFragment fragment, FixedKeyboardEditText nameInput, String originalName, File parentDir, String extension, Activity activity, File oldFile, MediaFile mediaFile) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.originalName = originalName;
        this.parentDir = parentDir;
        this.extension = extension;
        this.activity = activity;
        this.oldFile = oldFile;
        this.mediaFile = mediaFile;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // The cast requires the dialog to be an androidx AlertDialog, as showRenameDialog builds
        // it; if the button is missing, no handlers are attached.
        final Button button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (button == null) return;
        // The button starts disabled, so an unchanged name cannot be submitted until
        // VideoRenameTextWatcher accepts a new one.
        button.setEnabled(false);
        nameInput.addTextChangedListener(new VideoRenameTextWatcher(this, button));
        button.setOnClickListener(new VideoRenameClickListener(this, dialog));
    }
}
