/*
 * Watches a set of directories and all their subdirectories by giving each directory its own
 * SingleDirObserver, kept in a map keyed by path. startWatching walks the directory trees depth
 * first and starts one observer per directory; afterwards a create event for a new directory adds
 * an observer and a delete-self event removes one. Each event from any observer is masked and
 * forwarded to the single FileEventListener set with setListener. The map is guarded by its own
 * lock because events arrive on observer threads while startWatching and stopWatching run on the
 * caller's thread.
 */
package app.filewatch;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public abstract class RecursiveFileObserver
extends FileObserver
{
    private final Map observers = new HashMap();
    private String[] paths;
    private int mask;
    private FileEventListener listener;
    
    public void startWatching()
    {
        Stack stack = new Stack();
        // Only listed paths that are directories are observed here, with the subdirectories they
        // already hold. Subdirectories made later get an observer when a create event reports them.
        for (String path: paths) {
            if (isWatchableDirectory(new File(path))) {
                stack.push(path);
            }
        }
        while (!stack.empty()) {
            String path = (String)stack.pop();
            startObserving(path);
            File[] children = new File(path).listFiles();
            if (children != null) {
                for (File child: children) {
                    if (isWatchableDirectory(child)) stack.push(child.getPath());
                }
            }
        }
    }
    
    private void startObserving(String path)
    {
        synchronized (observers) {
            // Replacing any existing observer for the path keeps each directory to one observer
            // when startWatching runs again or a create event repeats.
            FileObserver oldObserver = (FileObserver)observers.remove(path);
            if (oldObserver != null) oldObserver.stopWatching();
            FileObserver newObserver = new SingleDirObserver(path, mask);
            newObserver.startWatching();
            observers.put(path, newObserver);
        }
    }
    
    private void stopObserving(String path)
    {
        synchronized (observers) {
            FileObserver observer = (FileObserver)observers.remove(path);
            if (observer != null) observer.stopWatching();
        }
    }
    
    public void stopWatching()
    {
        synchronized (observers) {
            FileObserver previous = null;
            for (Iterator iterator = observers.values().iterator(); iterator.hasNext(); ) {
                previous = (FileObserver)iterator.next();
                previous.stopWatching();
            }
            observers.clear();
        }
    }
    
    private boolean isWatchableDirectory(final File file)
    {
        // Also rejects the names "." and "..", so a listed path ending in either is not walked.
        return file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..");
    }
    
    private void dispatchEvent(int event, File file)
    {
        if (listener != null) {
            // Masking with ALL_EVENTS drops the bits above 0xfff: a created directory reported as
            // 0x40000100 reaches the listener as 0x100, which is CREATE.
            listener.onFileEvent(event & FileObserver.ALL_EVENTS, file);
        }
    }
    
    private static String[] toPaths(final File[] fileArray)
    {
        String[] strArray = new String[fileArray.length];
        for (int i = 0, end = fileArray.length; i < end; i++) {
            strArray[i] = fileArray[i].getPath();
        }
        return strArray;
    }
    
    public RecursiveFileObserver(String[] strArray, int n)
    {
        // The superclass is given only the first path, and an empty array makes strArray[0] throw
        // ArrayIndexOutOfBoundsException.
        super(strArray[0], n);
        paths = strArray;
        // CREATE and DELETE_SELF are always added so new and deleted subdirectories are tracked;
        // with n as MODIFY (0x2) the mask is 0x502, and those two added events reach the listener
        // too.
        mask = n | FileObserver.CREATE | FileObserver.DELETE_SELF;
    }
    
    public RecursiveFileObserver(File[] fileArray)
    {
        // ALL_EVENTS (0xfff) is every event type.
        this(toPaths(fileArray), FileObserver.ALL_EVENTS);
    }
    
    /**
     *  Events on the first watched path; a null path is reported as that path itself.
     */
    @Override
    public void onEvent(int event, String path)
    {
        File file = ((path == null) ? new File(paths[0]) : new File(path));
        dispatchEvent(event, file);
    }
    
    public void setListener(FileEventListener listener)
    {
        this.listener = listener;
    }
    
    private class SingleDirObserver
    extends FileObserver
    {
        private String path;
        
        public SingleDirObserver(String path, int mask)
        {
            super(path, mask);
            this.path = path;
        }
        
        @Override
        public void onEvent(int event, String path)
        {
            // The reported path is relative to this directory, so it is joined to this.path; null
            // means the event concerns the directory itself.
            File file = ((path == null) ? new File(this.path) : new File(this.path, path));
            switch (event & FileObserver.ALL_EVENTS) {
                case FileObserver.CREATE:
                    if (isWatchableDirectory(file)) startObserving(file.getAbsolutePath());
                    break;
                case FileObserver.DELETE_SELF:
                    stopObserving(this.path);
                    break; 
            }
            dispatchEvent(event, file);
        }
    }
    
    public static interface FileEventListener
    {
        void onFileEvent(int event, File file);
    }
}
