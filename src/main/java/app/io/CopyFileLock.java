/*
 * Makes threads in this process, and optionally other processes, take turns on a named resource.
 * Threads share a ReentrantLock kept per absolute lock-file path in a static map, so separate
 * instances for the same directory and name block each other. When processLocking is true, lock()
 * also takes an exclusive lock on the file name.lck. Each lock() must be matched by unlock() on
 * the same thread.
 */
package app.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CopyFileLock {

    // One in-process lock per lock-file path, shared by all instances.
    private static final Map LOCKS_BY_PATH = new HashMap();
    private final boolean fileLocking;
    private final File lockFile;
    private final Lock threadLock;
    /**
     * Holds the file lock while locked; closing it releases that lock.
     */
    private FileChannel channel;

    public CopyFileLock(String name, File directory, boolean processLocking) {
        this.lockFile = new File(directory, name + ".lck");
        this.threadLock = getThreadLock(this.lockFile.getAbsolutePath());
        this.fileLocking = processLocking;
    }

    private static Lock getThreadLock(String path) {
        // Synchronizing on the map keeps concurrent constructors from creating two locks for one
        // path.
        synchronized(LOCKS_BY_PATH) {
            Lock lock = (Lock)LOCKS_BY_PATH.get(path);
            if(lock == null) {
                lock = new ReentrantLock();
                LOCKS_BY_PATH.put(path, lock);
            }

            return lock;
        }
    }

    public void lock() {
        // The thread lock is taken before the file lock because a second FileChannel.lock on the
        // same file from this JVM throws OverlappingFileLockException instead of waiting.
        this.threadLock.lock();
        if(this.fileLocking) {
            try {
                FileOutputStream outputStream = new FileOutputStream(this.lockFile);
                this.channel = outputStream.getChannel();
                // Blocks until this process holds an exclusive lock on the whole file.
                this.channel.lock();
            } catch (IOException e) {
                // Nothing is left held: the thread lock is released and any opened channel closed.
                unlock();
                throw new IllegalStateException("Unable to grab copy lock.", e);
            }
        }

    }

    public void unlock() {
        if(this.channel != null) {
            try {
                // A failure to close is swallowed so the thread lock below is still released.
                this.channel.close();
            } catch (IOException ignored) {
                ;
            }
        }

        // ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does
        // not hold the lock.
        this.threadLock.unlock();
    }
}
