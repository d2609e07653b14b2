package outputformat;

/**
 * MP4 with AAC audio: where the video is re-encoded (to H.264).
 */
public class DefaultOutputFormat implements OutputFormat {
    @Override
    public String getFormat() {
        return "mp4";
    }

    @Override
    public String getAudioCodec() {
        return "aac";
    }
}
