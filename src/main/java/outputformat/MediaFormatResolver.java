package outputformat;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Picks the output format for a video from its codecs, as ffmpeg names them.
 */
public class MediaFormatResolver {

    /**
     * Video codecs an MP4 container holds as they are.
     */
    private static final List<String> MP4_VIDEO_CODECS = Arrays.asList("h264", "hevc", "h265", "mpeg4");

    /**
     * Audio codecs an MP4 container holds as they are.
     */
    private static final List<String> MP4_AUDIO_CODECS = Arrays.asList("aac", "mp3", "ac3", "alac", "opus");

    /**
     * A CopyOutputFormat when the stream can be copied into MP4, a DefaultOutputFormat for any
     * other known codec, null when the codec is unknown. The aspect ratio does not change the
     * choice: a copied stream keeps its own.
     */
    public static OutputFormat resolveOutputFormat(String codec, String aspectRatio) {
        if (TextUtils.isEmpty(codec) || "null".equalsIgnoreCase(codec)) {
            return null;
        }

        if (MP4_VIDEO_CODECS.contains(codec.toLowerCase(Locale.US))) {
            return new CopyOutputFormat();
        }

        return new DefaultOutputFormat();
    }

    /**
     * As above, with the audio stream too: a copy needs both streams to fit MP4 (no audio stream
     * fits).
     */
    public static OutputFormat resolveOutputFormat(String codec, String audioCodec, String aspectRatio) {
        OutputFormat format = resolveOutputFormat(codec, aspectRatio);
        if (format instanceof CopyOutputFormat && !TextUtils.isEmpty(audioCodec)
                && !MP4_AUDIO_CODECS.contains(audioCodec.toLowerCase(Locale.US))) {
            return new DefaultOutputFormat();
        }
        return format;
    }
}
