package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Takes single frames of a video file.
 */
public class FrameExtractor {

    /**
     * The frame nearest to timeUs (microseconds), scaled to width x height; null when the file
     * has no frame there or can't be read.
     */
    public static Bitmap getFrameAtTime(Context context, String path, long timeUs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || width <= 0 || height <= 0) {
                return frame;
            }
            return Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
    }
}
