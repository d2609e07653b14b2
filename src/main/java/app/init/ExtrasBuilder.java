package app.init;

import t0.final__2;

/**
 * A builder for creating [Extras] instances.
 */
public final class ExtrasBuilder extends Extras {
    /**
     * Create an [ExtrasBuilder] from an optional set of [initialExtras].
     */
    public ExtrasBuilder(Extras initialExtras) {
        t0.cOM5_2.ක(initialExtras, "initialExtras");
        // Copies the entries into this builder's own map, so later put calls leave the map of
        // initialExtras unchanged.
        this.getExtras().putAll(initialExtras.getExtras());
    }

    public ExtrasBuilder() {
        this(null, 1, null);
    }

    public ExtrasBuilder(Extras extras, int mask, final__2 marker) {
        // When bit 0 of mask is set, the empty extras are used instead of the extras argument; the
        // no-argument constructor passes 1.
        this((mask & 1) != 0 ? Extras.EmptyExtras.INSTANCE : extras);
    }

    /**
     * Set an extras value for the scoping [key].
     */
    public final void put(Extras.ExtrasKey key, Object value) {
        t0.cOM5_2.ක(key, "key");
        this.getExtras().put(key, value);
    }
}
