/*
 * Shows output media files from a set of folders as a selectable list, with subclasses supplying
 * the folders, extensions, loader, adapter, media type and item menu. loadFiles restarts a
 * LoaderManager loader whose OutFileLoader scans the folders in the background. handleLoaded sorts
 * the result with a comparator chosen from the host OutFolderActivity's sortType and passes it to
 * the adapter. An adapter observer sends every change into updateViews, which toggles the empty
 * view and starts, retitles or finishes the action mode from the selection count. onStart
 * registers a broadcast receiver and runs the first load, onResume runs a queued reload, and
 * onStop unregisters the receiver.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import app.filewatch.FileSortComparators;
import app.filewatch.FileWatchLoader;

import ui.DetailsDialog;
import ui.FileOpener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.videocompressorandconverter.ConvertService;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.DeleteFileActivity;
import com.calvoto.videocompressorandconverter.activity.RenameFileActivity;
import com.calvoto.videocompressorandconverter.database.MediaRepository;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.helper.WrapContentLinearLayoutManager;
import com.calvoto.videocompressorandconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutFileAdapter;
import com.calvoto.videocompressorandconverter.outfolder.model.OutAudio;
import com.calvoto.videocompressorandconverter.outfolder.model.OutFile;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.loader.content.Loader;

import logging.Logger;

import view.ViewDragCallback;

import utils.FileUtils;

public abstract class BaseOutFragment<T extends OutFile> extends Fragment {

    /**
     * Monitor for requestCounter; both are static, so every instance of every subclass shares
     * them.
     */
    private static final Object LOCK = new Object();
    private static final int GENERATED_VIEW_ID = View.generateViewId();

    /**
     * These four fields are filled by ButterKnife.bind in onCreateView and must not be used before
     * it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecycler;
    @BindView(R.id.no_data)
    LinearLayout mNoTasks;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.spinner_loading)
    ProgressBar mLoadingSpinner;

    /**
     * Set true by loadFiles. It gates the first load in onStart, resortList and the broadcast
     * receiver.
     */
    private boolean loading=false;
    /**
     * Copied from loading on each updateViews and cleared by loadFiles; onResume runs a reload
     * while it is set.
     */
    private boolean reloadPending;
    private OutFileAdapter adapter;
    private ActionMode actionMode;
    /**
     * Filled from getExtensions in onCreate and passed to each new loader in onCreateLoader.
     */
    private String[] extensions;
    private NewMediaReceiver newMediaReceiver;
    /**
     * Set after a multi-file share so that onPause clears the selection; onStart resets it.
     */
    private boolean shareRequested;
    /**
     * Id under which loadFiles restarts this fragment's loader, taken once in onCreate.
     */
    private int loaderId;
    private MediaRepository dbHelper;

    /**
     * Incremented before it is returned, so the first id handed out is 1.
     */
    private static int requestCounter = 0;

    // lists the files of the given folders, filtered by extension
    protected abstract static class OutFileLoader extends FileWatchLoader {
        private final String[] extensions;

        /**
         * Subclass hook that turns each accepted file into the model the adapter shows; it is
         * called from the background load, inside the listFiles filter.
         */
        protected abstract OutFile createOutFile(File path);

        protected OutFileLoader(Context context, File[] folders,
                                String[] extensions,
                                SortOrderProvider comparatorProvider) {
            super(context, folders, comparatorProvider);
            this.extensions = extensions;
        }

        /**
         * Example: with extensions {"mp4", ".mkv"}, "mp4" becomes ".mp4", so "clip.mp4" and
         * "a.mkv" match and "clip.avi" does not. A null or empty array accepts every non-empty
         * name, and an empty name is always rejected.
         */
        private boolean hasAllowedExtension(String filename) {
            if (TextUtils.isEmpty(filename)) return false;
            boolean hasExtension = false;
            if (extensions != null) {
                for (String ext : extensions) {
                    if (!ext.startsWith("."))
                        ext = '.' + ext;
                    if (filename.endsWith(ext)) {
                        hasExtension = true;
                        break;
                    }
                }
            }
            return hasExtension || extensions == null || extensions.length == 0;
        }

        /**
         * Hides the file that ConvertService is currently writing, so a half-written output is not
         * listed; it needs both a current output file and an active conversion to exclude
         * anything.
         */
        private boolean isBeingConverted(File child) {
            File current = ConvertService.getCurrentOutputFile();
            return current != null && ConvertService.isConverting()
                    && FileUtils.isSamePath(child.getPath(), current.getPath());
        }

        /**
         * listFiles is used only for its filter callback: each accepted file is added to result
         * inside accept and the returned array is dropped. Entries that are not directories are
         * skipped, and nothing is sorted here; handleLoaded sorts the list.
         */
        @Override
        public List loadInBackground() {
            List result = new ArrayList();
            File[] folders = getWatchedFiles();
            if (folders != null && folders.length != 0) {
                for (File folder: folders) {
                    if (folder.isDirectory()) {
                        folder.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                OutFile f = null;
                                boolean accepted  = false;
                                // The name is lowercased before the extension check, and
                                // zero-length files are left out together with directories and the
                                // file under conversion.
                                if (pathname.isFile() &&
                                        hasAllowedExtension(pathname.getName().toLowerCase()) &&
                                        !isBeingConverted(pathname) && pathname.length() > 0) {
                                    accepted = true;
                                }
                                if (accepted) {
                                    f = createOutFile(pathname);
                                    result.add(f);
                                }
                                return accepted;
                            }
                        });
                    }
                }
            }
            return result;
        }
    }

    /**
     * Reads the sort mode from the host activity on every call, so a changed sortType applies at
     * the next load or resortList. It falls back to mode 0 when detached and assumes the host is
     * an OutFolderActivity.
     */
    private final FileWatchLoader.SortOrderProvider sortComparatorProvider =
            new FileWatchLoader.SortOrderProvider() {
                @Override public Comparator getComparator() {
                    int mode = getActivity() != null
                            ? ((OutFolderActivity)getActivity()).sortType : 0;
                    return FileSortComparators.createComparator(mode);
                }
            };

    /**
     * Bridges LoaderManager to this fragment: each restartLoader from loadFiles builds a loader
     * through the subclass's createLoader and delivers its list to handleLoaded.
     */
    private final LoaderManager.LoaderCallbacks loaderCallbacks =
            new LoaderManager.LoaderCallbacks() {

                @Override
                public Loader onCreateLoader(int id, Bundle args) {
                    // The empty view is hidden while a load runs; handleLoaded shows it again
                    // through updateViews when nothing was found.
                    mNoTasks.setVisibility(View.INVISIBLE);
                    return createLoader(getActivity(), getDirectories(), extensions,
                            sortComparatorProvider);
                }

                @Override
                public void onLoadFinished(Loader loader, Object data) {
                    handleLoaded(loader, (List)data);
                }

                @Override
                public void onLoaderReset(Loader loader) {}

                // Ends both the spinner and the swipe-refresh indicator, sorts and replaces the
                // adapter's items. A null list is passed to the adapter as is.
                public void handleLoaded(Loader loader, List items) {
                    mLoadingSpinner.setVisibility(View.INVISIBLE);
                    mSwipeRefresh.setRefreshing(false);
                    // Sorting is skipped for zero or one item.
                    if (items != null && items.size() > 1)
                        Collections.sort(items, sortComparatorProvider.getComparator());
                    adapter.setItems(items);
                    // An empty load changes no row, so the empty view is updated here as well.
                    updateViews();
                }

            };

    /**
     * Example: the first three fragments created in the process get ids 1, 2 and 3.
     */
    private static int nextRequestId() {
        synchronized (LOCK) {
            return ++requestCounter;
        }
    }

    /** Handles a menu action on the single file @param f; returns false for unknown items. */
    protected boolean handleFileAction(MenuItem item, OutFile f) {
        switch (item.getItemId()) {
            case R.id.action_play:
                playFile(f.path, null);
                break;
            case R.id.action_share:
                // Sharing uses the audio MIME type only for OutAudio items and the video type for
                // all others.
                shareFile(f instanceof OutAudio
                                ? MediaFileUtils.MIME_AUDIO
                                : MediaFileUtils.MIME_VIDEO,
                        f.path);
                break;
            case R.id.action_rename:
                renameFile(f);
                break;
            case R.id.action_delete:
                deleteFiles(f.path);
                break;
            case R.id.action_info:
                showInfo(f.path);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Drives the multi-select mode that updateViews starts; its menu items act on the adapter's
     * selected paths.
     */
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false cancels the mode when the fragment is detached.
            if (getActivity() == null) return false;
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.out_folder_action_mode_menu, menu);
            return true;
        }
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (adapter == null) {
                return true;
            }
            // Select all is hidden once everything is selected; updateViews calls invalidate on
            // each selection change, so this runs again.
            menu.findItem(R.id.action_select_all).setVisible(!adapter.isAllSelected());
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_share) {
                if (adapter != null) {
                    List<String> paths = adapter.getSelectedPaths();
                    // A media type of 4 shares every selected file as audio; any other value
                    // shares them as video.
                    MediaFileUtils.shareFilePaths(getActivity(), getMediaType() == 4 ? MediaFileUtils.MIME_AUDIO : MediaFileUtils.MIME_VIDEO,
                            paths.toArray(new String[0]));
                    // This makes onPause clear the selection once the share has been
                    // started.
                    shareRequested = true;
                }
            } else if (item.getItemId() == R.id.action_delete) {
                if (adapter != null && getActivity() != null) {
                    // The selected paths are copied out before the delete activity starts.
                    List<String> paths = new ArrayList<>(adapter.getSelectedPaths());
                    deleteFiles(paths.toArray(new String[0]));
                }
            } else if (item.getItemId() == R.id.action_select_all) {
                if (adapter != null) {
                    adapter.selectAll(true);
                }
            }
            // Every item, including unknown ones, is reported as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The mode ends either by the user or from updateViews at zero selections; both paths
            // restore the status bar and clear the selection. Nulling actionMode lets the next
            // selection start a fresh mode.
            resetStatusBarColor();
            if (adapter != null) {
                adapter.clearSelection();
            }
            actionMode = null;
        }
    };

    /**
     * Example: with 3 selected and no mode, it starts one titled "3"; when the count drops to 0 it
     * finishes the mode, whose onDestroyActionMode clears the selection. It returns early when the
     * fragment is not added, since the activity and views may be gone.
     */
    private void updateViews() {
        if (isDetached() || !isAdded())
            return;
        // reloadPending mirrors loading at each view update, so any adapter change after a load
        // has started queues one reload for onResume.
        reloadPending = loading;
        mRecycler.setVisibility(adapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mNoTasks.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        int selCount = adapter.getSelectedCount();
        if (selCount == 0) {
            if (actionMode != null) actionMode.finish();
            return;
        }
        if (selCount > 0) {
            if (actionMode == null) {
                actionMode = startActionMode(actionModeCallback);
            }
            if (actionMode != null) {
                actionMode.setTitle(Integer.toString(selCount));
                // invalidate reruns onPrepareActionMode so the select-all item follows the new
                // count.
                actionMode.invalidate();
            }
        }
    }

    /**
     * Row gesture handler given to the adapter; it sets the tapped row's selection markers
     * directly on the row view.
     */
    private final ViewDragCallback itemListener = new ViewDragCallback() {

        @Override
        public boolean onItemLongClick(View view, int pos) {
            OutFile f = adapter.getItem(pos);
            // handle selection state
            if (f != null && getActivity() != null) {
                // toggleSelection returns the new state; a selected row shows its check marks and
                // hides its more button.
                if (adapter.toggleSelection(f.path)) {
                    view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.more).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.more).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onMoreClick(View view, int pos) {
            // The item menu is disabled while multi-select is active.
            if (actionMode != null) return false;
            OutFile f = adapter.getItem(pos);
            // Unchecked cast: the adapter's items are assumed to be of the subclass's type T.
            showItemMenu((T) f, view.findViewById(R.id.popup_anchor));
            return true;
        }

        @Override
        public void onItemClick(View view, int pos) {
            OutFile f = adapter.getItem(pos);
            if (f == null || getActivity() == null) return;
            // In selection mode a tap toggles selection instead of opening the file.
            if (actionMode != null) {
                // toggle the selection of the tapped item
                boolean selected = adapter.toggleSelection(f.path);
                if (selected) {
                    view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                }
            } else {
                // handle tap
                if (!new File(f.path).exists()) {
                    MediaFileUtils.showToastById(getActivity().getApplicationContext(),
                            R.string.file_not_exist, true);
                    adapter.removeFile(f.path);
                    dbHelper.deleteByPath(f.path);
                    return;
                }
                FileOpener.openFile((AppCompatActivity) getActivity(), f.path, null);
            }
        }
    };

    /**
     * Restores colorPrimaryDark on the status bar when the action mode ends; does nothing when
     * detached or without a window.
     */
    public void resetStatusBarColor() {
        if (getActivity() == null) return;
        Window window = getActivity().getWindow();
        if(window != null) {
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        }
    }

    /**
     * Only clears the adapter's selection; no reload is started.
     */
    public void refreshList(){
        if (adapter!=null){
            adapter.clearSelection();
        }
    }

    /**
     * No-op before the views exist or with an empty list; any error from scrolling is swallowed.
     */
    public void scrollToTop() {
        if (mRecycler == null || adapter == null || adapter.isEmpty()) {
            return;
        }
        try {
            mRecycler.scrollToPosition(0);
        }
        catch (Throwable ignored) {}
    }

    protected void shareFile(String mimeType, String path) {
        FragmentActivity activity = getActivity();
        if (activity != null)
            MediaFileUtils.shareFilePaths(activity, mimeType, path);
    }

    /**
     * The mimeType, null from handleFileAction, is passed on to FileOpener unchanged.
     */
    protected void playFile(final String path, String mimeType) {
        FragmentActivity activity = getActivity();
        if (activity != null)
            FileOpener.openFile((AppCompatActivity) activity, path, mimeType);
    }

    protected void showInfo(String path) {
        FragmentActivity activity = getActivity();
        if (activity != null)
            DetailsDialog.show((AppCompatActivity) activity, path,
                    getString(R.string.more_info));
    }

    /**
     * The static listener is set before RenameFileActivity starts so its result reaches this
     * fragment. On RESULT_OK with a Bundle holding a non-empty "new_path", the same OutFile is
     * updated in place with the new absolute path, MIME type and modification time, then swapped
     * into the adapter for "old_path".
     */
    protected void renameFile(final OutFile f) {
        RenameFileActivity.setRenameListener(new RenameFileActivity.RenameListener() {
            @Override
            public void onResult(Message msg) {
                if (msg.what != Activity.RESULT_OK) {
                    return;
                }
                if (!(msg.obj instanceof Bundle)) {
                    return;
                }
                Bundle bundle = (Bundle) msg.obj;
                String oldPath = bundle.getString("old_path");
                String newPath = bundle.getString("new_path");
                if (TextUtils.isEmpty(newPath) || f == null) {
                    return;
                }
                File file = new File(newPath);
                f.path = file.getAbsolutePath();
                f.mimeType = FileUtils.getMimeType(file.getAbsolutePath());
                f.dateModified = file.lastModified();
                if (adapter != null) {
                    adapter.replaceFile(oldPath, f);
                }
            }
        });
        FragmentActivity activity = getActivity();
        if (f == null || activity == null) {
            return;
        }
        RenameFileActivity.start(activity, f.path);
    }

    /** Schedules deletion of @param paths files and refresh on positive result. */
    protected void deleteFiles(String... paths) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        DeleteFileActivity.setResultListener(new DeleteFileActivity.ResultListener() {
            @Override
            public void onResult(Message msg) {
                // On success, rows whose files are gone are removed; if a selection remains, the
                // list from getSelectedPaths is cleared, the adapter notified and the views
                // updated, and a full reload follows.
                if (msg.what != Activity.RESULT_OK || adapter == null) {
                    return;
                }
                adapter.removeMissingFiles();
                if (adapter.getSelectedCount() > 0) {
                    adapter.getSelectedPaths().clear();
                    adapter.notifyDataSetChanged();
                    updateViews();
                }
                loadFiles();
            }
        });
        DeleteFileActivity.start(activity,true, paths);
    }

    /**
     * Registers itself in its constructor and keeps that context, so unregister uses the same
     * context it was registered on.
     */
    private class NewMediaReceiver extends BroadcastReceiver {
        private final Context registeredContext;

        private NewMediaReceiver(Context context) {
            this.registeredContext = context;
            IntentFilter mediaFilter = new IntentFilter("com.calvoto.videocompressorandconverter.newmedia");
            mediaFilter.addAction("com.calvoto.videocompressorandconverter.newmedia");
            mediaFilter.addAction("BaseOutFragment.NEW_PATH_ACTION");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
            ContextCompat.registerReceiver(context, this, mediaFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        private void unregister() {
            registeredContext.unregisterReceiver(this);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until loadFiles has set loading.
            if (!BaseOutFragment.this.loading) {
                return;
            }
            // NEW_PATH_ACTION always reloads; the newmedia action reloads only when the
            // "media_type" extra equals getMediaType, with -1 when the extra is missing.
            String action = intent == null ? "" : intent.getAction();
            if ("BaseOutFragment.NEW_PATH_ACTION".equals(action)) {
                loadFiles();
            } else if ("com.calvoto.videocompressorandconverter.newmedia".equals(action)
                    || "com.calvoto.videocompressorandconverter.newmedia".equals(action)) {
                int mediaType = intent.getIntExtra("media_type", -1);
                if (getMediaType() == mediaType) {
                    Logger.d("OutFileBR", "MINE (reload)");
                    loadFiles();
                } else {
                    Logger.d("OutFileBR", "NOT MINE");
                }
            }
        }
    }

    // Fragment creation callback: picks a loader id and the accepted extensions
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        loaderId = nextRequestId();
        this.extensions = getExtensions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        View view = inflater.inflate(R.layout.output_fragment_template, container, false);

        // ButterKnife fills the @BindView fields here; every use of mRecycler, mNoTasks,
        // mSwipeRefresh and mLoadingSpinner below depends on it.
        ButterKnife.bind(this, view);

        // The repository is used when a tapped file no longer exists, to delete its database
        // entry.
        dbHelper = new MediaRepository(getActivity());
        adapter = createAdapter(getActivity());
        adapter.setClickListener(itemListener);
        // Layout manager, divider and refresh colors are set only while attached to an activity.
        if (getActivity() != null) {
            final LinearLayoutManager layout = new WrapContentLinearLayoutManager(
                    getActivity().getApplicationContext());
            mRecycler.setHasFixedSize(true);
            mRecycler.setLayoutManager(layout);
            // recycler divider
            DividerItemDecoration dividerItemDecoration
                    = new DividerItemDecoration(getActivity(),layout.getOrientation());
            Drawable divider = ContextCompat.getDrawable(getActivity(),
                    R.drawable.outfolder_inset_audio_divider);
            if (divider != null)
                dividerItemDecoration.setDrawable(divider);
            mRecycler.addItemDecoration(dividerItemDecoration);
            // setup the swipe refresh layout
            mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                    R.color.colorAccent));
        }
        // The spinner stays visible until handleLoaded hides it after the first load.
        mLoadingSpinner.setVisibility(View.VISIBLE);
        // Posting to the recycler runs updateViews after the current adapter change has been
        // applied; the null check skips it once the bindings are cleared.
        adapter.registerAdapterDataObserver(new DataChangeObserver() {
            @Override
            public void onChanged() {
                if (mRecycler == null) return;
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViews();
                    }
                });
            }
        });
        mRecycler.setAdapter(adapter);
        // setup the swipe refresh listener
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts the loader; handleLoaded stops the refresh indicator.
                loadFiles();
            }
        });

        // The empty view offers a start-new-task button only when the subclass provides an intent.
        mNoTasks.findViewById(R.id.start_new_task).setVisibility(
                getNewTaskIntent() == null ? View.GONE : View.VISIBLE);
        mNoTasks.findViewById(R.id.start_new_task).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startActivity(getNewTaskIntent());
            }
        });
        return view;
    }

    /**
     * Compared with the "media_type" broadcast extra, and a value of 4 makes the multi-file share
     * use the audio MIME type.
     */
    protected abstract int getMediaType();

    protected abstract void showItemMenu(T f, View anchor);

    protected abstract Intent getNewTaskIntent();

    protected abstract File[] getDirectories();

    protected abstract String[] getExtensions();

    /**
     * Called from onCreateLoader on every loadFiles, with the extensions captured in onCreate.
     */
    protected abstract OutFileLoader createLoader(Context context, File[] dirs, String[] extensions,
                                     FileWatchLoader.SortOrderProvider sortComparatorProvider);

    protected abstract OutFileAdapter createAdapter(Context context);

    /**
     * Re-sorts the current items with the comparator from the activity's sortType, without a
     * reload. It does nothing before the first load, without an adapter or with an empty list; a
     * copy is sorted and set.
     */
    public void resortList(int mode) {
        if (!loading || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        List list = new ArrayList(adapter.getItems());
        if (list.size() > 1)
            Collections.sort(list, sortComparatorProvider.getComparator());
        adapter.setItems(list);
    }

    // Fragment lifecycle callback: registers the media receiver and starts the first load
    @Override
    public void onStart() {
        super.onStart();
        shareRequested = false;
        // The receiver is created once and kept until onStop unregisters it, so it is
        // never registered twice.
        if (newMediaReceiver == null) {
            newMediaReceiver = new NewMediaReceiver(getActivity());
        }
        // The first load starts only when no load has been started yet.
        if (!loading) {
            loadFiles();
        }
    }

    // Fragment lifecycle callback: runs a reload that was requested meanwhile
    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loadFiles, which also clears it, so one queued reload runs once.
        if (reloadPending) {
            reloadPending = false;
            loadFiles();
        }
    }

    // Fragment lifecycle callback: clears the selection after sharing was started
    @Override
    public void onPause() {
        super.onPause();
        if (shareRequested) {
            if (adapter != null) {
                adapter.clearSelection();
            }
            shareRequested = false;
        }
    }

    // Fragment lifecycle callback: unregisters the media receiver
    @Override
    public void onStop() {
        super.onStop();
        if (newMediaReceiver != null) {
            newMediaReceiver.unregister();
            newMediaReceiver = null;
        }
    }

    /**
     * Returns null when detached; a host that is not an AppCompatActivity fails the cast.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return getActivity() == null ? null
                : ((AppCompatActivity)getActivity()).startSupportActionMode(callback);
    }

    /**
     * restartLoader discards any load running under loaderId and builds a new loader through
     * onCreateLoader, so only the newest of repeated calls from swipes, broadcasts and deletes
     * delivers its result.
     */
    protected void loadFiles() {
        // Loads run only while attached and added.
        if (getActivity() == null || !isAdded())
            return;
        loading = true;
        // Clearing reloadPending here means this load also satisfies a reload queued for onResume.
        reloadPending = false;
        LoaderManager.getInstance(this).restartLoader(loaderId, null, loaderCallbacks);
    }

    /**
     * Routes every range callback, with or without a payload, into onChanged; the range methods
     * are final, so subclasses override only onChanged.
     */
    protected abstract static class DataChangeObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        /**
         * Called on any change of the adapter's data.
         */
        @Override
        public abstract void onChanged();

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }
    }
}
