/*
 * Holds everything the rename flow needs and, when the dialog appears, wires its positive button.
 * The button is disabled first, then RenameTextWatcher enables it and RenameClickListener handles
 * its clicks. Setting the click listener directly on the button, instead of through the builder,
 * stops the dialog from closing on its own after a failed check.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import java.io.File;

class RenameDialogShowListener implements DialogInterface.OnShowListener {
	final BaseOutAudioFragment fragment;
	final FixedKeyboardEditText text;
	/**
	 * Compared with the edited text by RenameTextWatcher.
	 */
	final String originalName;
	final File parentDir;
	/**
	 * Appended unchanged to the new name by RenameClickListener.
	 */
	final String extension;
	final Activity activity;
	final File originalFile;

	RenameDialogShowListener(BaseOutAudioFragment fragment, FixedKeyboardEditText text, String originalName, File parentDir, String extension, Activity activity, File originalFile) {
		this.fragment = fragment;
		this.text = text;
		this.originalName = originalName;
		this.parentDir = parentDir;
		this.extension = extension;
		this.activity = activity;
		this.originalFile = originalFile;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		// With no positive button, nothing is wired.
		if (button == null) {
			return;
		}
		// Disabled until the text is edited to a valid new name.
		button.setEnabled(false);
		text.addTextChangedListener(new RenameTextWatcher(this, button));
		button.setOnClickListener(new RenameClickListener(this, dialog));
	}
}
