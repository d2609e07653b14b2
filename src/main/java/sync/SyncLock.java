package sync;

/**
 * A plain object to synchronize on.
 */
public final class SyncLock {
}
