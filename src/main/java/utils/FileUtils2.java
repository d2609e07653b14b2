package utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * The name to show for a media folder: the label of the storage volume when the folder is a
     * volume's root (e.g. "0" for internal storage), else null so the folder's own name stays.
     */
    public static String resolveFolderName(Context context, String folderName) {
        String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        if (folderName != null && folderName.equals(new File(root).getName())) {
            return getVolumeLabel(context, root);
        }
        return null;
    }

    /**
     * The name the system gives the storage volume holding the path (e.g. "SD card"), or the last
     * part of the path when the volume is unknown.
     */
    public static String getVolumeLabel(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume volume = storageManager == null ? null : storageManager.getStorageVolume(new File(path));
            if (volume != null) {
                return volume.getDescription(context);
            }
        }
        return new File(path).getName();
    }

    /** The title tag of a media file; "" for a folder or a file without one. */
    public static String getTitle(Context context, String path) {
        if (!new File(path).isFile()) {
            return "";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            return title == null ? "" : title;
        } catch (RuntimeException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
