/*
 * Turns a file path string into Glide image data. The loader wraps each path in a load request
 * keyed by that path. On load, its fetcher opens the file with MediaMetadataRetriever and returns
 * the embedded picture, or a media frame re-encoded as JPEG bytes, as an InputStream. Every
 * failure goes to the callback instead of being thrown. Only a weak reference to the application
 * Context is kept, and it is handed to each fetcher when the fetcher is built.
 */
package app.imageloader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.helper.BitmapUtils;
import com.bumptech.glide.Priority;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import com.bumptech.glide.signature.ObjectKey;

/**
 * A Glide model loader that uses {@link MediaMetadataRetriever} to retrieve embedded album art,
 * falling back to a frame of the media.
 */
public class AlbumArtModelLoader implements ModelLoader {
    /**
     * Holds the application Context rather than the caller's, so the loader never keeps an
     * Activity alive; get may return null, which the fetcher checks before doing any work.
     */
    private final WeakReference contextRef;
    private static final Uri albumArtUri =
        Uri.parse("content://media/external/audio/albumart");

    public AlbumArtModelLoader(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public ModelLoader.LoadData buildLoadData(String s, int i, int i1, Options options) {
        // The path string alone forms the source key, so requests for the same path share that
        // key.
        return new ModelLoader.LoadData(new ObjectKey(s), new AlbumArtFetcher((Context)contextRef.get(),s));
    }

    public boolean canHandle(String s) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        // Glide calls this untyped form; it casts the model to String and delegates to the typed
        // overload.
        return this.buildLoadData((String) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return this.canHandle((String) model);
    }

    private static class AlbumArtFetcher implements DataFetcher {
        private final String path;
        private final Context context;

        public AlbumArtFetcher(Context context, String path) {
            this.path = path;
            this.context = context;
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority,
            DataFetcher.DataCallback callback) {
            // A null Context means the weakly held application Context was already gone when the
            // loader built this fetcher.
            if (context == null) {
                callback.onLoadFailed(new IllegalArgumentException("context == null"));
                return;
            }
            if (TextUtils.isEmpty(path)) {
                callback.onLoadFailed(new IOException("unable to fetch album art"));
                return;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // setDataSource, getEmbeddedPicture and getFrameAtTime may each throw; any
                // exception ends in the same IOException passed to onLoadFailed.
                mediaMetadataRetriever.setDataSource(path);
                byte[] albumArt = mediaMetadataRetriever.getEmbeddedPicture();
                if (albumArt == null) {
                    // getEmbeddedPicture returns null when the file carries no picture, so a frame
                    // of the media is taken in its place.
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                    albumArt = BitmapUtils.compressToJpegBytes(bitmap, 100);
                }
                if (albumArt != null) {
                    callback.onDataReady(new ByteArrayInputStream(albumArt));
                } else {
                    callback.onLoadFailed(new IOException("unable to fetch album art"));
                }
            } catch (Exception ignored) {
                callback.onLoadFailed(new IOException("unable to fetch album art"));
            } finally {
                try {
                    // Runs after both success and failure, so the native retriever is freed once
                    // per call; an error while releasing is dropped so it cannot replace the
                    // result already sent to the callback.
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
