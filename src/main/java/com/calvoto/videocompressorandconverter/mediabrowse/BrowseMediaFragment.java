/*
 * Lists one directory's entries, filtered by media type and extensions, in a ListView with
 * swipe-to-refresh. Arguments set in newInstance are read in onCreate, and onCreateLoader passes
 * them to a BrowseFileLoader. The loader's result returns through onLoadFinished into showFiles
 * and the adapter. The host activity must implement BrowseCallback; onAttach stores it before
 * onCreate hands it to the adapter. loadFiles runs on every onResume and on each swipe, so the
 * listing is rebuilt whenever the fragment comes back to the foreground.
 */
package com.calvoto.videocompressorandconverter.mediabrowse;

import ui.FileOpener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import utils.FileUtils;

import base.BaseBrowseFragment;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.io.File;
import java.util.List;

import androidx.loader.content.Loader;

public class BrowseMediaFragment extends BaseBrowseFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Set in onCreate from a process-wide counter, so each instance asks the LoaderManager for its
     * own loader id.
     */
    private int loaderId = 0;
    private static int instanceCount;
    private static final Object lock = new Object();

    private FileListAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;
    private BrowseCallback callback;

    private String path;
    private String[] extensions;
    private BrowseMediaActivity.MediaType mediaType;
    private TextView emptyView;

    /**
     * The lock keeps two fragments from getting the same id; the first id handed out is 1.
     */
    private static int nextInstanceId() {
        synchronized (lock) {
            return ++instanceCount;
        }
    }

    public FileListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callback is already set here because onAttach runs before onCreate.
        adapter = new FileListAdapter(activity, callback);
        Bundle b = getArguments();
        if (b != null) {
            path = b.getString("path");
            mediaType = (BrowseMediaActivity.MediaType) b.getSerializable("media");
            extensions = b.getStringArray("extensions");
        }

        loaderId = nextInstanceId();
        // With a missing or empty path argument, browsing starts at the external storage root.
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        // The fallback is AUDIO. MediaFileFilter narrows by media type only for VIDEO, so with
        // this default only the extensions filter applies.
        if (mediaType == null) {
            mediaType = BrowseMediaActivity.MediaType.AUDIO;
        }
    }

    /**
     * These bundle keys must match the ones read in onCreate. extensions may be null, which the
     * loader's filter treats as all extensions.
     */
    static BrowseMediaFragment newInstance(String path, BrowseMediaActivity.MediaType mediaType,
                                           String[] extensions) {
        BrowseMediaFragment browseFragment = new BrowseMediaFragment();
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        arguments.putSerializable("media", mediaType);
        arguments.putStringArray("extensions", extensions);

        browseFragment.setArguments(arguments);
        return browseFragment;
    }

    void setSortOrder(int sortType) {
        adapter.setSortType(sortType);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showFiles(loader, (List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The loader's data is about to become invalid, so the adapter must drop its items.
        adapter.clear();
    }

    void refreshList() {
        // The spinner shows only for an empty list, so a reload keeps the old items on screen
        // until the new result arrives.
        if (adapter.getCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.INVISIBLE);
        loadFiles();
    }

    //Loader
    @Override
    public Loader onCreateLoader(int id, Bundle arguments) {
        // The loader keeps its own copies of these values, so reassigning path later does not
        // change what an existing loader lists.
        return new BrowseFileLoader(activity, path, mediaType, extensions);
    }

    public void showFiles(Loader loader, List files) {
        adapter.setItems(files);

        // A null or empty result hides the list and shows the empty text instead. Either way the
        // spinner is hidden and the refresh indicator stops.
        listView.setVisibility((files != null && !files.isEmpty()
                ? View.VISIBLE
                : View.INVISIBLE));
        progressBar.setVisibility(View.INVISIBLE);
        emptyView.setVisibility((files == null || files.isEmpty() ? View.VISIBLE : View.INVISIBLE));
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both views start hidden so neither flashes before showFiles receives the first result.
        listView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        listView.setAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    public void loadFiles() {
        LoaderManager lm = LoaderManager.getInstance(this);
        Loader loader = lm.getLoader(loaderId);

        // The first call creates the loader under this fragment's id. Later calls reuse it, and
        // forceLoad lists the same directory again.
        if (loader == null) {
            lm.initLoader(loaderId, null, this);
        } else {
            loader.forceLoad();
        }
    }

    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browse_media,
                container, false);

        listView = (ListView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                if (adapter != null) {
                    File file = adapter.getItem(position);
                    // path follows the tapped item, but the existing loader keeps the directory it
                    // was created with.
                    path = file.getAbsolutePath();
                    callback.onFileClicked(file);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null && activity != null) {
                    File file = adapter.getItem(position);
                    // Directories skip this branch and return false below, so the long press is
                    // not consumed.
                    if (file.isFile()) {
                        // Files that are not audio, video or .3gp go to a system chooser built
                        // from a view intent. If no app can take it, a toast says the file can't
                        // be played.
                        if (!FileUtils.isAudioFile(file.toString()) && !FileUtils.isVideoFile(file.toString()) && !".3gp".equalsIgnoreCase(FileUtils.getExtension(file.toString()))) {
                            Intent intent = MediaFileUtils.createViewIntent(activity, file.toString());
                            try {
                                startActivity(Intent.createChooser(intent, getString(R.string.play_using)));
                            } catch (ActivityNotFoundException e) {
                                MediaFileUtils.showToastById(activity, R.string.unable_play_file, true);
                            }
                        } else {
                            // Audio, video and .3gp files open through FileOpener with a MIME type
                            // derived from the path.
                            FileOpener.openFile((AppCompatActivity) activity, file.toString(), FileUtils.getMimeType(file.toString()));
                        }

                        return true;
                    }
                }

                return false;
            }
        });

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // A swipe reloads by the same path as onResume and refreshList, and showFiles turns the
        // refreshing indicator off.
        swipeRefresh.setOnRefreshListener(this::loadFiles);

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorAccent));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the host, because the click handlers
            // and the adapter call the callback directly.
            callback = (BrowseCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BrowseCallback");
        }
    }

}
