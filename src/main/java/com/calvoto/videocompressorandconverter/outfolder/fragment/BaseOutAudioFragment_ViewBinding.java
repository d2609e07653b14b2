/*
 * Binds BaseOutAudioFragment's four view fields to views found by id in an inflated layout, and
 * later releases them. The constructor assigns each field through the required-view helper, with
 * the expected class, and keeps the fragment in target. unbind uses target as a one-shot flag, so
 * it may run only once.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import binding.Utils;

public class BaseOutAudioFragment_ViewBinding implements Unbinder {
  private BaseOutAudioFragment target;

  public BaseOutAudioFragment_ViewBinding(BaseOutAudioFragment target, View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
    target.mNoTasks = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoTasks'", LinearLayout.class);
  }

  /**
   * Clears the fragment's four fields, so they keep no views after unbind.
   */
  @Override
  public void unbind() {
    BaseOutAudioFragment target = this.target;
    // A second unbind throws here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.mLoadingSpinner = null;
    target.mNoTasks = null;
  }
}
