/*
 * Binds BaseOutVideoFragment's swipe-refresh, list, spinner and empty-state fields to views found
 * by id in source, and keeps the fragment in target. unbind later releases them, and target acts
 * as a one-shot flag.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import binding.Utils;

public class BaseOutVideoFragment_ViewBinding implements Unbinder {
  private BaseOutVideoFragment target;

  public BaseOutVideoFragment_ViewBinding(BaseOutVideoFragment target, View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
    // mNoTasks alone uses the optional-view lookup and passes no class. The audio binding instead
    // requires a LinearLayout under this same id.
    target.mNoTasks = Utils.findOptionalView(source, R.id.no_data, "field 'mNoTasks'");
  }

  /**
   * Clears the fields, so they keep no views after unbind.
   */
  @Override
  public void unbind() {
    BaseOutVideoFragment target = this.target;
    // This guard only lets unbind run once, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.mLoadingSpinner = null;
    target.mNoTasks = null;
  }
}
