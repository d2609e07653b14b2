package com.calvoto.videocompressorandconverter.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import instanceof_.AUx_2;

public class ConvertMp4GalleryActivity_ViewBinding implements Unbinder {
  private ConvertMp4GalleryActivity target;

  public ConvertMp4GalleryActivity_ViewBinding(ConvertMp4GalleryActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = AUx_2.ༀ(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = AUx_2.ༀ(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mProgressBar = AUx_2.ༀ(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // mNoData is a plain View, so no class is passed.
    target.mNoData = AUx_2.ࢫ(source, R.id.no_data, "field 'mNoData'");
  }

}
