/*
 * ButterKnife binder that injects the storages spinner from the given view into
 * FileChooserActivity, failing when the view is missing or of another type. Unbind clears the
 * field and the target.
 */
package com.calvoto.videocompressorandconverter.folderchooser;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class FileChooserActivity_ViewBinding implements Unbinder {
    private FileChooserActivity target;

    public FileChooserActivity_ViewBinding(FileChooserActivity target, View view) {
        this.target = target;
        target.mStorageSpinner = (AppCompatSpinner) Utils.findRequiredViewAsType(view, R.id.storages_spinner, "field 'mStorageSpinner'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mStorageSpinner = null;
        target = null;
    }
}
