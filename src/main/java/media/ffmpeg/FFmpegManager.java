/*
 * Locates an FFmpeg executable shipped as a native library named libnative2.so, stores its path in
 * default shared preferences under NATIVE_PATH, and runs it as a child process. Construction
 * resolves the path: a stored path that passes isAvailable is kept, otherwise app, system, vendor
 * and product library directories are searched, then directories parsed from a failed library
 * load. runCommand prepends the stored path and -y, marks the file executable and streams the
 * process's error output line by line to a ShellCommand. probe uses this with ClipInfoParser to
 * fill a MediaInfo in place, and the singleton lives in static state.
 */
package media.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import utils.FileUtils;

import com.calvoto.ffmpeg.model.AudioChannel;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.MediaInfo;

import logging.Logger;

public class FFmpegManager {
  /**
   * Default shared preferences of the application context, the store for NATIVE_PATH and
   * OLD_NATIVE_PATH.
   */
  private SharedPreferences prefs;
  /**
   * Replaced by getInstance whenever the stored path is empty, and by every init call.
   */
  private static FFmpegManager instance;
  private static final List<String> SUPPORTED_ABIS = Arrays.asList("armeabi-v7a", "arm64");

  private FFmpegManager(Context context, boolean findMediaCodecFormFFmpeg) {
    Context ctx = context.getApplicationContext();
    prefs = getPrefs(ctx);
    String oldLib = readNativePath(prefs);
    // OLD_NATIVE_PATH is written once: only while absent, and only for a non-empty stored path
    // whose name is not libnative2.so, so an earlier library path survives before saveNativePath
    // can overwrite NATIVE_PATH.
    if (!prefs.contains("OLD_NATIVE_PATH") && !TextUtils.isEmpty(oldLib) && !oldLib.endsWith("libnative2.so")) {
      prefs.edit().putString("OLD_NATIVE_PATH", oldLib).commit();
    }
    // commit is synchronous, so the saved path is on disk before the constructor returns.
    saveNativePath(ctx, findMediaCodecFormFFmpeg);
  }

  /**
   * Returns null if the thread is interrupted, the stored path if isAvailable passes, else the
   * absolute path of the first match, or "" when nothing is found; saveNativePath ignores both
   * null and "".
   */
  private String resolveNativePath(Context context, boolean findMediaCodecFormFFmpeg) {
    if (isCancelled()) return null;

    String nativeLibPath = readNativePath(getPrefs(context));

    if (isAvailable(context)) {
      return nativeLibPath;
    }

    File ffmpegLib = findLibrary(context, getLibrarySearchDirs(context), findMediaCodecFormFFmpeg);

    if (ffmpegLib == null) {
      // Directories parsed from the load error are only tried when the ApplicationInfo-based list
      // gave no match.
      ffmpegLib = findLibrary(context, findNativeLibraryDirs(), findMediaCodecFormFFmpeg);
    }

    return ffmpegLib != null ? ffmpegLib.getAbsolutePath() : "";
  }

  private static String readNativePath(SharedPreferences pref) {
    // Yields "" when the key is absent, so callers test for emptiness, not null.
    return pref.getString("NATIVE_PATH", "");
  }

  private void makeExecutable() throws IOException {
    // Mode 555 gives read and execute to all and write to none; the stored path is used as it
    // stands.
    Process chmod = Runtime.getRuntime().exec("chmod 555 " + readNativePath(prefs));
    try {
      chmod.waitFor();
    } catch (InterruptedException e) {
      // The interrupt flag is set again so callers can still see the interruption.
      Thread.currentThread().interrupt();
    } finally {
      chmod.destroy();
    }
  }

  /**
   * On API 29 and above a path is available only if it ends with libnative2.so; below that such a
   * name is accepted at once and any other name must pass verifyFFmpeg. Example: an existing
   * .../libffmpeg.so is run as a test on API 28, but returns false on API 30 without running.
   */
  public static boolean isAvailable(Context context) {
    boolean available = false;
    String nativeLibPath = readNativePath(getPrefs(context));

    // An empty or non-existent path is never available.
    if (!TextUtils.isEmpty(nativeLibPath) && new File(nativeLibPath).exists()) {
      boolean isValidNativePath = false;
      boolean isApi29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
      boolean isForApi29 = nativeLibPath.endsWith("libnative2.so");
      if (!TextUtils.isEmpty(nativeLibPath) && !isForApi29) {
        isValidNativePath = !isApi29;
      }

      if (isApi29) {
        available = isForApi29;
      } else {
        available = isForApi29 || (isValidNativePath && verifyFFmpeg(context, nativeLibPath));
      }
    }

    return available;
  }

  // Loading a missing library makes the error message list the native library directories.
  private static List<File> findNativeLibraryDirs() {
    List<File> dirs = new ArrayList<>();
    try {
      System.loadLibrary("libfakej.so");
    } catch (Exception | UnsatisfiedLinkError error) {
      String errMsg = error.getMessage();
      String regex = "(nativeLibraryDirectories\\s*=\\s*)(\\[[^]]+])";
      Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
      // A null message gives an empty string and therefore an empty list.
      Matcher matcher = pattern.matcher(errMsg == null ? "" : errMsg);
      // Group 1 is the "nativeLibraryDirectories=" label and group 2 the bracketed list; only
      // group 2 starts with "[" and ends with "]", so only it adds entries. Example:
      // "nativeLibraryDirectories=[/data/app/x/lib/arm64, /system/lib64]" gives two directories.
      while (matcher.find()) {
        for (int i = 1; i <= matcher.groupCount(); i++) {
          String g = matcher.group(i);
          Logger.log("nativeDir:", "Group " + i + ": " + g);
          if (g != null) {
            String trimGroup = g.trim();
            if (trimGroup.startsWith("[") && trimGroup.endsWith("]")) {
              String cleanedGroup = trimGroup.substring(1, trimGroup.length() - 1);
              // Entries are split on commas, trimmed, and blank ones are skipped.
              String[] nativeDirs = cleanedGroup.trim().split(",");
              for (String nativeDir : nativeDirs) {
                if (nativeDir != null) {
                  if (!TextUtils.isEmpty(nativeDir.trim()))
                    dirs.add(new File(nativeDir.trim()));
                }
              }
            }
          }
        }
      }
    }

    return dirs;
  }

  /**
   * Order matters because findLibrary takes the first hit: java.library.path for system apps, then
   * the app's own native directories, then fixed system, vendor and product folders, each 64-bit
   * before 32-bit.
   */
  private static List<File> getLibrarySearchDirs(Context context) {
    List<File> dirs = new ArrayList<>();
    ApplicationInfo appInfo = context.getApplicationInfo();
    boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    if (isSystemApp) {
      String sysProp = System.getProperty("java.library.path");
      if (!TextUtils.isEmpty(sysProp)) {
        // java.library.path is colon-separated; each part is added without checking that it
        // exists.
        String[] sysPropParts = sysProp.split(":");
        if (sysPropParts.length > 0) {
          for (String sysPropDir : sysPropParts) {
            dirs.add(new File(sysPropDir));
          }
        }
      }
    }

    if (!TextUtils.isEmpty(appInfo.nativeLibraryDir)) {
      dirs.add(new File(appInfo.nativeLibraryDir));
    }

    try {
      // The field is read by reflection; if it is missing or inaccessible the two ABI folders are
      // silently skipped.
      String rootDir = (String) ApplicationInfo.class.getField("nativeLibraryRootDir").get(appInfo);
      if (!TextUtils.isEmpty(rootDir)) {
        dirs.add(new File(rootDir, "arm64"));
        dirs.add(new File(rootDir, "arm"));
      }
    } catch (IllegalAccessException | NoSuchFieldException ignored) {
    }

    // Adds "lib" next to the files directory; this can equal dataDir/lib below, in which case the
    // same folder is checked twice.
    File externalLibDir = context.getFilesDir();
    if (externalLibDir != null) {
      externalLibDir = externalLibDir.getParentFile();
      if (externalLibDir != null) {
        externalLibDir = new File(externalLibDir, "lib");
        dirs.add(externalLibDir);
      }
    }

    if (!TextUtils.isEmpty(appInfo.dataDir))
      dirs.add(new File(appInfo.dataDir, "lib"));

    dirs.add(new File("/system/lib64"));
    dirs.add(new File("/system/lib"));

    dirs.add(new File("/vendor/lib64"));
    dirs.add(new File("/vendor/lib"));

    dirs.add(new File("/product/lib64"));
    dirs.add(new File("/product/lib"));

    return dirs;
  }


  // Runs the binary on a bundled sample clip and checks that a readable output is produced.
  private static boolean verifyFFmpeg(Context context, String path) {
    // Class-wide lock, so concurrent checks never share the same test_ffmpeg files.
    synchronized (FFmpegManager.class) {
      // ++nt <= 3 runs at most three attempts; only an attempt ended by IOException or
      // InterruptedException leads to another.
      for (int nt = 0; ++nt <= 3; ) {
        File testPath = new File(context.getFilesDir(), "ffmpeg_test");
        FileUtils.createDirectory(testPath);
        // Falls back to the files directory when the test subdirectory cannot be created.
        if (!testPath.exists()) testPath = context.getFilesDir();

        File input = new File(testPath, "test_ffmpeg_in.mp4");
        File output = new File(testPath, "test_ffmpeg_out.mp4");

        // Old input and output are deleted first so a stale output file cannot make the check
        // pass.
        FileUtils.deleteFile(input.getAbsolutePath());
        FileUtils.deleteFile(output.getAbsolutePath());

        long startedOn = System.currentTimeMillis();
        boolean commandSuccess = false;

        int ntInner = 0;
        Logger.log("testFFmpeg", "COPY");
        // copyAsset is tried up to three times; ntInner counts failures, so fail, fail, succeed
        // leaves it at 2 and continues, while three failures leave it at 3 and end the check with
        // false.
        while (!(commandSuccess = FileUtils.copyAsset(context, "file:///android_asset/stffmpg.h", input.getAbsolutePath())) && ++ntInner < 3)
          ;

        Logger.log("testFFmpeg", "COPY FINISHED: Success: " + (ntInner != 3));
        if (ntInner == 3) return false;

        try {
          // -y overwrites the output, -c:v copy copies the video stream without re-encoding and
          // -an drops audio, so the test needs no encoder.
          String command = String.format("%1$s -y -hide_banner -i %2$s -c:v copy -an %3$s", path, input.getAbsolutePath(), output.getAbsolutePath());

          // The candidate is made executable before it is run, as it may lack execute permission.
          Process chmod = Runtime.getRuntime().exec("chmod 555 " + path);
          chmod.waitFor();
          chmod.destroy();

          Process process = Runtime.getRuntime().exec(command);
          // The exit code is only logged; the result is decided by whether InfoGrabber can read
          // the output file.
          commandSuccess = process.waitFor() == 0;
          process.destroy();

          FileUtils.deleteFile(input.getAbsolutePath());

          Logger.log("testFFmpeg", "Time: " + (System.currentTimeMillis() - startedOn) + ", CommandSuccess: " + commandSuccess + ", Command: " + command);

          InfoGrabber.MediaInfo info = InfoGrabber.from(output);
          return info != null;
        } catch (IOException | InterruptedException e) {
        }
      }
      // Reached only after all three attempts ended in an exception.
      return false;
    }
  }

  private static File findLibrary(Context context, List<File> searchDirs, boolean findMediaCodecFormFFmpeg) {
    for (File dir : searchDirs) {
      File executable = new File(dir, "libnative2.so");
      boolean ok = executable.exists();
      // Because of &&, verification runs only for a file that exists, and only when
      // findMediaCodecFormFFmpeg is set.
      if (findMediaCodecFormFFmpeg) ok = ok && verifyFFmpeg(context, executable.getAbsolutePath());

      if (ok) {
        Logger.log("FFmpegEngine", executable.getAbsolutePath());
        return executable;
      }
    }

    return null;
  }

  private void saveNativePath(Context context, boolean findMediaCodecFormFFmpeg) {
    // A null or empty result leaves NATIVE_PATH untouched.
    String nativeLibPath = resolveNativePath(context, findMediaCodecFormFFmpeg);
    if (!TextUtils.isEmpty(nativeLibPath))
      prefs.edit().putString("NATIVE_PATH", nativeLibPath).commit();
  }

  private boolean isCancelled() {
    // The current thread is always alive while running this, so in practice this reports the
    // interrupt flag.
    return Thread.currentThread().isInterrupted() || !Thread.currentThread().isAlive();
  }

  private int execute(List<String> cmds, ShellCommand observer) throws IOException {
    // The stored path is made executable again before every run.
    makeExecutable();
    return runShell(cmds, observer);
  }

  public static FFmpegManager getInstance(Context context) {
    // A new instance is built, without verification, when none exists or the stored path is empty,
    // so a failed search is repeated on a later call.
    if (instance == null || TextUtils.isEmpty(readNativePath(getPrefs(context))))
      instance = new FFmpegManager(context);

    return instance;
  }

  private static SharedPreferences getPrefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
  }

  /**
   * Always replaces the instance using the given verify flag; returns false if construction
   * throws, otherwise the isAvailable result, which below API 29 may run verifyFFmpeg again.
   */
  public static boolean init(Context context, boolean findMediaCodecFormFFmpeg) {
    try {
      instance = new FFmpegManager(context, findMediaCodecFormFFmpeg);
    } catch (Throwable err) {
      return false;
    }
    return isAvailable(context);
  }

  /**
   * Receives the joined command line and then each error-output line, writing fields into the
   * given MediaInfo in place.
   */
  private class ClipInfoParser extends ShellCommand {
    private MediaInfo mediaInfo;

    ClipInfoParser(MediaInfo mediaInfo) {
      this.mediaInfo = mediaInfo;
    }

    @Override
    public void onStart(Process proc) {
      super.onStart(proc);
    }

    /**
     * Example: "00:01:02.50" gives (0*3600 + 1*60 + 2.5) * 1000 = 62500.0; fewer than three parts
     * or a non-number gives -1.
     */
    private double toMillis(String duration) {
      if (duration == null) duration = "";
      String[] parts = duration.split(":");
      if (parts.length < 3) return -1;
      try {
        double durationMs = (Double.parseDouble(parts[0]) * 60 * 60);
        durationMs += (Double.parseDouble(parts[1]) * 60);
        durationMs += (Double.parseDouble(parts[2]));
        durationMs *= 1000;
        return durationMs;
      } catch (NumberFormatException ignored) {
      }
      return -1;
    }

    private String parseVideoInfo(String info) {
      if (TextUtils.isEmpty(info) || !info.contains("video:") || info.length() < 6) return null;
      // Parsing uses only the text after "video:".
      info = info.substring(info.indexOf("video:") + 6).trim();

      String[] parts = info.split(",");
      // The codec is the first word of the first comma field; for "h264 (high), yuv420p,
      // 1920x1080, 5000 kb/s, 30 fps" it is "h264", with "1920x1080", "5000 kb/s" and "30 fps"
      // found below.
      String part = parts[0].trim();
      parts = part.split(" ");
      String videoCodec = parts[0].trim();

      String videoResolution = null;
      // Each side must be at least two characters, the first not '0', so values such as 0x1 do not
      // match.
      String regex = "(\\b[^0]\\d+x[^0]\\d+\\b)";
      Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
      Matcher matcher = pattern.matcher(info);
      if (matcher.find()) {
        videoResolution = matcher.group(0).trim();
      }

      String videoBitrate = null;
      regex = "[ ]*[\\d.]*[ ]*(kb\\/s)";
      pattern = Pattern.compile(regex, Pattern.MULTILINE);
      matcher = pattern.matcher(info);
      if (matcher.find()) {
        videoBitrate = matcher.group(0).toLowerCase().trim();
      }

      String fps = null;
      regex = "([ ]*[\\d.]*[ ]*)(fps)";
      pattern = Pattern.compile(regex, Pattern.MULTILINE);
      matcher = pattern.matcher(info);
      if (matcher.find()) {
        fps = matcher.group(0).toLowerCase().trim();
      }

      // The four values are joined with commas and a missing one becomes the text "null", so
      // splitting in onOutput always gives four parts.
      StringBuilder sb = new StringBuilder();
      sb.append(videoCodec).append(",");
      sb.append(videoResolution).append(",");
      sb.append(videoBitrate).append(",");
      sb.append(fps);
      return sb.toString();
    }

    private String extractDuration(String line) {
      line = line.toLowerCase().trim();
      if (TextUtils.isEmpty(line) || !line.contains("duration:")) return null;

      String duration = null;
      // The lookbehind keeps the label out of the match and [\d:.]* stops at the first comma, so
      // "duration: 00:01:02.50, start: 0.000000" gives "00:01:02.50".
      String regex = "(?<=duration:)[ ]*[\\d:.]*";
      Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
      Matcher matcher = pattern.matcher(line);
      if (matcher.find()) {
        duration = matcher.group(0);
        duration = duration.replace("duration:", "").trim();
      }

      return duration;
    }

    private String parseAudioInfo(String info) {
      if (TextUtils.isEmpty(info) || !info.contains("audio:") || info.length() < 6) return null;

      info = info.trim();
      info = info.substring(info.indexOf("audio:") + 6).trim();

      String[] parts = info.split(",");
      String part = parts[0].trim();
      parts = part.split(" ");
      String audioCodec = parts[0].trim();

      String sampleRate = null;
      // The input is already lowercased by onOutput, so "44100 hz" matches.
      String regex = "([ ]*[\\d.]*[ ]*)(hz)";
      Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
      Matcher matcher = pattern.matcher(info);
      if (matcher.find()) {
        sampleRate = matcher.group(0).trim();
      }

      // Any layout other than one containing "stereo" is reported as mono.
      String channel = "mono";
      if (info.toLowerCase().contains("stereo")) channel = "stereo";

      String audioBitrate = null;
      regex = "([ ]*[\\d.]*[ ]*)(kb\\/s)";
      pattern = Pattern.compile(regex, Pattern.MULTILINE);
      matcher = pattern.matcher(info);
      if (matcher.find()) {
        audioBitrate = matcher.group(0).toLowerCase().trim();
      }

      StringBuilder sb = new StringBuilder();
      sb.append(audioCodec).append(",");
      sb.append(sampleRate).append(",");
      sb.append(channel).append(",");
      sb.append(audioBitrate);
      return sb.toString();
    }

    @Override
    public void onExit(int code) {
    }

    @Override
    public void onOutput(final String data) {
      // Input is lowercased, so every pattern in this class is written in lowercase.
      Logger.log("Shell::ClipInfo::", data);

      String info = data;
      if (info == null) info = "";
      info = info.toLowerCase().trim();

      // Duration, video and audio info

      if (info.contains("duration:")) {
        // durationMs is -1 when the duration text has fewer than three colon-separated parts.
        String duration = extractDuration(info);
        mediaInfo.duration = duration;
        mediaInfo.durationMs = (long) toMillis(duration);
        Logger.log("Shell::VideoInfo::duration: ", duration + ", " + mediaInfo.durationMs);
      } else if (info.contains(": video:")) {
        String videoInfo = parseVideoInfo(info);
        Logger.log("Shell::VideoInfo: ", videoInfo);
        if (videoInfo != null) {
          String[] videoInfoParts = videoInfo.split(",");
          mediaInfo.videoCodec = videoInfoParts[0];
          mediaInfo.videoResolution = videoInfoParts[1];
          mediaInfo.videoBitrate = videoInfoParts[2];
          mediaInfo.fps = videoInfoParts[3];
        }
      } else if (info.contains(": audio:")) {
        String audioInfo = parseAudioInfo(info);
        Logger.log("Shell::AudioInfo: ", audioInfo);
        if (audioInfo != null) {
          String[] audioInfoParts = audioInfo.split(",");
          mediaInfo.audioCodec = audioInfoParts[0];
          mediaInfo.audioSampleRate = audioInfoParts[1];
          mediaInfo.audioChannel = AudioChannel.parse(audioInfoParts[2]);
          mediaInfo.audioBitrate = audioInfoParts[3];
        }
      }

      // Checked on every line, independent of the branches above; "rotate : -90" loses its spaces
      // and gives "-90".
      String regex = "rotate[ ]*:[ ]*[\\d+-]*";
      Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
      Matcher matcher = pattern.matcher(info);
      if (matcher.find()) {
        info = matcher.group(0).replaceAll(" ", "").trim();
        String[] parts = info.split(":");
        if (parts.length >= 2) {
          mediaInfo.rotation = parts[1].trim();
          Logger.log("Shell::VideoInfo::rotate: ", mediaInfo.rotation);
        }
      }
    }
  }

  /**
   * Callbacks run in order: onOutput with the joined command, onStart, onOutput for each error
   * line from the reader thread, then onExit; the exit code is returned, or 1 if waiting was
   * interrupted.
   */
  private int runShell(List<String> cmds, ShellCommand observer) throws IOException {
    if (cmds == null || cmds.isEmpty()) {
      throw new IllegalArgumentException("cmds list is empty");
    }

    int resultCode = 1;
    String[] command = new String[cmds.size()];
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cmds.size(); i++) {
      // Formatting with "%s" turns each argument into its string form; ProcessBuilder passes each
      // element as one argument, with no shell involved.
      command[i] = String.format(Locale.US, "%s", cmds.get(i));
      sb.append(command[i]).append(' ');
    }

    // The upper-cased command line plus "*" only serves as the reader thread's name.
    String info = sb.toString().toUpperCase(Locale.ENGLISH);

    ProcessBuilder pb = new ProcessBuilder(command);

    if (observer != null) observer.onOutput(sb.toString());

    Process proc = pb.start();

    if (observer != null) observer.onStart(proc);

    // Only the error stream is read, as FFmpeg writes its log and stream details there; standard
    // output is never consumed.
    final ShellOutputThread shellObserver = new ShellOutputThread(info + "*", proc.getErrorStream(), observer);
    shellObserver.start();

    try {
      Logger.log("Shell::", "Wait for Process");
      resultCode = proc.waitFor();
      Logger.log("Shell::", "Process finished");
    } catch (InterruptedException e) {
      try {
        // On interruption the reader is stopped and resultCode stays 1.
        shellObserver.interrupt();
      } catch (Throwable ignored) {
      }
      Logger.log("Shell::", "Processed Interrupted: " + e.getMessage());
    }

    long waitTimeInMs = 200;
    try {
      long st = System.currentTimeMillis();
      Logger.log("Shell::", "Wait for shellObserver: " + st);
      // Waits at most 200 ms for remaining lines; the reader is not stopped afterwards, so later
      // lines can still reach the observer after onExit.
      shellObserver.join(waitTimeInMs);
      Logger.log("Shell::", "shellObserver is Dead: " + System.currentTimeMillis() + ":" + (st + waitTimeInMs));
    } catch (InterruptedException e) {
      Logger.log("Shell::", "Failed Wait for shellObserver");
    }

    Logger.log("Shell::", "Result code: " + resultCode);

    if (observer != null) observer.onExit(resultCode);
    return resultCode;
  }

  private FFmpegManager(Context context) {
    // Used by getInstance, so the search does not run verifyFFmpeg.
    this(context, false);
  }

  public int runCommand(Command command, ShellCommand observer) throws IOException {
    if (command == null) throw new IllegalArgumentException("command is null");
    // The list from getArgs is changed in place and must therefore be mutable.
    List<String> commandChain = command.getArgs();
    if (commandChain == null || commandChain.isEmpty())
      throw new IllegalArgumentException("commandChain is null");

    String engine = readNativePath(prefs);
    String arg0 = commandChain.get(0);
    // Example: ["-i", "/sdcard/a.mp4"] becomes [storedPath, "-y", "-i", "/sdcard/a.mp4"]; -y is
    // inserted only if absent anywhere in the list.
    if (!arg0.equals(engine)) commandChain.add(0, engine);
    if (!commandChain.contains("-y")) commandChain.add(1, "-y");

    return execute(commandChain, observer);
  }

  public MediaInfo probe(MediaInfo clip) throws IOException {
    Command.Builder builder = new Command.Builder();
    // Runs FFmpeg with only an input; the exit code is ignored and the parser fills clip from the
    // printed stream details, so the same object is returned.
    builder.add("-i", new File(clip.path).getAbsolutePath());
    ClipInfoParser clipInfoParser = new ClipInfoParser(clip);
    runCommand(builder.build(), clipInfoParser);
    return clip;
  }

  /**
   * Forwards each line read from the stream to the observer's onOutput; with a null observer the
   * lines are read and dropped.
   */
  private static class ShellOutputThread extends StreamReaderThread implements StreamReaderThread.ShellListener {
    private ShellCommand listener;

    ShellOutputThread(String threadName, InputStream stream, ShellCommand observer) {
      super(threadName, stream);
      this.listener = observer;
    }

    @Override
    public void onLine(String line) {
      if (listener != null) listener.onOutput(line);
    }
  }
}
