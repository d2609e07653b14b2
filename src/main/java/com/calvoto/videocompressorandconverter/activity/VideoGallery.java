/*
 * Videos are listed in steps: loadVideos restarts loader 10 when storage permission is held or
 * asks for it otherwise, and a granted request comes back through onActivityResult to call
 * loadVideos again. onCreateLoader shows the progress bar and returns a MediaCursorLoader, then
 * onLoadFinished feeds the cursor to MediaLibrary and puts the first folder's items into the
 * adapter. Swipe to refresh reruns the same path, and a tap looks up the target screen from the
 * intent's action only when it happens.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.adapter.VideoListAdapter;
import com.calvoto.videocompressorandconverter.helper.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.query.MediaCursorLoader;
import app.media.query.MediaLibrary;
import model.MediaFolder;
import model.MediaItem;

/**
 * Lists the device's videos from the media store, newest first. A tap opens the screen of the job
 * that the intent's action names (compress, cut, video to MP3) with the video's file Uri. Request
 * code 10 is for the storage permission needed to list videos.
 */
public class VideoGallery extends BaseAdActivity
    implements LoaderManager.LoaderCallbacks<Cursor> {

  public static final String ACTION_COMPRESS = "com.calvoto.videocompressorandconverter.compress";
  public static final String ACTION_CUTTER = "com.calvoto.videocompressorandconverter.cutter";
  public static final String ACTION_VIDEO_TO_MP3 = "com.calvoto.videocompressorandconverter.videotomp3";

  private SwipeRefreshLayout mRefreshLayout;
  private RecyclerView mRecycler;
  private ProgressBar mProgressBar;
  private View mNoData;

  private VideoListAdapter adapter;
  private MediaLibrary library;

  /**
   * The screen a picked video opens for the job of this gallery; null when the action names none.
   */
  private Class<?> getTargetScreen() {
    String action = getIntent().getAction();
    // Each constant calls equals on the action, so a gallery started with no action gets null here
    // rather than an exception.
    if (ACTION_CUTTER.equals(action)) {
      return VideoCutter.class;
    } else if (ACTION_VIDEO_TO_MP3.equals(action)) {
      return ToAudioConverter.class;
    } else if (ACTION_COMPRESS.equals(action)) {
      return VideoCompressor.class;
    }
    return null;
  }

  private void loadVideos() {
    if (PermissionsRequestActivity.hasAllStoragePermissions(this)) {
      // restartLoader is used rather than initLoader, so a swipe refresh or a returning permission
      // grant runs a fresh query instead of reusing the last cursor.
      LoaderManager.getInstance(this).restartLoader(10, null, this);
    } else {
      // The answer arrives in onActivityResult under the same code 10.
      PermissionsRequestActivity.requestStorageAccess(this,
          getString(R.string.permission_storage_need_list_videos), 10);
    }
  }

  @Override protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    setContentView(R.layout.activity_video_gallery);
    mRefreshLayout = findViewById(R.id.refresh_layout);
    mRecycler = findViewById(R.id.recycler_view);
    mProgressBar = findViewById(R.id.progress_bar);
    mNoData = findViewById(R.id.no_data);

    setupToolbar(null);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    library = MediaLibrary.create(this);
    // The list starts empty; onLoadFinished fills it.
    adapter = new VideoListAdapter(this, new ArrayList<MediaItem>());
    adapter.setEmptyView(mNoData);
    adapter.setItemActionListener(new VideoListAdapter.ItemActionListener() {
      @Override public void onItemClick(View holder, int position) {
        openVideo(adapter.getItem(position));
      }

      @Override public boolean onItemLongClick(View holder, int position) {
        return false;
      }
    });
    mRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
    mRecycler.setAdapter(adapter);

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadVideos();
      }
    });

    loadVideos();
  }

  private void openVideo(MediaItem item) {
    Class<?> target = getTargetScreen();
    // A tap does nothing when the position has no item or the action named no job.
    if (item == null || target == null) {
      return;
    }
    // The video goes to the target screen as the intent's data, a file Uri of its path.
    startActivity(new Intent(this, target).setData(Uri.fromFile(new File(item.path))));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10) {
      if (resultCode == RESULT_OK) {
        loadVideos();
      } else {
        // Without the permission there is nothing to list, so a refusal closes the gallery.
        finish();
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Shown for each load and hidden again in onLoadFinished.
    mProgressBar.setVisibility(View.VISIBLE);
    return MediaCursorLoader.create(this, null, 0, null);
  }

  /**
   * Shows the folder of all videos, which MediaLibrary puts first.
   */
  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    library.load(data);
    List<MediaFolder> folders = library.getFolders();
    // No folders means no videos and gives an empty list; otherwise the items are copied into a
    // new list that is handed to the adapter.
    List<MediaItem> items = folders.isEmpty() ? new ArrayList<MediaItem>()
        : new ArrayList<MediaItem>(library.getItems(folders.get(0)));
    adapter.setItems(items);

    // Stops the swipe spinner, whichever way the load began.
    mRefreshLayout.setRefreshing(false);
    mProgressBar.setVisibility(View.INVISIBLE);
  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {
  }
}
