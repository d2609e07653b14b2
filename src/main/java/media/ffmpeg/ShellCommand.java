package media.ffmpeg;

/**
 * Observer of one ffmpeg run: FFmpegManager hands it the started process, every line ffmpeg prints
 * on stderr (and, first, the command line itself) and the exit code. Each step does nothing unless
 * overridden.
 */
public class ShellCommand {

    public void onStart(Process process) {
    }

    public void onOutput(String line) {
    }

    public void onExit(int exitCode) {
    }
}
