package media.ffmpeg;

public class ShellCommand {
}
