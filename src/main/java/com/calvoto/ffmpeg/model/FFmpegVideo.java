/*
 * Holds one video's probe results as typed fields. fromMediaInfo builds it from a MediaInfo, and
 * it travels between Android components as a Parcelable. Each string setter turns raw probe text
 * (unit suffixes, the literal "null", malformed numbers) into a number or an empty string, and
 * falls back to 0 when parsing fails. setResolution also sets width, height and orientation, so
 * those three follow the last resolution given. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, after the superclass's own fields.
 */
package com.calvoto.ffmpeg.model;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.helper.RingtoneHelper;

import java.io.File;

import media.MediaInfo;

public class FFmpegVideo extends FFmpegMedia {

    /**
     * Set only by setResolution or read back from a Parcel. It may be null only after a Parcel
     * carried -1.
     */
    private FFmpegVideo.Orientation orientation;
    private String codec;
    private String aspectRatio;
    private String resolution;
    private int width;
    private int height;
    private int bitrate;
    private int duration;
    private float frameRate;
    private int audioBitrate;
    private int rotation;
    private boolean hasAudio;
    private int sampleRate;
    private String audioCodec;

    public FFmpegVideo() {
        super();
    }

    /**
     * Takes the first space-separated token, lowercased, and splits it on "x". For example,
     * "1920x1080 [SAR 1:1]" gives Point(1920, 1080). Returns null unless there are exactly two
     * positive integer parts, so "1920x", "0x720" and "abcxdef" all give null.
     */
    private Point parseResolution(String resolution) {
        // Null becomes "" so that toLowerCase and split cannot throw. "" yields one empty part and
        // so returns null.
        resolution = resolution == null ? "" : resolution;
        resolution = resolution.toLowerCase().split(" ")[0];
        if (resolution != null) {
            String[] parts = resolution.split("x");
            if (parts.length == 2) {
                try {
                    int x = Integer.parseInt(parts[0]);
                    int y = Integer.parseInt(parts[1]);
                    if (x > 0 && y > 0) {
                        return new Point(x, y);
                    }
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns null for a null mediaInfo. Otherwise it copies each probe field through the
     * normalizing setters, so a malformed value becomes 0 or "" instead of throwing.
     */
    public static FFmpegVideo fromMediaInfo(Context context, MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return null;
        }
        FFmpegVideo video = new FFmpegVideo();
        video.setPath(mediaInfo.path);
        video.setName(RingtoneHelper.getDisplayName(context, mediaInfo.path));
        video.setFormat(mediaInfo.format);
        video.setBitrate(mediaInfo.videoBitrate);
        video.setAspectRatio(mediaInfo.aspectRatio);
        video.setContainer(mediaInfo.container);
        video.setFrameRate(mediaInfo.fps);
        video.setAudioBitrate(mediaInfo.audioBitrate);
        video.setSampleRate(mediaInfo.audioSampleRate);
        // Duration stays in milliseconds, narrowed from the MediaInfo value to int.
        video.setDuration((int) mediaInfo.durationMs);
        video.setCodec(mediaInfo.videoCodec);
        String extension = FileUtils.getExtension(mediaInfo.path);
        // Drops the first character when the extension is longer than one character, so ".mp4"
        // becomes "mp4". An empty or one-character value is kept as is.
        video.setExtension(!TextUtils.isEmpty(extension) && extension.length() > 1 ? extension.substring(1) : extension);
        video.setRotation(mediaInfo.rotation);
        video.setResolution(mediaInfo.videoResolution);
        // Size is read from disk at this moment. File.length returns 0 for a path that does not
        // exist.
        video.setSize(new File(mediaInfo.path).length());
        video.setHasAudio(mediaInfo.hasAudio());
        // Assigned directly, without the "null"-to-empty normalization the other codec field gets.
        video.audioCodec = mediaInfo.audioCodec;
        return video;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, or every later field is read
     * misaligned.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Orientation is stored as its ordinal, with -1 meaning null. Reordering the enum
        // constants changes what stored values mean.
        dest.writeInt(this.orientation == null ? -1 : this.orientation.ordinal());
        dest.writeString(this.codec);
        dest.writeString(this.aspectRatio);
        dest.writeString(this.resolution);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.frameRate);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.duration);
        dest.writeInt(this.audioBitrate);
        dest.writeInt(this.rotation);
        // Parcel has no boolean writer here, so the flag is sent as byte 1 or 0.
        dest.writeByte((byte) (this.hasAudio ? 1 : 0));
        dest.writeInt(this.sampleRate);
        dest.writeString(this.audioCodec);
    }

    public Orientation getOrientation() {
        return this.orientation;
    }

    public void setResolution(String resolution) {
        // Both null and the literal text "null" (any case) are stored as "". Both also fail
        // parsing below.
        this.resolution = resolution == null ? "" : (resolution.equalsIgnoreCase("null") ? "" : resolution);
        Point point = this.parseResolution(resolution);
        if (point == null) {
            // An unparseable resolution falls back to LANDSCAPE with 0x0 dimensions.
            this.orientation = Orientation.LANDSCAPE;
            this.width = 0;
            this.height = 0;
        } else {
            int x = point.x;
            int y = point.y;
            // For example, 720x1280 gives PORTRAIT, 1080x1080 gives SQUARE and 1920x1080 gives
            // LANDSCAPE. Rotation is not considered.
            this.orientation = x < y ? Orientation.PORTRAIT : (x == y ? Orientation.SQUARE : Orientation.LANDSCAPE);
            this.width = x;
            this.height = y;
        }

    }

    public void setRotation(String rotation) {
        try {
            // Integer.parseInt throws NumberFormatException for null or non-integer text, which
            // sets the rotation to 0.
            this.rotation = Integer.parseInt(rotation);
            // Folds the angle into whole turns. For example, 450 becomes 90, and -90 becomes -90 %
            // 360 + 360 = 270.
            this.rotation = this.rotation >= 0 ? this.rotation % 360 : this.rotation % 360 + 360;
        } catch (NumberFormatException e) {
            this.rotation = 0;
        }

    }

    public void setSampleRate(String sampleRate) {
        if (sampleRate == null) {
            this.sampleRate = 0;
        } else {
            try {
                // Strips a lowercase "hz" suffix and parses as double before truncating. For
                // example, "44100 hz" and "44100.0" both give 44100.
                this.sampleRate = (int) Double.parseDouble(sampleRate.replace("hz", "").trim());
            } catch (NumberFormatException e) {
                this.sampleRate = 0;
            }
        }

    }

    public String getAspectRatio() {
        return this.aspectRatio;
    }

    public void setBitrate(String bitrate) {
        if (bitrate == null) {
            this.bitrate = 0;
        } else {
            try {
                // For example, "1200 kb/s" gives 1200, "1500.7" gives 1500, and "N/A" gives 0
                // through the catch.
                this.bitrate = (int) Double.parseDouble(bitrate.replace("kb/s", "").trim());
            } catch (NumberFormatException e) {
                this.bitrate = 0;
            }

        }
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setCodec(String codec) {
        this.codec = codec == null ? "" : (codec.equalsIgnoreCase("null") ? "" : codec);
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public int getHeight() {
        return this.height;
    }

    public String getCodec() {
        return this.codec;
    }

    /**
     * As ffmpeg names it; null without an audio stream.
     */
    public String getAudioCodec() {
        return this.audioCodec;
    }

    public void setAudioBitrate(String audioBitrate) {
        if (audioBitrate == null) {
            this.audioBitrate = 0;
        } else {
            try {
                // Same parsing as the video bitrate: "128 kb/s" gives 128.
                this.audioBitrate = (int) Double.parseDouble(audioBitrate.replace("kb/s", "").trim());
            } catch (NumberFormatException e) {
                this.audioBitrate = 0;
            }

        }
    }

    public int getAudioBitrate() {
        return this.audioBitrate;
    }

    public int getRotation() {
        return this.rotation;
    }

    public float getFrameRate() {
        return this.frameRate;
    }

    public boolean getHasAudio() {
        return this.hasAudio;
    }

    public int getWidth() {
        return this.width;
    }

    public void setFrameRate(String frameRate) {
        if (frameRate == null) {
            this.frameRate = 0.0F;
        } else {
            try {
                // Removes "fps" and parses the rest. For example, "29.97 fps" gives 29.97f.
                this.frameRate = Float.parseFloat(frameRate.replace("fps", "").trim());
            } catch (NumberFormatException e) {
                this.frameRate = 0.0F;
            }
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio == null ? "" : (aspectRatio.equalsIgnoreCase("null") ? "" : aspectRatio);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, after the superclass has consumed its
     * own fields.
     */
    protected FFmpegVideo(Parcel in) {
        super(in);
        int tmpOrientation = in.readInt();
        // The stored ordinal indexes Orientation.values(), and -1 restores null.
        this.orientation = tmpOrientation == -1 ? null : Orientation.values()[tmpOrientation];
        this.codec = in.readString();
        this.aspectRatio = in.readString();
        this.resolution = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.frameRate = in.readFloat();
        this.bitrate = in.readInt();
        this.duration = in.readInt();
        this.audioBitrate = in.readInt();
        this.rotation = in.readInt();
        this.hasAudio = in.readByte() != 0;
        this.sampleRate = in.readInt();
        this.audioCodec = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FFmpegVideo> CREATOR = new Parcelable.Creator<FFmpegVideo>() {
        public FFmpegVideo createFromParcel(Parcel source) {
            return new FFmpegVideo(source);
        }

        public FFmpegVideo[] newArray(int size) {
            return new FFmpegVideo[size];
        }
    };

    /**
     * Derived only from parsed width versus height. Equal sides give SQUARE.
     */
    public static enum Orientation {
        LANDSCAPE,
        PORTRAIT,
        SQUARE;

        private Orientation() {
        }
    }
}
