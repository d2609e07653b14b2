package media.ffmpeg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a process stream until it ends and hands each line to the thread itself when it is a
 * {@link ShellListener}. ffmpeg ends its stats lines with '\r' only, so '\r' ends a line as '\n'
 * does; empty lines are skipped.
 */
public class StreamReaderThread extends Thread {

    public interface ShellListener {
        void onLine(String line);
    }

    private final InputStream stream;

    public StreamReaderThread(String name, InputStream stream) {
        super(name);
        this.stream = stream;
    }

    @Override
    public void run() {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            String line;
            while ((line = readLine(reader)) != null) {
                if (!line.isEmpty() && this instanceof ShellListener) {
                    ((ShellListener) this).onLine(line);
                }
            }
        } catch (IOException ignored) {
            // The stream closes when the process is destroyed
        }
    }

    /**
     * Returns the text up to the next '\r' or '\n', or null at the end of the stream.
     */
    private String readLine(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r' || c == '\n') {
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
