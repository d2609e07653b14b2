package outputformat;

/**
 * MP4 that can take the source's video stream as it is (-c copy), so nothing has to be re-encoded.
 */
public class CopyOutputFormat extends DefaultOutputFormat {
}
