/*
 * Fills OutFolderActivity's appBarLayout from the view with id app_bar, and fails at bind time if
 * that view is missing or of another type. unbind clears that field and drops the activity
 * reference.
 */
package com.calvoto.videocompressorandconverter.outfolder.activity;

import android.view.View;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.Utils;

public class OutFolderActivity_ViewBinding implements Unbinder {

    private OutFolderActivity target;

    public OutFolderActivity_ViewBinding(OutFolderActivity activity, View source) {
        this.target = activity;
        activity.appBarLayout = (AppBarLayout) Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        // The null check makes any later unbind call do nothing.
        if (target != null) {
            target.appBarLayout = null;
            target = null;
        }
    }

}
