/*
 * Shows a list of videos from NonMp4VideoLoader and opens ConvertMp4Activity for the one the user
 * taps or picks in the media browser. loadVideos checks storage permission and restarts loader 10.
 * onCreateLoader then hides the list and sets the loading flag. onLoadFinished passes the result
 * to showVideos, which sorts it, fills the adapter, reapplies the search and clears the flag. The
 * menu callbacks, onStart and the click handlers share the search query, the sort state and
 * collapseOnStart. Request codes 10, 11 and 12 route permission and picker results back into
 * onActivityResult.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.adapter.ConvertMp4GalleryAdapter;
import com.calvoto.videocompressorandconverter.helper.NonMp4VideoSorter;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.helper.WrapContentLinearLayoutManager;
import com.calvoto.videocompressorandconverter.mediabrowse.BrowseMediaActivity;
import com.calvoto.videocompressorandconverter.model.NonMp4Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import loader.NonMp4VideoLoader;
import androidx.loader.content.Loader;

public class ConvertMp4GalleryActivity extends BaseAdActivity
    implements LoaderManager.LoaderCallbacks<List<NonMp4Video>> {

  @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.recycler_view) RecyclerView mRecycler;
  @BindView(R.id.progress_bar) ProgressBar mProgressBar;
  @BindView(R.id.no_data) View mNoData;

  private ConvertMp4GalleryAdapter adapter;

  /**
   * Adapter position of the top visible row, refreshed by the scroll listener; -1 until the first
   * scroll.
   */
  private int firstVisibleItem = -1;
  /**
   * True from a loader restart until showVideos runs; while set, search text is stored but not
   * applied, because the adapter items are being replaced.
   */
  private boolean loading = false;
  private MenuItem searchItem;
  /**
   * Last trimmed search text; it is compared to skip repeat filtering and reapplied after each
   * reload.
   */
  private String query;
  /**
   * Set when the converter is launched, so the next onStart collapses the search view and turns
   * sorting off.
   */
  private boolean collapseOnStart;

  private boolean isLoading() {
    return loading;
  }

  private void loadVideos() {
    if (PermissionsRequestActivity.hasAllStoragePermissions(this)) {
      loading = true;
      // restartLoader, not initLoader, so a swipe-to-refresh drops the previous result and scans
      // again.
      LoaderManager.getInstance(this).restartLoader(10, null, this);
    } else {
      // Code 10 is handled in onActivityResult, which retries on RESULT_OK and finishes the
      // activity otherwise.
      PermissionsRequestActivity.requestStorageAccess(this,
          getString(R.string.permission_storage_need_list_videos), 10);
    }
  }

  private void setupSearch(Menu menu) {
    searchItem = menu.findItem(R.id.action_search);
    final SearchView actionView = (SearchView) searchItem.getActionView();
    // Without a SearchView the search item is hidden and no listeners are installed.
    if (actionView == null) {
      menu.findItem(R.id.action_search).setVisible(false);
      return;
    }
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    if (searchManager != null) {
      ComponentName componentName = getComponentName();
      actionView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
    }

    actionView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        // Returns early when only surrounding whitespace changed, e.g. typing "cat " after "cat".
        if (TextUtils.equals(query, s.trim())) return true;
        query = s.trim();
        // A query typed during loading is applied later by showVideos.
        if (!isLoading()) adapter.getFilter().filter(query);
        return true;
      }
    });

    // Get notified whenever the view is expanded/collapsed
    searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
      // Restores the up button, clears the query and sorting, and invalidates the menu so it is
      // inflated again and the items hidden on expand come back.
      @Override public boolean onMenuItemActionCollapse(MenuItem notUsed) {
        if ((getSupportActionBar()) != null) {
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        query = "";
        adapter.setSortEnabled(false);
        if (!isLoading()) adapter.getFilter().filter(query);
        ConvertMp4GalleryActivity.this.invalidateOptionsMenu();
        return true;
      }

      // Hides the up button and the pick and sort items while searching, and starts from an empty
      // query.
      @Override public boolean onMenuItemActionExpand(MenuItem notUsed) {
        if ((getSupportActionBar()) != null) {
          getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        menu.findItem(R.id.action_pick_file).setVisible(false);
        menu.findItem(R.id.action_sort).setVisible(false);
        query = "";
        adapter.setSortEnabled(true);
        if (!isLoading()) adapter.getFilter().filter(query);
        return true;
      }
    });
  }

  private void openFilePicker(){
    // Result arrives in onActivityResult under request code 11.
    startActivityForResult(BrowseMediaActivity.createIntent(this, BrowseMediaActivity.MediaType.VIDEO, null, 1), 11);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10) {
      // returned from the storage permission request
      if (resultCode == RESULT_OK) {
        loadVideos();
      } else {
        finish();
      }
    }else if(requestCode==11){
      if(data!=null) {
        // Prefers the "extra_files" list; otherwise the returned URI is resolved to a path and
        // used only if that file exists.
        ArrayList<String> files = data.getStringArrayListExtra("extra_files");

        if(files==null || files.isEmpty()){
          files = new ArrayList<>();
          String path = FileUtils.getPath(this, data.getData());
          if (!TextUtils.isEmpty(path)) {
            File file2Load = new File(path);
            if(file2Load.exists()){
              files.add(path);
            }
          }
        }

        // Nothing usable was returned, so nothing is launched.
        if(files.isEmpty()){
          return;
        }

        // Only the first selected file is converted.
        String fileToConvert = files.get(0);
        startActivity(new Intent(this, ConvertMp4Activity.class).setData(Uri.fromFile(new File(fileToConvert))));
        collapseOnStart = true;
      }
    }else if(requestCode==12){
      // Code 12 comes from the pick-file menu's permission request; the picker opens only once
      // access is granted.
      if(resultCode==RESULT_OK){
        openFilePicker();
      }
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.convert_mp4_gallery_menu, menu);
    setupSearch(menu);
    return true;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId()==R.id.action_pick_file){
      if(PermissionsRequestActivity.hasAllStoragePermissions(this)) {
        openFilePicker();
      }else{
        PermissionsRequestActivity.requestStorageAccess(this,
            this.getString(R.string.permission_storage_need_pick_file), 12);
      }
      return true;
    }
    // Re-selecting the already checked sort option does nothing, so the list is not sorted again.
    if (item.getGroupId() == R.id.action_sort_group) {
      if (!item.isChecked()) {
        item.setChecked(true);
        adapter.sortBy(item.getItemId());
      }
      return true;
    }

    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Sort options are menu item ids (sortBy receives item ids), so the adapter's current order
    // marks its own item as checked.
    if (adapter != null) menu.findItem(adapter.getSortOrder()).setChecked(true);

    return super.onPrepareOptionsMenu(menu);
  }

  @Override protected void onStart() {
    super.onStart();

    // searchItem is null until onCreateOptionsMenu has run, so the collapse is skipped before the
    // menu exists.
    if(collapseOnStart && searchItem!=null){
      adapter.setSortEnabled(false);
      searchItem.collapseActionView();
      collapseOnStart = false;
    }

  }

  @Override protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    setContentView(R.layout.activity_convert_mp4_gallery);
    // Binding must come before any use of the @BindView fields below.
    ButterKnife.bind(this);

    if (getSupportActionBar() != null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    setupToolbar(null);

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadVideos();
      }
    });
    mRefreshLayout.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
    adapter = new ConvertMp4GalleryAdapter(this, new ArrayList<NonMp4Video>());
    adapter.setOnVideoClickListener(new VideoClickListener());
    mRecycler.setHasFixedSize(true);
    // The divider below reads the orientation from this manager, so it must be set first.
    mRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecycler.getContext(),
        ((LinearLayoutManager) mRecycler.getLayoutManager()).getOrientation());
    Drawable d = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.convert_mp4_gallery_list_divider);
    if (d != null) dividerItemDecoration.setDrawable(d);
    mRecycler.addItemDecoration(dividerItemDecoration);
    mRecycler.setAdapter(adapter);

    // Pull-to-refresh stays off until the first load completes; showVideos turns it on.
    mRefreshLayout.setEnabled(false);

    mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
      }
    });

    // The empty-state view's browse button opens the media picker; the throttled listener limits
    // repeated taps.
    mNoData.findViewById(R.id.browse_storage).setOnClickListener(new ThrottledClickListener() {
      @Override public void onThrottledClick(View v) {
        openFilePicker();
      }
    });

    // The first load runs only after the adapter and views are ready, because onCreateLoader uses
    // them.
    loadVideos();
  }

  @Override public void onLoadFinished(Loader<List<NonMp4Video>> loader, List<NonMp4Video> data) {
    showVideos(loader, data);
  }

  @Override public void onLoaderReset(Loader<List<NonMp4Video>> loader) {

  }

  public void showVideos(Loader<List<NonMp4Video>> loader, List<NonMp4Video> data) {
    // The loaded list is ordered by the adapter's current sort option before display; lists of 0
    // or 1 items are left as they are.
    if (data.size() > 1) {
      Collections.sort(data, NonMp4VideoSorter.forSortOption(adapter.getSortOrder()));
    }

    adapter.setItems(data);

    if (!TextUtils.isEmpty(query)) {
      // keep the current search applied
      adapter.getFilter().filter(query);
    }

    //update flag
    loading = false;

    //update view status
    mRefreshLayout.setRefreshing(false);
    mRefreshLayout.setEnabled(true);
    // INVISIBLE rather than GONE keeps each view's space in the layout.
    mNoData.setVisibility(data.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    mProgressBar.setVisibility(View.INVISIBLE);
    mRecycler.setVisibility(View.VISIBLE);
  }

  @Override public Loader<List<NonMp4Video>> onCreateLoader(int id, Bundle args) {
    // Each load first empties the adapter and hides the list and the empty view, so stale rows
    // never show during a rescan.
    mRecycler.setVisibility(View.INVISIBLE);
    mNoData.setVisibility(View.INVISIBLE);
    adapter.setItems(null);
    loading = true;
    return new NonMp4VideoLoader(this);
  }

  /**
   * Opens the converter for the tapped video's file path; null videos are ignored.
   */
  private class VideoClickListener implements ConvertMp4GalleryAdapter.OnVideoClickListener {
    @Override public void onVideoClick(NonMp4Video video) {
      if (video != null) {
        startActivity(new Intent(ConvertMp4GalleryActivity.this, ConvertMp4Activity.class).setData(Uri.fromFile(new File(video.path))));
        collapseOnStart = true;
      }
    }
  }

}
