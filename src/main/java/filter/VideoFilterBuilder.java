package filter;

import java.util.Locale;

/**
 * Builds ffmpeg video filter arguments.
 */
public class VideoFilterBuilder {

    /**
     * A scale filter to the given size rounded down to even numbers, as H.264 needs them; for
     * example 641x361 gives "scale=640:360". An unknown size gives "" (no filter).
     */
    public static String buildScaleFilter(int width, int height) {
        if (width <= 1 || height <= 1) {
            return "";
        }

        return String.format(Locale.US, "scale=%d:%d", width - width % 2, height - height % 2);
    }
}
