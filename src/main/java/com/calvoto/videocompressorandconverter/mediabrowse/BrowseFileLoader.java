package com.calvoto.videocompressorandconverter.mediabrowse;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.BuildFlags;
import utils.FileUtils;
import logging.Logger;
import loader.AbstractFileLoader;

/**
 * Loads the entries of one directory: subdirectories plus the files that pass MediaFileFilter. The
 * result is sorted with directories first.
 */
class BrowseFileLoader extends AbstractFileLoader {
    private FileObserver observer;

    private String path;

    private BrowseMediaActivity.MediaType mediaType;

    private String[] extensions;

    private List files;
    private Handler handler = new Handler(Looper.getMainLooper());

    public BrowseFileLoader(Context context, String path, BrowseMediaActivity.MediaType mediaType, String[] extensions) {
        super(context);
        this.path = path;
        this.mediaType = mediaType;
        this.extensions = extensions;
    }

    /**
     * Accepts only regular files whose name does not start with a dot. For VIDEO it also requires
     * FileUtils.isVideoFile. A null or empty extension list accepts every extension.
     */
    private static class MediaFileFilter implements FileFilter {
        private BrowseMediaActivity.MediaType mediaType;
        private String[] extensions;

        /**
         * @param mediaType  Media type; VIDEO accepts only video files
         * @param extensions File extensions, set to null or empty for all extensions
         */
        public MediaFileFilter(BrowseMediaActivity.MediaType mediaType, String[] extensions) {
            this.mediaType = mediaType;
            this.extensions = extensions;
        }

        @Override
        public boolean accept(File file) {
            String fileName = file.getName();
            boolean hasExt = true;
            boolean isOfMediaType = true;

            if (mediaType == BrowseMediaActivity.MediaType.VIDEO) {
                isOfMediaType = FileUtils.isVideoFile(file.toString());
            }
            if (extensions == null || extensions.length == 0) {
                hasExt = true;
            }
            // hasExt starts true only for an empty array. Otherwise a file needs a
            // case-insensitive suffix match on its full path, so ".mp4" matches "/x/Clip.MP4".
            if (extensions != null) {
                hasExt = extensions.length == 0;

                for (String ext : extensions) {
                    hasExt = hasExt || file.toString().toLowerCase().endsWith(ext.toLowerCase());
                    if (hasExt) {
                        break;
                    }
                }
            }

            // Directories never pass here; they enter the listing only through
            // FileUtils.FILE_FILTER.
            return (file.isFile() && !fileName.startsWith(".") && isOfMediaType && hasExt);
        }
    }

    /**
     * Never returns null. Uses NIO when BuildFlags.supportsNioFiles is set and falls back to
     * File.listFiles on any failure. An unreadable path or a non-directory gives an empty list.
     */
    private List listFilesFiltered(File dir) {
        final MediaFileFilter mediaFilter = new MediaFileFilter(mediaType, extensions);
        final List list = new ArrayList();
        if (BuildFlags.supportsNioFiles) {
            java.nio.file.Path filePath = Paths.get(dir.getAbsolutePath());
            try (DirectoryStream<java.nio.file.Path> directoryStream = Files.newDirectoryStream(filePath, new DirectoryStream.Filter<java.nio.file.Path>() {
                public boolean accept(java.nio.file.Path entry) {
                    if (entry == null) return false;
                    final File entryFile = entry.toFile();
                    return FileUtils.FILE_FILTER.accept(entryFile) || mediaFilter.accept(entryFile);
                }
            })) {
                for (java.nio.file.Path entry : directoryStream) {
                    if (entry != null) list.add(entry.toFile());
                }
                return list;
            } catch (Throwable th) {
                list.clear(); // listFiles() in the next line will override these items.
            }
        }
        File[] files = dir.listFiles(new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                return FileUtils.FILE_FILTER.accept(file) || mediaFilter.accept(file);
            }
        });
        // listFiles returns null when dir is not a directory or an I/O error occurs.
        if (files != null) {
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {

        // An IllegalStateException skips the rest of the start silently, so no load is forced.
        try {
            // Going through updateFiles with the cached list keeps the same instance, so its
            // watcher is not stopped there.
            if (files != null) {
                // If we currently have a result available, deliver it
                // immediately.
                updateFiles(files);
            }
            if (observer != null) {
                observer.startWatching();
            }

            if (takeContentChanged() || files == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        } catch (IllegalStateException ignore) {
        }
    }

    /**
     * Lists the files of the directory and sorts them, directories first.
     */
    @Override
    public List loadInBackground() {
        File dir = new File(path);
        long startTime = System.currentTimeMillis();
        List list = listFilesFiltered(dir);
        Logger.log("BrowseFileLoader:", "Time to listFiles= " + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        // Collections.sort is stable, so the second sort keeps the fileComparator order within
        // each group. For example, [a.mp4, Music, z.mp4] becomes [Music, a.mp4, z.mp4].
        if (list.size() > 1) {
            Collections.sort(list, FileUtils.FILE_COMPARATOR);
            // then compare if files or directories
            Collections.sort(list, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFilesDirectoriesFirst((File) o1, (File) o2);
                }

                // Returning 0 for two entries of the same kind is what keeps the earlier order; a
                // directory sorts before a file.
                public int compareFilesDirectoriesFirst(File f1, File f2) {
                    if (f1.isDirectory() == f2.isDirectory())
                        return 0;
                    if (f1.isDirectory() && !f2.isDirectory())
                        return -1;
                    return 1;
                }
            });
        }
        Logger.log("BrowseFileLoader:", "Time to sort listFiles= " + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * The list argument is not used. Any call stops and drops the current observer, so
     * onStartLoading will not restart it afterwards.
     */
    protected void stopWatching(List list) {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {

        // Ensure the loader is stopped
        onStopLoading();

        // Stop monitoring the directory

        if (files != null) {
            stopWatching(files);
            files = null;
        }
    }

    @Override
    public void deliverResult(Object data) {
        // Every delivery also stops watching, through deliverFiles.
        deliverFiles((List) data);
    }

    public void deliverFiles(List files) {
        super.deliverResult(files);
        stopWatching(files);
    }

    /**
     * Called when we need to update the data set.
     */
    @Override
    public void onCanceled(Object data) {
        // A canceled load's list is still kept as the cached result.
        updateFiles((List) data);
    }

    /**
     * Lists arriving after a reset are discarded. Otherwise the list becomes the cached result and
     * is passed on while the loader is started.
     */
    public void updateFiles(List files) {
        if (isReset()) {
            // An async query came in while the loader is reset
            stopWatching(files);
            return;
        }

        List oldData = this.files;
        this.files = files;

        if (isStarted()) {
            super.deliverResult(files);
        }

        // Cleanup happens only when a different list replaces the old one. Passing the same
        // instance again leaves the watcher alone.
        if (oldData != null && oldData != files) {
            // Clean up the old monitor
            stopWatching(oldData);
        }
    }
}
