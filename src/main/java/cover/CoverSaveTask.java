/*
 * Saves the cover named by imageName as a PNG or JPEG and reports the result to a SaveCallback.
 * execute runs the steps in order: loadBitmap blocks until the Glide callback clears loading, then
 * createOutputUri picks a private file, a pictures-folder file or a pending MediaStore row.
 * BitmapUtils.saveBitmap then writes the image, with up to three attempts. Last, notifySaved or
 * notifyFailure posts the callback through TaskRunner, and notifyFailure deletes any output
 * already created.
 */
package cover;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import utils.BuildFlags;
import utils.FileUtils;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.helper.BitmapUtils;
import com.calvoto.videocompressorandconverter.helper.ImageSizeHelper;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import logging.Logger;
import tasks.TaskRunner;

public class CoverSaveTask extends TaskRunner.BaseActivity {

    /**
     * Held weakly so a waiting task does not keep an Activity alive; getContext falls back to the
     * application once it is collected.
     */
    private final WeakReference contextRef;

    /**
     * Monitor for the handshake: CoverLoader and CoverLoadCallback clear loading and call
     * notifyAll on it, while loadBitmap waits on it for as long as loading stays true.
     */
    final Object lock = new Object();

    boolean loading = false;

    final String imageName;
    private final SaveCallback callback;
    private boolean useMediaStore = false;
    /**
     * Set in the constructor: a name containing "png" in any case, such as "Art.PNG", gives
     * image/png, and any other name, such as "art.webp", stays image/jpeg.
     */
    String mimeType = "image/jpeg";
    /**
     * Stays null when the task fails before createOutputUri, in which case notifyFailure has
     * nothing to delete.
     */
    private Uri outputUri;

    public CoverSaveTask(Context context, String imageName, boolean useMediaStore, final SaveCallback callback) {
        this.contextRef = new WeakReference(context);
        this.imageName = imageName;
        if (!TextUtils.isEmpty(imageName)) {
            mimeType = imageName.toLowerCase(Locale.ROOT).contains("png") ? "image/png" : "image/jpeg";
        }
        this.callback = callback;
        this.useMediaStore = useMediaStore;
    }

    private Uri createOutputUri() {
        if (!useMediaStore) {
            File file;
            do {
                // Random names are drawn again until none exists in the private data directory, so
                // an earlier cover is never overwritten.
                String fileName = "cover_" + UUID.randomUUID().toString() + ("image/png".equals(mimeType) ? ".png" : ".jpg");
                file = new File(MyApp.getPrivateDataDir(), FileUtils.toSafeFileName(fileName));
            } while (file.exists());
            return Uri.fromFile(file);
        }
        long timeMillis = System.currentTimeMillis();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date(timeMillis)) + "." + extension;
        File dir = MyApp.picturesDir;
        FileUtils.createDirectory(dir);
        // With this flag set, the image goes straight into the pictures folder as a file Uri and
        // no MediaStore row is made; the result is null if the directory can't be created.
        if ((BuildFlags.scopedStorage)) {
            File directory = FileUtils.createDirectory(dir);
            return directory == null ? null : Uri.fromFile(new File(directory, fileName));
        }
        Context context = getContext();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                FileUtils.toRelativePath(new File(dir, fileName).getAbsolutePath()));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeMillis / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeMillis / 1000);
        // Keeps the new row pending until notifySaved sets IS_PENDING back to 0.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns the smaller of the image-size limit and dpToPx of 300; for example, 4096 and 900
     * give 900.
     */
    public static int getCoverSize() {
        Context context = MyApp.getInstance();
        int dimension = ImageSizeHelper.getMaxImageSize();
        return Math.min(dimension, MediaFileUtils.dpToPx(context, 300));
    }

    private void notifySaved(final Uri uri) {
        if (useMediaStore) {
            Context context = getContext();
            // The pending row inserted by createOutputUri is published here. In the scoped branch
            // the plain file is handed to the media scanner instead, unless the Uri is a content
            // Uri or has an empty path.
            if (!(BuildFlags.scopedStorage)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(outputUri, values, null, null);
            } else {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path) && !"content".equals(uri.getScheme())) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                }
            }
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSaved(imageName, uri);
                }
            }
        });
    }

    private Bitmap loadBitmap() {
        // Must be set before the loader starts: if the loader finished first and this line ran
        // afterwards, loading would stay true and the wait below would never end.
        loading = true;
        Message msg = new Message();
        TaskRunner.execute(new CoverLoader(this, msg));
        synchronized (lock) {
            while (loading) {
                // An interrupt does not end the wait; it is ignored and the loop checks loading
                // again.
                try {
                    lock.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
        // Null when the Message holds an IOException or was never filled because the Activity had
        // closed.
        return (msg.obj instanceof Bitmap) ? (Bitmap) msg.obj : null;
    }

    final Context getContext() {
        Context context = (Context) contextRef.get();
        return context != null ? context : MyApp.getInstance();
    }

    private void notifyFailure() {
        if (outputUri != null) {
            FileUtils.deleteMediaUri(MyApp.getInstance(), outputUri);
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public void execute() {
        Context context = getContext();
        if (TextUtils.isEmpty(imageName)) {
            notifyFailure();
            return;
        }
        Bitmap coverImage = loadBitmap();
        if (coverImage == null) {
            notifyFailure();
            return;
        }
        // Folds the mime type to a lower-case image/png or image/jpeg: "image/jpg" becomes
        // "image/jpeg", and any other type falls back to JPEG.
        if ("image/jpg".equalsIgnoreCase(mimeType)) {
            mimeType = "image/jpeg";
        }
        if (!"image/png".equalsIgnoreCase(mimeType) && !"image/jpeg".equalsIgnoreCase(mimeType)) {
            mimeType = "image/jpeg";
        }
        mimeType = mimeType.toLowerCase(Locale.ROOT);
        outputUri = createOutputUri();
        if (outputUri == null) {
            notifyFailure();
            return;
        }
        // An attempt counts only when the write succeeds and the written Uri reads back as a
        // supported image. For example, fail, fail, pass leaves retry at 2 and the image is saved.
        int retry = 0;
        do {
            boolean success = BitmapUtils.saveBitmap(context, coverImage, outputUri, mimeType);
            Logger.debug("SaveAudioCoverTask", success + " to: " + outputUri);
            if (success && BitmapUtils.isSupportedImage(outputUri)) {
                break;
            }
            retry++;
        } while (retry < 3);

        // Reached with retry at 3 only after three failed attempts; the partly written output is
        // deleted before the failure is reported.
        if (retry >= 3) {
            FileUtils.deleteMediaUri(context, outputUri);
            notifyFailure();
            return;
        }
        notifySaved(outputUri);
    }

    @Override
    public void onError(Throwable error) {
        notifyFailure();
    }

    public interface SaveCallback {
        void onSaved(String savedImage, Uri outputUri);

        void onFailed();
    }
}
