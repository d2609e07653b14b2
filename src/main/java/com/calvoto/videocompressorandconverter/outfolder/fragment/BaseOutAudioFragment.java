/*
 * Lists audio output files from a set of source folders and lets the user play, share, rename or
 * delete them, or set one as the default ringtone or notification sound. loadAudioList hands
 * loaderCallbacks to the LoaderManager. AudioFileLoader then builds AudioItems off the main
 * thread, and onLoadFinished sorts them by the activity's sortOrder, gives them to the adapter and
 * updates the empty view and action mode. A long press opens a per-item popup menu, and item
 * selection drives a multi-select action mode for batch share and delete. A MediaReceiver,
 * registered in Ѯ and unregistered in ଔ, reloads the list when a broadcast for this fragment's
 * getMediaType arrives. The rename dialog is handled by RenameDialogShowListener and its helpers,
 * which read and update this fragment's database, adapter and selectedItem.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import loader.DataLoader;

import listener.ItemClickListener;

import base.BaseActivity;

import utils.RingtoneUtils;
import utils.SingleClickListener;
import utils.UiUtils;

import common.Config;
import common.FileUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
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
import com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity;
import com.calvoto.videocompressorandconverter.database.FileRecordDatabase;
import com.calvoto.videocompressorandconverter.dialog.FileInfoDialog;
import com.calvoto.videocompressorandconverter.dialog.MusicPlayer;
import com.calvoto.videocompressorandconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutAudioAdapter;
import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import log.Logger;

import media.FilesLoader;
import media.MediaSorter;

import mode.SupportActionMode;

import model.AudioItem;
import model.BaseMediaItem;

import res.ResourceHelper;

public abstract class BaseOutAudioFragment extends BaseOutFolderFragment {

    @BindView(R.id.spinner_loading)
    ProgressBar mLoadingSpinner;
    @BindView(R.id.no_data)
    LinearLayout mNoTasks;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Package-visible so RenameClickListener can notify it after changing selectedItem in place.
     */
    OutAudioAdapter adapter;
    /**
     * Record store kept in step with the files: entries are deleted for files found missing on
     * click and re-pathed after a rename.
     */
    FileRecordDatabase database;
    /**
     * Item whose popup option was last chosen; onActivityResult reads it after the settings screen
     * returns, and a rename updates its fields directly.
     */
    AudioItem selectedItem;
    /**
     * Created once in Ѯ, then unregistered and cleared in ଔ; the null check stops a second
     * registration when Ѯ runs again.
     */
    private MediaReceiver receiver;
    private final IntentFilter newMediaFilter = new IntentFilter("com.calvoto.videocompressorandconverter.newmedia");

    /**
     * Set after a batch share so that Գ closes the action mode instead of keeping the selection.
     */
    private boolean actionModeShared;
    private SupportActionMode actionMode;
    /**
     * Stays true until loadAudioList first passes its guards; while true, broadcasts and sort
     * changes are ignored and Ѯ triggers the load.
     */
    private boolean needsLoad = true;

    /**
     * Scans only the direct children of each source directory, not subfolders, and returns a fresh
     * list on every load.
     */
    private static class AudioFileLoader extends FilesLoader<List<AudioItem>> {
        private final Pattern fileNamePattern;

        private AudioFileLoader(Context context, File[] files, Pattern fileNamePattern) {
            super(context, files);
            this.fileNamePattern = fileNamePattern;
        }

        /**
         * Uses find() rather than matches(), so the pattern may hit anywhere in the name; the
         * caller passes the name lowercased.
         */
        private boolean matchesFileName(String fileName) {
            return this.fileNamePattern.matcher(fileName).find();
        }

        /**
         * Hides the file ConvertService is still writing; the path must match and a conversion
         * must be running, so a stale current file is not excluded.
         */
        private boolean isBeingConverted(File file) {
            File currentFile = ConvertService.getCurrentFile();
            return currentFile != null && ConvertService.isConverting()
                    && TextUtils.equals(file.getPath(), currentFile.getPath());
        }

        @Override
        public List<AudioItem> loadInBackground() {
            List<AudioItem> mediaItems = new ArrayList<>();

            File[] files = getFiles();
            // Missing or empty sources give an empty list rather than null, so onLoadFinished
            // shows the empty view.
            if (files == null || files.length == 0) return mediaItems;

            for (File file : files) {
                // Entries of the source array that are plain files are skipped; only directories
                // are listed.
                if (file.isDirectory()) {
                    // The filter collects the matching files itself
                    file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // Accepts a regular, non-empty file whose lowercased name matches,
                            // which is not being converted, and which is either a supported file
                            // or allowed by Config.showAllFormats.
                            boolean matches = file.isFile() && matchesFileName(file.getName().toLowerCase())
                                    && !isBeingConverted(file) && file.length() > 0
                                    && (Config.showAllFormats || UiUtils.isSupportedFile(file));

                            if (matches) {
                                AudioItem audioItem = new AudioItem();
                                audioItem.path = file.getAbsolutePath();
                                audioItem.title = FileUtils.getFileTitle(file.getAbsolutePath());
                                audioItem.size = file.length();
                                audioItem.lastModified = file.lastModified();
                                audioItem.extension = FileUtils.getExtension(file.getAbsolutePath());
                                // Drops the first character of a non-empty extension, so a value
                                // like ".mp3" is stored as "mp3"; an empty extension is kept as
                                // is.
                                if (audioItem.extension.length() > 0) {
                                    audioItem.extension = audioItem.extension.substring(1);
                                }
                                mediaItems.add(audioItem);
                            }
                            return matches;
                        }
                    });
                }
            }
            return mediaItems;
        }
    }

    /**
     * Compared with the "media_type" extra of new-media broadcasts to decide whether this fragment
     * reloads.
     */
    protected abstract int getMediaType();
    private LoaderManager.LoaderCallbacks<List<AudioItem>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<AudioItem>>() {
        @Override
        public DataLoader<List<AudioItem>> onCreateLoader(int id, Bundle args) {
            // Hides a previous "no data" view while the new load runs.
            mNoTasks.setVisibility(View.INVISIBLE);
            return new AudioFileLoader(getActivity(), getSourceFiles(), fileNamePattern);
        }

        @Override
        public void onLoadFinished(DataLoader<List<AudioItem>> loader, List<AudioItem> data) {
            mLoadingSpinner.setVisibility(View.INVISIBLE);

            // Sorting only matters for two or more items; with no activity attached, sort order 0
            // is used.
            if (data != null && data.size() > 1) {
                int sortOrder = getActivity() != null ? ((OutFolderActivity) getActivity()).sortOrder : 0;
                Comparator comparator = MediaSorter.getComparator(sortOrder);
                Collections.sort(data, comparator);
            }

            adapter.setItems(data);

            mRecycler.setVisibility(View.VISIBLE);
            // The empty view shows for both a null and an empty result, and the swipe spinner is
            // stopped in both cases.
            mNoTasks.setVisibility((data == null || data.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
            mSwipeRefresh.setRefreshing(false);

            // Action mode clean up
            if (actionMode != null) {
                // The selection count is re-read after the new items are set: if none remain
                // selected the mode is closed, otherwise its title and menu are refreshed.
                int selectedItemCount = adapter.getSelectedCount();
                if (selectedItemCount == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(selectedItemCount));
                    actionMode.invalidate();
                }
            }
        }

        @Override
        public void onLoaderReset(DataLoader<List<AudioItem>> loader) {
        }
    };

    private SupportActionMode.Callback actionModeCallback = new SupportActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(SupportActionMode mode, Menu menu) {
            // Returning false cancels the action mode when the fragment has no activity.
            if (getActivity() == null) return false;

            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.out_folder_action_mode_menu, menu);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(SupportActionMode mode, Menu menu) {
            if (adapter == null) {
                return true;
            }

            MenuItem selectAllItem = menu.findItem(R.id.action_select_all);
            // Hides "Select all" once every item is selected; onActionItemClicked also treats it
            // as a toggle.
            if (adapter.isAllSelected()) {
                selectAllItem.setVisible(false);
            } else {
                selectAllItem.setVisible(true);
            }

            return true;
        }

        @Override
        public boolean onActionItemClicked(final SupportActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_share) {
                if (adapter != null) {
                    List<String> paths = adapter.getSelectedPaths();
                    UiUtils.share(getActivity(), UiUtils.SHARE_TYPE, paths.toArray(new String[paths.size()]));
                    // Recorded so that Գ closes the action mode after the share screen.
                    actionModeShared = true;
                }
            } else if (item.getItemId() == R.id.action_delete) {
                if (adapter != null && getActivity() != null) {
                    List<String> paths = adapter.getSelectedPaths();

                    // The callback is set statically before the delete starts, so the list reloads
                    // when the delete reports its result.
                    DeleteFileActivity.setCallback(new DeleteFileActivity.DeleteCallback() {
                        @Override
                        public void onResult(Message msg) {
                            loadAudioList();
                        }
                    });
                    DeleteFileActivity.deleteFiles(getActivity(), true, paths.toArray(new String[0]));
                }
            } else if (item.getItemId() == R.id.action_select_all) {
                if (adapter != null) {
                    boolean isAllSelected = adapter.isAllSelected();
                    // If everything is already selected, the mode is finished, and
                    // onDestroyActionMode then clears the selection.
                    if (isAllSelected) {
                        mode.finish();
                    } else {
                        adapter.selectAll(true);
                        mode.setTitle(String.valueOf(adapter.getSelectedCount()));
                        mode.invalidate();
                    }
                }
            }
            // Every item id, known or not, is reported as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(SupportActionMode mode) {
            // Restores the status bar colour, clears the adapter selection and nulls actionMode so
            // the click handlers know the mode is closed.
            updateStatusBarColor();

            if (adapter != null) {
                adapter.clearSelection();
            }
            actionMode = null;
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public boolean onItemLongClick(View view, int position) {
            // Long presses do nothing while multi-select is active.
            if (actionMode != null) {
                return false;
            }

            // Show the options popup menu
            AudioItem item = adapter.getItem(position);
            // showPopupMenu returns early if the row has no popup_anchor view or the item is null.
            showPopupMenu(item, view.findViewById(R.id.popup_anchor));
            return true;
        }

        @Override
        public void onItemClick(View view, int position) {
            final BaseMediaItem clickedItem = adapter.getItem(position);

            if (clickedItem == null) return;
            if (getActivity() == null) return;

            // If the action mode is shown select/deselect the item
            if (actionMode != null) {
                // Shows or hides the row's selection overlays according to the adapter's current
                // selection state for this path.
                if (adapter.isSelected(clickedItem.path)) {
                    view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
                }

                // Deselecting the last item closes the mode; otherwise the title shows the new
                // count.
                if (adapter.getSelectedCount() == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(Integer.toString(adapter.getSelectedCount()));
                    actionMode.invalidate();
                }
            } else {
                // A file removed outside the app is dropped from both the adapter and the
                // database, and no playback is attempted.
                if (!new File(clickedItem.path).exists()) {
                    UiUtils.showToast(getActivity().getApplicationContext(), R.string.file_not_exist, true);
                    adapter.removeItem(clickedItem.path);
                    database.delete(clickedItem.path);
                    return;
                }

                // The cast requires the host activity to be a BaseActivity.
                MusicPlayer.play((BaseActivity) getActivity(), clickedItem.path);
            }
        }

        @Override
        public boolean onItemSelect(View view, int position) {
            // Unlike onItemClick, this also toggles the "more" button and starts the action mode
            // when the first item becomes selected.
            final BaseMediaItem clickedItem = adapter.getItem(position);
            if (clickedItem == null) return false;
            if (getActivity() == null) return false;

            if (adapter.isSelected(clickedItem.path)) {
                view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                view.findViewById(R.id.more).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.more).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_selected).setVisibility(View.INVISIBLE);
            }

            // Three cases: no selection with an open mode closes it; a first selection starts the
            // mode; any open mode then gets the current count as title.
            if (adapter.getSelectedCount() == 0 && actionMode != null) {
                actionMode.finish();
            } else {
                if (actionMode == null && adapter.getSelectedCount() > 0) {
                    actionMode = startActionMode(actionModeCallback);
                }

                // startActionMode can return null when the fragment is detached, in which case the
                // title update is skipped.
                if (actionMode != null) {
                    actionMode.setTitle(Integer.toString(adapter.getSelectedCount()));
                    actionMode.invalidate();
                }
            }

            return true;
        }
    };

    private void showPopupMenu(final AudioItem audioItem, View anchor) {
        if (audioItem == null || anchor == null || getActivity() == null) return;

        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
        popupMenu.inflate(R.menu.out_folder_audio_options);

        // Ringtone and notification entries appear only when RingtoneUtils.canSetDefault accepts
        // the path.
        boolean audibleSetAsDefault = RingtoneUtils.canSetDefault(audioItem.path);
        popupMenu.getMenu().findItem(R.id.action_default_notification).setVisible(audibleSetAsDefault);
        popupMenu.getMenu().findItem(R.id.action_default_ringtone).setVisible(audibleSetAsDefault);

        popupMenu.setOnMenuItemClickListener(new AudioMenuClickListener(audioItem));
        popupMenu.show();
    }

    private class AudioMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        private AudioItem audioItem;

        private AudioMenuClickListener(AudioItem audioItem) {
            this.audioItem = audioItem;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final FragmentActivity activity = getActivity();
            if (activity == null || audioItem == null) {
                return false;
            }

            // Stored before the switch, so the permission round trip and a rename can find the
            // item later.
            selectedItem = audioItem;

            switch (item.getItemId()) {
                case R.id.action_play:
                    MusicPlayer.play((BaseActivity) activity, audioItem.path);
                    break;

                case R.id.action_default_ringtone:
                    // Without permission, the dialog sends the user to app settings with request
                    // code 100; onActivityResult checks again and retries with selectedItem.
                    if (PermissionsRequestActivity.hasStoragePermission(activity)) {
                        setDefaultRingtone(audioItem.path);
                    } else {
                        showPermissionDialog(getString(R.string.msg_need_write_ringtone_settings), 100);
                    }
                    break;

                case R.id.action_default_notification:
                    if (PermissionsRequestActivity.hasStoragePermission(activity)) {
                        setDefaultNotification(audioItem.path);
                    } else {
                        // Same flow as the ringtone case, but with request code 101.
                        showPermissionDialog(getString(R.string.msg_need_write_notification_settings), 101);
                    }
                    break;

                case R.id.action_rename:
                    showRenameDialog(audioItem.path);
                    break;

                case R.id.action_share:
                    UiUtils.share(activity, UiUtils.SHARE_TYPE, new String[] {audioItem.path});
                    break;

                case R.id.action_info:
                    FileInfoDialog.showFileInfo((BaseActivity) activity, audioItem.path, getString(R.string.more_info));
                    break;

                case R.id.action_delete:
                    DeleteFileActivity.setCallback(new DeleteFileActivity.DeleteCallback() {
                        @Override
                        public void onResult(Message msg) {
                            loadAudioList();
                        }
                    });
                    DeleteFileActivity.deleteFiles(activity, true, audioItem.path);
                    break;

                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Shows a success or failure toast according to the boolean result of setAsRingtone.
     */
    private void setDefaultRingtone(String file) {
        if (RingtoneUtils.setAsRingtone(getActivity(), file)) {
            UiUtils.showToast(getActivity().getApplicationContext(), R.string.default_ringtone_success_message, true);
        } else {
            UiUtils.showToast(getActivity().getApplicationContext(), R.string.failed_set_default_ringtone, true);
        }
    }

    private void setDefaultNotification(String file) {
        if (RingtoneUtils.setAsNotification(getActivity(), file)) {
            UiUtils.showToast(getActivity().getApplicationContext(), R.string.default_notification_success_message, true);
        } else {
            UiUtils.showToast(getActivity().getApplicationContext(), R.string.failed_set_default_notification, true);
        }
    }

    /**
     * Single entry point for every reload: first load, swipe refresh, delete results and matching
     * broadcasts. It clears needsLoad, then passes LOADER_ID and loaderCallbacks to ĭ.
     */
    private void loadAudioList() {
        if (getActivity() == null || !ಠ()) {
            return;
        }

        needsLoad = false;
        LoaderManager.getInstance(this).ĭ(LOADER_ID, null, loaderCallbacks);
    }

    /**
     * Registers itself with the given context on construction; unregister uses that same stored
     * context.
     */
    private class MediaReceiver extends BroadcastReceiver {

        private Context context;

        private MediaReceiver(Context context) {
            this.context = context;

            context.registerReceiver(this, newMediaFilter);
        }

        private void unregister() {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts before the first load are dropped, since Ѯ will load anyway.
            if (needsLoad) {
                return;
            }

            if (intent != null && "com.calvoto.videocompressorandconverter.newmedia".equals(intent.getAction())) {
                // A missing extra yields -1, which matches only if getMediaType returns -1.
                int mediaType = intent.getIntExtra("media_type", -1);
                if (getMediaType() == mediaType) {
                    Logger.log("AudBR", "MINE (reload)");
                    loadAudioList();
                } else {
                    Logger.log("AudBR", "NOT MINE");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.output_fragment_template, container, false);
        ButterKnife.bind(this, root);

        // A new record database is made for each created view.
        database = new FileRecordDatabase(getActivity());

        adapter = new OutAudioAdapter(getActivity());
        adapter.setItemClickListener(itemClickListener);

        // The layout manager, divider and refresh colours are set up only when an activity is
        // attached.
        if (getActivity() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mRecycler.setHasFixedSize(true);
            mRecycler.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), layoutManager.getOrientation());
            Drawable drawable = ResourceHelper.getDrawable(getActivity(), R.drawable.outfolder_inset_audio_divider);
            if (drawable != null) {
                dividerItemDecoration.setDrawable(drawable);
            }
            mRecycler.addItemDecoration(dividerItemDecoration);

            int refreshColor = ResourceHelper.getColor(getActivity(), R.color.colorAccent);
            mSwipeRefresh.setColorSchemeColors(refreshColor);
        }

        // The spinner stays visible until onLoadFinished hides it.
        mLoadingSpinner.setVisibility(View.VISIBLE);
        mRecycler.setAdapter(adapter);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAudioList();
            }
        });

        // The "start new task" button is hidden when getNewTaskType returns null.
        mNoTasks.findViewById(R.id.start_new_task).setVisibility(getNewTaskType() == null ? View.GONE : View.VISIBLE);
        mNoTasks.findViewById(R.id.start_new_task).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startNewTask(getNewTaskType());
            }
        });

        return root;
    }

    public void updateStatusBarColor() {
        // setStatusBarColor exists only from Lollipop on, so older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getActivity() == null) return;

            Window window = getActivity().getWindow();
            if (window != null) {
                window.setStatusBarColor(ResourceHelper.getColor(getActivity(), R.color.colorPrimaryDark));
            }
        }
    }

    @Override
    public void Ͳ(Bundle savedInstanceState) {
        super.Ͳ(savedInstanceState);
    }

    @Override
    public void Ѯ() {
        super.Ѯ();
        // Clearing the share flag here keeps a stale flag from closing a later action mode.
        actionModeShared = false;

        if (receiver == null) {
            receiver = new MediaReceiver(getActivity());
        }

        // The list loads only the first time; later visits rely on broadcasts, refresh and delete
        // callbacks.
        if (needsLoad) {
            loadAudioList();
        }
    }

    @Override
    public void Գ() {
        super.Գ();

        // Closes the action mode only when it was used for a share.
        if (actionModeShared) {
            if (actionMode != null) {
                actionMode.finish();
            }
            actionModeShared = false;
        }
    }

    /**
     * requestType is passed through openAppSettings and comes back as the requestCode handled in
     * onActivityResult (100 or 101); Cancel does nothing.
     */
    public void showPermissionDialog(String title, final int requestType) {
        if (getActivity() == null || !ಠ()) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .ഗ(title)
                .ఴ(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiUtils.openAppSettings(BaseOutAudioFragment.this, requestType);
                    }
                })
                .ࠊ(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .Ϡ(true)
                .create()
                .show();
    }

    @Override
    public void onSortOrderChanged(int sortOrder) {
        // Ignored before the first load. Otherwise the adapter's list is re-sorted in place
        // without reloading, using sort order 0 when detached.
        if (needsLoad) {
            return;
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            List<AudioItem> items = adapter.getItems();
            Collections.sort(items, MediaSorter.getComparator(getActivity() == null ? 0 : sortOrder));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 100 is the ringtone request from the popup menu; without permission, the user only
            // sees the failure toast.
            case 100:
                if (PermissionsRequestActivity.hasStoragePermission(getActivity())) {
                    if (selectedItem != null) {
                        setDefaultRingtone(selectedItem.path);
                    }
                } else {
                    if (getActivity() != null) {
                        UiUtils.showToast(getActivity().getApplicationContext(), R.string.failed_set_default_ringtone, true);
                    }
                }
                break;

            // 101 is the matching notification request.
            case 101:
                if (PermissionsRequestActivity.hasStoragePermission(getActivity())) {
                    if (selectedItem != null) {
                        setDefaultNotification(selectedItem.path);
                    }
                } else {
                    if (getActivity() != null) {
                        UiUtils.showToast(getActivity().getApplicationContext(), R.string.failed_set_default_notification, true);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns null when detached; the host must be a BaseActivity.
     */
    public SupportActionMode startActionMode(SupportActionMode.Callback callback) {
        if (getActivity() == null) {
            return null;
        }
        return ((BaseActivity) getActivity()).startSupportActionMode(callback);
    }

    @Override
    public void ଔ() {
        super.ଔ();
        // Nulled after unregistering, so the next Ѯ registers a fresh receiver.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    @Override
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Splits the path into base name, extension and parent folder. RenameClickListener later
     * rebuilds the new path as parent + entered name + extension.
     */
    private void showRenameDialog(String path) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final String extension = FileUtils.getExtension(path);
        final String originalName = FileUtils.getBaseName(path);
        final File originalFile = new File(path);
        final File parentDir = originalFile.getParentFile();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rename_file_view, null);
        final FixedKeyboardEditText text = (FixedKeyboardEditText) view.findViewById(R.id.name);
        text.setText(originalName);
        text.focusWithKeyboard();

        // The positive button gets its listener on show, so it does not dismiss the dialog by itself
        Dialog alertDialog = new AlertDialog.Builder(activity)
                .ȸ(R.string.rename)
                .У(view)
                .setPositiveButton(R.string.rename, null)
                .ဂ(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .Ϡ(true)
                .create();

        // The show listener wires the positive button once the dialog exists, since the button is
        // not available before then.
        alertDialog.setOnShowListener(new RenameDialogShowListener(this, text, originalName, parentDir, extension, activity, originalFile));

        // Showing a dialog on a finishing activity is skipped.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }
}
