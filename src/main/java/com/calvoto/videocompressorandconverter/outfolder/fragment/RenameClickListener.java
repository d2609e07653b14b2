/*
 * Handles the rename dialog's positive button. It builds the target path from the trimmed entered
 * name plus the original extension in the original folder, and refuses a name that already exists.
 * After a successful rename it updates the record database and the media store, and patches the
 * fragment's selectedItem in place. All inputs come from the RenameDialogShowListener it was built
 * with.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import common.FileUtils;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import click.DebouncedClickListener;

import com.calvoto.videocompressorandconverter.R;

import java.io.File;

import utils.FileHelper;
import utils.UiUtils;

class RenameClickListener extends DebouncedClickListener {
    final RenameDialogShowListener listener;
    final DialogInterface dialog;

    RenameClickListener(RenameDialogShowListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View view) {
        // For example, entering " song2 " for "/music/song.mp3" gives "/music/song2.mp3".
        String newName = listener.text.getText().toString().trim();
        File newFile = new File(listener.parentDir, newName + listener.extension);

        // An existing target only shows a toast; the dialog stays open so the name can be edited.
        if (newFile.exists()) {
            UiUtils.showToast(listener.activity.getApplicationContext(), R.string.file_rename_is_exist, true);
        } else {
            if (FileHelper.renameFile(listener.activity, listener.originalFile, newFile)) {
                // The record moves from the old absolute path to the new one, so file history
                // follows the rename.
                listener.fragment.database.updatePath(listener.originalFile.getAbsolutePath(), newFile.getAbsolutePath());
                UiUtils.showToast(listener.activity.getApplicationContext(), R.string.rename_success, true);
                // The old path is removed from the media store and the new one is scanned, so
                // media listings show the renamed file.
                FileUtils.removeFromMediaStore(listener.activity, listener.originalFile.getAbsolutePath());
                UiUtils.scanMedia(listener.activity.getApplicationContext(), newFile.getAbsolutePath());

                // The list is refreshed by mutating selectedItem and notifying the adapter, not by
                // reloading from disk.
                if (listener.fragment.selectedItem != null) {
                    newFile = new File(newFile.getAbsolutePath());
                    listener.fragment.selectedItem.path = newFile.getAbsolutePath();
                    listener.fragment.selectedItem.title = FileUtils.getFileTitle(newFile.getAbsolutePath());
                    listener.fragment.selectedItem.lastModified = newFile.lastModified();
                    if (listener.fragment.adapter != null) {
                        listener.fragment.adapter.notifyDataSetChanged();
                    }
                }
                UiUtils.dismissDialog(listener.activity, (AlertDialog) dialog);
            } else {
                UiUtils.showToast(listener.activity.getApplicationContext(), R.string.rename_failed, true);
                UiUtils.dismissDialog(listener.activity, (AlertDialog) dialog);
            }
        }
    }
}
