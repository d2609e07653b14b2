/*
 * Lets the user pick a folder on internal storage or an SD card and returns it as the activity
 * result. On create it builds one StorageEntry per storage and chooses the starting entry from the
 * "path" extra, then the saved storage preference, then the first entry. Once storage permission
 * is held, either directly or after request 102, it hosts a BrowseFolderFragment at that entry's
 * currentPath. Fragment callbacks keep the entry's currentPath and the path labels in step, and
 * the chosen folder comes back as a Serializable StorageEntry. Between onStart and onStop a
 * receiver rebuilds the list on media events, keeping each storage's path by mount point.
 */
package com.calvoto.videocompressorandconverter.folderchooser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import base.BaseActivity;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.AppPreferences.StorageLocation;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class FileChooserActivity extends BaseActivity implements BrowseFolderFragment.Callbacks {

    /**
     * Spinner position last acted on, or -1 before setup. It is set before every programmatic
     * selection so that the listener's resulting callback sees the same position and returns
     * early.
     */
    private int selectedIndex = -1;
    @BindView(R.id.storages_spinner)
    AppCompatSpinner    mStorageSpinner;
    private FragmentManager         fragmentManager;
    private StorageReceiver         storageReceiver;
    private BrowseFolderFragment    browserFragment;
    /**
     * False until the first onStart, because onCreateActivity has already built the list; later
     * starts, such as returning from the background, call refreshStorages to catch media changes
     * missed while the receiver was unregistered.
     */
    private boolean                 started = false;

    public FileChooserActivity() {
    }

    /**
     * Raw ArrayAdapter of StorageEntry objects. It is built with resource id 0, so both view
     * methods inflate platform one-line layouts themselves and show the entry's label in black.
     */
    private static class StorageAdapter extends ArrayAdapter {

        private LayoutInflater inflater;

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = this.inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            StorageEntry item = (StorageEntry) getItem(position);
            // A missing item or text view leaves the reused or inflated row unbound rather than
            // failing.
            if (!(item == null || textView == null)) {
                textView.setTextColor(Color.BLACK);
                textView.setText(item.label);
            }
            return convertView;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            StorageEntry item = (StorageEntry) getItem(position);
            if (!(item == null || textView == null)) {
                textView.setTextColor(Color.BLACK);
                textView.setText(item.label);
            }
            return convertView;
        }

        private StorageAdapter(Context context, List list) {
            super(context, 0, 0, list);
            this.inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Chooses the starting storage in three passes. An exact match of the "path" extra against an
     * entry's rootPath keeps that path. Otherwise the entry whose type equals the saved
     * StorageLocation starts at its defaultPath. Failing both, index 0 starts at its defaultPath.
     * For example, an extra equal to the SD card root selects position 1 with currentPath set to
     * that root.
     */
    private void setupStorageSpinner() {
        Intent  intent          = getIntent();
        int     selectedPos     = -1;
        String  selectedPath    = null;
        if ((intent != null) && null != intent.getStringExtra("path")) {
            selectedPath = intent.getStringExtra("path");
        }

        // buildStorageList always puts the internal entry first, so the fallback to index 0 below
        // always has an entry.
        List<StorageEntry>  storageList = buildStorageList();

        // Only exact root paths match, so an extra pointing at a subfolder falls through to the
        // preference lookup.
        if (!TextUtils.isEmpty(selectedPath)) {
            int size = storageList.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                } else if (FileUtils.isSamePath(storageList.get(i).rootPath, selectedPath)) {
                    selectedPos = i;
                    break;
                } else {
                    i++;
                }
            }
        }

        if (-1 == selectedPos) {
            AppPreferences.StorageLocation  targetLocation  = AppPreferences.getStorageLocation();
            int                             size             = storageList.size();

            for (int i = 0; i < size; i++) {
                StorageEntry storageEntry = storageList.get(i);
                if (targetLocation.equals(storageEntry.storageType)) {
                    selectedPos     = i;
                    selectedPath    = storageEntry.defaultPath;
                    break;
                }
            }
        }

        if (-1 == selectedPos) {
            selectedPos     = 0;
            selectedPath    = storageList.get(0).defaultPath;
        }

        (storageList.get(selectedPos)).currentPath = selectedPath;
        // The chosen path is stored in the entry before the adapter is built, because
        // showFolderBrowser and updatePathDisplay read it back through getSelectedItem.
        StorageAdapter adapter = new StorageAdapter(this, storageList);
        this.mStorageSpinner.setAdapter(adapter);
        // A freshly set adapter already selects position 0, so setSelection is only needed for
        // other positions.
        if (selectedPos != 0) {
            mStorageSpinner.setSelection(selectedPos);
        }

        this.selectedIndex = selectedPos;
        this.mStorageSpinner.setVisibility(View.VISIBLE);

        this.mStorageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                if (FileChooserActivity.this.selectedIndex == position) {
                    return;
                }

                FileChooserActivity.this.selectedIndex = position;
                // Each entry remembers its own currentPath, so switching back to a storage resumes
                // the folder last browsed there.
                StorageEntry storageEntry = (StorageEntry) mStorageSpinner.getItemAtPosition(position);
                if (browserFragment != null) {
                    browserFragment.navigateTo(storageEntry.currentPath);
                }
            }

            public void onNothingSelected(AdapterView adapterView) {

            }
        });
    }

    /**
     * Needs fragmentManager and a selected spinner item, so it runs only after onCreateActivity's
     * setup. A currentPath that FileUtils.resolveFile cannot resolve shows a toast and cancels the
     * chooser instead of opening a browser.
     */
    private void showFolderBrowser() {
        StorageEntry    selectedStorage     = (StorageEntry) mStorageSpinner.getSelectedItem();
        File            currentPathAsFile   = FileUtils.resolveFile(selectedStorage.currentPath);

        if (null == currentPathAsFile) {
            MediaFileUtils.showToastById(getApplicationContext(), R.string.select_folder_an_error_occurred, true);
            finishWithResult(null);
            return;
        }

        browserFragment = BrowseFolderFragment.newInstance(selectedStorage.currentPath);
        fragmentManager
                .beginTransaction()
                .replace(R.id.files_host, browserFragment)
                .commit();
    }

    // Returns the most recent saved path that matches the given storage, else the fallback directory.
    private static String findStorageRoot(File storageDir, File fallbackDir) {
        // Scans from the end of the list and skips empty entries. For example, with saved paths
        // [A, B] both inside storageDir, it returns B; if neither lies inside storageDir, it
        // returns the fallback.
        List legacyOutPaths = AppPreferences.getLegacyOutPaths();
        for (int i = legacyOutPaths.size() - 1; i >= 0; i--) {
            String savedPath = (String) legacyOutPaths.get(i);
            if (!TextUtils.isEmpty(savedPath)) {
                if (FileUtils.isWithin(storageDir, new File(savedPath))) {
                    return new File(savedPath).getAbsolutePath();
                }
            }
        }
        return fallbackDir.getAbsolutePath();
    }

    /**
     * Splits currentPath into a label and a parent line. For "/storage/emulated/0/DCIM", the label
     * is "DCIM" and the text is the display form of "/storage/emulated/0/". At the filesystem root
     * there is no parent, so the whole display path becomes the label and the text is cleared.
     */
    private void updatePathDisplay() {
        StorageEntry    selectedStorage     = (StorageEntry) mStorageSpinner.getSelectedItem();
        File            currentPathAsFile    = new File(selectedStorage.currentPath);
        File            parentFile          = currentPathAsFile.getParentFile();

        if (null == parentFile) {
            setPathLabel(MediaFileUtils.getDisplayPath(this, currentPathAsFile.getAbsolutePath()));
            setPathText(null);
            return;
        }

        setPathLabel(currentPathAsFile.getName());

        String parentPath = parentFile.getAbsolutePath();
        if (!parentPath.endsWith("/")) {
            parentPath = parentPath + "/";
        }
        setPathText(MediaFileUtils.getDisplayPath(this, parentPath));
    }

    /**
     * One storage volume plus the folder being browsed on it. Its fields are package-private and
     * written directly by the activity, and it is Serializable so that finishWithResult can put it
     * in the result intent.
     */
    public static class StorageEntry implements Serializable {
        StorageLocation storageType;
        String  currentPath;
        String  label;
        String  mountPoint;
        String  defaultPath;
        String  rootPath;
        String  normalizedPath;

        public StorageEntry(StorageLocation storageLocationType, String label, String mountPoint, String rootPath, String defaultPath) {
            this.storageType = storageLocationType;
            this.label = label;
            this.mountPoint = mountPoint;
            this.rootPath = rootPath;
            // If FileUtils.resolveFile returns null for defaultPath, the entry falls back to
            // rootPath, and browsing starts at whichever value was kept.
            this.normalizedPath = FileUtils.normalizePath(mountPoint);
            if (FileUtils.resolveFile(defaultPath) != null) {
                this.defaultPath = defaultPath;
            } else {
                this.defaultPath = rootPath;
            }
            this.currentPath = this.defaultPath;
        }

        public StorageLocation getType() {
            return this.storageType;
        }

        public String getCurrentPath() {
            return this.currentPath;
        }

        public String getLabel() {
            return this.label;
        }

        public String getMountPoint() {
            return this.mountPoint;
        }
    }

    /**
     * The null check and the reset to null let stop and start cycles pair each registration with
     * one unregistration. Exceptions are ignored.
     */
    private void unregisterStorageReceiver() {
        try {
            StorageReceiver storageBroadcastReceiver = this.storageReceiver;
            if (storageBroadcastReceiver != null) {
                unregisterReceiver(storageBroadcastReceiver);
                this.storageReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers at most one receiver. The "file" data scheme is required because these media
     * broadcasts carry the mount point as a file URI, and a filter without a scheme would not
     * match intents that have data.
     */
    private void registerStorageReceiver() {
        try {
            if (this.storageReceiver == null) {
                this.storageReceiver = new StorageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
                intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
                intentFilter.addDataScheme("file");
                registerReceiver(this.storageReceiver, intentFilter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the list after a media change. Each new entry inherits currentPath from the old
     * entry with the same mountPoint, and the old selection is kept by mount point. For example,
     * if the SD card is removed while selected, [internal, SD] becomes [internal], the selection
     * falls back to 0, and internal keeps its folder. Nothing happens before the spinner has an
     * adapter.
     */
    private void refreshStorages() {
        List                newStorages     = buildStorageList();
        StorageAdapter      oldAdapter      = (StorageAdapter) mStorageSpinner.getAdapter();
        int                 selectedPos     = 0;

        if (null == oldAdapter) {
            return;
        }

        StorageEntry selectedEntry = (StorageEntry) mStorageSpinner.getSelectedItem();
        int oldCount = oldAdapter.getCount();
        for (int oldIndex = 0; oldIndex < oldCount; oldIndex++) {
            StorageEntry oldEntry = (StorageEntry) oldAdapter.getItem(oldIndex);
            int newCount = newStorages.size();
            for (int i = 0; i < newCount; i++) {
                StorageEntry newEntry = (StorageEntry) newStorages.get(i);
                // This match repeats for every old entry and always gives the same index; position
                // 0 is used when the selected mount point is gone.
                if (TextUtils.equals(selectedEntry.mountPoint, newEntry.mountPoint)) {
                    selectedPos = i;
                }
                if (oldEntry != null && TextUtils.equals(oldEntry.mountPoint, newEntry.mountPoint)) {
                    newEntry.currentPath = oldEntry.currentPath;
                }
            }
        }

        StorageAdapter  newAdapter      = new StorageAdapter(this, newStorages);
        mStorageSpinner.setAdapter(newAdapter);
        // Set before setSelection so that the listener ignores the selection event this change
        // causes.
        this.selectedIndex = selectedPos;
        if (selectedPos != 0) {
            mStorageSpinner.setSelection(selectedPos);
        }

        // Because the listener ignores this change, the fragment and labels are moved to the
        // entry's path explicitly here.
        StorageEntry newStorageEntry = (StorageEntry) mStorageSpinner.getItemAtPosition(selectedPos);
        if (browserFragment != null) {
            browserFragment.navigateTo(newStorageEntry.currentPath);
        }
        updatePathDisplay();
    }

    /**
     * Static and based on the application context. The internal entry is always first, using the
     * external storage directory as both mount point and root, and its start folder is the latest
     * saved path there or MyApp.dcimDir. An SD card entry is added only when
     * FileUtils.getSdCardDir finds one; its mount point is normalized but its root is not, and it
     * falls back to the card root.
     */
    public static List<StorageEntry> buildStorageList() {
        Context                 context     = MyApp.getInstance();
        List<StorageEntry>      entries     = new ArrayList<>();

        entries.add(
                new StorageEntry(
                        StorageLocation.INTERNAL,
                        context.getString(R.string.internal_storage),
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        findStorageRoot(Environment.getExternalStorageDirectory(), MyApp.dcimDir))
        );

        File sdCardDir = FileUtils.getSdCardDir(context);
        if (null != sdCardDir) {
            StorageLocation storageLocation = StorageLocation.SD_CARD;
            String          mountPoint      = FileUtils.normalizePath(sdCardDir.getAbsolutePath());
            String          label           = FileUtils.getVolumeLabel(context, mountPoint);
            String          rootPath        = sdCardDir.getAbsolutePath();

            entries.add(
                    new StorageEntry(
                            storageLocation,
                            label,
                            mountPoint,
                            rootPath,
                            findStorageRoot(sdCardDir, sdCardDir))
            );
        }

        return (entries);
    }

    public static Intent createIntent(Context context, String path) {
        Intent  intent  = new Intent(context, FileChooserActivity.class);
        // An empty path is stored as a null extra, which setupStorageSpinner treats the same as no
        // path.
        return intent.putExtra("path", TextUtils.isEmpty(path) ? null : path);
    }

    /**
     * 102 is the request code passed to requestStorageAccess in onCreateActivity. A granted result
     * opens the browser, and any other result cancels the chooser.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 102) {
            return;
        }
        if (RESULT_OK == resultCode) {
            showFolderBrowser();
        } else {
            finishWithResult(null);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The up button cancels with RESULT_CANCELED instead of using default navigation.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finishWithResult(null);
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * The receiver is active only while the activity is started; refreshStorages covers the
     * stopped period on later starts.
     */
    protected void onStart() {
        super.onStart();
        if (started) {
            refreshStorages();
        }
        started = true;
        registerStorageReceiver();
    }

    protected void onStop() {
        unregisterStorageReceiver();
        super.onStop();
    }

    /**
     * ButterKnife must bind mStorageSpinner before setupStorageSpinner uses it. The spinner must
     * have a selection before updatePathDisplay runs. fragmentManager must be assigned before
     * showFolderBrowser, which runs here or after the permission result.
     */
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_folder_chooser);
        ButterKnife.bind(this);
        setupStorageSpinner();
        updatePathDisplay();
        fragmentManager = getSupportFragmentManager();
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        if (!PermissionsRequestActivity.hasAllStoragePermissions(this)) {
            PermissionsRequestActivity.requestStorageAccess(this, getString(R.string.permission_storage_need_select_folder), 102);
        } else {
            showFolderBrowser();
        }
    }

    // Rebuilds the storage list when media is mounted or removed.
    private class StorageReceiver extends BroadcastReceiver {
        /**
         * Every filtered action, whether mount, eject, removal or bad removal, triggers the same
         * full rebuild.
         */
        public void onReceive(Context context, Intent intent) {
            Logger.debug("StorageBroadcastReceiver", "action: " + intent.getAction());
            refreshStorages();
        }
    }

    /**
     * A non-null path that is not a directory is ignored without a message. Only null shows the
     * error toast.
     */
    @Override
    public void onDirectoryChanged(File directory) {
        if (null != directory) {
            if (directory.isDirectory()) {
                ((StorageEntry) mStorageSpinner.getSelectedItem()).currentPath = directory.getAbsolutePath();
                updatePathDisplay();
            }
        } else {
            MediaFileUtils.showToastById(this, R.string.error_selecting_file, false);
        }
    }

    /**
     * True only when the file's absolute path equals the selected storage's root exactly. For
     * example, a subfolder of the root gives false.
     */
    public boolean isSelectedPath(File file) {
        StorageEntry    selectedStorage = (StorageEntry) mStorageSpinner.getSelectedItem();
        String          rootPath        = new File(selectedStorage.rootPath).getAbsolutePath();

        return rootPath.equals(file.getAbsolutePath());
    }

    @Override
    public void onFolderChosen(File file) {
        finishWithResult(file);
    }

    /**
     * A non-null file is written into the selected entry's currentPath, and that entry is returned
     * under "FileChooserActivity.storage" with RESULT_OK. Null finishes with RESULT_CANCELED and
     * no data.
     */
    public void finishWithResult(File file) {
        if (null != file) {
            StorageEntry    selectedStorage = (StorageEntry) mStorageSpinner.getSelectedItem();
            selectedStorage.currentPath = file.getAbsolutePath();
            setResult(RESULT_OK, new Intent().putExtra("FileChooserActivity.storage", selectedStorage));
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
