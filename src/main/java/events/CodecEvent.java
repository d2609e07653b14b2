package events;

import com.calvoto.videocompressorandconverter.inapp.PurchaseState;

/**
 * Posted by InApp after each saved purchase state.
 */
public class CodecEvent {
    private final PurchaseState state;

    public CodecEvent(PurchaseState state) {
        this.state = state;
    }

    public boolean isPurchased() {
        return state == PurchaseState.PURCHASED;
    }
}
