/*
 * Lists one directory off the main thread, keeping entries that pass FileUtils.FILE_FILTER,
 * sorting them with FileUtils.FILE_COMPARATOR, and caching the last list in files. A FileObserver
 * on the directory reports changes through onContentChanged on the main thread, which reloads
 * while started or on the next start. Every result passes through updateFiles, which delivers it
 * and releases the watch after reset.
 */
package com.calvoto.videocompressorandconverter.folderchooser;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.AsyncTaskLoader;

import utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class FolderListLoader extends AsyncTaskLoader {
    private FileObserver fileObserver;
    private List files;
    private String path;
    /**
     * FileObserver calls onEvent on its own background thread, but onContentChanged must run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static FileFilter visibleFileFilter = file -> {
        String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    };


    public FolderListLoader(Context context, String path) {
        super(context);
        this.path = path;
    }

    /**
     * Stops the watch only for the loader's own list (at reset) or once reset; a list that a new
     * result or a cancelled load releases leaves it running.
     */
    private void stopObserving(List files) {
        if (fileObserver != null && (files == this.files || isReset())) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }

    @Override
    protected void onStartLoading() {
        try {

            // Redelivers the cached list at once, so a restarted consumer sees data before any
            // reload.
            if (files != null) {
                updateFiles(files);
            }

            if (fileObserver == null) {
                // Reload whenever entries of the directory change or the directory itself is moved or deleted
                fileObserver = new FileObserver(new File(path).getPath(),
                    FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                        | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF
                        | FileObserver.MOVE_SELF) {
                    @Override
                    public void onEvent(int event, String relativePath) {
                        handler.post(() -> onContentChanged());

                    }
                };
            }
            fileObserver.startWatching();

            // Reloads when a change arrived while stopped, or when nothing has been loaded yet.
            if (takeContentChanged() || files == null) {
                forceLoad();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public List loadInBackground() {
        List files = new ArrayList();
        // listFiles returns null when the path is not a readable directory; the result is then an
        // empty list rather than null.
        File[] entries = new File(path).listFiles(FileUtils.FILE_FILTER);
        if (entries != null) {
            Arrays.sort(entries, FileUtils.FILE_COMPARATOR);
            files.addAll(Arrays.asList(entries));
        }
        return files;
    }

    @Override
    public void onCanceled(Object files) {
        discardFiles((List) files);
    }

    @Override
    protected void onReset() {
        onStopLoading();

        if (files != null) {
            stopObserving(files);
            files = null;
        }
    }

    public void updateFiles(List newFiles) {
        if (isReset()) {
            stopObserving(newFiles);
            return;
        }
        List oldFiles = files;
        files = newFiles;

        if (isStarted()) {
            // Calls super.deliverResult because this class's own deliverResult routes back here
            // and would recurse.
            super.deliverResult(newFiles);
        }

        // The old list is released only after the new one is delivered, and not at all when the
        // same list arrives twice.
        if (oldFiles != null && oldFiles != newFiles) {
            stopObserving(oldFiles);
        }
    }

    public void discardFiles(List fileList) {
        // Calls super.onCanceled directly because the overridden onCanceled routes back here.
        super.onCanceled(fileList);
        stopObserving(fileList);
    }

    @Override
    protected void onStopLoading() {
        // Stopping only cancels the load and leaves the watch running, so changes made while
        // stopped are picked up by takeContentChanged on the next start.
        cancelLoad();
    }

    @Override
    public void deliverResult(Object files) {
        updateFiles((List) files);
    }
}
