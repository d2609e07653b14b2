package app.init;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of extra values, keyed by {@link ExtrasKey}.
 */
public abstract class Extras {
    /**
     * Key for an extras value.
     */
    public static interface ExtrasKey {
    }

    /**
     * An empty [Extras] that can be used if no initial extras are necessary.
     */
    public static final class EmptyExtras extends Extras {
        /**
         * This is the only instance, because the constructor is private; use it wherever empty
         * extras are needed.
         */
        public static final EmptyExtras INSTANCE = new EmptyExtras();

        private EmptyExtras() {
        }
    }

    /**
     * LinkedHashMap keeps entries in the order they were put when iterated or copied.
     */
    private final Map extras = new LinkedHashMap<>();

    public final Map getExtras() {
        return this.extras;
    }
}
