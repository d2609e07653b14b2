package app.imageloader;

import COM1.final__2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.helper.BitmapUtils;
import com.bumptech.glide.Priority;

import default_.cOm2_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import lPt1.l_2;

import nuL.finally__2;

/**
 * A Glide model loader that uses {@link MediaMetadataRetriever} to retrieve embedded album art,
 * falling back to a frame of the media.
 */
public class AlbumArtModelLoader implements cOm2_2 {
    /**
     * Held weakly, so the fetcher can receive null once the context has been collected.
     */
    private final WeakReference contextRef;
    private static final Uri albumArtUri =
        Uri.parse("content://media/external/audio/albumart");

    public AlbumArtModelLoader(Context context) {
        // The application context is stored so that no Activity is held by the loader.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public cOm2_2.coM1_2 buildLoadData(String s, int i, int i1, final__2 options) {
        // The context is read once here and may be null. The fetcher reports that case as a
        // failure.
        return new cOm2_2.coM1_2(new finally__2(s), new AlbumArtFetcher((Context)contextRef.get(),s));
    }

    /**
     * Accepts every string model.
     */
    public boolean canHandle(String s) {
        return true;
    }

    @Override
    public cOm2_2.coM1_2 Ⱥ(Object model, int width, int height, final__2 options) {
        // The casts throw ClassCastException for models that are not Strings.
        return this.buildLoadData((String) model, width, height, options);
    }

    @Override
    public boolean ۿ(Object model) {
        return this.canHandle((String) model);
    }

    private static class AlbumArtFetcher implements l_2 {
        private final String path;
        private final Context context;

        public AlbumArtFetcher(Context context, String path) {
            this.path = path;
            this.context = context;
        }

        @Override
        public void Ⱥ() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class ۿ() {
            return InputStream.class;
        }

        @Override
        public COM1.coM1_2 getDataSource() {
            return COM1.coM1_2.LOCAL;
        }

        @Override
        public void ༀ(Priority priority,
            l_2.coM1_2 callback) {
            // The context is null when the weak reference was already cleared.
            if (context == null) {
                callback.ࢫ(new IllegalArgumentException("context == null"));
                return;
            }
            if (TextUtils.isEmpty(path)) {
                callback.ࢫ(new IOException("unable to fetch album art"));
                return;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(path);
                byte[] albumArt = mediaMetadataRetriever.getEmbeddedPicture();
                // With no embedded picture, a frame from the media is re-encoded as JPEG at
                // quality 100.
                if (albumArt == null) {
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                    albumArt = BitmapUtils.compressToJpegBytes(bitmap, 100);
                }
                if (albumArt != null) {
                    callback.ක(new ByteArrayInputStream(albumArt));
                } else {
                    callback.ࢫ(new IOException("unable to fetch album art"));
                }
            } catch (Exception ignored) {
                callback.ࢫ(new IOException("unable to fetch album art"));
            } finally {
                try {
                    // The retriever is released on every path. An exception from release is
                    // ignored so it cannot escape after the callback has already run.
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
