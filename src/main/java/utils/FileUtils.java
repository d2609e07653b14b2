package utils;

public final class FileUtils {

    private FileUtils() {
    }
}
