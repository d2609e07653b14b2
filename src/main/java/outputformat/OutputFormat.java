package outputformat;

/**
 * The container a processed video is written in (its file extension, without the dot) and the
 * audio encoder used when its audio is re-encoded.
 */
public interface OutputFormat {
    String getFormat();

    String getAudioCodec();
}
