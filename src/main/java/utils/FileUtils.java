package utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList(
            "mp3", "m4a", "m4r", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "awb", "wma", "ac3",
            "mp2", "caf", "au", "gsm", "dts", "tta", "voc", "w64", "wv", "spx", "ra", "aiff", "3ga");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "m4v", "mkv", "avi", "mov", "3gp", "3g2", "webm", "flv", "f4v", "wmv", "asf", "mpg",
            "mpeg", "ts", "mts", "m2ts", "vob", "ogv", "rm", "rmvb", "divx");

    /** "/a/b/clip.mp4" gives "/a/b"; null when there is no parent. */
    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /** "/a/b/clip.mp4" gives "clip.mp4". */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** "/a/b/clip.mp4" gives "clip"; a name without a dot is returned whole. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "/a/b/clip.mp4" gives ".mp4", with the dot; "" when the name has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    /** Replaces the characters file systems reject in a name with "_". */
    public static String toSafeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }

    public static boolean isAudioFile(String path) {
        return AUDIO_EXTENSIONS.contains(getExtension(path).replace(".", "").toLowerCase(Locale.US));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path).replace(".", "").toLowerCase(Locale.US));
    }

    public static boolean isImageFile(String path) {
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                getExtension(path).replace(".", "").toLowerCase(Locale.US));
        return mimeType != null && mimeType.startsWith("image/");
    }

    /** 2 for an audio file, 3 for a video file, 0 for anything else. */
    public static int getFileType(String path) {
        return isAudioFile(path) ? 2 : isVideoFile(path) ? 3 : 0;
    }

    /** True when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Folders that are not hidden: what the folder chooser lists. */
    public static final FileFilter FILE_FILTER = file -> file.isDirectory() && !file.getName().startsWith(".");

    /** By name, ignoring case. */
    public static final Comparator<File> FILE_COMPARATOR = (a, b) -> a.getName().compareToIgnoreCase(b.getName());

    /** The canonical path, or the absolute path when it cannot be resolved. */
    public static String normalizePath(String path) {
        File file = new File(path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /** Both null, or both naming the same file. */
    public static boolean isSamePath(String a, String b) {
        if (a == null || b == null) return a == b;
        return normalizePath(a).equals(normalizePath(b));
    }

    /** The canonical file of a path; null for an empty path or one that cannot be resolved. */
    public static File resolveFile(String path) {
        if (path == null || path.isEmpty()) return null;
        try {
            return new File(path).getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    /** True when file is the folder parent itself or lies below it. */
    public static boolean isWithin(File parent, File file) {
        if (parent == null || file == null) return false;
        String parentPath = normalizePath(parent.getAbsolutePath());
        String filePath = normalizePath(file.getAbsolutePath());
        return filePath.equals(parentPath)
                || filePath.startsWith(parentPath.endsWith("/") ? parentPath : parentPath + "/");
    }

    /** isWithin for paths. */
    public static boolean isChildPath(String parent, String path) {
        return parent != null && path != null && isWithin(new File(parent), new File(path));
    }

    /**
     * Root of the first removable volume (SD card), from the app's second external files folder
     * ".../Android/data/<package>/files"; null when there is none.
     */
    public static File getSdCardDir(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            String path = dirs[i].getAbsolutePath();
            int index = path.indexOf("/Android/");
            if (index > 0) return new File(path.substring(0, index));
        }
        return null;
    }

    public static boolean isOnSdCard(Context context, String path) {
        File sdCardDir = getSdCardDir(context);
        return sdCardDir != null && isChildPath(sdCardDir.getAbsolutePath(), path);
    }

    /**
     * Root of the storage volume holding the path: primary external storage, or a volume mounted
     * as "/storage/<name>"; null for any other path.
     */
    public static String getStorageRoot(String path) {
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (isChildPath(primary, path)) return primary;
        String[] parts = path.split("/");
        if (parts.length > 2 && parts[0].isEmpty() && "storage".equals(parts[1]) && !parts[2].isEmpty()) {
            return "/storage/" + parts[2];
        }
        return null;
    }

    /**
     * The folder of a file under its storage root, as the media store's RELATIVE_PATH wants it:
     * "/storage/emulated/0/Pictures/App/a.jpg" gives "Pictures/App/".
     */
    public static String toRelativePath(String path) {
        String root = getStorageRoot(path);
        String parent = new File(path).getParent();
        return root == null || parent == null || parent.length() <= root.length() ? "" : parent.substring(root.length() + 1) + "/";
    }

    /** The directory, made with its parents when missing; null when it cannot be made. */
    public static File createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) clearDirectory(child);
            child.delete();
        }
    }

    /** The app's own folder on shared storage (Android/data/<package>/files). */
    public static File getAppOutputDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** Copies an asset, named "file:///android_asset/name" or "name", to the destination path. */
    public static boolean copyAsset(Context context, String assetUrl, String destPath) {
        String name = assetUrl.replace("file:///android_asset/", "");
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The media store row of the file at the path, or null when there is none. */
    public static Uri findMediaUri(Context context, String path) {
        Uri table = MediaStore.Files.getContentUri("external");
        try (Cursor c = context.getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(table, c.getLong(0));
            }
        } catch (RuntimeException e) {
            // no media provider, or it refuses the query
        }
        return null;
    }

    /**
     * The file path a Uri stands for: a file Uri's path, or the _data column of a content Uri's
     * row; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            // no provider for the Uri, or it has no _data column
        }
        return null;
    }

    /** An audio or a video file, by its extension. */
    public static boolean isMediaFile(String path) {
        return isAudioFile(path) || isVideoFile(path);
    }

    /** True when the file has a video track (3GP files may hold audio only). */
    public static boolean hasVideoTrack(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
    }

    /** 1536 gives "1.5 KB", 5242880 gives "5.0 MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) return size + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** Deletes a file Uri's file, or a content Uri's row. */
    public static boolean deleteMediaUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return deleteFile(uri.getPath());
        }
        try {
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The media store's volume for shared storage. */
    public static final String volumeName = "external";

    /**
     * A name a file can take: not empty, not "." or "..", none of the characters / \ : * ? " < > |
     * or control characters, at most 255 bytes.
     */
    public static boolean isValidFileName(String name) {
        return name != null && !name.trim().isEmpty() && !".".equals(name) && !"..".equals(name)
                && !name.matches(".*[\\\\/:*?\"<>|\\x00-\\x1F].*")
                && name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 255;
    }

    /** "clip.MP4" gives "video/mp4"; null when the extension is unknown. */
    public static String getMimeType(String path) {
        String extension = getExtension(path).replace(".", "").toLowerCase(Locale.US);
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** An existing file that can be written, or a new one whose folder can be written. */
    public static boolean canWrite(File file) {
        File target = file.exists() ? file : file.getParentFile();
        return target != null && target.canWrite();
    }

    /** Removes the media store row of the path; on a device that also removes the file. */
    public static void removeFromMediaStore(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri(volumeName),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            // no media provider, or it refuses the delete
        }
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
