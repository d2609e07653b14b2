package codec;

/**
 * Version of the bundled ffmpeg executable. The launcher checks ffmpeg again whenever this
 * differs from the code it stored after the last successful check (stored default: 1).
 */
public final class CodecVersion {
    public static final int FFMPEG_CODE = 2;

    private CodecVersion() {
    }
}
