/*
 * Copies, moves, deletes and media-scans files, and falls back to the Storage Access Framework
 * when a path can't be written directly. The tree URI saved under the "tree_uri" preference is
 * turned into a filesystem path by splitting its document id into a volume id and a relative path,
 * then finding that volume's mount path by reflection. getDocumentFile walks the tree from that
 * root down to a target file, creating folders and the file where allowed. copyFile and deleteFile
 * use this route when direct access fails, moveFile builds on both, and testWriteAccess checks a
 * tree by writing and deleting a scratch file.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;

import androidx.documentfile.provider.DocumentFile;

import utils.FileUtils;

public abstract class FileOperations {
    /**
     * Returns true unconditionally, so copyFile and deleteFile take the tree URI route when direct
     * writing isn't possible.
     */
    public static boolean isTreeUriSupported() {
        return true;
    }

    /**
     * Returns the string stored under the "tree_uri" default preference, or null when none was
     * saved; getDocumentFile reads the same key itself.
     */
    public static String getTreeUri(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("tree_uri", null);
    }

    /**
     * Returns true only when the whole copy completed, and false for a null source or target or
     * for any exception. A target that FileUtils reports as writable gets FileChannel transfers.
     * Otherwise the target is reached as a DocumentFile under the saved tree and written through
     * the content resolver. The finally block closes both streams and both channels whichever
     * branch ran.
     */
    public static boolean copyFile(Context context, File source, File target) {
        if (source != null && target != null) {
            FileInputStream fileInputStream = null;
            OutputStream openOutputStream = null;
            FileChannel fileChannel = null;
            FileChannel fileChannel2 = null;
            try {
                // Opened before the writability check, so a missing or unreadable source throws
                // and fails the copy on either branch.
                fileInputStream = new FileInputStream(source);
                if (canWriteFile(target)) {
                    FileOutputStream fileOutputStream = new FileOutputStream(target);
                    // Stored in openOutputStream so the finally block closes it.
                    openOutputStream = fileOutputStream;
                    fileChannel = fileInputStream.getChannel();
                    fileChannel2 = fileOutputStream.getChannel();
                    long size = fileChannel.size(), position = 0L, moved;
                    // One transfer may move fewer bytes than asked, so it goes on from where it
                    // stopped; a transfer that moves nothing leaves the copy short.
                    while (position < size && (moved = fileChannel.transferTo(position, size - position, fileChannel2)) > 0) {
                        position += moved;
                    }
                    // For example, with size 100, a transfer that stops at 60 and a next one that
                    // moves 0 leave position at 60, so the copy reports failure.
                    if (position < size) {
                        return false;
                    }
                } else {
                    if (isTreeUriSupported()) {
                        // With createParents true, missing folders on the way are created, and a
                        // missing last segment is created as a file.
                        DocumentFile documentFile = getDocumentFile(context, target, false, true);
                        if (documentFile != null) {
                            openOutputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
                        }
                    } else if (isLegacyStorage()) {
                        Uri uri = Uri.fromFile(new File(target.getAbsolutePath()));
                        if (uri != null) {
                            openOutputStream = context.getContentResolver().openOutputStream(uri);
                        }
                    } else {
                        // no way to open the target for writing
                        return false;
                    }
                    if (openOutputStream == null) {
                        return false;
                    }
                    // The stream copy is left to FileUtils.copyStream, and both streams are closed
                    // in finally.
                    FileUtils.copyStream(fileInputStream, openOutputStream);
                }
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                FileUtils.closeQuietly(fileInputStream);
                FileUtils.closeQuietly(openOutputStream);
                FileUtils.closeQuietly(fileChannel);
                FileUtils.closeQuietly(fileChannel2);
            }
        }
        return false;
    }

    /**
     * Returns false unconditionally.
     */
    public static boolean isLegacyStorage() {
        return false;
    }

    /**
     * A plain rename is tried first, then copy followed by deleting the source. The source is
     * deleted only after a successful copy, so a failed copy leaves it in place. The result is
     * that of the last step run, so a failed delete returns false even though the target was
     * written.
     */
    public static boolean moveFile(Context context, File source, File target) {
        boolean renameTo = source.renameTo(target);
        if (!renameTo) {
            renameTo = copyFile(context, source, target);
            if (renameTo) {
                renameTo = deleteFile(context, source);
            }
        }
        return renameTo;
    }

    /**
     * Delegates to FileUtils.canWrite; a false result sends copyFile down the document tree route.
     */
    public static boolean canWriteFile(File file) {
        return FileUtils.canWrite(file);
    }

    /**
     * An existing path goes to MediaScannerConnection, whose completion result is ignored. A path
     * that no longer exists has its media store row removed instead.
     */
    private static void scanMediaFile(Context context, String path) {
        if (new File(path).exists()) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                }
            });
        } else {
            FileUtils.removeFromMediaStore(context, path);
        }
    }

    /**
     * Returns false for an empty or unparsable URI, when the scratch file can't be created, or on
     * an IOException while writing it. Names are tried as TMPFILE0, TMPFILE1 and so on until one
     * isn't found, so no existing file is touched.
     */
    public static boolean testWriteAccess(Context context, String treeUri) {
        Uri uri;
        DocumentFile documentFileWrapper;
        if (TextUtils.isEmpty(treeUri)) {
            return false;
        }
        try {
            uri = Uri.parse(treeUri);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        int i = 0;
        if (uri == null) {
            return false;
        }
        documentFileWrapper = DocumentFile.fromTreeUri(context, uri);
        try {
            while (true) {
                // For example, if TMPFILE0 and TMPFILE1 already exist, i reaches 2 and TMPFILE2 is
                // created.
                String fileName = "TMPFILE" + i;
                if (documentFileWrapper.findFile(fileName) == null) {
                    DocumentFile scratchFile = documentFileWrapper.createFile("text/plain", fileName);
                    if (scratchFile == null) {
                        return false;
                    }
                    // When the resolver returns a null stream, nothing is written and the result
                    // rests only on the file having been created.
                    try (OutputStream out = context.getContentResolver().openOutputStream(scratchFile.getUri())) {
                        if (out != null) {
                            out.write("...".getBytes());
                        }
                    } finally {
                        // Runs in finally, so the scratch file is removed even when opening or
                        // writing throws, and that IOException then yields false.
                        scratchFile.delete();
                    }
                    return true;
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls StorageManager.getVolumeList and the StorageVolume getters through reflection. It
     * returns the path of the first volume that is primary when the id is "primary", or whose UUID
     * equals the id. No match, or any reflection or invocation failure, returns null.
     */
    private static String getVolumePath(Context context, String volumeId) {
        Class<?> cls;
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            cls = Class.forName("android.os.storage.StorageVolume");
            Method volumeListMethod = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
            Method uuidMethod = cls.getMethod("getUuid", new Class[0]);
            Method pathMethod = cls.getMethod("getPath", new Class[0]);
            Method primaryMethod = cls.getMethod("isPrimary", new Class[0]);
            Object volumes = volumeListMethod.invoke(storageManager, new Object[0]);
            int length = Array.getLength(volumes);
            for (int i = 0; i < length; i++) {
                Object volume = Array.get(volumes, i);
                String uuid = (String) uuidMethod.invoke(volume, new Object[0]);
                String path = (String) pathMethod.invoke(volume, new Object[0]);
                boolean isPrimary = ((Boolean) primaryMethod.invoke(volume, new Object[0])).booleanValue();
                // Tree document ids name the primary volume "primary", so that volume is matched
                // by its primary flag rather than by UUID.
                if (isPrimary && "primary".equals(volumeId)) {
                    return (String) pathMethod.invoke(volume, new Object[0]);
                }
                if (uuid != null && uuid.equals(volumeId)) {
                    return (String) pathMethod.invoke(volume, new Object[0]);
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * True when FileUtils.getStorageRoot finds a root for the file's absolute path.
     */
    public static boolean hasExternalRoot(Context context, File file) {
        return getExternalRoot(context, file) != null;
    }

    /**
     * Wraps scanMediaFile so that any exception from scanning or from the media store removal is
     * swallowed.
     */
    public static void scanFile(Context context, String path) {
        try {
            scanMediaFile(context, path);
        } catch (Exception unused) {
        }
    }

    /**
     * The media store row is removed first, before any deletion is attempted. On the tree route,
     * an existing file is deleted only through its DocumentFile, and a missing DocumentFile or a
     * failed delete returns false.
     */
    public static boolean deleteFile(Context context, File file) {
        FileUtils.removeFromMediaStore(context, file.getAbsolutePath());
        if (isTreeUriSupported()) {
            DocumentFile documentFile = getDocumentFile(context, file, false, true);
            // A file that no longer exists counts as deleted and returns true.
            if (file.exists()) {
                if (documentFile != null) {
                    if (!documentFile.delete()) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return !file.exists();
    }

    /**
     * Looks up the storage root of the file's absolute path with FileUtils.getStorageRoot and
     * returns null when none matches.
     */
    public static String getExternalRoot(Context context, File file) {
        return FileUtils.getStorageRoot(file.getAbsolutePath());
    }

    /**
     * Maps a tree URI to a filesystem path, e.g. volume "/storage/emulated/0" with id
     * "primary:Movies" gives "/storage/emulated/0/Movies". An unknown volume yields null.
     */
    private static String getTreeUriPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String volumePath = getVolumePath(context, getTreeVolumeId(uri));
        if (volumePath == null) {
            return null;
        }
        // The trailing separator is trimmed so that the joins below don't double the slash.
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }
        String treeRelativePath = getTreeRelativePath(uri);
        if (treeRelativePath.endsWith(File.separator)) {
            treeRelativePath = treeRelativePath.substring(0, treeRelativePath.length() - 1);
        }
        // A tree with no part after the colon gets "/", which is trimmed to empty here, so the
        // volume root itself is returned.
        if (treeRelativePath.length() <= 0) {
            return volumePath;
        }
        if (treeRelativePath.startsWith(File.separator)) {
            return volumePath + treeRelativePath;
        }
        return volumePath + File.separator + treeRelativePath;
    }

    private static String getTreeVolumeId(Uri uri) {
        // The volume id is the text before the first colon, e.g. "primary" from "primary:Movies".
        String[] split = DocumentsContract.getTreeDocumentId(uri).split(":");
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    private static String getTreeRelativePath(Uri uri) {
        // The relative path is the second colon-separated part, or "/" when there is none, e.g.
        // "primary:" gives "/" because split drops the trailing empty string.
        String[] split = DocumentsContract.getTreeDocumentId(uri).split(":");
        return (split.length < 2 || split[1] == null) ? File.separator : split[1];
    }

    // Walks the persisted tree URI down to the given file, creating missing parts when allowed.
    private static DocumentFile getDocumentFile(Context context, File file, boolean isDirectory, boolean createParents) {
        // isDirectory makes a missing last segment a directory, and createParents allows creating
        // missing intermediate directories. Returns null when no tree URI is saved or no root
        // contains the file.
        String savedTreeUri = PreferenceManager.getDefaultSharedPreferences(context).getString("tree_uri", null);
        if (savedTreeUri == null) {
            return null;
        }
        Uri treeUri = Uri.parse(savedTreeUri);
        if (treeUri == null) {
            return null;
        }
        try {
            String canonicalPath = file.getCanonicalPath();
            String treeUriPath = getTreeUriPath(context, treeUri);
            // A file outside the tree's path can't be reached through the tree. When the tree's
            // volume is unknown, the tree is taken as the root of the volume the file is on.
            if (treeUriPath != null && !canonicalPath.startsWith(treeUriPath + File.separator)) {
                return null;
            }
            // The file was only checked against the tree path when that path is known; the
            // fallback root is used without that check.
            if (treeUriPath == null) {
                treeUriPath = getExternalRoot(context, file);
            }
            if (treeUriPath == null) {
                return null;
            }
            // The + 1 skips the separator, e.g. tree path "/storage/emulated/0/Movies" and file
            // "/storage/emulated/0/Movies/a/b.mp4" give "a/b.mp4".
            String relativePath = canonicalPath.substring(treeUriPath.length() + 1);
            DocumentFile current = DocumentFile.fromTreeUri(context, treeUri);
            if (current == null) {
                return null;
            }
            String[] segments = relativePath.split("\\/");
            for (int i = 0; i < segments.length; i++) {
                // createDirectory or createFile may return null; this check stops the walk at the
                // next segment, while a null from the last step is returned as is.
                if (current == null) {
                    return null;
                }
                DocumentFile child = current.findFile(segments[i]);
                if (child == null) {
                    if (i < segments.length - 1) {
                        if (!createParents) {
                            return null;
                        }
                        current = current.createDirectory(segments[i]);
                    } else if (isDirectory) {
                        current = current.createDirectory(segments[i]);
                    } else {
                        // A missing last segment is created with the mime type "image".
                        current = current.createFile("image", segments[i]);
                    }
                } else {
                    current = child;
                }
            }
            return current;
        } catch (IOException unused) {
            return null;
        }
    }
}
