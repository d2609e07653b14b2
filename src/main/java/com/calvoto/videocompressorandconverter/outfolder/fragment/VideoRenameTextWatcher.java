/*
 * Enables the rename button only when the trimmed text is non-empty and differs from the original
 * name, so "clip " against an original "clip" keeps it disabled.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import common.SimpleTextWatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;

class VideoRenameTextWatcher extends SimpleTextWatcher {
    final RenameDialogListener listener;
    final Button button;

    VideoRenameTextWatcher(RenameDialogListener listener, Button button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isValid = !TextUtils.isEmpty(s.toString().trim())
                && !TextUtils.equals(listener.originalName, s.toString().trim());

        button.setEnabled(isValid);
    }
}
