package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import binding.Utils;

public class BaseOutVideoFragment_ViewBinding implements Unbinder {
  public BaseOutVideoFragment_ViewBinding(BaseOutVideoFragment target, View source) {
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
    // Unlike the other three fields, no_data uses the optional lookup with no type, so layouts
    // without that view still bind.
    target.mNoTasks = Utils.findOptionalView(source, R.id.no_data, "field 'mNoTasks'");
  }

  /**
   * Nothing is cleared here, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
