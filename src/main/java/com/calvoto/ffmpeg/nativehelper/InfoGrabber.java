/*
 * Runs the ffmpeg executable on one file and scans its merged output line by line. A line starting
 * "Input #" marks the file as readable, a "Duration:" match sets the length in seconds, and
 * "Stream #" lines flag video or audio streams. findExecutable first tries the NATIVE_PATH
 * preference and then the native library directory. Without an executable, or for a null or
 * missing file, from returns null.
 */
package com.calvoto.ffmpeg.nativehelper;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the streams and the duration of a media file from the report the app's ffmpeg executable
 * (libnative2.so) prints for "-i file".
 */
public final class InfoGrabber {

    /**
     * Captures hours, minutes and seconds, with an optional fraction; "Duration: 00:01:05.50"
     * gives 0*3600 + 1*60 + 5.5 = 65.5 seconds.
     */
    private static final Pattern DURATION = Pattern.compile("Duration:\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private InfoGrabber() {
    }

    public static final class MediaInfo {
        private boolean audioStream;
        private boolean videoStream;
        private double duration;

        public boolean hasAudioStream() {
            return audioStream;
        }

        public boolean hasVideoStream() {
            return videoStream;
        }

        /**
         * In seconds; 0 when ffmpeg reports none.
         */
        public double getDuration() {
            return duration;
        }
    }

    /**
     * Null when the file is missing or ffmpeg cannot read it.
     */
    public static MediaInfo from(File file) {
        String executable = findExecutable();
        if (file == null || !file.exists() || executable == null) {
            return null;
        }
        try {
            // ffmpeg prints its input report on stderr, so stderr is merged into stdout and only
            // one stream has to be drained.
            Process process = new ProcessBuilder(executable, "-hide_banner", "-i", file.getAbsolutePath())
                    .redirectErrorStream(true)
                    .start();
            MediaInfo info = new MediaInfo();
            boolean readable = false;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Input #")) {
                        readable = true;
                    }
                    Matcher m = DURATION.matcher(line);
                    // If several lines match, the last match sets the duration.
                    if (m.find()) {
                        info.duration = Integer.parseInt(m.group(1)) * 3600
                                + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3));
                    }
                    // Because of the else, a line naming both kinds counts only as video.
                    if (line.contains("Stream #") && line.contains(": Video:")) {
                        info.videoStream = true;
                    } else if (line.contains("Stream #") && line.contains(": Audio:")) {
                        info.audioStream = true;
                    }
                }
            }
            // The exit code is ignored; whether the file is readable comes only from the "Input #"
            // line.
            process.waitFor();
            return readable ? info : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    /**
     * The path FFmpegManager stored, else libnative2.so in the app's native library directory.
     */
    private static String findExecutable() {
        Context context = MyApp.getInstance();
        if (context == null) {
            return null;
        }
        // The empty default means no stored path. A stored path whose file is gone falls through
        // to the library directory.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("NATIVE_PATH", "");
        if (!TextUtils.isEmpty(stored) && new File(stored).exists()) {
            return stored;
        }
        File executable = new File(context.getApplicationInfo().nativeLibraryDir, "libnative2.so");
        return executable.exists() ? executable.getAbsolutePath() : null;
    }
}
