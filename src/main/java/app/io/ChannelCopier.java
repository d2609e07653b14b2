/*
 * Copies everything from a readable channel into a file channel, forces the written content to
 * storage, then closes both channels whether or not the copy succeeded.
 */
package app.io;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public abstract class ChannelCopier {
    public static void copyChannel(ReadableByteChannel source, FileChannel dest) throws IOException {
        try {
            // API 23 and below copy through streams instead of transferFrom.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                InputStream inputStream = Channels.newInputStream(source);
                OutputStream outputStream = Channels.newOutputStream(dest);
                byte[] buffer = new byte[4096];

                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    // read returns -1 at end of stream; a count of 0 also ends the loop.
                    if (bytesRead <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, bytesRead);
                }
            } else {
                // This single call writes starting at file position 0, not at dest's current
                // position, and leaves that position unchanged.
                dest.transferFrom(source, 0L, Long.MAX_VALUE);
            }
            // Flushes file content, but not metadata, to the device before the channels are
            // closed.
            dest.force(false);
        } finally {
            source.close();
            dest.close();
        }
    }
}
