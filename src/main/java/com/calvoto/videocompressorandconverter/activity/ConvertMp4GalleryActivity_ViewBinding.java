/*
 * Binds the activity's four view fields from the inflated layout, failing through the ButterKnife
 * lookup helpers when a required view is absent. unbind nulls those fields so the views can be
 * released.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class ConvertMp4GalleryActivity_ViewBinding implements Unbinder {
  private ConvertMp4GalleryActivity target;

  public ConvertMp4GalleryActivity_ViewBinding(ConvertMp4GalleryActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
  }

  @Override
  public void unbind() {
    ConvertMp4GalleryActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecycler = null;
    target.mProgressBar = null;
    target.mNoData = null;
  }

}
