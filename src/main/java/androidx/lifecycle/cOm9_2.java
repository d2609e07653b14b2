/*
 * Ignores the given state owner and always returns the shared empty Extras instance.
 */
package androidx.lifecycle;

import app.init.Extras;

public abstract class cOm9_2 {

    public static Extras ۿ(final__2 stateOwner) {
        return Extras.EmptyExtras.INSTANCE;
    }
}
