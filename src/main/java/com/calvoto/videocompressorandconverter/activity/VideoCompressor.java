package com.calvoto.videocompressorandconverter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import utils.FileUtils;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegVideo;
import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.widget.CompressSize;
import com.calvoto.videocompressorandconverter.widget.CompressSizeGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The compress screen. It offers one CompressSize per standard height below the video's height,
 * each with the size the video would have at that height, and compresses to the checked one:
 * scaled to that height and encoded as H.264 at the bitrate the estimate is made from.
 */
public class VideoCompressor extends BaseFileProcessActivity {

    /** Output heights, largest first. */
    static final int[] HEIGHTS = {1080, 720, 480, 360, 240, 144};
    /** The most an AAC track is given, in kb/s; also its bitrate when the source's is unknown. */
    static final int AUDIO_KBPS = 128;

    private CompressSizeGroup mSizeGroup;
    private Button mBtnCompress;
    private FFmpegVideo video;

    /**
     * The heights below the source's, largest first. A source of 720 gives 480, 360, 240, 144.
     */
    public static List<Integer> getOfferedHeights(int sourceHeight) {
        List<Integer> heights = new ArrayList<>();
        for (int height : HEIGHTS) {
            if (height < sourceHeight) {
                heights.add(height);
            }
        }
        return heights;
    }

    /**
     * The video bitrate at the given height: the source's scaled by the ratio of pixel counts,
     * at least 1. For example, 1200 kb/s at 720 gives 533 kb/s at 480.
     */
    public static int getVideoBitrate(int sourceKbps, int sourceHeight, int height) {
        return Math.max(1, (int) ((long) sourceKbps * height * height / ((long) sourceHeight * sourceHeight)));
    }

    /**
     * Bytes that video and audio bitrates (kb/s) give over a duration in ms.
     */
    public static long estimateSize(int videoKbps, int audioKbps, long durationMs) {
        return (videoKbps + audioKbps) * durationMs / 8;
    }

    /** The height the video is shown at: width and height swap for a rotation of 90 or 270. */
    private int getDisplayHeight() {
        boolean isRotated = video.getRotation() == 90 || video.getRotation() == 270;
        return isRotated ? video.getWidth() : video.getHeight();
    }

    private int getAudioKbps() {
        if (!video.getHasAudio()) {
            return 0;
        }
        return video.getAudioBitrate() > 0 ? Math.min(video.getAudioBitrate(), AUDIO_KBPS) : AUDIO_KBPS;
    }

    /** The source's video bitrate; when ffmpeg reported none, the file's overall rate less the audio. */
    private int getSourceVideoKbps(long size) {
        if (video.getBitrate() > 0) {
            return video.getBitrate();
        }
        return (int) Math.max(1, size * 8 / Math.max(1, video.getDuration()) - getAudioKbps());
    }

    @Override
    protected int getOperationType() {
        return 1;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_video_compressor);
        setupToolbar(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.video_compressor_title);
        mSizeGroup = findViewById(R.id.size_group);
        mBtnCompress = findViewById(R.id.btn_compress);
        mBtnCompress.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                View selected = mSizeGroup.getSelectedView();
                if (selected != null) {
                    compress((CompressSize) selected);
                }
            }
        });
    }

    @Override
    protected void onVideoReady(FFmpegVideo video) {
        this.video = video;
        long size = new File(video.getPath()).length();
        int sourceHeight = getDisplayHeight();
        int sourceKbps = getSourceVideoKbps(size);

        ((TextView) findViewById(R.id.video_info)).setText(String.format(Locale.US, "%s\n%dx%d, %s",
                FileUtils.getFileName(video.getPath()), video.getWidth(), video.getHeight(),
                MediaFileUtils.formatDuration(video.getDuration())));

        for (int height : getOfferedHeights(sourceHeight)) {
            int bitrate = getVideoBitrate(sourceKbps, sourceHeight, height);
            long estimate = estimateSize(bitrate, getAudioKbps(), video.getDuration());
            CompressSize compressSize = new CompressSize(this, height);
            compressSize.updateEstimate((int) (estimate * 100 / Math.max(1, size)), estimate, bitrate);
            mSizeGroup.addView(compressSize);
        }

        // The largest offered size starts checked.
        if (mSizeGroup.getChildCount() > 0) {
            ((CompressSize) mSizeGroup.getChildAt(0)).setChecked(true);
            mBtnCompress.setEnabled(true);
        }
    }

    private void compress(CompressSize compressSize) {
        File destinationFile = MediaFileUtils.createUniqueFile(MyApp.getDestinationFile(getOperationType()),
                FileUtils.getBaseName(video.getPath()), "mp4", 0);
        Command.Builder commandBuilder = new Command.Builder()
                .init();
        commandBuilder.addArgument("-i", video.getPath());
        // The width follows the aspect ratio, rounded to an even number as H.264 needs.
        commandBuilder.addArgument("-filter:v", "scale=-2:" + compressSize.getSize());
        commandBuilder.addArgument("-vcodec", "h264");
        commandBuilder.addArgument("-b:v", compressSize.getBitrate() + "k");
        commandBuilder.addArgument("-preset", "superfast");
        if (video.getHasAudio()) {
            commandBuilder.addArgument("-acodec", "aac");
            commandBuilder.addArgument("-b:a", getAudioKbps() + "k");
        } else {
            commandBuilder.addFlag("-an");
        }
        commandBuilder.setOutput(destinationFile.getPath(), false);
        startCommand(commandBuilder.build(), destinationFile, video.getDuration(), getOperationType());
    }
}
