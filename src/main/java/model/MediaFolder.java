package model;

/**
 * A folder (bucket) of videos: its name, bucket id, how many videos it holds and the path of the
 * video shown as its cover.
 */
public class MediaFolder {
    public String name;
    public long bucketId;
    public int count;
    public String path;
}
