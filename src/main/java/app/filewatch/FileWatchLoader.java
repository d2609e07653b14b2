/*
 * Loads a result for a set of files and reloads it when anything under them changes.
 * onStartLoading redelivers any cached result, starts a DirectoryWatcher over the watched files
 * and forces a load when a change is pending or nothing is cached; each file event is posted to
 * the main thread as onContentChanged. deliverResult caches each result while not reset, and a
 * reset, or a delivery after one, stops the watcher and drops the cache.
 */
package app.filewatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Comparator;

import loader.AbstractFileLoader;

public abstract class FileWatchLoader
extends AbstractFileLoader
{
    private final File[] watchedFiles;
    private DirectoryWatcher fileWatcher;
    /**
     * Bound to the main looper, so onContentChanged runs on the main thread even though file
     * events arrive on the observers' own threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object cachedResult;
    protected SortOrderProvider sortOrder;
    
    public FileWatchLoader(Context context, File[] fileArray, SortOrderProvider sortOrderProvider)
    {
        super(context);
        watchedFiles = fileArray;
        sortOrder = sortOrderProvider;
    }
    
    private void stopFileWatcher()
    {
        cachedResult = null;
        if (fileWatcher != null) {
            fileWatcher.stopWatching();
            fileWatcher = null;
        }
    }
    
    @Override
    protected void onStartLoading()
    {
        try {
            if (cachedResult != null) {
                deliverResult(cachedResult);
            }
            if (fileWatcher == null) {
                fileWatcher = new DirectoryWatcher();
            }
            // Calling this again on a running watcher replaces each directory's observer rather
            // than adding a second one.
            fileWatcher.startWatching();
            if (takeContentChanged()) {
                forceLoad();
            } else if (cachedResult == null) {
                forceLoad();
            }
        } catch (IllegalStateException e) {
            // Ignore
        }
    }
    
    protected File[] getWatchedFiles()
    {
        return watchedFiles;
    }
    
    @Override
    protected void onReset()
    {
        onAbandon();
        if (cachedResult != null) {
            stopFileWatcher();
            cachedResult = null;
        }
    }
    
    @Override
    protected void onAbandon()
    {
        onStopLoading();
    }
    
    @Override
    public void deliverResult(Object obj)
    {
        if (!isReset()) {
            // Cached even while stopped, so the next onStartLoading can hand it out at once.
            cachedResult = obj;
            if (isStarted()) {
                super.deliverResult(obj);
            }
        } else {
            stopFileWatcher();
        }
    }
    
    private class DirectoryWatcher extends RecursiveFileObserver
    {
        private Handler handler;
        private final RecursiveFileObserver.FileEventListener fileListener = new RecursiveFileObserver.FileEventListener() {
            @Override
            public void onFileEvent(int type, File file)
            {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        onContentChanged();
                    }
                });
            }
        };
        
        private DirectoryWatcher()
        {
            // Passes watchedFiles through the File[] constructor, which watches every event type.
            super(FileWatchLoader.this.watchedFiles);
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message)
                {
                    if (message.what == 1) {
                        onContentChanged();
                    }
                }
            };
            setListener(fileListener);
        }
    }
    
    public static interface SortOrderProvider
    {
        Comparator getComparator();
    }
}
