package events;

/**
 * Posted by InApp when billing has connected.
 */
public class CodecFailedEvent {
}
