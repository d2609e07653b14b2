/*
 * Lists the video files found in a set of output directories and lets the user play, share,
 * rename, cut, convert, delete or inspect them. VideoFileLoader scans the directories from
 * getDirectories() in the background. loaderCallbacks then sorts the result by the host's sort
 * order and hands it to OutVideoAdapter. A plain click plays a file, and while an action mode is
 * running the row views and the mode title follow the adapter's selection count. A long click
 * opens a per-file popup menu instead. The pendingLoad flag holds back sorting and broadcast
 * reloads until the first load has been requested, and NewMediaReceiver reloads the list when a
 * broadcast names this fragment's media type.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import loader.Loader;

import listener.ItemClickListener;

import common.ActionClickListener;
import common.UiUtils;

import host.ActionModeHost;

import data.DirectoryLoader;
import data.SortUtils;

import files.FileSettings;
import files.FileUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.videocompressorandconverter.ConvertService;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.DeleteFileActivity;
import com.calvoto.videocompressorandconverter.activity.ToAudioConverter;
import com.calvoto.videocompressorandconverter.activity.VideoCutter;
import com.calvoto.videocompressorandconverter.database.FileRecordDatabase;
import com.calvoto.videocompressorandconverter.dialog.InfoDialog;
import com.calvoto.videocompressorandconverter.dialog.MusicPlayer;
import com.calvoto.videocompressorandconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutVideoAdapter;
import com.calvoto.videocompressorandconverter.videoplayer.VideoPlayer;
import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import actionmode.ActionMode;

import logging.Logger;

import resources.ResourceUtils;

import model.BaseMediaItem;
import model.MediaFile;

public abstract class BaseOutVideoFragment extends BaseFragment {
    /**
     * The action string must stay equal to the one compared in NewMediaReceiver.onReceive, or
     * broadcasts pass the filter but are ignored.
     */
    private static final IntentFilter NEW_MEDIA_FILTER = new IntentFilter("com.calvoto.videocompressorandconverter.newmedia");
    @BindView(R.id.recycler_view)
    RecyclerView mRecycler;
    @BindView(R.id.spinner_loading)
    ProgressBar mLoadingSpinner;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.no_data)
    View mNoTasks;
    /**
     * The adapter and database are package-private because VideoRenameClickListener reaches them
     * through RenameDialogListener.fragment to update the record and refresh the list after a
     * rename.
     */
    OutVideoAdapter adapter;
    FileRecordDatabase database;
    /**
     * Starts true and is cleared only by reloadItems, so sort changes and new-media broadcasts
     * that arrive before the first load are dropped rather than acted on.
     */
    private boolean pendingLoad = true;
    /**
     * Set after a share is launched from the action mode; Ѯ clears it, and Գ calls უ on the mode
     * when it is still set.
     */
    private boolean sharePending;
    private NewMediaReceiver newMediaReceiver;

    /**
     * pendingLoad is cleared before the loader call, so that later sort changes and broadcasts are
     * honoured. Swipe refresh, both delete paths, the receiver and Ѯ all come through here.
     */
    private void reloadItems() {
        pendingLoad = false;
        LoaderManager.getInstance(this).ĭ(loaderId, null, loaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<List<MediaFile>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<MediaFile>>() {
        @Override
        public Loader<List<MediaFile>> onCreateLoader(int id, Bundle args) {
            // The empty view is hidden while a load runs; onLoadFinished shows it again only when
            // the result is null or empty.
            mNoTasks.setVisibility(View.INVISIBLE);
            return new VideoFileLoader(Ӯ(), getDirectories(), fileNamePattern);
        }

        @Override
        public void onLoadFinished(Loader<List<MediaFile>> loader, List<MediaFile> items) {
            mLoadingSpinner.setVisibility(View.INVISIBLE);
            // Lists of zero or one item skip sorting. The order comes from
            // OutFolderActivity.sortOrder, so the host must be that activity; 0 is used when there
            // is no host.
            if (items != null && items.size() > 1) {
                Collections.sort(items, SortUtils.comparator(Ӯ() != null
                        ? ((OutFolderActivity) Ӯ()).sortOrder
                        : 0));
            }
            adapter.setItems(items);
            mRecycler.setVisibility(View.VISIBLE);
            // An empty folder therefore shows the no_data view, which holds the start_new_task
            // button set up in onCreateView.
            mNoTasks.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.INVISIBLE);

            // This stops the swipe indicator whether the load came from a swipe or from another
            // caller of reloadItems.
            mSwipeRefresh.setRefreshing(false);

            // update action mode
            if (actionMode != null) {
                // The count is read after setItems, so the title reflects the selection against
                // the new list. For example, if 2 items stay selected the title becomes "2", and
                // if none do the mode gets უ.
                int count = adapter.getSelectedCount();
                if (count == 0) {
                    actionMode.უ();
                } else {
                    actionMode.Ⴎ(String.valueOf(count));
                    actionMode.ဂ();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<List<MediaFile>> loader) {
        }
    };
    /**
     * Non-null only while a selection mode runs. onDestroyActionMode resets it, and the click
     * handlers use it to choose between selecting and playing.
     */
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean უ(ActionMode mode, Menu menu) {
            // Returning false when there is no host means no menu is inflated.
            if (Ӯ() == null) return false;
            Ӯ().getMenuInflater().inflate(R.menu.out_folder_action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean Ϡ(ActionMode mode, Menu menu) {
            // The select-all entry is hidden once everything is selected, for example with 3 of 3
            // rows selected, and shown again otherwise.
            if (adapter == null) return true;
            MenuItem selectAll = menu.findItem(R.id.action_select_all);
            if (adapter.isAllSelected()) {
                selectAll.setVisible(false);
            } else {
                selectAll.setVisible(true);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // sharePending is set after the share call so that Գ can call უ on the mode once it
            // runs.
            if (item.getItemId() == R.id.action_share) {
                if (adapter != null) {
                    List<String> paths = adapter.getSelectedPaths();
                    UiUtils.share(Ӯ(), UiUtils.SHARE_MODE, paths.toArray(new String[paths.size()]));
                    sharePending = true;
                }
            } else if (item.getItemId() == R.id.action_delete) {
                if (adapter != null && Ӯ() != null) {
                    List<String> paths = adapter.getSelectedPaths();
                    // The listener is registered before DeleteFileActivity starts, so the list
                    // reloads when the deletion is reported.
                    DeleteFileActivity.registerDeleteListener(new DeleteFileActivity.OnDeleteListener() {
                        @Override
                        public void onDeleted(Message data) {
                            reloadItems();
                        }
                    });
                    DeleteFileActivity.start(
                            Ӯ(),
                            true,
                            paths.toArray(new String[0])
                    );
                }
            } else if (item.getItemId() == R.id.action_select_all) {
                if (adapter != null) {
                    // When everything is already selected, the select-all entry calls უ on the
                    // mode. Otherwise it selects all rows and sets the title to the new count.
                    if (adapter.isAllSelected()) {
                        mode.უ();
                    } else {
                        adapter.selectAll(true);
                        mode.Ⴎ(String.valueOf(adapter.getSelectedCount()));
                        mode.ဂ();
                    }
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Restores the status bar colour and clears the adapter selection. Nulling actionMode
            // makes later clicks play files and long clicks open the popup again.
            updateStatusBarColor();
            if (adapter != null) adapter.clearSelection();
            actionMode = null;
        }
    };

    /**
     * Holds the file the popup was opened for. The handler returns true whenever a host and a file
     * exist, even for an id no case matches, and false otherwise.
     */
    private class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private MediaFile mediaFile;

        private PopupItemClickListener(MediaFile mediaFile) {
            this.mediaFile = mediaFile;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            androidx.fragment.app.FragmentActivity activity = Ӯ();
            if (activity != null && mediaFile != null) {
                switch (item.getItemId()) {
                    case R.id.action_play:
                        VideoPlayer.play(activity, mediaFile.path, null);
                        break;
                    case R.id.action_play_as_audio:
                        // The host is cast to ActionModeHost here and in the info case, so it must
                        // implement that interface.
                        MusicPlayer.play((ActionModeHost) activity, mediaFile.path);
                        break;
                    case R.id.action_share:
                        UiUtils.share(activity, UiUtils.SHARE_MODE, mediaFile.path);
                        break;
                    case R.id.action_rename:
                        showRenameDialog(mediaFile);
                        break;
                    case R.id.action_cut:
                        // The cutter and the converter both get the plain path wrapped by
                        // Uri.parse as the intent data.
                        startIntent(new Intent(activity, VideoCutter.class)
                                .setData(Uri.parse(mediaFile.path)));
                        break;
                    case R.id.action_convert_mp3:
                        startIntent(new Intent(activity,
                                ToAudioConverter.class)
                                .setData(Uri.parse(mediaFile.path)));
                        break;
                    case R.id.action_delete:
                        // This registers the reload listener before starting the delete screen, in
                        // the same way as the bulk delete in the action mode.
                        DeleteFileActivity.registerDeleteListener(new DeleteFileActivity.OnDeleteListener() {
                            @Override
                            public void onDeleted(Message data) {
                                reloadItems();
                            }
                        });
                        DeleteFileActivity.start(
                                activity,
                                true,
                                mediaFile.path
                        );
                        break;
                    case R.id.action_info:
                        InfoDialog.showInfo(
                                (ActionModeHost) activity,
                                mediaFile.path,
                                ŗ(R.string.more_info)
                        );
                        break;
                }

                return true;
            }
            return false;
        }
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public boolean onItemLongClick(View v, int position) {
            // No popup is shown while a selection mode is running.
            if (actionMode != null) return false;

            MediaFile mediaFile = adapter.getItem(position);

            // The popup is anchored to the row's popup_anchor view; showPopupMenu returns without
            // showing anything if that view is absent.
            showPopupMenu(mediaFile, v.findViewById(R.id.popup_anchor));

            return true;
        }

        @Override
        public void onItemClick(View v, int position) {
            BaseMediaItem mediaFile = adapter.getItem(position);
            if (mediaFile != null && Ӯ() != null) {

                if (actionMode != null) {

                    // In action mode this handler only reads the adapter's selected state for the
                    // path and makes the row's selected, more and iv_selected views match it. The
                    // selection itself is not changed here.
                    if (adapter.isSelected(mediaFile.path)) {
                        v.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.more).setVisibility(View.INVISIBLE);
                        v.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                    } else {
                        v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                        v.findViewById(R.id.more).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                    }

                    // When the count drops to zero the mode gets უ; otherwise its title shows the
                    // count.
                    if (adapter.getSelectedCount() == 0) {
                        actionMode.უ();
                    } else {
                        actionMode.Ⴎ(Integer.toString(adapter.getSelectedCount()));
                        actionMode.ဂ();
                    }

                } else {
                    // A file that has disappeared since the load is dropped from both the adapter
                    // and the record database, so the stale row is gone after the toast.
                    File file = new File(mediaFile.path);

                    if (!file.exists()) {
                        UiUtils.showToast(Ӯ().getApplicationContext(), R.string.file_not_exist, true);
                        adapter.removeItem(mediaFile.path);
                        database.deleteRecord(mediaFile.path);
                        return;
                    }

                    VideoPlayer.play(Ӯ(), mediaFile.path, null);
                }
            }
        }

        @Override
        public boolean onItemSelected(View v, int position) {

            // The count going from 0 to 1 starts the action mode, and going back to 0 calls უ on
            // it. Returns false when the item or the host is missing.
            MediaFile mediaFile = adapter.getItem(position);
            if (mediaFile != null && Ӯ() != null) {

                if (adapter.isSelected(mediaFile.path)) {
                    v.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                }

                if (adapter.getSelectedCount() == 0 && actionMode != null) {
                    actionMode.უ();
                } else {
                    // startActionMode returns null without a host, so the null check below must
                    // stay.
                    if (actionMode == null && adapter.getSelectedCount() > 0) {
                        actionMode = startActionMode(actionModeCallback);
                    }
                    if (actionMode != null) {
                        actionMode.Ⴎ(Integer.toString(adapter.getSelectedCount()));
                        actionMode.ဂ();
                    }
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Returns without showing anything if the file, the anchor or the host is missing.
     */
    private void showPopupMenu(MediaFile mediaFile, View anchor) {
        if (mediaFile == null || anchor == null || Ӯ() == null) return;
        PopupMenu menu = new PopupMenu(Ӯ(), anchor);
        menu.inflate(R.menu.out_folder_video_options);
        menu.setOnMenuItemClickListener(new PopupItemClickListener(mediaFile));
        menu.show();
    }

    /**
     * Only the name without extension is edited, and VideoRenameClickListener appends the extension
     * again. The positive button's real handler is attached in RenameDialogListener.onShow,
     * because the button exists only once the dialog is shown.
     */
    private void showRenameDialog(MediaFile mediaFile) {
        final Activity activity = Ӯ();
        if (activity == null || mediaFile == null) return;

        final String path = mediaFile.path;
        // Only the extension result is kept and passed on, to be appended to the typed name;
        // VideoFileLoader strips the first character of the same value when it fills
        // MediaFile.extension.
        final String extension = FileUtils.getExtension(path);
        final String originalName = FileUtils.getNameWithoutExtension(path);
        final File oldFile = new File(path);
        final File parentDir = oldFile.getParentFile();

        View inputView = LayoutInflater.from(Ӯ()).inflate(R.layout.rename_file_view, null);
        final FixedKeyboardEditText nameInput = (FixedKeyboardEditText) inputView.findViewById(R.id.name);
        nameInput.setText(originalName);
        nameInput.showKeyboard();

        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .ȸ(R.string.rename)
                .У(inputView)
                .ႁ(R.string.rename, null)
                .ဂ(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .Ϡ(true)
                .غ();

        // The listener gets every value it needs up front, because it runs only when the dialog is
        // shown and the click and text handlers are built from it.
        dialog.setOnShowListener(new RenameDialogListener(
                this,
                nameInput,
                originalName,
                parentDir,
                extension,
                activity,
                oldFile,
                mediaFile
        ));

        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away.
        if (!activity.isFinishing()) dialog.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.output_fragment_template, container, false);
        ButterKnife.bind(this, rootView);

        // A new FileRecordDatabase is made each time the view is created, using the host as its
        // context.
        database = new FileRecordDatabase(Ӯ());

        adapter = new OutVideoAdapter(Ӯ());
        adapter.setItemClickListener(itemClickListener);

        // The layout manager, the divider and the refresh colours need a host context and are
        // skipped without one.
        if (Ӯ() != null) {
            LinearLayoutManager llm = new LinearLayoutManager(Ӯ().getApplicationContext());
            mRecycler.setHasFixedSize(true);
            mRecycler.setLayoutManager(llm);
            androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(Ӯ(), llm.ң());
            Drawable drawable = ResourceUtils.getDrawable(Ӯ(), R.drawable.outfolder_inset_video_divider);
            if (drawable != null) dividerItemDecoration.setDrawable(drawable);
            mRecycler.Ⴑ(dividerItemDecoration);

            mSwipeRefresh.setColorSchemeColors(ResourceUtils.getColor(Ӯ(), R.color.colorAccent));
        }

        // The spinner stays visible until onLoadFinished hides it.
        mLoadingSpinner.setVisibility(View.VISIBLE);
        mRecycler.setAdapter(adapter);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadItems();
            }
        });

        // The button is hidden when getNewTaskIntent returns null. The click handler calls
        // getNewTaskIntent again at click time rather than keeping the first result.
        mNoTasks.findViewById(R.id.start_new_task).setVisibility(getNewTaskIntent() == null ? View.GONE : View.VISIBLE);
        mNoTasks.findViewById(R.id.start_new_task).setOnClickListener(new ActionClickListener() {
            @Override
            public void onSingleClick(View v) {
                startIntent(getNewTaskIntent());
            }
        });

        return rootView;
    }

    @Override
    public void Ͳ(Bundle savedInstanceState) {
        super.Ͳ(savedInstanceState);
    }

    @Override
    public void Ѯ() {
        super.Ѯ();
        sharePending = false;
        if (newMediaReceiver == null) newMediaReceiver = new NewMediaReceiver(Ӯ());
        if (pendingLoad) reloadItems(); // first load only; later changes arrive via the receiver
    }

    @Override
    public void Գ() {
        super.Գ();
        if (sharePending) {
            if (actionMode != null) {
                actionMode.უ();
            }
            sharePending = false;
        }
    }

    @Override
    public void onSortOrderChanged(int sortOrder) {
        if (pendingLoad) return; // sort will be executed in callbacks.onLoadFinished

        if (adapter == null || !(adapter.getItemCount() > 0)) return;

        Collections.sort(adapter.getItems(), SortUtils.comparator(
                Ӯ() == null ? 0 : sortOrder));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void ଔ() {
        super.ଔ();
        if (newMediaReceiver != null) {
            newMediaReceiver.unregister();
            newMediaReceiver = null;
        }
    }

    /**
     * Compared with the broadcast's media_type extra, which reads as -1 when absent, so a subclass
     * returning -1 would also reload on broadcasts that carry no type.
     */
    protected abstract int getMediaType();

    /**
     * The host must implement ActionModeHost; without a host this returns null.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (Ӯ() == null) return null;
        return ((ActionModeHost) Ӯ()).startActionMode(callback);
    }

    public void updateStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their colour.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Ӯ() == null) return;
            Window window = Ӯ().getWindow();
            if (window != null) window.setStatusBarColor(ResourceUtils.getColor(Ӯ(), R.color.colorPrimaryDark));

        }
    }


    @Override
    public void onStop() {
        if (actionMode != null) {
            actionMode.უ();
        }
    }

    /**
     * Registers itself with the given context as soon as it is built; unregister must use that
     * same context and run only once per instance.
     */
    private class NewMediaReceiver extends BroadcastReceiver {
        private Context context;

        private NewMediaReceiver(Context context) {
            this.context = context;
            context.registerReceiver(this, NEW_MEDIA_FILTER);
        }

        private void unregister() {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingLoad) return; // the first load has not run yet
            if (intent != null && "com.calvoto.videocompressorandconverter.newmedia".equals(intent.getAction())) {
                // A missing extra yields -1.
                int type = intent.getIntExtra("media_type", -1);
                if (getMediaType() == type) {
                    Logger.log("VidBR", "MINE (reload)");
                    reloadItems();
                } else {
                    Logger.log("VidBR", "NOT MINE");
                }
            }
        }
    }

    /**
     * Scans each given directory one level deep, with no recursion, and keeps non-empty regular
     * files whose lower-cased name contains a match for the pattern. It drops the file currently
     * being converted, and drops unsupported videos unless FileSettings.SHOW_ALL is set.
     */
    private static class VideoFileLoader extends DirectoryLoader<List<MediaFile>> {
        private final Pattern pattern;

        private VideoFileLoader(Context context, File[] files, Pattern pattern) {
            super(context, files);
            this.pattern = pattern;
        }

        private boolean matchesName(String fileName) {
            return pattern.matcher(fileName).find();
        }

        @Override
        public List<MediaFile> loadInBackground() {
            List<MediaFile> items = new ArrayList<>();

            File[] files = getFiles();

            if (files != null && files.length != 0) {
                for (File parentDir : files) {
                    if (!parentDir.isDirectory()) continue;
                    // The return value of listFiles is ignored; matches are collected into items
                    // as a side effect of the filter.
                    parentDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // The name is lower-cased before matching, so the pattern must match
                            // lower-case text. find() accepts a match anywhere in the name, not
                            // just the whole name.
                            boolean accepted = file.isFile() &&
                                    matchesName(file.getName().toLowerCase()) &&
                                    !isBeingConverted(file) &&
                                    file.length() > 0 &&
                                    (FileSettings.SHOW_ALL || UiUtils.isSupportedVideo(file));
                            if (accepted) {
                                MediaFile mediaFile = new MediaFile();
                                mediaFile.path = file.getAbsolutePath();
                                mediaFile.name = FileUtils.getFileName(file.getAbsolutePath());
                                mediaFile.size = file.length();
                                mediaFile.lastModified = file.lastModified();
                                mediaFile.extension = FileUtils.getExtension(file.getAbsolutePath());
                                // For an extension such as ".mp4" this stores "mp4"; an empty
                                // extension stays empty.
                                if (mediaFile.extension.length() > 0) {
                                    mediaFile.extension = mediaFile.extension.substring(1);
                                }
                                items.add(mediaFile);
                            }
                            return accepted;
                        }
                    });
                }
            }
            return items;
        }

        /**
         * True only while ConvertService reports a conversion and its current file has the same
         * path, which keeps a half-written output out of the list.
         */
        private boolean isBeingConverted(File file) {
            File current = ConvertService.getCurrentFile();
            return current != null && ConvertService.isConverting() &&
                    TextUtils.equals(file.getPath(), current.getPath());
        }
    }
}
