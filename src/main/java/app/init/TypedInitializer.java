package app.init;

import s0.cOM5_2;

/**
 * Describes a class and the initializer that constructs an instance of it.
 */
public final class TypedInitializer {
    /**
     * Pairs a class with the initializer for it; both fields are final, so the pair never changes
     * after construction.
     */
    private final Class clazz;
    private final cOM5_2 initializer;

    public TypedInitializer(Class clazz, cOM5_2 initializer) {
        t0.cOM5_2.ක(clazz, "clazz");
        t0.cOM5_2.ක(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final cOM5_2 getInitializer() {
        return this.initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }
}
