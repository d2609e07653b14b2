package events;

/**
 * Posted by InApp when billing has disconnected.
 */
public class CodecInstalledEvent {
}
