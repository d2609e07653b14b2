/*
 * Converts one video to MP4 once the base class hands it over through onVideoReady, which shows
 * the name, codec, size and duration and decides whether copy mode is offered. The convert button
 * builds one ffmpeg command into a unique file in the operation type 2 destination folder: either
 * a stream copy or an H.264 re-encode with scaling. startCommand then runs it.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.calvoto.videocompressorandconverter.widget.ConvertMp4ListItemSingleChoice;

import filter.VideoFilterBuilder;
import outputformat.CopyOutputFormat;
import outputformat.DefaultOutputFormat;
import outputformat.MediaFormatResolver;
import outputformat.OutputFormat;

import java.io.File;
import java.util.Locale;

/**
 * The convert-to-MP4 screen. When MediaFormatResolver gives a CopyOutputFormat the streams are
 * copied into MP4 (preselected); the other choice, always there, re-encodes the video to H.264.
 */
public class ConvertMp4Activity extends BaseFileProcessActivity {

    private ConvertMp4ListItemSingleChoice mModeCopy;
    private ConvertMp4ListItemSingleChoice mModeEncode;
    private Button mBtnConvert;
    private FFmpegVideo video;

    /**
     * Makes the two mode items act as a radio pair: the clicked one is checked and the other is
     * unchecked.
     */
    private final View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mModeCopy.setChecked(v == mModeCopy);
            mModeEncode.setChecked(v == mModeEncode);
        }
    };

    @Override
    protected int getOperationType() {
        return 2;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_mp4);
        setupToolbar(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.convert_mp4_title);
        mModeCopy = findViewById(R.id.mode_copy);
        mModeEncode = findViewById(R.id.mode_encode);
        mBtnConvert = findViewById(R.id.btn_convert);
        mModeCopy.setOnClickListener(modeClickListener);
        mModeEncode.setOnClickListener(modeClickListener);
        mBtnConvert.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                convert(mModeCopy.isChecked());
            }
        });
    }

    @Override
    protected void onVideoReady(FFmpegVideo video) {
        this.video = video;
        ((TextView) findViewById(R.id.video_info)).setText(String.format(Locale.US, "%s\n%s, %dx%d, %s",
                FileUtils.getFileName(video.getPath()), video.getCodec(), video.getWidth(), video.getHeight(),
                MediaFileUtils.formatDuration(video.getDuration())));

        // Copy mode is enabled only when the resolver, given the video codec, audio codec and
        // aspect ratio, returns a CopyOutputFormat. Otherwise copy is disabled and encode is
        // preselected.
        boolean canCopy = MediaFormatResolver.resolveOutputFormat(video.getCodec(), video.getAudioCodec(), video.getAspectRatio()) instanceof CopyOutputFormat;
        mModeCopy.setEnabled(canCopy);
        mModeCopy.setChecked(canCopy);
        mModeEncode.setChecked(!canCopy);
        mBtnConvert.setEnabled(true);
    }

    private void convert(boolean copy) {
        // This resolver call takes no audio codec. A null result falls back to
        // DefaultOutputFormat, whose getFormat names the output type and whose getAudioCodec is
        // used when re-encoding.
        OutputFormat outputFormat = MediaFormatResolver.resolveOutputFormat(video.getCodec(), video.getAspectRatio());
        if (outputFormat == null) {
            outputFormat = new DefaultOutputFormat();
        }
        // The file is named after the input's base name, in the folder MyApp gives for operation
        // type 2.
        File destinationFile = MediaFileUtils.createUniqueFile(MyApp.getDestinationFile(getOperationType()),
                FileUtils.getBaseName(video.getPath()), outputFormat.getFormat(), 0);
        Command.Builder commandBuilder = new Command.Builder()
                .init();
        commandBuilder.addArgument("-i", video.getPath());
        if (copy) {
            // A stream copy needs no audio or video encoder options.
            commandBuilder.addArgument("-c", "copy");
        } else {
            if (video.getHasAudio()) {
                // The audio bitrate is never below 128 kbit/s, as in the cutter.
                commandBuilder.addArgument("-acodec", outputFormat.getAudioCodec());
                // For example, a 96 kbit/s source is encoded at 128k and a 192 kbit/s one at 192k.
                commandBuilder.addArgument("-b:a", Math.max(video.getAudioBitrate(), 128) + "k");
            } else {
                commandBuilder.addFlag("-an");
            }
            // At 90 or 270 degrees of rotation, width and height are swapped before the scale
            // filter is built, so a 1920x1080 stream rotated 90 is scaled as 1080x1920.
            boolean isRotated = video.getRotation() == 90 || video.getRotation() == 270;
            String filterString = VideoFilterBuilder.buildScaleFilter(isRotated ? video.getHeight() : video.getWidth(), isRotated ? video.getWidth() : video.getHeight());
            if (!TextUtils.isEmpty(filterString)) {
                commandBuilder.addArgument("-filter:v", filterString);
            }
            commandBuilder.addArgument("-vcodec", "h264");
            commandBuilder.addArgument("-crf", "18");
            commandBuilder.addArgument("-preset", "superfast");
            // The baseline profile limits H.264 to features that more players can decode.
            commandBuilder.addArgument("-profile:v", "baseline");
        }
        // Overwrite is false, so the path ends the arguments with no "-y" before it.
        commandBuilder.setOutput(destinationFile.getPath(), false);
        // Hands the command, the target file, the video duration and operation type 2 to the base
        // class to run.
        startCommand(commandBuilder.build(), destinationFile, video.getDuration(), getOperationType());
    }
}
