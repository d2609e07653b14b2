package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import instanceof_.AUx_2;

public class BaseOutFragment_ViewBinding implements Unbinder {
    private BaseOutFragment target;

    public BaseOutFragment_ViewBinding(BaseOutFragment target, View source) {
        this.target = target;

        target.mSwipeRefresh = AUx_2.ༀ(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecycler = AUx_2.ༀ(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
        target.mLoadingSpinner = AUx_2.ༀ(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
        target.mNoTasks = AUx_2.ༀ(source, R.id.no_data, "field 'mNoTasks'", LinearLayout.class);
    }

}
