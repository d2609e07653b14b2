package model;

/**
 * One video row of the media store: its row id, file path, duration in ms, size in bytes and the
 * id of the folder (bucket) that holds it.
 */
public class MediaItem {
    public long id;
    public String path;
    public long duration;
    public long size;
    public long bucketId;
}
