/*
 * Lets the user browse directories, enter a folder by tapping it or go up with a button, create a
 * subfolder through a dialog, and pick the current folder from the options menu. Every navigation
 * sets currentPath and then calls loadDirectory, which restarts loader 1. onCreateLoader builds a
 * FolderListLoader from currentPath, and onLoadFinished passes the result to showFiles, which
 * fills the adapter and switches between the list and the empty view. The host Context must
 * implement Callbacks, captured in onAttach before onCreate hands it to the adapter, and the views
 * bound in onCreateView must exist before onActivityCreated starts the first load.
 */
package com.calvoto.videocompressorandconverter.folderchooser;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.TextWatcherAdapter;
import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import base.BaseBrowseFragment;

import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;

import java.io.File;
import java.util.List;

public class BrowseFolderFragment extends BaseBrowseFragment implements LoaderManager.LoaderCallbacks<List> {
    private ListView listView;
    private TextView emptyView;

    /**
     * Absolute path of the directory being shown, read by the loader factory, the create dialog,
     * the select action and the up button, so it must be updated before each loadDirectory call.
     */
    private String     currentPath;
    private FileListAdapter adapter;
    private View             upDirButton;
    private Callbacks callbacks;

    /**
     * Implemented by the hosting Context; onFolderChosen receives null when the requested
     * directory still does not exist, and onDirectoryChanged fires after each switch that starts a
     * load.
     */
    public interface Callbacks {
        void onFolderChosen(File folder);

        void onDirectoryChanged(File folder);
    }

    /**
     * The path travels in the "path" argument so it survives fragment re-creation; onCreate reads
     * it back.
     */
    public static BrowseFolderFragment newInstance(String path) {
        BrowseFolderFragment fragment = new BrowseFolderFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return (fragment);
    }

    /**
     * Tries to create the directory first so a path that does not exist yet can still be browsed;
     * if it is still missing afterwards, the host is told with a null folder and no load starts.
     */
    private void loadDirectory() {
        File dir = new File(currentPath);

        FileUtils.createDirectory(dir);

        if (!dir.exists()) {
            callbacks.onFolderChosen(null);
        } else {
            // The up button is disabled whenever the host activity reports this directory through
            // isSelectedPath.
            upDirButton.setEnabled(!((FileChooserActivity) activity).isSelectedPath(dir));

            // Restarted, so each directory gets a loader of its own path.
            LoaderManager.getInstance(this).restartLoader(1, null, this);
            callbacks.onDirectoryChanged(dir);
        }
    }

    /**
     * Returns true unconditionally, so the choice of SD-card message below depends on isOnSdCard
     * alone.
     */
    private boolean isCreateFolderAllowed() {
        return true;
    }

    private void showCreateFolderDialog() {
        // Returns early when the fragment is detached or its activity is going away, because the
        // dialog needs a live activity.
        if (!isAdded() || activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        final LayoutInflater inflater;
        final Button createButton;
        final Button cancelButton;
        final FixedKeyboardEditText dialogFolderName;
        final AlertDialog dialog;

        inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.create_folder, null);
        createButton = (Button) dialogView.findViewById(R.id.btn_create);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        dialogFolderName = (FixedKeyboardEditText) dialogView.findViewById(R.id.folder_name);
        dialog = (new AlertDialog.Builder(activity))
            .setTitle(R.string.create_folder)
            .setView(dialogView)
            .create();

        // Stays disabled until the name watcher sees non-blank text, so a blank name cannot be
        // submitted.
        createButton.setEnabled(false);
        createButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (activity == null || !isAdded() || activity.isFinishing() || activity.isDestroyed())
                    return;

                boolean result;
                // The folder name is taken untrimmed; the trim only decides whether the button is
                // enabled.
                File newFile = new File(new File(currentPath), dialogFolderName.getText().toString());

                result = FileUtils.createDirectory(newFile) != null;

                // On failure, a different message is shown when the current path is on an SD card;
                // on success, the browser moves into the new folder. In both cases the dialog is
                // dismissed afterwards.
                if (!result) {
                    if (activity != null) {
                        if (FileUtils.isOnSdCard(activity, currentPath) && isCreateFolderAllowed()) {
                            MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.unable_create_folder_sdcard_msg, true);
                        } else {
                            MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.unable_create_folder, true);
                        }
                    }
                } else {
                    currentPath = newFile.getAbsolutePath();
                    loadDirectory();
                }

                MediaFileUtils.dismissDialog(activity, dialog);
            }
        });

        cancelButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                MediaFileUtils.dismissDialog(activity, dialog);
            }
        });

        dialogFolderName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "   " trims to empty and keeps Create disabled, while " clips "
                // enables it.
                createButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        dialogFolderName.requestKeyboard();

        // Checked again just before showing, since the activity may have started finishing while
        // the dialog was being built.
        if (!isAdded() || activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        dialog.show();
    }

    public void navigateTo(String dir) {
        currentPath = dir;
        loadDirectory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.choose_folder_menu, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // callbacks is already set at this point because onAttach runs before onCreate.
        adapter = new FileListAdapter(activity, callbacks);
        if (getArguments() != null) {
            currentPath = getArguments().getString("path");
        } else {
            // Without arguments, browsing starts at the external storage root.
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onLoadFinished(Loader<List> listLoader, List files) {
        showFiles(listLoader, files);
    }

    public void showFiles(Loader<List> listLoader, List files) {
        adapter.setFiles(files);

        // A null or empty result shows the empty view instead of the list; the two visibilities
        // are always opposite.
        listView.setVisibility(files != null && !files.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(files != null && !files.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List> listLoader) {
        // Drops the adapter's files when the loader's data is reset, so stale entries are not
        // shown.
        adapter.clearFiles();
    }

    @Override
    public Loader<List> onCreateLoader(int id, Bundle args) {
        // The path is fixed when the loader is created, so each directory change needs a new
        // loader.
        return new FolderListLoader(activity, currentPath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both views stay hidden until the first result arrives.
        listView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        listView.setAdapter(adapter);

        // Starts the first load for the initial currentPath once the views and the adapter are
        // ready.
        loadDirectory();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isAdded() || activity == null || activity.isDestroyed() || activity.isFinishing())
            return false;

        switch (item.getItemId()) {
            case R.id.action_create_dir:
                showCreateFolderDialog();
                break;
            case R.id.action_select:
                // Selection checks run in order: non-empty path, then readable, then writable. The
                // first check that fails shows its message and consumes the event without
                // notifying the host.
                if (TextUtils.isEmpty(currentPath)) {
                    MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.select_folder_invalid_path_msg, true);
                    return true;
                }

                if (!new File(currentPath).canRead()) {
                    MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.select_folder_dir_read_protected_msg, true);
                    return true;
                }

                if (!MediaFileUtils.isWritable(new File(currentPath))) {
                    MediaFileUtils.showToastById(activity.getApplicationContext(), R.string.select_folder_dir_write_protected_msg, true);
                    return true;
                }

                // The folder that passed every check goes to the host; control then leaves the
                // switch and returns the superclass result.
                callbacks.onFolderChosen(new File(currentPath));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_folder, container, false);

        listView = (ListView) v.findViewById(R.id.list);
        emptyView = (TextView) v.findViewById(R.id.empty);
        upDirButton = v.findViewById(R.id.up_dir);

        upDirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File curDir = new File(currentPath);
                File parent = curDir.getParentFile();

                currentPath = parent.getAbsolutePath();
                loadDirectory();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (adapter != null) {
                    // Tapping an entry navigates into the File that the adapter holds at that
                    // position.
                    File selected = adapter.getItem(position);
                    currentPath = selected.getAbsolutePath();
                    loadDirectory();
                }
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at once with a descriptive ClassCastException when the host does not implement
            // Callbacks.
            callbacks = (Callbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BrowseFolderFragment.Callbacks");
        }
    }
}
