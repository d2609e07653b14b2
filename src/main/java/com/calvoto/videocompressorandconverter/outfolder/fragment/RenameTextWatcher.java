/*
 * Enables the rename button only when the trimmed text is non-empty and differs from the original
 * name; for example, with "song", typing " song " keeps it disabled, while "song2" enables it.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import utils.SimpleTextWatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;

class RenameTextWatcher extends SimpleTextWatcher {
	final RenameDialogShowListener listener;
	final Button button;

	RenameTextWatcher(RenameDialogShowListener listener, Button button) {
		this.listener = listener;
		this.button = button;
	}

	@Override
	public void afterTextChanged(Editable s) {
		button.setEnabled(!TextUtils.isEmpty(s.toString().trim())
				&& !TextUtils.equals(listener.originalName, s.toString().trim()));
	}
}
