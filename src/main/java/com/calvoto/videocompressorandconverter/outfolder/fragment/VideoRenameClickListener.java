/*
 * Performs the rename when the dialog's positive button is clicked, using the state held by
 * RenameDialogListener. The trimmed input plus the saved extension names a new file in the same
 * directory. A name that already exists only shows a toast and leaves the dialog open. A
 * successful rename updates the record database and the media store, and patches the shown
 * MediaFile in place, while a failed one shows a toast; both of these outcomes dismiss the dialog.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import common.FileRenamer;
import common.UiUtils;

import files.FileUtils;

import android.content.DialogInterface;
import android.view.View;

import com.calvoto.videocompressorandconverter.R;

import java.io.File;

import ui.SingleClickListener;

class VideoRenameClickListener extends SingleClickListener {
    final RenameDialogListener listener;
    final DialogInterface dialog;

    VideoRenameClickListener(RenameDialogListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        String name = listener.nameInput.getText().toString().trim();
        // For example, with a typed " holiday " and an extension of ".mp4" the target is
        // "holiday.mp4" in the original directory.
        File newFile = new File(listener.parentDir, name + listener.extension);
        if (newFile.exists()) {
            UiUtils.showToast(listener.activity.getApplicationContext(), R.string.file_rename_is_exist, true);
        } else {
            if (FileRenamer.rename(listener.activity, listener.oldFile, newFile)) {
                // The record is moved to the new path before the media store entries, keeping the
                // database in step with the renamed file.
                listener.fragment.database.updateRecord(listener.oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                UiUtils.showToast(listener.activity.getApplicationContext(), R.string.rename_success, true);

                FileUtils.removeMediaEntry(listener.activity, listener.oldFile.getAbsolutePath());
                UiUtils.scanFile(listener.activity.getApplicationContext(), newFile.getAbsolutePath());

                File file = new File(newFile.getAbsolutePath());
                // The MediaFile already shown by the adapter is updated in place, so
                // notifyDataSetChanged shows the new name without a reload.
                listener.mediaFile.path = file.getAbsolutePath();
                listener.mediaFile.name = FileUtils.getFileName(file.getAbsolutePath());
                if (listener.fragment.adapter != null) {
                    listener.fragment.adapter.notifyDataSetChanged();
                }

                UiUtils.dismissDialog(listener.activity, (androidx.appcompat.app.AlertDialog) dialog);
            } else {
                UiUtils.showToast(listener.activity.getApplicationContext(), R.string.rename_failed, true);
                UiUtils.dismissDialog(listener.activity, (androidx.appcompat.app.AlertDialog) dialog);
            }
        }
    }
}
