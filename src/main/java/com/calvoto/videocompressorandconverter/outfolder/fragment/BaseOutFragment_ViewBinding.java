/*
 * Binds BaseOutFragment's four view fields from an inflated layout by resource id, and clears them
 * again on unbind.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class BaseOutFragment_ViewBinding implements Unbinder {
    private BaseOutFragment target;

    public BaseOutFragment_ViewBinding(BaseOutFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, naming the field
        // in the message.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
        target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
        target.mNoTasks = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoTasks'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseOutFragment target = this.target;
        // A second unbind fails, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields read null, which the mRecycler null check in the adapter
        // observer allows for.
        target.mSwipeRefresh = null;
        target.mRecycler = null;
        target.mLoadingSpinner = null;
        target.mNoTasks = null;
    }

}
