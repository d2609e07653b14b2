package events;

/**
 * Posted by InApp as a purchase flow starts, succeeds or fails.
 */
public class InAppPurchaseEvent {
    public enum Status { STARTED, SUCCESS, FAILED }

    private final Status status;

    public InAppPurchaseEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
