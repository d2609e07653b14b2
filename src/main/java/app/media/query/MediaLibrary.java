/*
 * Groups the rows of a MediaStore video cursor into folders for a gallery view. load clears and
 * rebuilds three collections: a flat list of MediaItem, a list of MediaFolder with per-bucket
 * counts, and a map from each folder to its items, matched by bucket id. After a full pass over
 * the cursor it puts an all-videos folder first. The MediaFolder instances returned by getFolders
 * are the same ones used as map keys, so getItems finds their items.
 */
package app.media.query;

import model.MediaFolder;
import model.MediaItem;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.calvoto.videocompressorandconverter.R;

public class MediaLibrary {
    private List videos = new ArrayList();
    private List folders = new ArrayList();
    private HashMap itemsByFolder = new HashMap();

    public static MediaLibrary create(Context context) {
        return new MediaLibrary(context);
    }

    private MediaLibrary(Context context) {
    }

    public List getFolders() {
        return this.folders;
    }

    /**
     * Returns null for a folder not built by the last load, and for every folder after a null,
     * closed or empty cursor.
     */
    public List getItems(MediaFolder folder) {
        return (List)this.itemsByFolder.get(folder);
    }

    public void load(Cursor cursor) {
        List folderItems;
        // New collections replace the old ones, so lists returned by earlier getFolders or
        // getItems calls keep their old contents.
        this.itemsByFolder = new HashMap();
        this.folders = new ArrayList();
        this.videos = new ArrayList();
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while(true) {
                if (!cursor.isAfterLast()) {
                    // The cursor may be closed while it is being read; stop without building the gallery entry.
                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    // Indexes follow VideoStore.PROJECTION: 4 is _data, 2 bucket_display_name, 3
                    // bucket_id, 7 duration, 10 _id. Rows without a path are skipped and counted
                    // nowhere.
                    String path = cursor.getString(4);
                    if (TextUtils.isEmpty(path)) {
                        cursor.moveToNext();
                        continue;
                    }

                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    String folderName = cursor.getString(2);
                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    long folderId = cursor.getLong(3);
                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    // A missing bucket name falls back to the parent directory's name, or to the
                    // internal_storage string when that directory is the external storage root.
                    if (TextUtils.isEmpty(folderName)) {
                        File dir = (new File(path)).getParentFile();
                        if (TextUtils.equals(Environment.getExternalStorageDirectory().getAbsolutePath(), dir.getAbsolutePath())) {
                            folderName = MyApp.getInstance().getString(R.string.internal_storage);
                        } else {
                            folderName = dir.getName();
                        }
                    }

                    // A non-empty result from FileUtils.resolveFolderName replaces the name; an
                    // empty one keeps it.
                    String name = FileUtils.resolveFolderName(MyApp.getInstance(), folderName);
                    if (!TextUtils.isEmpty(name)) {
                        folderName = name;
                    }

                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    long duration = cursor.getLong(7);
                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    long id = cursor.getLong(10);
                    if (cursor.isClosed() || cursor.getCount() <= 0) {
                        break;
                    }

                    // .3gp files are only listed when they pass FileUtils.hasVideoTrack
                    if (".3gp".equalsIgnoreCase(FileUtils.getExtension(path))) {
                        if (!FileUtils.hasVideoTrack(path)) {
                            cursor.moveToNext();
                            continue;
                        }
                    }

                    // f is kept only if this bucket id is new; otherwise the existing folder's
                    // count goes up and f is discarded.
                    MediaFolder f = new MediaFolder();
                    f.name = folderName;
                    f.bucketId = folderId;
                    MediaItem i = new MediaItem();
                    i.bucketId = folderId;
                    i.duration = duration;
                    i.id = id;
                    i.path = path;
                    boolean added = false;
                    Iterator folderIterator = this.folders.iterator();

                    while(folderIterator.hasNext()) {
                        MediaFolder fr = (MediaFolder)folderIterator.next();
                        if (fr.bucketId == f.bucketId) {
                            ++fr.count;
                            added = true;
                            break;
                        }
                    }

                    if (!added) {
                        f.count = 1;
                        f.path = path;
                        this.folders.add(f);
                    }

                    // Entries are matched by bucketId rather than by map lookup, because f is a
                    // new instance for each row; the first folder seen for a bucket stays the key.
                    boolean mapped = false;
                    Iterator entryIterator = this.itemsByFolder.entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry<MediaFolder, List<MediaItem>> entry = (Map.Entry)entryIterator.next();
                        if (entry.getKey().bucketId == f.bucketId) {
                            folderItems = entry.getValue();
                            if (folderItems == null) {
                                folderItems = new ArrayList();
                            }

                            folderItems.add(i);
                            this.itemsByFolder.put(entry.getKey(), folderItems);
                            mapped = true;
                            break;
                        }
                    }

                    // A bucket new to folders is also new here, so f becomes the key and both
                    // collections share the same instance.
                    if (!mapped) {
                        folderItems = new ArrayList();
                        folderItems.add(i);
                        this.itemsByFolder.put(f, folderItems);
                    }

                    this.videos.add(i);
                    cursor.moveToNext();
                    continue;
                }

                // Put a folder holding every video at the top of the list
                if (!this.videos.isEmpty()) {
                    MediaFolder f = new MediaFolder();
                    f.bucketId = 0L;
                    f.count = this.videos.size();
                    // The count covers all kept rows, the preview path is the first kept video's,
                    // and the map holds the videos list itself rather than a copy. Example: kept
                    // rows in buckets 5, 9, 5 end as folders [gallery (3), 5 (2), 9 (1)].
                    f.path = ((MediaItem)this.videos.get(0)).path;
                    f.name = MyApp.getInstance().getString(com.calvoto.videocompressorandconverter.R.string.gallery);
                    this.folders.add(0, f);
                    this.itemsByFolder.put(f, this.videos);
                }
                break;
            }
        }

    }
}
