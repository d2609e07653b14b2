/*
 * Holds the two shared sentinels, NONE and PENDING, that StateCell stores and compares, plus a
 * factory that boxes values into CellValue.
 */
package app.coroutine;

import g1.final__2;
import h1.else__2;

public abstract class StateMarkers {

    /**
     * Compared with ==, so each marker must stay a single instance; a fresh else__2("NONE") would
     * never match.
     */
    private static final else__2 noneState = new else__2("NONE");
    private static final else__2 pendingState = new else__2("PENDING");

    public static final else__2 noneMarker() {
        return noneState;
    }

    // A null value is stored as a placeholder object.
    public static final ValueHolder wrapState(Object value) {
        return new CellValue(value != null ? value : final__2.ۿ);
    }

    public static final else__2 pendingMarker() {
        return pendingState;
    }
}
