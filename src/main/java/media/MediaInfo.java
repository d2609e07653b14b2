package media;

import com.calvoto.ffmpeg.model.AudioChannel;

/**
 * What is known of one media file. FFmpegManager.probe fills the stream fields from ffmpeg's
 * report as text ("h264", "1920x1080", "5000 kb/s", "30 fps", "44100 hz"); a stream ffmpeg did
 * not report leaves its codec null.
 */
public class MediaInfo {

    public String path;
    public long size;
    public String format;
    public String container;
    public String aspectRatio;
    /**
     * As ffmpeg prints it, "hh:mm:ss.xx".
     */
    public String duration;
    public long durationMs;
    public String rotation;

    public String videoCodec;
    public String videoResolution;
    public String videoBitrate;
    public String fps;

    public String audioCodec;
    public String audioSampleRate;
    public AudioChannel audioChannel;
    public String audioBitrate;

    public boolean hasAudio() {
        return audioCodec != null;
    }

    public boolean hasVideo() {
        return videoCodec != null;
    }

    /**
     * An audio stream and no video stream.
     */
    public boolean isAudio() {
        return hasAudio() && !hasVideo();
    }
}
